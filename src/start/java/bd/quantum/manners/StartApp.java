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
                SubChapterListActivity subChapters = Robolectric.buildActivity(SubChapterListActivity.class, tapped).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView rows = subChapters.findViewById(R.id.chapterRecyclerView);
                for (int j = 0; j < rows.getChildCount(); j++) {
                    View row = rows.getChildAt(j);
                    if (row.findViewById(R.id.imageHeadphone).getVisibility() == View.VISIBLE) {
                        System.out.println("  " + tapped.getStringExtra("chapterTitle") + " / "
                                + ((TextView) row.findViewById(R.id.subChapterTitleTV)).getText());
                    }
                }
            }
        } finally {
            feed.stop();
            System.clearProperty(WebApi.FEED_URL_PROPERTY);
        }
    }
}
