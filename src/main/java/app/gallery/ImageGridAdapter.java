/*
 * Binds one folder's uris into grid cells. The hosting activity must be an ImagePickerActivity,
 * and its isSelected answer sets each cell's check overlay at bind time. A change in selection
 * therefore shows only once that cell is bound again. Taps go to whatever listener setListener
 * gave, and there may be none.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import customgallery.ImagePickerActivity;

import java.util.List;

import valnetor.rajasthani.turban.style.photoeditor.R;

/**
 * Cells of one folder's images. A tap reports the cell's position to the listener, and a cell
 * shows its check overlay while the picker has its uri selected.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.Holder> {

    public interface OnImageClickListener {
        void onItemSelected(int position);
    }

    public Context context;
    public ImagePickerActivity picker;
    public List<Uri> images;
    public OnImageClickListener listener;

    public ImageGridAdapter(Context context, Activity activity, List<Uri> images) {
        this.context = context;
        // Passing any other kind of activity makes this cast throw ClassCastException.
        this.picker = (ImagePickerActivity) activity;
        this.images = images;
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_picker_image, parent, false);
        // Square cells, a third of the screen width, for the three-column grid.
        v.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels / 3;
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Uri uri = images.get(position);
        Glide.with(context).load(uri).into(holder.image);
        holder.check.setVisibility(picker.isSelected(uri) ? View.VISIBLE : View.GONE);
        // The click reports the position the cell had when it was last bound, not a fresh lookup
        // at tap time.
        holder.itemView.setOnClickListener(v -> {
            // With no listener set, taps do nothing.
            if (listener != null) {
                listener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View check;

        public Holder(View view) {
            super(view);
            // Both views are looked up once per holder, not on every bind.
            image = view.findViewById(R.id.picker_image);
            check = view.findViewById(R.id.picker_check);
        }
    }
}
