/*
 * Checks the saved-images gallery against real files written to the save folder on Robolectric's
 * external storage. Two images with set modification times and one text file are written, the
 * gallery activity is built, and its grid must list only the two images, newest first. A click on
 * the second cell must start ViewImage, and the viewer built from that intent must show the same
 * older file. Native graphics mode is on so the bitmaps really encode.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import app.ui.viewer.ViewerState;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The saved gallery lists the saved images, and a tap opens ViewImage on that one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyGalleryTest {

    /**
     * Writes a blank 8x8 bitmap in the given format into the save folder and sets its modification
     * time, so each test decides the gallery's order; mkdirs creates the folder on the first call.
     */
    private static File saved(String name, Bitmap.CompressFormat format, long modified) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Rajasthani Turban Photo");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void tappedSavedImageOpensInTheViewer() throws Exception {
        File older = saved("older.jpg", Bitmap.CompressFormat.JPEG, 1_000_000L);
        File newer = saved("newer.png", Bitmap.CompressFormat.PNG, 2_000_000L);
        // A file without an image extension sits in the same folder, so a count of 2 shows the
        // gallery skips it.
        new File(older.getParentFile(), "notes.txt").createNewFile();

        MyGalleryAct gallery = Robolectric.buildActivity(MyGalleryAct.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        // Item 0 must be the file with the later time (2,000,000 ms against 1,000,000), so the
        // grid is sorted newest first.
        assertEquals(newer.getAbsolutePath(), grid.getAdapter().getItem(0));

        grid.performItemClick(grid.getChildAt(1), 1, grid.getAdapter().getItemId(1));
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), intent.getComponent().getClassName());
        // The clicked position, 1, must also be left in the static ViewerState.currentPosition.
        assertEquals(1, ViewerState.currentPosition);

        ViewImage viewer = Robolectric.buildActivity(ViewImage.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager's current item is looked up in the static ViewImage.gridView adapter, and it
        // must give older.jpg, the second entry in the gallery.
        assertEquals(older.getAbsolutePath(), ViewImage.gridView.getAdapter().getItem(pager.getCurrentItem()));

        // A second gallery with one more image leaves the first one's count alone.
        saved("newest.png", Bitmap.CompressFormat.PNG, 3_000_000L);
        Robolectric.buildActivity(MyGalleryAct.class).setup();
        assertEquals(2, grid.getAdapter().getCount());
    }
}
