/*
 * Opens one album's photos through Universal Image Loader. onCreate first configures and
 * initializes the ImageLoader singleton, then hands that loader to a PhotoGridAdapter and fills
 * the adapter with the selected album's photos. The loader must be initialized before the adapter
 * is built, since the adapter receives the imageLoader field. Both ways back, the system back key
 * and backText, start PhotoDisplayViewImage with a new intent and finish this screen rather than
 * just closing it.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery2.PhotoGridAdapter;
import app.gallery2.AlbumLoader;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import app.ui.media.EditorState;

import photoart.media.MyApplication;

/**
 * Shows the images of one album in a three-column grid. The album is picked by using
 * EditorState.albumIndex as an index into AlbumLoader.albums.
 */
public class FolderImageActivity extends Activity {

    public ImageLoader imageLoader;
    public PhotoGridAdapter albumAdapter;
    public RecyclerView recyclerView;
    public Context context;

    /**
     * Builds a configuration and applies it to the instance returned by ImageLoader.getInstance(). RGB_565 takes 2
     * bytes per pixel instead of 4 for ARGB_8888.
     */
    public final void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this.getApplicationContext());
        // WeakMemoryCache keeps bitmaps behind weak references, so the garbage collector may drop
        // them, and they can be loaded again from the disk cache enabled below.
        config.memoryCache(new WeakMemoryCache());
        DisplayImageOptions.Builder cacheOptionBuilder = new DisplayImageOptions.Builder();
        cacheOptionBuilder.cacheInMemory(true);
        cacheOptionBuilder.cacheOnDisk(true);
        cacheOptionBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        // Bitmaps fade in over 400 milliseconds when shown.
        cacheOptionBuilder.displayer(new FadeInBitmapDisplayer(400));
        config.defaultDisplayImageOptions(cacheOptionBuilder.build());
        ImageLoaderConfiguration finalConfig = config.build();

        // getInstance returns a shared singleton rather than a new loader; it is kept in
        // imageLoader so onCreate can pass it to the adapter.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(finalConfig);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(FolderImageActivity.this.getApplicationContext(), PhotoDisplayViewImage.class);
        startActivity(intent);
        finish();
    }
    public Activity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_folder_image);
        context = this;
        initImageLoader();

        activity = this;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_album);

        backText = (TextView) findViewById(R.id.backImageF);
        headerText = (TextView) findViewById(R.id.header_text);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FolderImageActivity.this, PhotoDisplayViewImage.class));
                finish();
            }
        });
        // A span count of 3 gives the three columns; the manager is built with
        // MyApplication.appContext rather than this activity.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(MyApplication.appContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Both context arguments are this activity, and imageLoader has already been initialized
        // by initImageLoader at this point.
        albumAdapter = new PhotoGridAdapter(this, activity, imageLoader);
        recyclerView.setAdapter(albumAdapter);
        // EditorState.albumIndex must already hold a valid album index. Otherwise get throws
        // IndexOutOfBoundsException.
        albumAdapter.setItems(AlbumLoader.albums.get(EditorState.albumIndex).photos);

    }


    /**
     * Because it is static, this field is reachable without an instance and is reassigned to the
     * newest screen's view on each onCreate.
     */
    public static TextView headerText;
    public TextView backText;


}
