/*
 * Tests the creations gallery and its full-image viewer. A PNG written into the Rajasthani Turban
 * Photo folder on external storage shows up as one grid cell. Tapping the cell starts
 * FullimgActivity, whose share button sends the image through a content URI and whose delete
 * button asks for confirmation in a dialog.
 */
package valnetor.rajasthani.turban.style.photoeditor.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import photoart.media.MyApplication;

import valnetor.rajasthani.turban.style.photoeditor.R;

/** My creations grid, full view, share and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationTest {

    /**
     * Writes an 8x8 PNG into that folder, creating the folder if needed, and returns the file.
     */
    private static File saved(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Rajasthani Turban Photo");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static FullimgActivity tapCell(MyCreation grid) {
        // The first row's holder exists only after setup() has laid out the list; without it this
        // line throws a NullPointerException.
        grid.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_item).performClick();
        Intent full = shadowOf(grid).getNextStartedActivity();
        assertEquals(FullimgActivity.class.getName(), full.getComponent().getClassName());
        return Robolectric.buildActivity(FullimgActivity.class, full).setup().get();
    }

    @Test
    public void savedFileCanBeViewedSharedAndDeleted() throws Exception {
        File file = saved("creation.png");
        MyApplication.getInstance().setStatus("true"); // as the splash leaves it
        // The controller is kept so the grid can be paused and resumed later.
        ActivityController<MyCreation> controller = Robolectric.buildActivity(MyCreation.class).setup();
        MyCreation grid = controller.get();
        assertEquals(1, grid.recyclerView.getAdapter().getItemCount());

        FullimgActivity viewer = tapCell(grid);
        viewer.shareButton.performClick();
        // The started intent carries the send intent in EXTRA_INTENT, the way a chooser does.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI under the package's fileprovider authority, naming
        // the same file, and the read grant lets the receiving app open it.
        assertEquals("content", stream.getScheme());
        assertEquals(viewer.getPackageName() + ".fileprovider", stream.getAuthority());
        assertEquals(file.getName(), stream.getLastPathSegment());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        viewer.deleteButton.performClick();
        // Confirming with Yes removes the file and finishes the viewer.
        ShadowDialog.getLatestDialog().findViewById(R.id.Txt_Yes).performClick();
        assertFalse(file.exists());
        assertTrue(viewer.isFinishing());

        // Pausing and resuming the grid makes it show the folder's contents again: no cells, with
        // the empty-state view visible.
        controller.pause().resume();
        assertEquals(0, grid.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.noImageView.getVisibility());
    }

    @Test
    public void laterTapsOpenTheImageAndNoKeepsIt() throws Exception {
        File file = saved("kept.png");
        MyApplication.getInstance().setStatus("false"); // the first tap of this run is past
        MyCreation grid = Robolectric.buildActivity(MyCreation.class).setup().get();
        FullimgActivity viewer = tapCell(grid);

        viewer.deleteButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // No only closes the dialog: the file stays and the viewer keeps running.
        confirm.findViewById(R.id.Txt_No).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(file.exists());
        assertFalse(viewer.isFinishing());
    }
}
