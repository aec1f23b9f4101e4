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

import d.e.a.a.b.c.c_2;
import d.e.a.b.d_2;
import d.e.a.b.e_2;
import d.e.a.b.l.b_2;

import app.ui.media.EditorState;

import photoart.media.MyApplication;

/**
 * Shows the images of one album in a three-column grid. The album is picked by using
 * EditorState.shadowRadius as an index into AlbumLoader.albums.
 */
public class FolderImageActivity extends Activity {

    public d_2 imageLoader;
    public PhotoGridAdapter albumAdapter;
    public RecyclerView recyclerView;
    public Context context;

    /**
     * Builds a configuration and applies it to the instance returned by d_2.b(). RGB_565 takes 2
     * bytes per pixel instead of 4 for ARGB_8888.
     */
    public final void initImageLoader() {
        e_2.b_2 config = new e_2.b_2(this.getApplicationContext());
        config.a(new c_2());
        d.e.a.b.c_2.b_2 cacheOptionBuilder = new d.e.a.b.c_2.b_2();
        cacheOptionBuilder.a(true);
        cacheOptionBuilder.b(true);
        cacheOptionBuilder.a(Bitmap.Config.RGB_565);
        cacheOptionBuilder.a(new b_2(400));
        config.a(cacheOptionBuilder.a());
        e_2 finalConfig = config.a();

        imageLoader = d_2.b();
        imageLoader.a(finalConfig);
    }

    /**
     * Back opens PhotoDisplayViewImage and finishes this screen, the same as the backText tap,
     * instead of returning to whatever screen was below.
     */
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
        // The loader must be configured before it is passed to the adapter below.
        initImageLoader();

        activity = this;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_album);

        backText = (TextView) findViewById(R.id.backImageF);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FolderImageActivity.this, PhotoDisplayViewImage.class));
                finish();
            }
        });
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(MyApplication.appContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        albumAdapter = new PhotoGridAdapter(this, activity, imageLoader);
        recyclerView.setAdapter(albumAdapter);
        // EditorState.shadowRadius must already hold a valid album index. Otherwise get throws
        // IndexOutOfBoundsException.
        albumAdapter.setItems(AlbumLoader.albums.get(EditorState.shadowRadius).images);

    }


    public static TextView headerText;
    public TextView backText;


}
