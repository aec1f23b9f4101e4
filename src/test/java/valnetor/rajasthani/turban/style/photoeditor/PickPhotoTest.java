/*
 * Drives the custom image picker end to end under Robolectric. Before each test a test MediaStore
 * provider is registered, AsyncTask work is held on a paused executor until a test runs it, and
 * both storage permissions are granted. Real PNG or JPEG files are written into public DCIM or
 * Pictures folders, the picker scans them, and the tests click folders and image cells to check
 * the selection counter, the one-photo limit, the dialog for an unreadable file, the grouping by
 * folder, and the hand-off of the chosen path from the home screen to the crop screen.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Environment.DIRECTORY_DCIM;
import static android.os.Environment.DIRECTORY_PICTURES;
import static android.os.Environment.getExternalStoragePublicDirectory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import app.gallery.FolderAdapter;

import customgallery.ImagePickerActivity;
import host.media.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickPhotoTest {
    /**
     * Tasks queued here run only when a test calls runAll, so each scan finishes at a point the
     * test chooses.
     */
    PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        // Registered under the real MediaStore authority, so MediaStore queries made in this
        // process reach the test provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Routes AsyncTask work onto the paused executor; this has to happen before any activity
        // starts a task.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Both storage permissions are granted before any activity is built, so permission checks
        // in the app succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    /** A real image file; the name's extension picks PNG or JPEG. */
    static File photo(File dir, String name, int w, int h) throws Exception {
        return photo(dir, name, w, h, 0xFF3366CC);
    }

    /**
     * Fills a w x h bitmap with one colour and compresses it at quality 90; a name not ending in
     * .png, such as a.jpg, gets JPEG. Parent folders are created first, since folders like
     * Pictures/Holiday may not exist yet.
     */
    static File photo(File dir, String name, int w, int h, int color) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Builds the picker for the intent, lets it scan on that executor, and opens its first folder. */
    static ImagePickerActivity openFirstFolder(Intent intent, PausedExecutorService background) {
        // setup runs create, start and resume, which queues the scan on the paused executor;
        // runAll then runs it, and idling the main looper delivers the results to the folder list.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        background.runAll();
        idleMainLooper();
        // A click at position 0 with a null view opens the first folder; the second idle lets the
        // image grid lay out its cells so getChildAt finds them.
        picker.folderList.performItemClick(null, 0, 0);
        idleMainLooper();
        return picker;
    }

    @Test
    public void pickPhotoFromHomeOpensCropScreen() throws Exception {
        File file = photo(getExternalStoragePublicDirectory(DIRECTORY_DCIM), "a.png", 200, 100);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageView1).performClick();
        // The home screen's image view starts the picker; the same intent is later passed back as
        // the request whose result main receives.
        Intent pickIntent = shadowOf(main).getNextStartedActivity();
        ImagePickerActivity picker = openFirstFolder(pickIntent, background);
        // The picker is built on its own, so the caller is set by hand for getCallingActivity to
        // report main.
        shadowOf(picker).setCallingActivity(main.getComponentName());
        assertEquals(1, picker.folderList.getCount());
        View cell = picker.imageRecycler.getChildAt(0);
        cell.performClick();
        // The counter reads selected/limit with a limit of one here: the first click gives 1/1,
        // and a second click on the same cell deselects it, back to 0/1.
        assertEquals("1/1", picker.countText.getText().toString());
        assertEquals(1, picker.selectedAdapter.getItemCount());
        cell.performClick();
        assertEquals("0/1", picker.countText.getText().toString());
        assertEquals(0, picker.selectedAdapter.getItemCount());
        cell.performClick();
        // After the third click something is selected again, so the footer shows and the empty
        // text hides.
        assertEquals(View.VISIBLE, picker.footerLayout.getVisibility());
        assertEquals(View.GONE, picker.emptyText.getVisibility());
        picker.findViewById(R.id.layout_done).performClick();
        assertTrue(picker.isFinishing());

        // The picker's result goes to main's onActivityResult with the original request, which
        // starts the crop screen; that screen must hold the picked path and a decoded bitmap 200
        // pixels wide.
        shadowOf(main).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        CroperView croper = Robolectric.buildActivity(CroperView.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(file.getAbsolutePath(), croper.imagePath);
        assertEquals(200, croper.sourceBitmap.getWidth());
    }

    @Test
    public void pickerKeepsToOnePhotoAndRejectsWhatItCannotRead() throws Exception {
        File dir = getExternalStoragePublicDirectory(DIRECTORY_PICTURES);
        // Falling modification times put a.jpg in cell 0, b.jpg in cell 1 and bad.jpg in cell 2,
        // which the clicks below rely on.
        photo(dir, "a.jpg", 60, 40).setLastModified(3000_000);
        photo(dir, "b.jpg", 60, 40).setLastModified(2000_000);
        // bad.jpg has an image name but holds plain text, so it cannot be decoded.
        File bad = new File(dir, "bad.jpg");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a picture".getBytes());
        }
        bad.setLastModified(1000_000);
        // With a null intent the picker keeps its defaults, which this test shows to be a limit of
        // one image.
        ImagePickerActivity picker = openFirstFolder(null, background);
        picker.findViewById(R.id.layout_done).performClick();
        assertEquals("Please pick at least 1 image(s)", ShadowToast.getTextOfLatestToast());
        // Done with nothing chosen must show a toast and leave the activity open.
        assertFalse(picker.isFinishing());

        picker.imageRecycler.getChildAt(0).performClick();
        picker.imageRecycler.getChildAt(1).performClick();
        // A second pick while one is held is refused with a toast, and the counter stays at 1/1.
        assertEquals("You cannot pick more images.", ShadowToast.getTextOfLatestToast());
        assertEquals("1/1", picker.countText.getText().toString());

        // The unreadable file opens a dialog instead of being selected, and the count does not
        // change.
        picker.imageRecycler.getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This image cannot be found or read.", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        assertEquals("1/1", picker.countText.getText().toString());

        // Back from the image grid returns to the folder list instead of finishing the picker.
        picker.findViewById(R.id.btn_back).performClick();
        assertEquals(View.VISIBLE, picker.folderList.getVisibility());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void pickerListsEveryFolderThatHoldsImages() throws Exception {
        // Two images in Pictures/Holiday and one in DCIM/Camera must give two folders, named by
        // their last path segment, with counts 2 and 1.
        File holiday = new File(getExternalStoragePublicDirectory(DIRECTORY_PICTURES), "Holiday");
        File h1 = photo(holiday, "h1.jpg", 60, 40);
        h1.setLastModified(2000_000);
        photo(holiday, "h2.jpg", 60, 40).setLastModified(1000_000);
        photo(new File(getExternalStoragePublicDirectory(DIRECTORY_DCIM), "Camera"), "c1.jpg", 60, 40);
        // Built without an intent and without opening a folder, so the folder list can be
        // inspected as scanned.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        background.runAll();
        idleMainLooper();
        FolderAdapter folders = (FolderAdapter) picker.folderList.getAdapter();
        Map<String, Integer> counts = new HashMap<>();
        for (String name : folders.names) {
            counts.put(name, folders.folders.get(name).size());
        }
        assertEquals(Map.of("Holiday", 2, "Camera", 1), counts);
        // The test does not fix the order of folders, so Holiday's position is looked up in the
        // adapter's names list.
        int position = folders.names.indexOf("Holiday");
        picker.folderList.performItemClick(null, position, position);
        idleMainLooper();
        assertEquals(2, picker.imageRecycler.getChildCount());
        picker.imageRecycler.getChildAt(0).performClick();
        assertEquals(Uri.parse("file://" + h1.getPath()), picker.selectedUris.get(0));
    }
}
