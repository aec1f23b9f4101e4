/*
 * Grid adapter for turban, stylish and wedding overlay images from the app assets, shown in square
 * cells one third of the screen width. The asset folder is not fixed at construction. Each bind
 * reads EditorState.styleIndex: 1 selects Turban, 2 Stylish and 3 weddings. The constructor
 * configures the shared Universal Image Loader with the same settings as the other grid adapters,
 * and cells are recycled through a tagged holder.
 */
package app.ui.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import valnetor.rajasthani.turban.style.photoeditor.R;

public class StyleAdapter extends BaseAdapter {
	
	public LayoutInflater inflater;
	public ArrayList<String> items = new ArrayList<String>();
	public int itemSize;
	

	public StyleAdapter(Context _context, ArrayList<String> items) {
		this.items = items;
		initImageLoader(_context);
		inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A single size serves as both width and height; for example, 1080 pixels wide gives 360.
		itemSize = _context.getResources().getDisplayMetrics().widthPixels / 3;
	}
	
	/**
	 * Sets the process-wide ImageLoader configuration. It is identical to FlowerAdapter's and
	 * StickerAdapter's, so the order of construction does not change behavior.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.showImageOnLoading(android.R.drawable.stat_sys_download);
		optionsBuilder.showImageForEmptyUri(android.R.drawable.ic_dialog_alert);
		optionsBuilder.showImageOnFail(android.R.drawable.stat_notify_error);
		optionsBuilder.considerExifParams(true);
		// RGB_565 halves memory per pixel compared with ARGB_8888 but has no alpha channel.
		optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		optionsBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		DisplayImageOptions options = optionsBuilder.build();

		    ImageLoader imageLoader = ImageLoader.getInstance();
		    ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
		    configBuilder.threadPriority(3);
		    configBuilder.denyCacheImageMultipleSizesInMemory();
		    configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		    // LIFO puts the latest binds first in the load queue.
		    configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
		    configBuilder.defaultDisplayImageOptions(options);
		    imageLoader.init(configBuilder.build());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StyleHolder holder = null;
		if (convertView == null) {
			holder = new StyleHolder();
			convertView = inflater.inflate(R.layout.custome_flower_act, null);
			// Explicit params are required since the cell is inflated without a parent.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			
			holder.image = (ImageView) convertView.findViewById(R.id.grid_item);
			// Unlike the other grid adapters, this one does not set adjustViewBounds.
			holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			convertView.setTag(holder);
		}
		holder = (StyleHolder) convertView.getTag();
		// styleIndex is read each time a cell is bound, not when the adapter is built. For any
		// value other than 1, 2 or 3, no image is requested, so a recycled cell keeps what it
		// showed before.
		if (EditorState.styleIndex == 1)
			ImageLoader.getInstance().displayImage("assets://Turban/"+items.get(position), holder.image);
		if (EditorState.styleIndex == 2)
			ImageLoader.getInstance().displayImage("assets://Stylish/"+items.get(position), holder.image);
		if (EditorState.styleIndex == 3)
			ImageLoader.getInstance().displayImage("assets://weddings/"+items.get(position), holder.image);
		return convertView;
	}

	public class StyleHolder {
		public ImageView image;
	}
}
