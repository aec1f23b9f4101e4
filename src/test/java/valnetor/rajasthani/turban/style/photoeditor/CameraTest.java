/*
 * Robolectric tests that drive CameraActivity through its flash, facing and aspect-ratio controls,
 * then take a picture. The test expects the picture to insert one media-store row titled "Title"
 * and start CroperView, whose save button starts MainFlowerEdt. The media-store provider is
 * registered and the CAMERA permission granted before the home screen's camera button is clicked,
 * so the camera screen can start and its insert can be queried back. The ratio choices live in a
 * DialogFragment tagged "dialog", which opens once per visible dialog and closes after a choice.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import host.media.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    @Test
    public void pictureIsStoredCroppedAndEdited() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Granted before the click, so the home screen starts CameraActivity directly; the next
        // line builds that activity from the recorded intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.CameraBtn).performClick();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idleMainLooper();

        // One click sets FLASH_OFF and three clicks set FLASH_AUTO (second test); the button's
        // icon resource follows the mode.
        camera.flashButton.performClick();
        assertEquals(CameraView.FLASH_OFF, camera.cameraView.getFlash());
        assertEquals(R.drawable.ic_flash_off, shadowOf(camera.flashButton.getDrawable()).getCreatedFromResId());
        camera.switchCameraButton.performClick();
        assertEquals(CameraView.FACING_FRONT, camera.cameraView.getFacing());
        camera.aspectRatioButton.performClick();
        // Idling lets the fragment transaction commit, so the dialog can be found by its tag.
        idleMainLooper();
        ListView list = ((AlertDialog) ((DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()).getListView();
        // Position 2 in the list is 16:9 and position 0 is 1:1 (second test). Choosing a ratio
        // also toasts its text.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(AspectRatio.of(16, 9), camera.cameraView.getAspectRatio());
        assertEquals("16:9", ShadowToast.getTextOfLatestToast());

        camera.findViewById(R.id.take_picture).performClick();
        // Filtering on the title "Title" and expecting exactly one row shows that the shutter
        // inserted exactly one image record.
        try (Cursor c = camera.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "title = ?", new String[]{"Title"}, null)) {
            assertEquals(1, c.getCount());
        }
        CroperView croper = Robolectric.buildActivity(CroperView.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        idleMainLooper();
        // In this sandbox, the crop screen receives a bitmap exactly as wide as the camera view.
        assertEquals(camera.cameraView.getWidth(), croper.sourceBitmap.getWidth());
        croper.saveButton.performClick();
        assertEquals(MainFlowerEdt.class.getName(), shadowOf(croper).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flashWrapsToAutoAndRatioDialogChecksCurrentOnce() {
        // Built on its own, without going through the home screen or registering the provider.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Three clicks from the initial mode wrap the flash round to auto.
        for (int i = 0; i < 3; i++) {
            camera.flashButton.performClick();
        }
        assertEquals(CameraView.FLASH_AUTO, camera.cameraView.getFlash());
        assertEquals(R.drawable.ic_flash_auto, shadowOf(camera.flashButton.getDrawable()).getCreatedFromResId());

        camera.aspectRatioButton.performClick();
        idleMainLooper();
        camera.aspectRatioButton.performClick();
        idleMainLooper();
        // A second press while the dialog is showing does not add a second fragment.
        assertEquals(1, camera.getSupportFragmentManager().getFragments().size());
        DialogFragment dialog = (DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("dialog");
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        // With no ratio chosen yet, the dialog marks position 1 as the current ratio.
        assertEquals(1, list.getCheckedItemPosition());
        list.performItemClick(list.getChildAt(0), 0, 0);
        idleMainLooper();
        assertEquals(AspectRatio.of(1, 1), camera.cameraView.getAspectRatio());
        // Picking an item dismisses the dialog and removes its fragment.
        assertTrue(camera.getSupportFragmentManager().getFragments().isEmpty());
    }
}
