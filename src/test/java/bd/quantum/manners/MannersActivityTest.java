/*
 * Drives MannersActivity under Robolectric with two manners, one of them with HTML markup. It
 * checks the titles, that each manner is rendered from HTML with a trailing spacer row, and that
 * back finishes the activity. It also checks that zoom steps the text size of every row by one
 * within fixed bounds and stores it for the next visit. Finally it checks that swiping a row
 * reveals a share button that sends the manner.
 */
package bd.quantum.manners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bd.quantum.manners.activities.MannersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MannersActivityTest {
    /**
     * The <b> tag is rendered as bold in the row but sent as written when shared.
     */
    private static final String[] MANNERS = {"Give <b>salam</b> first.", "Smile."};

    private static ActivityController<MannersActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MannersActivity.class)
                .putExtra(MannersActivity.KEY_MANNERS_ARRAY, MANNERS)
                .putExtra(MannersActivity.KEY_CHAPTER_NAME, "With Others")
                .putExtra(MannersActivity.KEY_SUB_CHAPTER_NAME, "Greeting");
        // setup takes the activity through create, start and resume; idling runs the layout work
        // it posted.
        ActivityController<MannersActivity> controller = Robolectric.buildActivity(MannersActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static RecyclerView rows(MannersActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static TextView manner(MannersActivity activity, int position) {
        return rows(activity).getChildAt(position).findViewById(R.id.textView_manner);
    }

    private static void click(MannersActivity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTitlesOneHtmlRowPerMannerAndASpacer() {
        MannersActivity activity = open().get();
        assertEquals("With Others", ((TextView) activity.findViewById(R.id.chapterTitleTV)).getText().toString());
        assertEquals("Greeting", ((TextView) activity.findViewById(R.id.subChapterTitleTV)).getText().toString());
        // Three items: the two manners and a spacer row.
        assertEquals(3, rows(activity).getAdapter().getItemCount());
        CharSequence first = manner(activity, 0).getText();
        assertEquals("Give salam first.", first.toString());
        // The <b> markup becomes exactly one StyleSpan.
        assertEquals(1, ((Spanned) first).getSpans(0, first.length(), StyleSpan.class).length);
        assertEquals("Smile.", manner(activity, 1).getText().toString());
        // The spacer row has no manner text view.
        assertNull(rows(activity).getChildAt(2).findViewById(R.id.textView_manner));

        click(activity, R.id.backButton, 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zoomChangesEveryRowAndIsKeptForTheNextVisit() {
        MannersActivity activity = open().get();
        // The size with no stored value is 19.
        assertEquals(19f, manner(activity, 1).getTextSize(), 0.01f);
        click(activity, R.id.zoom_in, 1);
        // One zoom-in step adds 1 to every row, not only the visible one.
        assertEquals(20f, manner(activity, 0).getTextSize(), 0.01f);
        assertEquals(20f, manner(activity, 1).getTextSize(), 0.01f);
        // Stored as a string under manner_font_size.
        assertEquals("20.0", MannersApplication.getValue("manner_font_size"));
        // Three zoom-out steps take 20 down to 17.
        click(activity, R.id.zoom_out, 3);
        assertEquals("17.0", MannersApplication.getValue("manner_font_size"));

        // A fresh activity reads the stored size, so its rows start at 17.
        assertEquals(17f, manner(open().get(), 0).getTextSize(), 0.01f);
    }

    @Test
    public void zoomStopsAtItsBounds() {
        MannersApplication.putString("manner_font_size", "50.0");
        MannersActivity activity = open().get();
        click(activity, R.id.zoom_in, 3);
        // Starting from 50, three zoom-ins stop at 51, not 53, so 51 is the upper bound.
        assertEquals(51f, manner(activity, 0).getTextSize(), 0.01f);

        MannersApplication.putString("manner_font_size", "10.0");
        activity = open().get();
        click(activity, R.id.zoom_out, 3);
        // Starting from 10, three zoom-outs stop at 9, not 7, and 9 is the value stored.
        assertEquals("9.0", MannersApplication.getValue("manner_font_size"));
        assertEquals(9f, manner(activity, 0).getTextSize(), 0.01f);
    }

    @Test
    public void swipingARowShowsShareWhichSendsItsManner() {
        MannersActivity activity = open().get();
        View row = rows(activity).getChildAt(0);
        View share = row.findViewById(R.id.share);
        // The share button's container stays hidden until the row is swiped.
        assertEquals(View.INVISIBLE, ((View) share.getParent()).getVisibility());

        swipe(row.findViewById(R.id.swipeLayout), 10, 300);
        // The manner text slides right to uncover the share button.
        assertTrue(row.findViewById(R.id.textView_manner).getTranslationX() > 0);
        assertTrue(share.isShown());
        share.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text is "chapter - sub-chapter", the raw manner in quotes with its markup, then the
        // store link.
        assertEquals("With Others - Greeting \n\"Give <b>salam</b> first.\"\n\n "
                + "https://play.google.com/store/apps/details?id=bd.quantum.manners", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void swipe(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 4; step++) {
            // Four equal steps from 10 to 300: 82.5, 155, 227.5 and 300, 10 ms apart, with the up
            // event at 50 ms.
            float x = fromX + (toX - fromX) * step / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
