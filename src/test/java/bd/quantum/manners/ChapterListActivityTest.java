/*
 * Opens the launcher with the test feed serving one node and checks the chapter rows against the
 * manners.json asset. It then taps the second row and checks the SubChapterListActivity intent it
 * starts. Finally it waits for the startup sync and checks that the node's audio was stored.
 */
package bd.quantum.manners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bd.quantum.manners.activities.ChapterListActivity;
import bd.quantum.manners.activities.SubChapterListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChapterListActivityTest {
    @Test
    public void listsTheChaptersOpensTheTappedOneAndSyncsAudio() throws Exception {
        // Keeps the feed served until the try block ends, which is after the sync thread has been
        // joined.
        try (TestFeed ignored = new TestFeed(TestFeed.node("1#Start title#1#start.mp3"))) {
            // Built without saved state, so onCreate starts the sync thread.
            ChapterListActivity activity = Robolectric.buildActivity(ChapterListActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            List<String> chapters = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                chapters.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
            }
            assertEquals(Arrays.asList("At Home", "With Others", "In Public"), chapters);

            list.getChildAt(1).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SubChapterListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("With Others", next.getStringExtra("chapterTitle"));

            // Joined inside the try, while the feed still answers the sync's request.
            StartApp.awaitSync();
        }
        // Read after the feed has stopped, so the URL comes from what the sync stored.
        assertEquals("https://files.app.example/media/audio/manner/start.mp3",
                WebApi.getInstance().getAudioUrl("Start title"));
    }
}
