/*
 * Lists the images saved in the app's creations folder as a two-column grid. loadCreations scans
 * the folder and wraps each entry in a GalleryItem; it is static and uses no activity state.
 * onCreate sets up the views once, while onResume builds a fresh adapter from a new scan each time
 * the screen returns, so changes made elsewhere show up.
 */
package valnetor.rajasthani.turban.style.photoeditor.creation;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery3.GalleryAdapter;
import app.gallery3.GalleryItem;

import java.io.File;
import java.util.ArrayList;

import valnetor.rajasthani.turban.style.photoeditor.R;

public class MyCreation extends AppCompatActivity {

    public ImageView backButton;
    public ImageView noImageView;
    public RecyclerView recyclerView;

    // Collects every saved image in the creations folder on external storage.
    public static ArrayList<GalleryItem> loadCreations() {
        ArrayList<GalleryItem> mcreation = new ArrayList<>();
        // The folder sits directly under the external storage root; if it does not exist the
        // result is an empty list, never null.
        File folder = new File(Environment.getExternalStorageDirectory(), "Rajasthani Turban Photo");
        if (folder.exists()) {
            // listFiles returns null when the path is not a readable directory, which the check
            // below turns into an empty result; its order is not guaranteed, so grid order follows
            // the file system.
            File[] list = folder.listFiles();

            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    File listFile = list[i];
                    GalleryItem galleryItem = new GalleryItem();
                    galleryItem.setUri(Uri.fromFile(listFile));
                    mcreation.add(galleryItem);
                }
            }
        }
        return mcreation;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_list);
        backButton = findViewById(R.id.back);
        noImageView = findViewById(R.id.noImage);

        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCreation.this.onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter on each resume keeps the grid in step with the folder, e.g. one item fewer
        // after a delete on the full image screen.
        recyclerView.setAdapter(new GalleryAdapter(this, loadCreations()));

        // The placeholder appears when the scan finds nothing, including when the folder is
        // missing.
        if (loadCreations().size() == 0) {
            noImageView.setVisibility(View.VISIBLE);
        }
    }
}
