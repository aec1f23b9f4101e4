/*
 * Shows one row per album from AlbumLoader in a RecyclerView: setAlbums copies the list and
 * refreshes, and each bind loads the cover through the given ImageLoader, counts the bucket's
 * images with a MediaStore query and stores that count on the album. Each row's container carries
 * its position as a tag. A click reads the tag back and hands the album's name, stored count and
 * cover path to the hosting PhotoDisplayViewImage, so the context must be that activity and a row
 * must be bound before it is clicked.
 */
package app.gallery2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import photoart.media.MyApplication;

import valnetor.rajasthani.turban.style.photoeditor.PhotoDisplayViewImage;
import valnetor.rajasthani.turban.style.photoeditor.R;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Adapter's own copy, filled only by setAlbums; positions index into it.
     */
    public ArrayList<AlbumLoader.Album> albums = new ArrayList<>();
    /**
     * Returned for every position, so all rows share one view type; onCreateViewHolder only
     * inflates for type 0.
     */
    public int viewType = 0;
    /**
     * Set to the holder made by the latest onCreateViewHolder call and returned again when no new
     * holder is inflated.
     */
    public AlbumViewHolder lastHolder = null;
    public Context context;
    public ImageLoader imageLoader;

    public AlbumListAdapter(Context context, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.context = context;
    }


    //this method use for find no of  photos from each folder
    public final int countPhotosInBucket(String bucketName) {

        // Returns the row count of a MediaStore query filtered by bucket display name; a null
        // cursor throws inside the try, so it and any other failure yield 0, the same as an empty
        // result.
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{bucketName},
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");

            if (cursor.getCount() > 0) {
                int count = cursor.getCount();
                cursor.close();
                return count;
            } else {

                cursor.close();
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    public final void bindAlbum(int position, AlbumViewHolder albumViewHolder) {

        // The cover is the album's first photo, which AlbumLoader's newest-first query makes the
        // most recent; the options cache it in memory and on disk, honour EXIF rotation and decode
        // at a reduced power-of-two size in RGB_565.
        imageLoader.displayImage(albums.get(position).cover.displayPath, albumViewHolder.thumbnail, new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build());

        // Re-queried on every bind; the stored value is what onClick later passes on, and it
        // replaces the count the album was constructed with.
        int imgcount = countPhotosInBucket(albums.get(position).name);

        albums.get(position).setPhotoCount(imgcount);


        albumViewHolder.bucketNameText.setText( "" + albums.get(position).name);


        albumViewHolder.container.setTag(position);

        albumViewHolder.photoCountText.setText("" + imgcount);

        // For the AllPhotos album the label shows the size of its in-memory photo list instead,
        // while the stored count from the query above is left unchanged.
        if (albums.get(position).name.equals("AllPhotos")) {
            albumViewHolder.photoCountText.setText("" + albums.get(position).photos.size());

        }

        // Alternates row backgrounds: even positions such as 0 and 2 use list_thumb_1, odd ones
        // list_thumb_2.
        if (position % 2 == 0) {
            albumViewHolder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_thumb_1));
        } else {
            albumViewHolder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_thumb_2));
        }


    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen until
     * setAlbums is called again.
     */
    public void setAlbums(ArrayList<AlbumLoader.Album> albums) {
        this.albums.clear();
        this.albums.addAll(albums);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            try {

                // Inflates with the application context from MyApplication rather than the
                // parent's context, then attaches the views to the holder's public fields.
                View v = LayoutInflater.from(MyApplication.context).inflate(R.layout.item_album_list, parent, false);
                lastHolder = new AlbumViewHolder(v);
                lastHolder.thumbnail = (ImageView) v.findViewById(R.id.iv_coverphoto);
                lastHolder.bucketNameText = (TextView) v.findViewById(R.id.tv_bucketname);
                lastHolder.photoCountText = (TextView) v.findViewById(R.id.tv_imae);

                lastHolder.container = (LinearLayout) v.findViewById(R.id.linear);

                // One listener serves every row; the row is told apart by the container tag set in
                // bindAlbum.
                lastHolder.container.setOnClickListener(this);
            } catch (Exception e) {
            }
        }
        // For any viewType other than 0, or if inflation throws, this returns the previous holder,
        // which is null before the first successful inflate.
        return lastHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindAlbum(position, (AlbumViewHolder) viewHolder);

    }

    /**
     * The tag holds the row position from bindAlbum; it is turned into a string and parsed back to
     * index albums for the name, stored count and cover path passed to openFolder.
     */
    @Override
    public void onClick(View v) {

        int count = Integer.parseInt(lastHolder.photoCountText.getText().toString());

        ((PhotoDisplayViewImage) context).openFolder(
                Integer.parseInt("" + v.getTag()),
                albums.get(Integer.parseInt("" + v.getTag())).name,
                albums.get(Integer.parseInt("" + v.getTag())).getPhotoCount(),
                albums.get(Integer.parseInt("" + v.getTag())).cover.displayPath);

    }

    /**
     * Holder whose view fields are filled by onCreateViewHolder after construction, not by the
     * constructor.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView photoCountText;
        public TextView bucketNameText;
        public LinearLayout container;

        public AlbumViewHolder(View itemView) {
            super(itemView);
        }
    }
}
