/*
 * Covers the save screen, which gets its picture through the static BitmapHolder.resultBitmap. The
 * first test has the editor's save button hide the selected sticker's handles, render the layout
 * into resultBitmap and start the save activity; the other tests set resultBitmap directly. Saving
 * writes a file into the save folder with fully transparent borders trimmed off. The share, rate,
 * home and per-app buttons are checked through the toasts and intents they produce. Every
 * SaveActivity is opened through open, so the test MediaStore provider is registered first.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import app.image.BitmapHolder;

import host.media.MediaStoreProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import valnetor.stickerview.StickerViews;

/** The editor's picture, handles hidden, is saved in "Rajasthani Turban Photo", then shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
    static SaveActivity open(Intent intent) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        return Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
    }

    @Test
    public void editorPictureIsSavedAndSharedAfterTheSaveThenHomeAndRate() throws Exception {
        MainFlowerEdt editor = Screens.editor();
        editor.findViewById(R.id.i22).performClick();
        Screens.idle();
        StickerViews sticker = editor.selectedSticker;
        editor.findViewById(R.id.btnsave).performClick();
        // Saving takes the sticker out of edit mode, so its handles are not drawn into the
        // picture.
        assertFalse(sticker.inEdit);
        Bitmap picture = BitmapHolder.resultBitmap;
        Bitmap shown = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        // Redrawing the layout now, with the handles hidden, must match resultBitmap pixel for
        // pixel.
        editor.editorLayout.draw(new Canvas(shown));
        assertTrue(shown.sameAs(picture));

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        SaveActivity save = open(next);
        save.shareButton.performClick();
        // Share before any save is refused with a toast and starts nothing.
        assertEquals("Please Save first Image..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(save).getNextStartedActivity());

        save.findViewById(R.id.iv_save).performClick();
        assertEquals("Image Saved.", ShadowToast.getTextOfLatestToast());
        File file = new File(save.imagePath);
        // The file is written directly into Rajasthani Turban Photo on external storage and
        // decodes to the same pixels.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Rajasthani Turban Photo"), file.getParentFile());
        assertTrue(picture.sameAs(BitmapFactory.decodeFile(file.getPath())));

        save.shareButton.performClick();
        // Share wraps its intent in a chooser; the stream Uri is read back through the content
        // resolver and compared on size and centre pixel.
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap sent = BitmapFactory.decodeStream(save.getContentResolver().openInputStream(stream));
        assertEquals(picture.getWidth(), sent.getWidth());
        assertEquals(picture.getHeight(), sent.getHeight());
        assertEquals(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2), sent.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));

        save.rateButton.performClick();
        assertEquals(Uri.parse("market://details?id=" + save.getPackageName()), shadowOf(save).getNextStartedActivity().getData());
        save.findViewById(R.id.homee).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        assertTrue(save.isFinishing());
    }

    @Test
    public void saveKeepsOnlyThePartThatIsNotFullyTransparent() {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Alpha 1 already counts as not fully transparent, so the kept area runs from (5, 6) to
        // (14, 20) inclusive: width 14 - 5 + 1 = 10, height 20 - 6 + 1 = 15, and the red pixel
        // ends up at (14 - 5, 20 - 6) = (9, 14).
        picture.setPixel(5, 6, Color.argb(1, 0, 0, 0));
        picture.setPixel(14, 20, Color.RED);
        BitmapHolder.resultBitmap = picture;
        SaveActivity save = open(new Intent());
        save.findViewById(R.id.iv_save).performClick();
        Bitmap saved = BitmapFactory.decodeFile(save.imagePath);
        assertEquals(10, saved.getWidth());
        assertEquals(15, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(9, 14));

        // With nothing opaque there is nothing to trim, and the picture is saved whole.
        save.imageBitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // imageBitmap is what the save button writes, so replacing it changes what the next save
        // produces.
        save.findViewById(R.id.iv_save).performClick();
        assertEquals(20, BitmapFactory.decodeFile(save.imagePath).getWidth());
    }

    @Test
    public void shareIsRefusedAfterASaveThatCouldNotWriteItsFile() throws Exception {
        // A plain file where the save folder should be.
        new File(Environment.getExternalStorageDirectory(), "Rajasthani Turban Photo").createNewFile();
        BitmapHolder.resultBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        SaveActivity save = open(new Intent());
        // The save cannot succeed because a file holds the folder's path, and share must still
        // refuse as if nothing had been saved.
        save.findViewById(R.id.iv_save).performClick();
        save.shareButton.performClick();
        assertEquals("Please Save first Image..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(save).getNextStartedActivity());
    }

    @Test
    public void shareToAnAppSaysNotInstalledUntilTheAppIsThere() {
        BitmapHolder.resultBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        SaveActivity save = open(new Intent());
        // No target package is installed at first, so each per-app button must show the
        // not-installed toast and start nothing.
        for (View button : new View[]{save.facebookButton, save.instagramButton, save.whatsappButton}) {
            // The toast is reset before each click, so each button's message is checked on its
            // own.
            ShadowToast.reset();
            button.performClick();
            assertEquals("App not Installed.", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(save).getNextStartedActivity());
        }
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(save.getPackageManager()).installPackage(whatsapp);
        ShadowToast.reset();
        save.whatsappButton.performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(save).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
    }
}
