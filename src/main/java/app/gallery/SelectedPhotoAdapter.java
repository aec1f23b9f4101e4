/*
 * Shows a list of uris, one image per cell, and Glide loads each uri into the holder's image view.
 * The list starts empty until setItems hands over the caller's own list. After that, the adapter
 * reads that shared list directly on every count and bind.
 */
package app.gallery;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import valnetor.rajasthani.turban.style.photoeditor.R;

/**
 * The picker's horizontal strip of picked images.
 */
public class SelectedPhotoAdapter extends RecyclerView.Adapter<SelectedPhotoAdapter.Holder> {
    public Context context;
    /**
     * It starts empty, so getItemCount is 0 and nothing is drawn before setItems is called.
     */
    public ArrayList<Uri> items = new ArrayList<>();

    public SelectedPhotoAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the given list itself, so later changes to it show after the next notify. */
    public void setItems(ArrayList<Uri> items) {
        this.items = items;
        // Rebinds every visible cell, since any part of the new list may differ from the old one.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_picker_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(context).load(items.get(position)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView image;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.picker_selected_image);
        }
    }
}
