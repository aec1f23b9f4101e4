/*
 * Grid adapter that treats each string in its list as an image URI and shows it through the
 * Universal Image Loader singleton in square cells one third of the screen width wide. The
 * constructor configures the process-wide loader before any cell is bound. StickerAdapter and
 * StyleAdapter build identical settings. getView reuses recycled cells through a holder kept in
 * the view's tag and then asks the loader to fill the holder's ImageView.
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

public class FlowerAdapter extends BaseAdapter {
	
	public LayoutInflater inflater;
	public ArrayList<String> items = new ArrayList<String>();
	public int itemWidth, itemHeight;
	
	public FlowerAdapter(Context _context, ArrayList<String> items) {
		this.items = items;
		initImageLoader(_context);
		inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Integer division drops the remainder; for example, a 1080-pixel-wide screen gives
		// 360x360 cells.
		itemHeight = itemWidth = _context.getResources().getDisplayMetrics().widthPixels/3;
		
	}
	
	/**
	 * Configures the shared ImageLoader singleton, not a per-adapter instance, so these settings
	 * apply to every display call in the process.
	 */
	public static void initImageLoader(Context context) {
	    DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
	    optionsBuilder.cacheInMemory(true);
	    optionsBuilder.cacheOnDisk(true);
	    optionsBuilder.showImageOnLoading(android.R.drawable.stat_sys_download);
	    optionsBuilder.showImageForEmptyUri(android.R.drawable.ic_dialog_alert);
	    optionsBuilder.showImageOnFail(android.R.drawable.stat_notify_error);
	    optionsBuilder.considerExifParams(true);
	    // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory at
	    // the cost of transparency.
	    optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
	    // Images are scaled to the exact target view size, up or down.
	    optionsBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
	    DisplayImageOptions options = optionsBuilder.build();

	    ImageLoader imageLoader = ImageLoader.getInstance();
	    ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
	    configBuilder.threadPriority(3);
	    // Only one decoded size per URI is kept in the memory cache.
	    configBuilder.denyCacheImageMultipleSizesInMemory();
	    configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
	    // LIFO loads the most recently requested cells first, so cells that just scrolled into
	    // view load ahead of older queued requests.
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
		FlowerHolder holder = null;
		if (convertView == null) {
			holder = new FlowerHolder();
			convertView = inflater.inflate(R.layout.custome_flower_act, null);
			// Inflating with a null parent drops the layout root's own params, so the cell size is
			// set here explicitly.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
			
			holder.image = (ImageView) convertView.findViewById(R.id.grid_item);
			holder.image.setAdjustViewBounds(true);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			convertView.setTag(holder);
		}
		// The holder is read back from the tag for both newly built and recycled cells.
		holder = (FlowerHolder) convertView.getTag();
		// The item string is used unchanged as the image URI, so callers must supply full URIs.
		ImageLoader.getInstance().displayImage(items.get(position), holder.image);
		return convertView;
	}

	public class FlowerHolder {
		public ImageView image;
	}
}
