/*
 * Robolectric tests of MainFlowerEdt's sticker layer. Each of five thumbnails adds a StickerViews
 * with its own drawable, appends it to bitmapStickerViews and makes it the selected sticker. The
 * touch helpers read a sticker's points array, which holds corners as x,y pairs from index 0 and
 * the centre at indices 8 and 9; mapPoints must be called before each read to refresh it. The
 * opacity slider sets the selected sticker's alpha to progress × 255 / 100, and the editor holds a
 * wake lock only while resumed.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static valnetor.rajasthani.turban.style.photoeditor.Screens.drag;
import static valnetor.rajasthani.turban.style.photoeditor.Screens.drawable;
import static valnetor.rajasthani.turban.style.photoeditor.Screens.touch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.image.BitmapHolder;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import valnetor.stickerview.StickerViews;

/** The editor shows the cropped photo; the thumbnails add stickers that move, scale, go to top, delete and fade. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Parallel arrays: thumbnail i adds a sticker drawn from PICTURES[i], as the first test checks
     * for all five.
     */
    static final int[] THUMBS = {R.id.i22, R.id.i33, R.id.i44, R.id.i55, R.id.i66};
    static final int[] PICTURES = {R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5};

    /**
     * A field initializer, so JUnit's new instance per test gives every test its own editor.
     */
    MainFlowerEdt editor = Screens.editor();

    /**
     * Clicks a thumbnail, idles so the sticker is added, and returns it through the editor's
     * selection.
     */
    StickerViews add(int thumb) {
        editor.findViewById(THUMBS[thumb]).performClick();
        Screens.idle();
        return editor.selectedSticker;
    }

    /** A tap on a sticker's middle: the edit frame moves to it. */
    static void tap(StickerViews sticker) {
        // Refreshes points from the sticker's current transform; without it, taps after a move
        // would land where the sticker used to be.
        sticker.mapPoints();
        touch(sticker, MotionEvent.ACTION_DOWN, sticker.points[8], sticker.points[9]);
        touch(sticker, MotionEvent.ACTION_UP, sticker.points[8], sticker.points[9]);
    }

    /** Presses the handle at a corner: 0 delete, 1 to top. */
    static void press(StickerViews sticker, int corner) {
        sticker.mapPoints();
        // Corner k sits at points[2k] and points[2k+1], so corner 0 reads indices 0 and 1.
        touch(sticker, MotionEvent.ACTION_DOWN, sticker.points[2 * corner], sticker.points[2 * corner + 1]);
    }

    @Test
    public void thumbnailsAddStickersThatMoveScaleGoToTopFadeAndDelete() {
        assertSame(BitmapHolder.sourceBitmap, ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap());
        for (int i = 0; i < 5; i++) {
            assertTrue(drawable(PICTURES[i]).sameAs(add(i).bitmap));
            assertSame(editor.selectedSticker, editor.bitmapStickerViews.get(i));
        }
        StickerViews last = editor.selectedSticker;
        last.mapPoints();
        float[] p = last.points.clone();
        // Dragging the centre by (20, 10) moves it by the same amount, within half a pixel.
        drag(last, p[8], p[9], p[8] + 20, p[9] + 10);
        last.mapPoints();
        assertEquals(p[8] + 20, last.points[8], 0.5f);
        assertEquals(p[9] + 10, last.points[9], 0.5f);
        p = last.points.clone();
        // The scale handle, dragged a quarter turn round the centre and twice as far out,
        // stays under the finger: the sticker is turned and twice as wide.
        float x = p[8] - 2 * (p[5] - p[9]), y = p[9] + 2 * (p[4] - p[8]);
        drag(last, p[4], p[5], x, y);
        last.mapPoints();
        assertEquals(x, last.points[4], 0.5f);
        assertEquals(y, last.points[5], 0.5f);
        // The top edge (corner 0 to corner 1) is measured as a length, since the sticker is now
        // turned; it must be twice the old width.
        assertEquals(2 * (p[2] - p[0]), Math.hypot(last.points[2] - last.points[0], last.points[3] - last.points[1]), 0.5f);

        StickerViews first = (StickerViews) editor.bitmapStickerViews.get(0);
        tap(first);
        press(first, 1);
        // After to-top, the first sticker sits last of five, at index 4.
        assertSame(first, editor.bitmapStickerViews.get(4));
        editor.findViewById(R.id.btnTrans).performClick();
        assertEquals(View.VISIBLE, editor.miniSlider.getVisibility());
        editor.opacitySeekBar.setProgress(40);
        // Progress 40 gives 40 × 255 / 100 = 102 on the selected sticker only; the last sticker
        // keeps 255.
        assertEquals(102, first.paint.getAlpha());
        assertEquals(255, last.paint.getAlpha());
        press(first, 0);
        assertFalse(editor.bitmapStickerViews.contains(first));
        // An index of -1 shows the sticker is gone from the layout as well as from the list.
        assertEquals(-1, editor.editorLayout.indexOfChild(first));
    }

    @Test
    public void deleteDropsTheStickersOwnBitmapFromAddedBitmaps() {
        StickerViews one = add(0), two = add(1), three = add(2);
        tap(two);
        press(two, 0);
        assertEquals(Arrays.asList(one, three), editor.bitmapStickerViews);
        // addedBitmaps runs parallel to the sticker list, so deleting the middle sticker also
        // removes its bitmap and nothing else.
        assertEquals(Arrays.asList(one.bitmap, three.bitmap), editor.addedBitmaps);
        assertEquals(-1, editor.editorLayout.indexOfChild(two));
    }

    @Test
    public void toTopDrawsTheStickerAboveTheOneThatCoveredItAndTakesTapsOnTheOverlap() {
        StickerViews one = add(0), two = add(4);
        // two is already last, so to-top leaves the order unchanged.
        press(two, 1);
        assertEquals(Arrays.asList(one, two), editor.bitmapStickerViews);
        tap(one);
        press(one, 1);
        // Idles so the reordering of the layout's children is applied before the checks.
        Screens.idle();
        assertEquals(Arrays.asList(two, one), editor.bitmapStickerViews);
        RelativeLayout layout = editor.editorLayout;
        assertSame(one, layout.getChildAt(layout.getChildCount() - 1));
        // Both stickers are centred, so they overlap at the middle.
        one.mapPoints();
        float x = one.points[8], y = one.points[9];
        Bitmap shot = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(shot));
        // Seeing one's drawable at the shared centre shows that one now paints above two.
        assertEquals(drawable(PICTURES[0]).getPixel(48, 48), shot.getPixel((int) x, (int) y));
        // two is selected first, so the layout-level tap at the overlap must switch the selection
        // to one, the sticker on top.
        tap(two);
        touch(layout, MotionEvent.ACTION_DOWN, x, y);
        touch(layout, MotionEvent.ACTION_UP, x, y);
        assertSame(one, editor.selectedSticker);
    }

    @Test
    public void wakeLockIsLetGoWhileTheEditorIsPaused() {
        ActivityController<MainFlowerEdt> controller = Robolectric.buildActivity(MainFlowerEdt.class).setup();
        // The lock is held once setup has resumed the editor, released on pause and taken again on
        // resume.
        assertTrue(controller.get().wakeLock.isHeld());
        controller.pause();
        assertFalse(controller.get().wakeLock.isHeld());
        controller.resume();
        assertTrue(controller.get().wakeLock.isHeld());
    }

    @Test
    public void sliderSetsProgressOver100OnTheSelectedStickerAndIsRestoredForTheNext() {
        StickerViews one = add(0);
        editor.opacitySeekBar.setProgress(50);
        // Progress 50 gives 50 × 255 / 100 = 127 after truncation.
        assertEquals(127, one.paint.getAlpha());
        StickerViews two = add(1);
        // The slider keeps showing 50 for the new sticker, yet that sticker's alpha stays 255, as
        // checked at the end.
        assertEquals(50, editor.opacitySeekBar.getProgress());
        assertFalse(one.inEdit);
        tap(one);
        assertTrue(one.inEdit);
        assertFalse(two.inEdit);
        editor.opacitySeekBar.setProgress(20);
        // Progress 20 gives 51, and only on one, the sticker the tap put in edit mode.
        assertEquals(51, one.paint.getAlpha());
        assertEquals(255, two.paint.getAlpha());
    }
}
