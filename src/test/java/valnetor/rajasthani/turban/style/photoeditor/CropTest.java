/*
 * Robolectric tests of CroperView, the crop screen, and its routes: straight from a home-screen
 * pick, back to the picker, from the camera, and back into an editor that asked for a result.
 * setUp registers the media-store provider and sends AsyncTask work to a paused executor, which is
 * handed to PickPhotoTest.openFirstFolder. setUp also sets EditorState's static source flags for
 * the home-pick route; tests that need another route change those flags before building the
 * screen. Test photos are written into the sandbox's public DCIM folder.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import static android.os.Environment.DIRECTORY_DCIM;
import static android.os.Environment.getExternalStoragePublicDirectory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import app.bitmap.SharedBitmap;
import app.image.BitmapHolder;
import app.ui.media.EditorState;
import customgallery.ImagePickerActivity;
import host.media.MediaStoreProvider;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    /**
     * Work queued on this executor does not run until something runs the executor, so the picker's
     * loading happens only when openFirstFolder drives it.
     */
    PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Every AsyncTask started during the test queues on the paused executor instead of a real
        // thread pool.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // As the home screen's pick button leaves them.
        EditorState.fromHomePicker = true;
        EditorState.fromEditor = EditorState.fromCamera = false;
    }

    /** The crop screen for a photo of that size, as MainActivity starts it after a pick. */
    CroperView cropPhoto(int w, int h) throws Exception {
        Uri photo = Uri.fromFile(PickPhotoTest.photo(getExternalStoragePublicDirectory(DIRECTORY_DCIM), "c.jpg", w, h));
        return open(new Intent().setData(photo));
    }

    static CroperView open(Intent intent) {
        // Idles after setup so that loading and layout posted during creation finish before the
        // caller asserts.
        CroperView croper = Robolectric.buildActivity(CroperView.class, intent).setup().get();
        idleMainLooper();
        return croper;
    }

    /** Photos A (red, newer, first in the folder) and B (green) in DCIM. */
    static void photosAAndB() throws Exception {
        File dcim = getExternalStoragePublicDirectory(DIRECTORY_DCIM);
        // a's later timestamp (2000_000 vs 1000_000) puts it at folder position 0 and b at
        // position 1.
        PickPhotoTest.photo(dcim, "a.jpg", 60, 40, Color.RED).setLastModified(2000_000);
        PickPhotoTest.photo(dcim, "b.jpg", 60, 40, Color.GREEN).setLastModified(1000_000);
    }

    /** Picks the folder's photo at that position and presses Done. */
    CroperView pickAndCrop(Intent pickIntent, ComponentName caller, int position) {
        ImagePickerActivity picker = PickPhotoTest.openFirstFolder(pickIntent, background);
        // Sets the picker's caller by hand, since its result route depends on whether it has one;
        // pass null to mean no caller.
        shadowOf(picker).setCallingActivity(caller);
        picker.imageRecycler.getChildAt(position).performClick();
        picker.findViewById(R.id.layout_done).performClick();
        // Done only records the crop screen's intent; open builds and idles that screen.
        return open(shadowOf(picker).getNextStartedActivity());
    }

    /** The middle pixel is green, as photo B is, within JPEG's error. */
    static void assertGreen(Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // The thresholds (<16 and >240) allow for JPEG error; the hex pixel becomes the failure
        // message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) < 16 && Color.green(pixel) > 240 && Color.blue(pixel) < 16);
    }

    static Bitmap shown(MainFlowerEdt editor) {
        return ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap();
    }

    @Test
    public void cropShowsRotatesAndHandsPhotoToEditor() throws Exception {
        // A 300x200 landscape photo, so the crop shown at first is wider than it is tall.
        CroperView croper = cropPhoto(300, 200);
        Bitmap shown = croper.cropView.getCroppedImage();
        assertTrue(shown.getWidth() > shown.getHeight());
        croper.rotateButton.performClick();
        // Rotation swaps the source dimensions: 300x200 becomes 200x300.
        assertEquals(200, croper.sourceBitmap.getWidth());
        assertEquals(300, croper.sourceBitmap.getHeight());
        // Lets work posted after the rotation run before save reads the crop.
        idleMainLooper();
        croper.saveButton.performClick();
        // The bitmap handed on through BitmapHolder is portrait, so the rotation carries through
        // to the editor.
        assertTrue(BitmapHolder.sourceBitmap.getHeight() > BitmapHolder.sourceBitmap.getWidth());
        assertEquals(MainFlowerEdt.class.getName(), shadowOf(croper).getNextStartedActivity().getComponent().getClassName());
        assertTrue(croper.isFinishing());
    }

    @Test
    public void photoThatCannotBeLoadedClosesTheScreen() {
        // No file is written at this path, so the load fails and the screen finishes itself rather
        // than staying open empty.
        CroperView croper = open(new Intent().setData(Uri.fromFile(new File(getExternalStoragePublicDirectory(DIRECTORY_DCIM), "gone.jpg"))));
        assertTrue(croper.isFinishing());
    }

    @Test
    public void backReturnsToPickerOrHome() throws Exception {
        CroperView fromPicker = cropPhoto(30, 20);
        fromPicker.backButton.performClick();
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(fromPicker).getNextStartedActivity().getComponent().getClassName());

        // As the camera leaves them.
        EditorState.fromHomePicker = false;
        EditorState.fromCamera = true;
        // The camera route is built with no intent data, so SharedBitmap.bitmap is set first as
        // its source.
        SharedBitmap.bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        CroperView fromCamera = Robolectric.buildActivity(CroperView.class).setup().get();
        fromCamera.onBackPressed();
        // Back from the camera route returns home and closes the crop screen.
        assertEquals(MainActivity.class.getName(), shadowOf(fromCamera).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromCamera.isFinishing());
    }

    @Test
    public void homeRouteBackThenANewPickCropsItAndOpensTheEditorWithIt() throws Exception {
        photosAAndB();
        CroperView first = open(new Intent().setData(Uri.fromFile(new File(getExternalStoragePublicDirectory(DIRECTORY_DCIM), "a.jpg"))));
        first.backButton.performClick();
        // The crop screen was not started for a result, so the picker it opens has no caller.
        CroperView second = pickAndCrop(shadowOf(first).getNextStartedActivity(), null, 1);
        assertGreen(second.cropView.getCroppedImage());
        second.saveButton.performClick();
        MainFlowerEdt editor = Robolectric.buildActivity(MainFlowerEdt.class, shadowOf(second).getNextStartedActivity()).setup().get();
        // The editor opened from the second crop shows b, not the a first passed in.
        assertGreen(shown(editor));
    }

    @Test
    public void editorRouteBackThenANewPickReachesTheOpenEditor() throws Exception {
        photosAAndB();
        MainFlowerEdt editor = Screens.editor();
        editor.galleryButton.performClick();
        // Keeps the request code, which the final onActivityResult call has to reuse.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The editor is set as caller, and position 0 picks photo a first.
        CroperView first = pickAndCrop(pick.intent, editor.getComponentName(), 0);
        first.backButton.performClick();
        Intent again = shadowOf(first).getNextStartedActivity();
        // Only a forwarded result lets the system hand the editor to the new picker as its caller.
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // The second pick, made from the Back's picker, chooses b at position 1.
        CroperView second = pickAndCrop(again, editor.getComponentName(), 1);
        assertGreen(second.cropView.getCroppedImage());
        second.saveButton.performClick();
        // receiveResult would look the request code up by intent, and the Back's picker intent matches too.
        editor.onActivityResult(pick.requestCode, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        assertGreen(shown(editor));
    }
}
