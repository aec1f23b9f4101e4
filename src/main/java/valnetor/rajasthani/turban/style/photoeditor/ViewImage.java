package valnetor.rajasthani.turban.style.photoeditor;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.ui.media.ImagePagerAdapter;
import app.ui.viewer.ViewerState;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the saved images listed in MyGalleryAct's grid, opening on
 * ViewerState.currentPosition.
 */
public class ViewImage extends AppCompatActivity {

    /** MyGalleryAct's grid; its adapter's items are the saved image paths. */
    public static GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        ArrayList<ImageView> pages = new ArrayList<>();
        // Without the grid (opened other than from MyGalleryAct) the pager is empty.
        ListAdapter paths = gridView == null ? null : gridView.getAdapter();
        for (int i = 0; paths != null && i < paths.getCount(); i++) {
            ImageView page = new ImageView(this);
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(this).load(new File((String) paths.getItem(i))).into(page);
            pages.add(page);
        }
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new ImagePagerAdapter(pages));
        pager.setCurrentItem(ViewerState.currentPosition);
    }
}
