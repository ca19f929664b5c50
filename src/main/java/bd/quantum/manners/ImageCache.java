/*
 * Keeps drawables decoded from app assets in memory, keyed by asset path and bounded by bitmap
 * size in kilobytes. initInstance creates the single shared instance and getInstance returns it,
 * or null before initInstance has run.
 */
package bd.quantum.manners;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

public class ImageCache extends LruCache<String, Drawable> {
    private AssetManager manager;
    private static ImageCache instance;

    public ImageCache(Context context, int maxSize) {
        // sizeOf counts each entry in kilobytes, so maxSize bounds the cache's memory in kilobytes.
        super(maxSize);
        this.manager = context.getAssets();
    }

    @Override
    protected int sizeOf(String key, Drawable value) {
        // Every cached drawable must be a BitmapDrawable. For example, a 100x100 ARGB_8888 bitmap
        // takes 40,000 bytes, which integer division turns into 39 KB.
        return ((BitmapDrawable) value).getBitmap().getByteCount() / 1024;
    }

    /**
     * On a miss, the asset is opened, decoded and stored. If opening throws IOException, null is
     * returned and nothing is cached.
     */
    public Drawable getDrawable(String key){
        Drawable value = get(key);
        if(value == null){
            try {
                InputStream assetStream = this.manager.open(key);
                value = Drawable.createFromStream(assetStream, null);
                assetStream.close();
                this.put(key, value);
            } catch (IOException ignored) { }
        }

        return value;
    }

    public static ImageCache getInstance() {
        return instance;
    }

    public static void initInstance(Context context){
        if(instance == null) {
            // Get max. available memory, then
            // use the 1/8th of the available memory
            // for this memory cache.
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
            instance = new ImageCache(context, cacheSize);
        }
    }
}
