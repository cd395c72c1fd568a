/*
 * Signs in with both liked songs downloaded, then opens the favourites' setting screen, where the
 * cached count reads 2 and the slider marks "All". Dragging the thumb to the start and cancelling
 * the dialog that follows puts the slider back. Dragging again and confirming drops the count to
 * 0. The new value is checked in preferences after leaving the screen.
 */
package com.dorbedor.radio.local;

import static com.dorbedor.radio.local.Lists.offlineFile;
import static com.dorbedor.radio.local.Lists.openList;
import static com.dorbedor.radio.local.Lists.top;
import static com.dorbedor.radio.local.Lists.waitLong;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The favourites' setting chooses how many liked songs download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class LikeDownloadCountTest {

    @Test
    public void loweringTheCountBelowWhatIsDownloadedAsksFirst() throws Exception {
        MainActivity main = Lists.mainSignedIn();
        // Both files must exist first, so that the cached count is 2 when read.
        waitLong(() -> offlineFile("101").exists() && offlineFile("103").exists());
        Activity favourites = openList(main, R.id.favor_list);
        App.click(favourites, R.id.top_bar_right_option);
        // The setting screen is the fragment added last, and top returns its view.
        View screen = top(favourites);
        TextView cached = screen.findViewById(R.id.cached_num);
        assertEquals("2", cached.getText().toString());
        assertEquals("All", highlighted(screen));

        // Dragged to none, then cancelled: the slider goes back.
        dragThumbToStart(screen);
        // The slider already marks 0 while the dialog waits for an answer.
        assertEquals("0", highlighted(screen));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle(300);
        // Cancelling restores both the slider mark and the count.
        assertEquals("All", highlighted(screen));
        assertEquals("2", cached.getText().toString());

        dragThumbToStart(screen);
        // Confirming the second drag is what drops the count to 0.
        App.confirm();
        assertEquals("0", cached.getText().toString());
        favourites.onBackPressed();
        // The idle lets leaving the screen finish before the preference is read.
        App.idle(300);
        // A default of -1 tells a missing key apart from the saved 0.
        assertEquals(0, PreferenceUtils.get("likeDownloadCount", -1));
    }

    /** The slice of the slider the thumb stands on, drawn in the accent colour. */
    private static String highlighted(View screen) {
        int[] slices = {R.id.slice_0, R.id.slice_1, R.id.slice_2, R.id.slice_3, R.id.slice_4};
        for (int id : slices) {
            TextView slice = screen.findViewById(id);
            // The slice in the accent colour is the one the thumb stands on. If no slice matches,
            // the method returns null, and an assertion against it fails.
            if (slice.getCurrentTextColor() == screen.getResources().getColor(R.color.dorbedor)) {
                return slice.getText().toString();
            }
        }
        return null;
    }

    /** Drags the slider's thumb with a finger to the slider's start. */
    private static void dragThumbToStart(View screen) {
        View slider = screen.findViewById(R.id.favor_threshold_progress);
        View thumb = screen.findViewById(R.id.drag_bg);
        // The drag starts at the thumb's centre, in the slider's coordinates.
        float x = thumb.getLeft() + thumb.getWidth() / 2f;
        float y = thumb.getTop() + thumb.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // 16 ms between moves is about one frame, so each step can be laid out.
            App.idle(16);
            // x moves linearly to 0 over ten steps; with x = 200, step 5 is at 100 and step 10 is
            // at 0.
            slider.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - x * i / 10, y, 0));
        }
        // The finger lifts at x 0, the slider's start.
        slider.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, y, 0));
        App.idle(500);
    }
}
