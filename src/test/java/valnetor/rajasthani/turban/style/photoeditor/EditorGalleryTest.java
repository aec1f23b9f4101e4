/*
 * A Robolectric test that follows the editor's gallery button through the picker and the crop
 * screen and back. The editor starts the picker, Done starts CroperView with a forwarded result,
 * and the crop screen's result is then delivered to the editor under the editor's own pick intent.
 * BitmapHolder.sourceBitmap is set to a 300x200 landscape bitmap before the editor is built, so
 * the 100x200 portrait pick can be told apart from it at the end.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import static android.os.Environment.DIRECTORY_PICTURES;
import static android.os.Environment.getExternalStoragePublicDirectory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;

import app.image.BitmapHolder;
import customgallery.ImagePickerActivity;
import host.media.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorGalleryTest {

    @Test
    public void galleryButtonReplacesEditorPhotoThroughPickerAndCrop() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        PausedExecutorService background = new PausedExecutorService();
        // Sends AsyncTask work to the paused executor that openFirstFolder is given to run the
        // picker's loading.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Portrait, 100 wide and 200 tall, unlike the landscape bitmap the editor starts with.
        PickPhotoTest.photo(getExternalStoragePublicDirectory(DIRECTORY_PICTURES), "new.jpg", 100, 200);
        BitmapHolder.sourceBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        MainFlowerEdt editor = Robolectric.buildActivity(MainFlowerEdt.class).setup().get();
        editor.galleryButton.performClick();
        Intent pickIntent = shadowOf(editor).getNextStartedActivity();
        ImagePickerActivity picker = PickPhotoTest.openFirstFolder(pickIntent, background);
        picker.imageRecycler.getChildAt(0).performClick();
        picker.findViewById(R.id.layout_done).performClick();

        Intent cropIntent = shadowOf(picker).getNextStartedActivity();
        // A forwarded result means the crop screen answers the editor rather than the picker,
        // which has finished.
        assertTrue((cropIntent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        CroperView croper = Robolectric.buildActivity(CroperView.class, cropIntent).setup().get();
        idleMainLooper();
        croper.saveButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(croper).getResultCode());

        // Delivering the result under the editor's pick intent matches the request the editor
        // made.
        shadowOf(editor).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(croper).getResultIntent());
        Bitmap shown = ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap();
        // The editor shows the very bitmap now held in BitmapHolder, and it is portrait, so it is
        // the new pick and not the 300x200 start.
        assertSame(BitmapHolder.sourceBitmap, shown);
        assertTrue(shown.getHeight() > shown.getWidth());
    }
}
