package app.ui.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import valnetor.rajasthani.turban.style.photoeditor.R;

public class StyleAdapter extends BaseAdapter {
	
	public LayoutInflater inflater;
	public ArrayList<String> items = new ArrayList<String>();
	public int itemSize;
	

	public StyleAdapter(Context _context, ArrayList<String> items) {
		new ArrayList<String>();
		this.items = items;
		initImageLoader(_context);
		inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Cells are square, a third of the screen width; for example, 720 px gives 240x240.
		itemSize = _context.getResources().getDisplayMetrics().widthPixels / 3;
	}
	
	/**
	 * FlowerAdapter and StickerAdapter repeat these same settings, so keep the three copies in
	 * step.
	 */
	public static void initImageLoader(Context context) {
		d.e.a.b.c_2.b_2 optionsBuilder = new d.e.a.b.c_2.b_2();
		optionsBuilder.a(true);
		optionsBuilder.b(true);
		optionsBuilder.c(android.R.drawable.stat_sys_download);
		optionsBuilder.a(android.R.drawable.ic_dialog_alert);
		optionsBuilder.b(android.R.drawable.stat_notify_error);
		optionsBuilder.d(true);
		optionsBuilder.a(Bitmap.Config.RGB_565);
		optionsBuilder.a(d.e.a.b.j.d_2.EXACTLY_STRETCHED);
		optionsBuilder.a();

		    d.e.a.b.d_2 imageLoader = d.e.a.b.d_2.b();
		    d.e.a.b.e_2.b_2 configBuilder = new d.e.a.b.e_2.b_2(context);
		    configBuilder.a(3);
		    configBuilder.b();
		    configBuilder.a(new d.e.a.a.a.c.c_2());
		    configBuilder.a(d.e.a.b.j.g_2.LIFO);
		    configBuilder.a((d.e.a.b.c_2) null);
		    imageLoader.a(configBuilder.a());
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
			// Set only on fresh inflation. Unlike FlowerAdapter, adjustViewBounds keeps its
			// default here.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			
			holder.image = (ImageView) convertView.findViewById(R.id.grid_item);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			convertView.setTag(holder);
		}
		holder = (StyleHolder) convertView.getTag();
		// EditorState.styleIndex picks the asset folder: 1 is Turban, 2 is Stylish and 3 is
		// weddings. Any other value, including the default 0, loads nothing into the view.
		if (EditorState.styleIndex == 1)
			d.e.a.b.d_2.b().a("assets://Turban/"+items.get(position), holder.image);
		if (EditorState.styleIndex == 2)
			d.e.a.b.d_2.b().a("assets://Stylish/"+items.get(position), holder.image);
		if (EditorState.styleIndex == 3)
			d.e.a.b.d_2.b().a("assets://weddings/"+items.get(position), holder.image);
		return convertView;
	}

	public class StyleHolder {
		public ImageView image;
	}
}
