/*
 * Opens SubChapterListActivity for a chapter and checks its title and its sub-chapter rows against
 * the asset data. It then taps a row's card and checks that the MannersActivity intent carries the
 * chapter, the sub-chapter and its manners in order. Finally it checks that back finishes the
 * activity.
 */
package bd.quantum.manners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bd.quantum.manners.activities.MannersActivity;
import bd.quantum.manners.activities.SubChapterListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubChapterListActivityTest {
    /**
     * Package-private so AudioSyncTest can open a sub-chapter list the same way.
     */
    static SubChapterListActivity open(String chapterTitle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubChapterListActivity.class)
                .putExtra("chapterTitle", chapterTitle);
        SubChapterListActivity activity = Robolectric.buildActivity(SubChapterListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsTheChaptersSubChaptersAndOpensTheTappedOne() {
        SubChapterListActivity activity = open("With Others");
        assertEquals("With Others", ((TextView) activity.findViewById(R.id.chapterTitleTV)).getText().toString());
        assertEquals(Arrays.asList("Greeting", "Visiting", "Speaking"), StartApp.subChapters(activity, false));
        // Each chapter lists only its own sub-chapters, in asset order.
        assertEquals(Arrays.asList("With parents", "At the table", "Going to sleep"), StartApp.subChapters(open("At Home"), false));

        RecyclerView list = activity.findViewById(R.id.chapterRecyclerView);
        // The card inside the row takes the tap, not the row view itself.
        list.getChildAt(2).findViewById(R.id.card).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MannersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("With Others", next.getStringExtra(MannersActivity.KEY_CHAPTER_NAME));
        assertEquals("Speaking", next.getStringExtra(MannersActivity.KEY_SUB_CHAPTER_NAME));
        // The manners of only the tapped sub-chapter, in their asset order.
        assertArrayEquals(new String[]{"Speak good words or keep silent.", "Do not interrupt someone who is speaking.",
                "Keep the secrets that others trust you with."}, next.getStringArrayExtra(MannersActivity.KEY_MANNERS_ARRAY));

        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
