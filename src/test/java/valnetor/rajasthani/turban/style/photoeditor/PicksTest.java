/*
 * Checks that each asset picker opened from the editor adds the chosen picture to the editor
 * layout. Each test opens a picker through the Screens helpers with the picker class and a request
 * code, acts on the picker in a callback, and then inspects the editor. Crown and sticker picks
 * become StickerViews kept in editor fields, and turban-tab picks become ImageSticker views whose
 * drag, scale, rotate and delete handles are exercised. A local HttpServer serves one real PNG and
 * one text body, so only a downloaded picture gets added.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static valnetor.rajasthani.turban.style.photoeditor.Screens.asset;
import static valnetor.rajasthani.turban.style.photoeditor.Screens.choose;
import static valnetor.rajasthani.turban.style.photoeditor.Screens.drag;
import static valnetor.rajasthani.turban.style.photoeditor.Screens.pick;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.media.EditorState;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import valnetor.stickerview.ImageSticker;
import valnetor.stickerview.StickerViews;

/** A crown, a turban/stylish/wedding image and a sticker picked in their grids land on the photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicksTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts from a fresh editor.
     */
    MainFlowerEdt editor = Screens.editor();

    /**
     * A newly added picture is expected as the last child of the editor layout.
     */
    View lastChild() {
        return editor.editorLayout.getChildAt(editor.editorLayout.getChildCount() - 1);
    }

    @Test
    public void crownPickedInTheGridIsAddedAsASticker() throws Exception {
        editor.findViewById(R.id.i11).performClick();
        // Position 1 in the crown grid must add crown/2.png, and the same bitmap object must
        // become the first entry in addedBitmaps.
        pick(editor, FlowerViewAct.class, 5656, grid -> choose(grid.tattooGrid, 1));
        StickerViews sticker = editor.selectedSticker;
        assertSame(sticker, lastChild());
        assertTrue(asset("crown/2.png").sameAs(sticker.bitmap));
        assertSame(sticker.bitmap, editor.addedBitmaps.get(0));
    }

    @Test
    public void turbanPickedInTheTabsIsAnImageStickerThatDragsScalesRotatesAndDeletes() throws Exception {
        editor.findViewById(R.id.btntatto).performClick();
        pick(editor, FlowerViewAct11.class, 6000, tabs -> choose(tabs.gridView, 0));
        ImageSticker sticker = (ImageSticker) lastChild();
        assertTrue(asset("Turban/1.png").sameAs(((BitmapDrawable) sticker.clipArtView.getDrawable()).getBitmap()));
        assertEquals(View.VISIBLE, sticker.deleteButton.getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
        // Margins and size are taken before any drag; each drag moves from the start to the end
        // coordinates on the given view.
        int left = params.leftMargin, top = params.topMargin, width = sticker.getWidth(), height = sticker.getHeight();
        drag(sticker, width / 2, height / 2, width / 2 + 20, height / 2 + 10);
        // Dragging the body by (20, 10) must shift the margins by exactly that.
        assertEquals(left + 20, params.leftMargin);
        assertEquals(top + 10, params.topMargin);
        // A 50-pixel drag down on the scale handle must grow both width and height by 100.
        drag(sticker.scaleButton, 0, 0, 0, 50);
        assertEquals(width + 100, sticker.getWidth());
        assertEquals(height + 100, sticker.getHeight());
        int[] at = new int[2];
        editor.editorLayout.getLocationOnScreen(at);
        // x, y is the sticker's centre on screen: layout origin plus margin plus half the size.
        // The rotate drag goes from 50 right of the centre to 50 below it, a quarter turn, so the
        // rotation must be 90 degrees.
        float x = at[0] + params.leftMargin + sticker.getWidth() / 2, y = at[1] + params.topMargin + sticker.getHeight() / 2;
        drag(sticker.rotateButton, x + 50, y, x, y + 50);
        assertEquals(90f, sticker.getRotation(), 0f);
        sticker.deleteButton.performClick();
        // After delete the sticker is no longer a child of the layout, so indexOfChild gives -1.
        assertEquals(-1, editor.editorLayout.indexOfChild(sticker));
    }

    @Test
    public void stickerPickedInTheGridIsAddedAsASticker() throws Exception {
        editor.findViewById(R.id.btntext).performClick();
        pick(editor, StickerviewAct.class, 6565, grid -> choose(grid.stickerGrid, 2));
        StickerViews sticker = editor.selectedAssetSticker;
        assertSame(sticker, lastChild());
        assertTrue(asset("sticker/3.png").sameAs(sticker.bitmap));
        // Once the sticker is added, the picked asset path in EditorState must be empty.
        assertEquals("", EditorState.pickedAssetPath);
    }

    @Test
    public void stylishAndWeddingTabsAddFromTheirOwnFolders() throws Exception {
        // Tabs s2 and s3 pair with the folders Stylish/ and weddings/ by index, and position 2 in
        // either must add that folder's 3.png.
        int[] tabs = {R.id.s2, R.id.s3};
        String[] folders = {"Stylish/", "weddings/"};
        int children = editor.editorLayout.getChildCount();
        for (int i = 0; i < 2; i++) {
            // Copied into a local that never changes so the lambda can capture it.
            int tab = tabs[i];
            editor.turbanButton.performClick();
            pick(editor, FlowerViewAct11.class, 6000, screen -> {
                screen.findViewById(tab).performClick();
                // Idling lets the tab switch reload the grid before a cell is chosen.
                Screens.idle();
                choose(screen.gridView, 2);
            });
            ImageSticker sticker = (ImageSticker) lastChild();
            assertTrue(asset(folders[i] + "3.png").sameAs(((BitmapDrawable) sticker.clipArtView.getDrawable()).getBitmap()));
        }
        // Each pass must add exactly one child.
        assertEquals(children + 2, editor.editorLayout.getChildCount());
    }

    @Test
    public void crownGridKeepsItsEntriesWhenTheListDownloadFailsAndAddsTheDownloadedTitles() {
        // Builds the crown grid alone and calls DownloadTask's callbacks by hand, with no network:
        // a null result must keep the bundled count, and a JSON list with one title must append
        // that title after the bundled entries.
        FlowerViewAct grid = Robolectric.buildActivity(FlowerViewAct.class).setup().get();
        int bundled = grid.tattooGrid.getAdapter().getCount();
        FlowerViewAct.DownloadTask download = grid.new DownloadTask();
        download.onPreExecute();
        download.onPostExecute(null);
        assertEquals(bundled, grid.tattooGrid.getAdapter().getCount());
        download.onPreExecute();
        download.onPostExecute("{\"name\":[{\"title\":\"http://example.com/c1.png\"}]}");
        assertEquals(bundled + 1, grid.tattooGrid.getAdapter().getCount());
        assertEquals("http://example.com/c1.png", grid.tattooGrid.getAdapter().getItem(bundled));
    }

    @Test
    public void downloadedCrownIsAddedAndOneThatIsNoPictureAddsNothing() throws Exception {
        byte[] png = RuntimeEnvironment.getApplication().getAssets().open("crown/1.png").readAllBytes();
        // Port 0 lets the system choose a free port, which is read back from getAddress to build
        // each title.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A path ending in .png gets the bundled crown PNG and anything else gets text, so
            // c1.png decodes and c2.txt does not.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? png : "not a picture".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            for (String name : new String[]{"c1.png", "c2.txt"}) {
                String title = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
                editor.findViewById(R.id.i11).performClick();
                pick(editor, FlowerViewAct.class, 5656, grid -> {
                    FlowerViewAct.DownloadTask download = grid.new DownloadTask();
                    download.onPreExecute();
                    download.onPostExecute("{\"name\":[{\"title\":\"" + title + "\"}]}");
                    // The last displayed item is the title the fake download just appended.
                    choose(grid.tattooGrid, grid.displayedItems.size() - 1);
                });
            }
        } finally {
            server.stop(0);
        }
        // Only the c1.png pass produced a sticker, so addedBitmaps holds just its bitmap, and the
        // crown path in EditorState ends empty.
        assertEquals(1, editor.bitmapStickerViews.size());
        assertEquals(400, editor.selectedSticker.bitmap.getWidth());
        assertEquals(Arrays.asList(editor.selectedSticker.bitmap), editor.addedBitmaps);
        assertEquals("", EditorState.crownPath);
    }

    @Test
    public void backingOutOfAGridAddsNothing() {
        int children = editor.editorLayout.getChildCount();
        editor.findViewById(R.id.i11).performClick();
        // Backing out of each of the three pickers must return without adding a child to the
        // layout.
        pick(editor, FlowerViewAct.class, 5656, grid -> grid.backButton.performClick());
        editor.turbanButton.performClick();
        pick(editor, FlowerViewAct11.class, 6000, tabs -> tabs.backButton.performClick());
        editor.findViewById(R.id.btntext).performClick();
        pick(editor, StickerviewAct.class, 6565, grid -> grid.backButton.performClick());
        assertEquals(children, editor.editorLayout.getChildCount());
    }
}
