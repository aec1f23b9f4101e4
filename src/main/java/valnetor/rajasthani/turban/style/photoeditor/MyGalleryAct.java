/*
 * Shows the images saved in the app's save folder as a grid, newest first, and opens ViewImage for
 * a tapped one. loadImages must run before the adapter is built, because it replaces filePaths
 * with a new list and the adapter keeps the list object it is given. The tapped position reaches
 * the viewer through the static ViewerState.currentPosition, and the grid through the static
 * ViewImage.gridView.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.media.DelayedPoster;
import app.ui.media.ThumbnailAdapter;
import app.ui.viewer.ViewerState;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MyGalleryAct extends AppCompatActivity {

    /**
     * Holds the whole sorted folder listing, including non-image files, so its indexes can differ
     * from those in filePaths.
     */
    public static File[] listFile;

    public ArrayList<String> filePaths = new ArrayList<>();// list of file paths
    public TextView noImagesText;
    public ImageView backButton;
    public Context appContext;
    /**
     * Configures the shared ImageLoader singleton with thread priority 3, MD5 disk-cache names,
     * and last-in-first-out loading, so the most recently requested thumbnails load first.
     */
    public static void initImageLoader(Context context) {

        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        imageLoader.init(config.build());
    }

    /**
     * The folder is named by R.string.save_name under external storage. If it is not a directory,
     * or it cannot be listed, filePaths keeps its old contents.
     */
    public void loadImages() {
        File file = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.save_name));
        if (file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles gives null when the folder cannot be read, e.g. without storage access.
            if (listFile == null) {
                return;
            }
            // newest files first
            Arrays.sort(listFile, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {

                    // Comparing with > and < avoids casting the long difference of the timestamps
                    // to int.
                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });

            // A fresh list is created on each load, so only files found in this listing are shown.
            filePaths = new ArrayList();
            for (File aListFile : listFile) {
                // The check uses contains on the whole path and is case-sensitive; for example,
                // a.jpg.tmp is listed but a.JPG is not.
                if (aListFile.getAbsolutePath().contains(".jpg") || aListFile.getAbsolutePath().contains(".png"))
                    filePaths.add(aListFile.getAbsolutePath());
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tattoo_gallery);

        loadImages();

        TextView myTxtHistory = (TextView) findViewById(R.id.textView11);
        Typeface type = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        myTxtHistory.setTypeface(type);
        appContext = this;
        new DelayedPoster(this, this);

        initImageLoader(getApplicationContext());
        noImagesText = (TextView) findViewById(R.id.textView2);
        // The no-images text is hidden here even when filePaths is empty.
        noImagesText.setVisibility(View.GONE);

        DisplayImageOptions.Builder defaultOptions = new DisplayImageOptions.Builder();

        defaultOptions.showImageOnLoading(0);
        defaultOptions.showImageForEmptyUri(Color.GREEN);

        defaultOptions.showImageOnFail(Color.BLACK);
        defaultOptions.cacheInMemory(true);
        defaultOptions.cacheOnDisk(true);
        defaultOptions.bitmapConfig(Bitmap.Config.RGB_565);
        defaultOptions.build();

        GridView gridView = findViewById(R.id.gridView1);
        gridView.setAdapter(new ThumbnailAdapter(this, filePaths));
        // ViewImage reads this static grid, so it must be set before an item can be tapped.
        ViewImage.gridView = gridView;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                Intent intent = new Intent(getApplicationContext(),
                        ViewImage.class);
                // The position indexes filePaths, which is the same list the adapter shows.
                ViewerState.currentPosition = position;
                startActivity(intent);
            }
        });

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(),
                        MainActivity.class);
                // CLEAR_TOP returns to the existing home screen and closes the screens above it,
                // and onBackPressed then finishes this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                onBackPressed();
            }

        });
    }
}
