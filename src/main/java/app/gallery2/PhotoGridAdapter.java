/*
 * Shows the photos of one album as a grid, each cell a Glide-loaded image with a checkbox, and
 * turns checkbox changes into picks stored in EditorState. With multiPick off, the first check
 * stores the uri, opens CroperView and finishes the hosting activity. With it on, checks collect
 * up to 10 uris and keep the counters and FolderImageActivity's header text in step. The item list
 * is static, so every instance of this adapter shows and edits the same list.
 */
package app.gallery2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.media.EditorState;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import photoart.media.MyApplication;

import valnetor.rajasthani.turban.style.photoeditor.CroperView;
import valnetor.rajasthani.turban.style.photoeditor.FolderImageActivity;
import valnetor.rajasthani.turban.style.photoeditor.R;

public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Static, so setItems on any instance replaces the list for all of them; selection flags live
     * on these shared PhotoItem objects.
     */
    public static ArrayList<AlbumLoader.PhotoItem> items = new ArrayList<>();
    public int viewType = 0;
    /**
     * Holder from the latest onCreateViewHolder call, returned again when no new one is inflated.
     */
    public GridViewHolder lastHolder = null;
    public Context context;


    public PhotoGridAdapter(Context context, Activity activity, ImageLoader imageLoader) {
        this.context = context;
    }

    public final void bindItem(int position, GridViewHolder viewHolder) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).
                        bitmapConfig(Bitmap.Config.RGB_565).build();

        RequestBuilder<Drawable> request = Glide.with(context).load(items.get(position).displayPath).placeholder(R.drawable.mask_3);
        request.thumbnail(0.1f);
        request.centerCrop().dontAnimate().error(R.drawable.mask_3).into(viewHolder.photoView);

        viewHolder.checkBox.setTag(position);
    }

    /**
     * Clears, then copies into the static list and redraws the whole grid.
     */
    public void setItems(ArrayList<AlbumLoader.PhotoItem> items) {
        this.items.clear();
        this.items.addAll(items);

       notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @SuppressLint("InlinedApi")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            try {
                View v = LayoutInflater.from(MyApplication.context).inflate(R.layout.row_video_grid, parent, false);
                lastHolder = new GridViewHolder(v);
                lastHolder.cellLayout = (FrameLayout) v.findViewById(R.id.flGridCell);
                // Cell height is one third of the screen width, so on a 1080 px wide screen each
                // cell is 360 px tall; its width fills the parent.
                lastHolder.cellLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DisplayUtils.getScreenWidth() / 3));
                lastHolder.photoView = (ImageView) v.findViewById(R.id.ivPhoto);
                lastHolder.checkBox = (CheckBox) v.findViewById(R.id.checkBox1);
                lastHolder.checkBox.setOnClickListener(this);
            } catch (Exception e) {
            }
        }
        // For any viewType other than 0, or if inflation throws, this returns the previous holder,
        // which is null before the first successful inflate.
        return lastHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final GridViewHolder holder = (GridViewHolder) viewHolder;
        bindItem(position, holder);

        // The old listener is removed before the checked state is restored, so setting it on a
        // recycled view does not run the pick logic below.
        holder.checkBox.setOnCheckedChangeListener(null);

        // The state comes from the item's selected flag, not from whatever the recycled view last
        // showed.
        holder.checkBox.setChecked(items.get(position).isSelected());

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The selection flag follows the holder's current adapter position.
                items.get(holder.getAdapterPosition()).setSelected(isChecked);


                // The plain file path is parsed into a uri with no scheme; EditorState.imageUris
                // adds and removes these uris by value.
                Uri uri = Uri.parse(items.get(position).path);


                if (isChecked) {

                    // With multiPick false a check is a single pick: the uri goes to
                    // EditorState.imageUri, the cropper opens and this activity finishes, so
                    // context must be an Activity.
                    if (!EditorState.multiPick) {
                        EditorState.checkedCount += 1;

                        EditorState.imageUri = uri;

                        Intent i = new Intent(context, CroperView.class);
                        i.putExtra("isFromMain", true);
                        i.putExtra("camera", "gallery");
                        context.startActivity(i);
                        EditorState.lastId = 0;
                        ((Activity) context).finish();

                    } else {


                        // pickedUriCount goes up with each uri added and down with each removed, so at most
                        // 10 uris are collected; past that the check is undone and the limit is
                        // shown.
                        if (EditorState.pickedUriCount < 10) {
                            EditorState.imageUris.add(uri);
                            EditorState.pickedUriCount++;
                            EditorState.checkedCount++;
                            FolderImageActivity.headerText.setText( "" + EditorState.checkedCount);
                        } else {
                            // The count is appended straight onto the text, giving for example
                            // "Maximum Select limit10" once 10 are picked.
                            String message = "Maximum Select limit" + EditorState.pickedUriCount;
                            items.get(holder.getAdapterPosition()).setSelected(false);
                            // Unchecking re-enters this listener with isChecked false; the
                            // multi-pick branch there changes the counts only if the uri is in
                            // imageUris.
                            buttonView.setChecked(false);
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }


                    }


                } else {

                    if (!EditorState.multiPick) {

                        // A single-pick uncheck lowers checkedCount, refreshes the header and
                        // removes the uri from imageUris.
                        EditorState.checkedCount -= 1;
                        FolderImageActivity.headerText.setText("" + EditorState.checkedCount);
                        EditorState.imageUris.remove(uri);
                    } else {

                        // Guarded by contains, so the counts drop only for a uri that was actually
                        // collected, keeping pickedUriCount in step with the collected uris.
                        if (EditorState.imageUris.contains(uri)) {
                            EditorState.imageUris.remove(uri);
                            EditorState.pickedUriCount--;
                            EditorState.checkedCount--;
                            FolderImageActivity.headerText.setText("" + EditorState.checkedCount);
                        }


                    }

                }
            }
        });


    }


    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {

    }

    /**
     * Holder whose view fields are set by onCreateViewHolder after construction.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout cellLayout;
        public ImageView photoView;
        public CheckBox checkBox;

        public GridViewHolder(View itemView) {
            super(itemView);
        }
    }
}
