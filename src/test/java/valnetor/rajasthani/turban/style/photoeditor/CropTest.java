package valnetor.rajasthani.turban.style.photoeditor;

import static android.os.Environment.DIRECTORY_DCIM;
import static android.os.Environment.getExternalStoragePublicDirectory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import app.bitmap.SharedBitmap;
import app.image.BitmapHolder;
import app.ui.media.EditorState;
import customgallery.ImagePickerActivity;
import host.media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // As the home screen's pick button leaves them.
        EditorState.flipped = true;
        EditorState.stickersLocked = EditorState.saved = false;
    }

    /** The crop screen for a photo of that size, as MainActivity starts it after a pick. */
    CroperView cropPhoto(int w, int h) throws Exception {
        Uri photo = Uri.fromFile(PickPhotoTest.photo(getExternalStoragePublicDirectory(DIRECTORY_DCIM), "c.jpg", w, h));
        CroperView croper = Robolectric.buildActivity(CroperView.class, new Intent().setData(photo)).setup().get();
        idleMainLooper();
        return croper;
    }

    @Test
    public void cropShowsRotatesAndHandsPhotoToEditor() throws Exception {
        CroperView croper = cropPhoto(300, 200);
        Bitmap shown = croper.cropView.getCroppedImage();
        assertTrue(shown.getWidth() > shown.getHeight());
        croper.rotateButton.performClick();
        assertEquals(200, croper.sourceBitmap.getWidth());
        assertEquals(300, croper.sourceBitmap.getHeight());
        idleMainLooper();
        croper.saveButton.performClick();
        assertTrue(BitmapHolder.sourceBitmap.getHeight() > BitmapHolder.sourceBitmap.getWidth());
        assertEquals(MainFlowerEdt.class.getName(), shadowOf(croper).getNextStartedActivity().getComponent().getClassName());
        assertTrue(croper.isFinishing());
    }

    @Test
    public void backReturnsToPickerOrHome() throws Exception {
        CroperView fromPicker = cropPhoto(30, 20);
        fromPicker.backButton.performClick();
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(fromPicker).getNextStartedActivity().getComponent().getClassName());

        // As the camera leaves them.
        EditorState.flipped = false;
        EditorState.saved = true;
        SharedBitmap.bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        CroperView fromCamera = Robolectric.buildActivity(CroperView.class).setup().get();
        fromCamera.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(fromCamera).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromCamera.isFinishing());
    }
}
