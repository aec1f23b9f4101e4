/*
 * Feeds a list widget from an ordered map of folder name to image uris. The constructor snapshots
 * the map's keys into names, so each position resolves to a key and then to that folder's list.
 * getView fills a reused or newly inflated row with the name, the size of that list and a Glide
 * load of its first uri.
 */
package app.gallery;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import valnetor.rajasthani.turban.style.photoeditor.R;

/**
 * Rows of the picker's folder list: the folder's first image, its name and its image count.
 * getItem gives the folder's image list.
 */
public class FolderAdapter extends BaseAdapter {
    public Context context;
    public LinkedHashMap<String, List<Uri>> folders;
    /** Folder names in the map's order, so a position picks a key. */
    public List<String> names;

    public FolderAdapter(Context context, LinkedHashMap<String, List<Uri>> folders) {
        this.context = context;
        this.folders = folders;
        // A copy of the keys in the map's insertion order, so position 0 is the first folder put
        // in; keys added to the map later do not appear until a new adapter is made.
        this.names = new ArrayList<>(folders.keySet());
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(names.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated views, so only a missing one is inflated and
        // every field below is overwritten either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_picker_folder, parent, false);
        }
        List<Uri> images = folders.get(names.get(position));
        ((TextView) convertView.findViewById(R.id.picker_folder_name)).setText(names.get(position));
        ((TextView) convertView.findViewById(R.id.picker_folder_count)).setText(String.valueOf(images.size()));
        // Each folder's list needs at least one uri, because the first one becomes the thumbnail.
        Glide.with(context).load(images.get(0)).into((ImageView) convertView.findViewById(R.id.picker_folder_thumb));
        return convertView;
    }
}
