/*
 * Checks that ImageCache returns one shared Drawable for an asset path it has already loaded, and
 * null for a path with no asset.
 */
package bd.quantum.manners;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    @Test
    public void loadsAnAssetImageOnceAndGivesNullWhenAbsent() {
        Drawable logo = ImageCache.getInstance().getDrawable("images/android-logo-mask.png");
        assertNotNull(logo);
        // Same instance on the second call: the image is loaded only once.
        assertSame(logo, ImageCache.getInstance().getDrawable("images/android-logo-mask.png"));
        assertNull(ImageCache.getInstance().getDrawable("images/no-such-image.png"));
    }
}
