/*
 * Tests StickerPlacer's sampled decoding and screen-fitting scaling, and BitmapDecoder, on native
 * graphics so bitmaps have real pixels and sizes.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import static app.screen.StickerPlacer.calculateInSampleSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import app.screen.ScreenUtils;
import app.screen.StickerPlacer;
import app.ui.media.BitmapDecoder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPlacerTest {

    @Test
    public void sampleSizeIsTheLargestStepThatStillFitsTheLongerSide() throws Exception {
        // Each expected step is the largest k for which the longer side divided by k is still at
        // least 1080: 4000/3 = 1333, but 4000/4 = 1000.
        assertEquals(3, calculateInSampleSize(4000, 3000, 1080));
        assertEquals(3, calculateInSampleSize(3000, 4000, 1080));
        // Only the longer side counts: 2160/2 = 1080 meets the bound, and the 10-pixel side plays
        // no part.
        assertEquals(2, calculateInSampleSize(2160, 10, 1080));
        assertEquals(1, calculateInSampleSize(500, 300, 1080));
        Application app = RuntimeEnvironment.getApplication();
        File file = PickPhotoTest.photo(app.getCacheDir(), "s.png", 400, 200);
        // A 400x200 file asked to fit 100x100 comes back 100x50, keeping its 2:1 shape.
        Bitmap decoded = StickerPlacer.decodeSampledBitmap(app, Uri.fromFile(file), 100f, 100f);
        assertEquals(100, decoded.getWidth());
        assertEquals(50, decoded.getHeight());
    }

    @Test
    public void decodersCloseTheFilesTheyOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = PickPhotoTest.photo(app.getCacheDir(), "s.png", 400, 200);
        File fds = new File("/proc/self/fd");
        // Counts this process's open file descriptors, which Linux lists as entries of
        // /proc/self/fd.
        int open = fds.list().length;
        for (int i = 0; i < 5; i++) {
            StickerPlacer.decodeSampledBitmap(app, Uri.fromFile(file), 100f, 100f);
            // From the same 400-wide file, this decoder is expected to give an image 200 pixels
            // wide for a 100x100 request.
            assertEquals(200, BitmapDecoder.decodeSampled(file, 100, 100).getWidth());
        }
        // A leak keeps at least one descriptor per call; other threads may hold a few for a moment.
        assertTrue(fds.list().length < open + 5);
    }

    /**
     * At hdpi one dp is 1.5 pixels, so the dp margins differ from plain pixel counts.
     */
    @Test
    @Config(qualifiers = "hdpi")
    public void scaledPhotoFillsTheFreeHeightOrWidthKeepingItsShape() {
        Application app = RuntimeEnvironment.getApplication();
        StickerPlacer placer = StickerPlacer.getInstance(app);
        // Free space: the status bar and 48 + 80 dp of bars come off the height, 20 dp off the width.
        int freeHeight = ScreenUtils.getScreenHeight() - placer.getStatusBarHeight(app) - ScreenUtils.dpToPx(128);
        int freeWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20);
        // A 1:5 tall bitmap is bound by the free height, and its width is a fifth of that, within
        // one pixel of rounding.
        Bitmap tall = placer.scaleBitmap(Bitmap.createBitmap(20, 100, Bitmap.Config.ARGB_8888));
        assertEquals(freeHeight, tall.getHeight());
        assertEquals(tall.getHeight() / 5, tall.getWidth(), 1);
        // A 5:1 wide bitmap is bound by the free width instead.
        Bitmap wide = placer.scaleBitmap(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888));
        assertEquals(freeWidth, wide.getWidth());
        assertEquals(wide.getWidth() / 5, wide.getHeight(), 1);
    }
}
