/*
 * Robolectric tests of the album browser. A media-store provider is registered, AlbumLoader fills
 * its static albums list on its own thread and reports through its static listener, and
 * PhotoDisplayViewImage then lists the albums. A row click starts FolderImageActivity, where
 * checking a photo either adds it to EditorState's picked list (multi-pick) or starts CroperView
 * (single pick). albums() always runs load before building the activity, so the static list is
 * already filled when the screen is created. Each test sets EditorState's static flags before
 * opening screens, because those flags outlive a single test and decide which pick path a check
 * takes.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery2.AlbumLoader;
import app.ui.media.EditorState;
import host.media.MediaStoreProvider;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumBrowserTest {

    /** Loads the albums from that media store as the home screen does. */
    private static void load(Class<? extends ContentProvider> media) {
        // Registers the given provider under the media-store authority, so the loader's queries
        // reach this provider and not the shared one.
        Robolectric.setupContentProvider(media, MediaStore.AUTHORITY);
        AtomicBoolean loaded = new AtomicBoolean();
        // The list is static, so albums left over from an earlier test would otherwise add to the
        // counts asserted below.
        AlbumLoader.albums.clear();
        // The replaced listener is the only signal the wait loop below has that the background
        // query has finished.
        AlbumLoader.listener = albums -> loaded.set(true);
        AlbumLoader.loadAlbums(RuntimeEnvironment.getApplication());
        // The loader queries on its own thread, then posts to the main looper.
        for (long end = System.nanoTime() + 10_000_000_000L; !loaded.get() && System.nanoTime() < end; ) {
            // Idling runs the loader's posted callback. The loop gives up after ten seconds
            // (10_000_000_000 ns) without failing, and callers then assert on whatever the list
            // holds.
            idleMainLooper();
        }
    }

    /** Loads the albums, then opens the album list. */
    private static PhotoDisplayViewImage albums() {
        load(MediaStoreProvider.class);
        PhotoDisplayViewImage albums = Robolectric.buildActivity(PhotoDisplayViewImage.class).setup().get();
        // Idles again so that work posted while the activity is set up can bind the rows before
        // the caller reads them.
        idleMainLooper();
        return albums;
    }

    /** A media store whose newest row has no file path. */
    public static class RowWithoutPath extends ContentProvider {
        /**
         * Ignores the uri, selection and sort order and always returns the same two rows.
         * MatrixCursor.addRow needs exactly one value per projected column, so the loader's
         * projection must have six columns here. The first row holds the larger 2000L value and a
         * null in the fourth column.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{1, 7, "Lost", null, 2000L, 0});
            rows.addRow(new Object[]{2, 8, "Trip", "/sdcard/Trip/t.jpg", 1000L, 0});
            return rows;
        }

        /**
         * The remaining overrides are inert stubs that ContentProvider requires; this provider
         * only serves the rows from query.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aRowWithoutAPathIsSkippedAndTheAlbumsAfterItStillLoad() {
        load(RowWithoutPath.class);
        assertEquals(2, AlbumLoader.albums.size());
        assertEquals("Trip", AlbumLoader.albums.get(1).name);
        assertEquals("file:///sdcard/Trip/t.jpg", AlbumLoader.albums.get(0).cover.displayPath);
    }

    @Test
    public void multiSelectTakesTenPhotosAndUndoesTheEleventhCheck() throws Exception {
        // Eleven 8x8 photos in one "Many" folder, one more than the selection limit asserted
        // below.
        for (int i = 0; i < 11; i++) {
            PickPhotoTest.photo(new File(Environment.getExternalStorageDirectory(), "Many"), i + ".jpg", 8, 8);
        }
        // These statics survive across tests, so multi-pick is switched on and both counters and
        // the picked list are reset first.
        EditorState.multiPick = true;
        EditorState.pickedUriCount = EditorState.checkedCount = 0;
        EditorState.imageUris.clear();
        PhotoDisplayViewImage albums = albums();
        ((RecyclerView) albums.findViewById(R.id.recycler_album)).getChildAt(1).findViewById(R.id.linear).performClick();
        // The click only records the started intent; building an activity from that intent is what
        // actually opens the folder screen.
        FolderImageActivity folder = Robolectric.buildActivity(FolderImageActivity.class, shadowOf(albums).getNextStartedActivity()).setup().get();
        idleMainLooper();
        // The first ten checks fill the list; the eleventh check is undone and raises a toast
        // instead.
        for (int i = 0; i < 11; i++) {
            folder.recyclerView.getChildAt(i).findViewById(R.id.checkBox1).performClick();
        }
        // Ten uris are kept, box 10 (the eleventh) is unchecked again, the toast reads literally
        // "Maximum Select limit10", and the header shows the count "10".
        assertEquals(10, EditorState.imageUris.size());
        assertFalse(((CheckBox) folder.recyclerView.getChildAt(10).findViewById(R.id.checkBox1)).isChecked());
        assertEquals("Maximum Select limit10", ShadowToast.getTextOfLatestToast());
        assertEquals("10", FolderImageActivity.headerText.getText().toString());
    }

    @Test
    public void albumOpensItsPhotosAndACheckedPhotoGoesToCrop() throws Exception {
        // The media store serves the storage root; on this host the public DCIM and Pictures lie elsewhere.
        File root = Environment.getExternalStorageDirectory();
        // Timestamps order the photos: DCIM's is newest (3000_000 ms), and in Trip the red t1
        // (2000_000) is newer than t2 (1000_000), so t1 is the one expected on Trip's cover.
        PickPhotoTest.photo(new File(root, "DCIM"), "d.jpg", 40, 30).setLastModified(3000_000);
        File trip = PickPhotoTest.photo(new File(root, "Trip"), "t1.png", 40, 30, Color.RED);
        trip.setLastModified(2000_000);
        PickPhotoTest.photo(new File(root, "Trip"), "t2.jpg", 40, 30).setLastModified(1000_000);
        // With every pick-source flag false, checking a photo takes the single-pick path that the
        // test expects to start CroperView.
        EditorState.fromHomePicker = EditorState.fromEditor = EditorState.fromCamera = EditorState.multiPick = false;
        PhotoDisplayViewImage albums = albums();
        RecyclerView list = albums.findViewById(R.id.recycler_album);
        // Three rows: the combined entry, DCIM and Trip. The combined row's count "3" covers all
        // three photos.
        assertEquals(3, list.getChildCount());
        assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.tv_imae)).getText().toString());
        View row = list.getChildAt(2);
        assertEquals("Trip", ((TextView) row.findViewById(R.id.tv_bucketname)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_imae)).getText().toString());
        // Universal Image Loader decodes on its own threads, then posts the cover to the main looper.
        ImageView cover = row.findViewById(R.id.iv_coverphoto);
        // The loop waits up to ten seconds for a decoded cover, so the cast below can fail only if
        // decoding took longer than that.
        for (long end = System.nanoTime() + 10_000_000_000L; !(cover.getDrawable() instanceof BitmapDrawable) && System.nanoTime() < end; ) {
            idleMainLooper();
        }
        Bitmap shown = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        // A red centre pixel shows that the cover is t1, Trip's newest photo.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        row.findViewById(R.id.linear).performClick();

        FolderImageActivity folder = Robolectric.buildActivity(FolderImageActivity.class, shadowOf(albums).getNextStartedActivity()).setup().get();
        idleMainLooper();
        // Trip's two photos. Child 0 is t1, as the imagePath assertion below confirms.
        assertEquals(2, folder.recyclerView.getChildCount());
        folder.recyclerView.getChildAt(0).findViewById(R.id.checkBox1).performClick();
        // In single pick, one check finishes the folder screen straight away.
        assertTrue(folder.isFinishing());
        CroperView croper = Robolectric.buildActivity(CroperView.class, shadowOf(folder).getNextStartedActivity()).setup().get();
        assertEquals(trip.getAbsolutePath(), croper.imagePath);
        // The crop screen loaded t1 at its full 40-pixel width.
        assertEquals(40, croper.sourceBitmap.getWidth());
    }
}
