/*
 * Sets up the image cache, web API and preference singletons when the process starts, before any
 * component can use them, and exposes static helpers that read and write preferences.
 */
package bd.quantum.manners;

import android.app.Application;

import org.ornoma.commons.PrefBus;

public class MannersApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ImageCache.initInstance(this);
        WebApi.initInstance(this);
        PrefBus.beginInstance(getApplicationContext());
    }

    public static String getValue(String key){
        return PrefBus.getValue(key);
    }

    public static void putString(String key, String value){
        PrefBus.updateValue(key, value);
    }
}
