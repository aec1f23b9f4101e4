/*
 * Sets up the shared ImageLoader with a weak memory cache and a 400 ms fade-in, then fills a
 * one-column grid with the static AlbumLoader.albums. Choosing an album stores its index, name,
 * count and cover path in static EditorState fields, starts FolderImageActivity and closes this
 * screen. Leaving by either back route resets EditorState.lastId to 0.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.gallery2.AlbumListAdapter;
import app.gallery2.AlbumLoader;
import app.ui.media.EditorState;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import photoart.media.MyApplication;

import tech.flower.sticker.view.GridRecyclerView;

/**
 * Shows the album list that MainActivity.initAlbums loaded. Picking an album goes through openFolder.
 */
public class PhotoDisplayViewImage extends Activity {

    public TextView backButton;
    public ImageLoader imageLoader;

    /**
     * Must run before setupAlbumGrid, because the adapter is given the imageLoader field; a null
     * loader would reach it otherwise.
     */
    public final void initImageLoader() {
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        configBuilder.memoryCache(new WeakMemoryCache());

        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        options.bitmapConfig(Bitmap.Config.RGB_565);
        options.displayer(new FadeInBitmapDisplayer(400));
        configBuilder.defaultDisplayImageOptions(options.build());
        ImageLoaderConfiguration config = configBuilder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * The album details go through static EditorState fields rather than intent extras, so they
     * stay set until something overwrites them.
     */
    public void openFolder(
            int albumIndex,
            String albumName, int photoCount, String coverPath) {
        Intent intent = new Intent(PhotoDisplayViewImage.this, FolderImageActivity.class);
        EditorState.albumIndex = albumIndex;
        EditorState.albumName = albumName;
        EditorState.albumPhotoCount = photoCount;
        EditorState.albumCoverPath = coverPath;
        startActivity(intent);
        // finish() removes this screen from the back stack once the folder screen starts.
        finish();
    }

    public final void setupAlbumGrid() {
        GridRecyclerView gridRecyclerView = findViewById(R.id.recycler_album);
        gridRecyclerView.setVisibility(View.VISIBLE);
        // A span count of 1 puts one album on each row.
        gridRecyclerView.setLayoutManager(new GridLayoutManager(MyApplication.appContext, 1));
        AlbumListAdapter adapter = new AlbumListAdapter(PhotoDisplayViewImage.this, imageLoader);
        gridRecyclerView.setAdapter(adapter);

        // The list is whatever the last AlbumLoader.loadAlbums call left in AlbumLoader.albums;
        // the screen shows no albums if none have been loaded.
        adapter.setAlbums(AlbumLoader.albums);
    }

    @Override
    public void onBackPressed() {
        EditorState.lastId = 0;
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_display);
        backButton = findViewById(R.id.backImage);
        initImageLoader();
        setupAlbumGrid();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorState.lastId = 0;
                finish();
            }
        });
    }


}
