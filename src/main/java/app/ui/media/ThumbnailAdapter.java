/*
 * Gallery grid adapter that decodes each file path's full image and shows a 110x110 thumbnail,
 * center-cropped by ThumbnailUtils. The path-taking constructor also publishes its list through a
 * static field that other code can read.
 */
package app.ui.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import valnetor.rajasthani.turban.style.photoeditor.R;

public class ThumbnailAdapter extends BaseAdapter{
	public static ArrayList<String>sharedPaths = new ArrayList<String>();
	public ArrayList<String>paths=new ArrayList<String>();
	public LayoutInflater inflater;
	
	/**
	 * With this constructor the adapter is empty (getCount returns 0) and inflater stays null.
	 */
	public ThumbnailAdapter(Context _context) {
		
	}
	
	public ThumbnailAdapter(Context _context, ArrayList<String>paths) {
		inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.paths = paths;
		// The static field refers to the same list object as paths, so later changes to the
		// caller's list show through both.
		ThumbnailAdapter.sharedPaths = paths;
	}
	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public String getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ThumbnailHolder holder = null;
		if (convertView == null) {
			holder = new ThumbnailHolder();
			convertView = inflater.inflate(R.layout.custom_gallery_grid_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.grid_item);
			
			convertView.setTag(holder);
		}
		holder = (ThumbnailHolder) convertView.getTag();
		// Each bind decodes the full-size file on the calling thread without caching. The 110 is
		// in pixels, not dp.
		Bitmap bm = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(paths.get(position)), 110, 110);
		holder.image.setImageBitmap(bm);
		return convertView;
	
	}

	public class ThumbnailHolder{
		public ImageView image;
	}

}
