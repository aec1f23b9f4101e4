/*
 * Helpers for Robolectric tests of the app's screens. Each step that can post work ends with
 * idle(), so callers assert on settled state. pick() links two activities: it takes the intent one
 * started for a result, runs the other with that intent, and delivers its result back. touch() and
 * drag() feed synthetic motion events, and drawable() and asset() decode bitmaps.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import app.image.BitmapHolder;

import java.io.IOException;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Steps the tests share: open the editor, follow it into a screen and back, touch a view. */
final class Screens {
    /** The crop screen's save leaves the cropped photo in BitmapHolder.sourceBitmap and opens the editor. */
    static MainFlowerEdt editor() {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        BitmapHolder.sourceBitmap = photo;
        // The photo is in place before setup() runs create, start and resume.
        // windowFocusChanged(true) then reports window focus, which setup() does not send.
        MainFlowerEdt editor = Robolectric.buildActivity(MainFlowerEdt.class).setup().windowFocusChanged(true).get();
        idle();
        return editor;
    }

    static void idle() {
        // Runs every main-looper task whose time has come; delayed tasks wait until the clock is
        // advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the screen that from started for requestCode, lets pick choose in it, and hands its result back. */
    static <T extends Activity> T pick(Activity from, Class<T> screen, int requestCode, Consumer<T> pick) {
        // Removes the next intent that from started for a result; if there is none, the next line
        // throws a NullPointerException.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        T opened = Robolectric.buildActivity(screen, started.intent).setup().get();
        idle();
        pick.accept(opened);
        // pick must end the screen, normally after setting its result, or this check fails.
        assertTrue(opened.isFinishing());
        // Calls from's onActivityResult with the code and intent that the opened screen set.
        shadowOf(from).receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        idle();
        return opened;
    }

    /** Taps the grid cell at position. */
    static void choose(GridView grid, int position) {
        // getChildAt takes an index among the laid-out children, so it matches the adapter
        // position only while the first item is shown.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
        idle();
    }

    static Bitmap drawable(int id) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
    }

    static Bitmap asset(String path) throws IOException {
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(path));
    }
}
