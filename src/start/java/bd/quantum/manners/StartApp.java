package bd.quantum.manners;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bd.quantum.manners.activities.ChapterListActivity;
import bd.quantum.manners.activities.SubChapterListActivity;

import feedserver.FeedServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host, not a test: under Robolectric, with the feed stand-in serving
 * stubs/server/nodes.json, it creates the application and the launcher as Android does, prints the
 * chapters that the launcher shows and, once the audio sync has ended, taps each chapter and
 * prints the sub-chapters whose rows show the headset icon. The README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Waits for the launcher's audio sync to end.
     */
    public static void awaitSync() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(ChapterListActivity.SYNC_THREAD_NAME)) {
                thread.join(10_000);
            }
        }
    }

    /**
     * The titles of the rows of a sub-chapter list, or of those whose headset icon shows.
     */
    public static List<String> subChapters(SubChapterListActivity activity, boolean withAudioOnly) {
        RecyclerView rows = activity.findViewById(R.id.chapterRecyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (!withAudioOnly || row.findViewById(R.id.imageHeadphone).getVisibility() == View.VISIBLE) {
                titles.add(((TextView) row.findViewById(R.id.subChapterTitleTV)).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void start() throws Exception {
        FeedServer feed = new FeedServer(FeedServer.readNodes(), 0);
        System.setProperty(WebApi.FEED_URL_PROPERTY, feed.url());
        try {
            ChapterListActivity launcher = Robolectric.buildActivity(ChapterListActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView chapters = launcher.findViewById(R.id.recyclerView);
            System.out.println("Chapters:");
            for (int i = 0; i < chapters.getChildCount(); i++) {
                System.out.println("  " + ((TextView) chapters.getChildAt(i).findViewById(R.id.title)).getText());
            }

            awaitSync();
            System.out.println("Sub-chapters with audio:");
            for (int i = 0; i < chapters.getChildCount(); i++) {
                chapters.getChildAt(i).performClick();
                Intent tapped = shadowOf(launcher).getNextStartedActivity();
                SubChapterListActivity tappedList = Robolectric.buildActivity(SubChapterListActivity.class, tapped).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                for (String title : subChapters(tappedList, true)) {
                    System.out.println("  " + tapped.getStringExtra("chapterTitle") + " / " + title);
                }
            }
        } finally {
            feed.stop();
            System.clearProperty(WebApi.FEED_URL_PROPERTY);
        }
    }
}
