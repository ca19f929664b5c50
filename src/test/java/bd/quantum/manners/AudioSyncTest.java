/*
 * Checks what an audio sync leaves behind: the stored URL for each title, the headset icon in
 * sub-chapter rows and whether MannersActivity shows its fab. It also covers how a second sync
 * treats titles already stored, and that a line with too few fields ends reading the feed.
 */
package bd.quantum.manners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import bd.quantum.manners.activities.MannersActivity;

import feedserver.FeedServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioSyncTest {
    /**
     * Every stored audio file name is returned by getAudioUrl after this prefix.
     */
    private static final String PREFIX = "https://files.app.example/media/audio/manner/";

    /**
     * Opens MannersActivity for the sub-chapter and returns the fab's visibility: VISIBLE with
     * audio, GONE without.
     */
    private static int fabVisibility(String subChapter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MannersActivity.class)
                .putExtra(MannersActivity.KEY_MANNERS_ARRAY, new String[]{"A manner."})
                .putExtra(MannersActivity.KEY_SUB_CHAPTER_NAME, subChapter);
        MannersActivity activity = Robolectric.buildActivity(MannersActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.fab).getVisibility();
    }

    @Test
    public void syncedTitlesGetAudioUrlsHeadsetsAndThePlayButton() throws Exception {
        TestFeed.sync(FeedServer.readNodes());
        assertEquals(PREFIX + "with-parents.mp3", WebApi.getInstance().getAudioUrl("With parents"));
        assertEquals(PREFIX + "on-the-road.mp3", WebApi.getInstance().getAudioUrl("On the road"));
        // Titles the feed gives no audio get null.
        assertNull(WebApi.getInstance().getAudioUrl("At the table"));

        assertEquals(Arrays.asList("With parents"),
                StartApp.subChapters(SubChapterListActivityTest.open("At Home"), true));
        assertEquals(View.VISIBLE, fabVisibility("With parents"));
        assertEquals(View.GONE, fabVisibility("At the table"));
    }

    @Test
    public void storedTitlesKeepTheirAudioAndAShortLineEndsTheSync() throws Exception {
        // The first sync stores old.mp3; the second then sends new.mp3 for the same title, which
        // is ignored because stored titles keep their audio.
        TestFeed.sync(TestFeed.node("1#Kept title#1#old.mp3"));
        TestFeed.sync(TestFeed.node("1#Kept title#1#new.mp3\n2#Before short#1#before.mp3\n3#Short#1\n4#After short#1#after.mp3"));
        assertEquals(PREFIX + "old.mp3", WebApi.getInstance().getAudioUrl("Kept title"));
        assertEquals(PREFIX + "before.mp3", WebApi.getInstance().getAudioUrl("Before short"));
        // The line "3#Short#1" has no file field, so reading stops there: the line before it is
        // stored, the line after it is not.
        assertNull(WebApi.getInstance().getAudioUrl("After short"));
        assertNull(WebApi.getInstance().getAudioUrl("Unknown title"));
    }
}
