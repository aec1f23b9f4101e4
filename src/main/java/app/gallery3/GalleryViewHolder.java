/*
 * Caches the thumbnail ImageView of one inflated grid cell, so binding can set its image and click
 * handler without looking it up again.
 */
package app.gallery3;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import valnetor.rajasthani.turban.style.photoeditor.R;

public class GalleryViewHolder extends RecyclerView.ViewHolder {
  public ImageView thumbnail;

  public GalleryViewHolder(View view) {
    super(view);
    thumbnail =  view.findViewById(R.id.grid_item);
  }
}
