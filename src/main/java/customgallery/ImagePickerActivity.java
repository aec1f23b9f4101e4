/*
 * Lets the user browse device images grouped by folder, pick up to maxCount of them, and pass the
 * choice on. onCreate sets up a banner ad, the strip of selected photos and the buttons, then
 * starts LoadImagesTask. That task builds a folder-name-to-URI map in the background and puts it
 * in the folder list: before Android Q it reads MediaStore buckets; from Q it scans on disk a set
 * of folder paths taken from recent files, the standard public folders and MediaStore. Tapping a
 * folder swaps the list for an image grid, and tapping an image toggles it in selectedUris, which
 * drives the strip and the counter. Done either returns the list to the caller under "imageUriArr"
 * or opens the crop screen.
 */
package customgallery;

import app.gallery.FolderAdapter;
import app.gallery.GridSpacingDecoration;
import app.gallery.ImageGridAdapter;
import app.gallery.SelectedPhotoAdapter;
import app.gallery.SpacingDecoration;
import app.screen.StickerPlacer;
import app.ui.media.EditorState;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import valnetor.rajasthani.turban.style.photoeditor.CroperView;
import valnetor.rajasthani.turban.style.photoeditor.R;

public class ImagePickerActivity extends AppCompatActivity {
    public ListView folderList;
    public RecyclerView imageRecycler;
    public FolderAdapter folderAdapter;
    public ImageGridAdapter gridAdapter;
    public LinearLayout loadProgress;
    public TextView messageText, emptyText, countText;
    public int margin;
    public RelativeLayout bannerAdContainer;
    public FrameLayout adContainer;
    public AdView adView;
    /**
     * URIs in the order they were picked; the strip, the counter, the result extras and the
     * cropper's data all read this one list.
     */
    public ArrayList<Uri> selectedUris;
    public RecyclerView selectedRecycler;
    public SelectedPhotoAdapter selectedAdapter;
    public LinearLayout footerLayout;
    public SharedPreferences prefs;
    /**
     * Upper bound on selections, read from the "max" extra when the intent has extras, otherwise
     * left at 1.
     */
    public int maxCount = 1;
    public TextView loadingText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_picker);
        selectedUris = new ArrayList();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The header text and the "n/max" counter below are both built from this value, so it
            // must be set before them.
            maxCount = extras.getInt("max");
        }
        adContainer = findViewById(R.id.ad_view_container);
        setupAds();
        // One spacing in pixels, shared by the grid's and the strip's item decorations.
        margin = (int) getResources().getDimension(R.dimen.margin3dp);
        prefs = PreferenceManager.getDefaultSharedPreferences(ImagePickerActivity.this.getApplicationContext());
        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        loadingText = findViewById(R.id.txt_loading);
        emptyText = findViewById(R.id.selected_photos_empty);
        selectedRecycler = findViewById(
                R.id.rc_selected_photos
        );
        footerLayout = findViewById(R.id.lay_footer);
        countText = findViewById(R.id.txt_count);

        ((TextView) findViewById(R.id.txt))
                .setText(getResources().getString(R.string.pic_images));
        ((TextView) findViewById(R.id.txt_img))
                .setText(getResources().getString(R.string.txt_count) +
                        " " + maxCount + " " + getResources().getString(R.string.images));

        // Runs before any selection, so the counter starts as "0/maxCount", for example "0/5".
        updateCountText();

        setupSelectedRecycler();
        findViewById(R.id.layout_done).setOnClickListener(v -> {
            // An empty selection never leaves the screen; the toast asks for at least one image.
            if (selectedUris.size() == 0) {
                String textMin = getResources().getString(R.string.min_count_msg);
                String img = getResources().getString(
                        R.string.images);
                Toast.makeText(ImagePickerActivity.this, textMin + " " + 1 + " " + img, Toast.LENGTH_SHORT).show();
                return;
            }
            // From the editor, or from the crop screen's Back (which leaves no caller on the home
            // route), the photo goes through the crop screen first.
            if (EditorState.fromEditor || getCallingActivity() == null) {
                openCropper();
                return;
            }
            // Caller route: the list goes back as the activity result under the same "imageUriArr"
            // key, and the picker closes.
            Bundle bundle1 = new Bundle();
            bundle1.putParcelableArrayList("imageUriArr", selectedUris);
            Intent intent = new Intent();
            intent.putExtras(bundle1);
            setResult(RESULT_OK, intent);
            finish();
        });
        (findViewById(R.id.btn_back)).setOnClickListener(v -> {
            // While the image grid is showing, Back returns to the folder list instead of closing
            // the screen.
            if (isImageListShown()) {
                showFolderList();
            } else {
                finish();
            }
        });
        imageRecycler = findViewById(R.id.image_recyclerView);
        // The grid uses three columns, and its size does not depend on its content.
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setLayoutManager(new GridLayoutManager(ImagePickerActivity.this, 3));

        folderList = findViewById(R.id.folder_grid);
        loadProgress = findViewById(R.id.lay_loadprogress);
        messageText = (TextView) findViewById(R.id.tv_msg);

        // Start a task to load images from the user gallery
        new LoadImagesTask().execute("");
        // Loading starts before the folder click listener is attached; the listener only reads
        // folderAdapter once the task has set it and the list has items to tap.
        imageRecycler.addItemDecoration(new SpacingDecoration(margin));
        folderList.setOnItemClickListener((parent, view, position, id) -> {
            // Each folder entry's item is the list of image URIs gathered for that folder name
            // during loading.
            final List<Uri> items = (List<Uri>) folderAdapter.getItem(position);
            // A new grid adapter is made for each folder that is opened, so gridAdapter always
            // refers to the folder shown last.
            gridAdapter = new ImageGridAdapter(ImagePickerActivity.this, ImagePickerActivity.this, items);
            imageRecycler.setAdapter(gridAdapter);
            imageRecycler.setVisibility(View.VISIBLE);
            folderList.setVisibility(View.GONE);

            gridAdapter.setListener(new ImageGridAdapter.OnImageClickListener() {
                @Override
                public void onItemSelected(int position) {
                    Uri uri = items.get(position);
                    // Decodes a small sampled bitmap (about 100 by 100) only to check that the URI
                    // can still be read; a null result means the file is missing or not decodable.
                    Bitmap bitmap = StickerPlacer.decodeSampledBitmap(ImagePickerActivity.this, uri, 100f, 100f);
                    if (bitmap == null) {
                        showNotFoundDialog();
                    } else {
                        // Tapping toggles the image: an unselected one is added (subject to the
                        // maxCount cap), a selected one is removed.
                        if (!isSelected(uri))
                            addSelectedImage(uri);
                        else
                            removeSelectedImage(uri);

                        // Redraws the grid so each cell's selection mark matches selectedUris.
                        gridAdapter.notifyDataSetChanged();
                        if (bitmap != null) {
                            // The bitmap was only a probe, so its memory is freed straight away.
                            bitmap.recycle();
                        }
                    }
                }
            });
        });
    }

    /**
     * Builds the horizontal strip of picked photos at the bottom; its adapter is handed
     * selectedUris, and add and remove give it the list again after each change.
     */
    public final void setupSelectedRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(layoutManager);
        selectedRecycler.addItemDecoration(new GridSpacingDecoration(margin, 1));
        selectedRecycler.setHasFixedSize(true);
        selectedAdapter = new SelectedPhotoAdapter(this);
        selectedAdapter.setItems(selectedUris);
        selectedRecycler.setAdapter(selectedAdapter);
    }

    public void setupAds() {
        // Starts the Mobile Ads SDK; the completion callback does nothing, and the ad request
        // below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // The banner view is created in code and placed in ad_view_container, with the unit id
        // taken from a string resource.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.gbanner_id));
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The size must be set before loadAd; it is an adaptive anchored banner as wide as the
        // screen.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load hides the banner view so it takes up no space; a successful load
                // shows it again.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    /**
     * Reuses the exit alert layout as a one-button error dialog: the "no" button is hidden, and OK
     * or cancelling just dismisses it.
     */
    public void showNotFoundDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.exitalert_dialog);
        dialog.setCancelable(true);
        TextView bodyText = dialog.findViewById(R.id.msg);
        TextView yesBtn = dialog.findViewById(R.id.yes);
        TextView noBtn = dialog.findViewById(R.id.no);
        TextView txt = (TextView) dialog.findViewById(R.id.header_text);
        txt.setText(getResources().getString(R.string.error));
        noBtn.setVisibility(View.GONE);
        bodyText.setText(getResources().getString(R.string.notfound_image));
        yesBtn.setText(getResources().getString(R.string.ok));

        yesBtn.setOnClickListener(view -> dialog.dismiss());
        noBtn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Works out the screen width in density-independent pixels for the adaptive banner. For
     * example, 1080 px at density 2.625 gives (int)(1080 / 2.625) = 411 dp.
     */
    public final AdSize getAdSize() {
        // Determine the screen width in dp to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the adaptive ad size for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down; adView is null only if onCreate
        // did not reach setupAds.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a preference turned on in another screen hides the whole
        // banner area when the user comes back.
        if (prefs.getBoolean("isAdsDisabled", false) == true)
            bannerAdContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Same two-level behaviour as the on-screen back button: grid first goes back to the
        // folders, then the activity closes.
        if (isImageListShown()) {
            showFolderList();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("WrongConstant")
    public boolean isImageListShown() {
        // The folder list and the image grid are toggled together, so a hidden folder list means
        // the grid is showing.
        return (View.GONE == folderList.getVisibility());
    }

    /**
     * Sends the selection to CroperView instead of returning it; like the Done button, it refuses
     * an empty selection.
     */
    public void openCropper() {
        if (selectedUris.size() == 0) {
            Toast.makeText(ImagePickerActivity.this,
                    getResources().getString(R.string.min_count_msg) + " 1 " + getResources().getString(R.string.images),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imageUriArr", selectedUris);
        // Uses the same "imageUriArr" key as the result path, and the data that the home route
        // reads. The picker finishes, so going back from the cropper skips it, and the cropper's
        // result goes to the picker's caller.
        Intent intent = new Intent(getApplicationContext(), CroperView.class);
        intent.putExtras(bundle);
        // The first picked URI is also set as the intent data, next to the full list in the
        // extras.
        intent.setData(selectedUris.get(0));
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @SuppressLint("WrongConstant")
    public void showFolderList() {
        imageRecycler.setVisibility(View.GONE);
        folderList.setVisibility(View.VISIBLE);
    }

    /**
     * Drops the given suffix and the single character before it, when s ends with that suffix;
     * otherwise s is returned unchanged. Example: s = "/sdcard/DCIM/a.jpg", file = "a.jpg" cuts 5
     * + 1 characters and gives "/sdcard/DCIM".
     */
    public String removeFileName(String s, String file) {

        String result = s;

        // Strip the given suffix together with the character in front of it
        if (s != null) {
            if (file != null) {
                if (s.endsWith(file)) {
                    result = s.substring(0, s.length() - (file.length() + 1));
                }
            }
        }
        return result;
    }

    public LinkedHashMap<String, List<Uri>> queryImageFolders(Context context) {
        LinkedHashMap<String, List<Uri>> map = new LinkedHashMap<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                MediaStore.Images.ImageColumns.MIME_TYPE + " IN(?,?)",
                new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("png"),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg")},
                MediaStore.Images.Media.TITLE + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    String folder = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    List<Uri> arrUri;

                    // Folders are keyed by display name only, so two folders with the same name on
                    // different paths share one list, and the map keeps the order in which each
                    // name first appeared.
                    if (map.containsKey(folder)) {
                        arrUri = map.get(folder);
                        arrUri.add(Uri.parse("file://" + path));
                    } else {
                        arrUri = new ArrayList<>();
                        arrUri.add(Uri.parse("file://" + path));
                        map.put(folder, arrUri); // Add new folder key in map and add URI list in map Value which we received from Query cursor data...
                    }
                } catch (Error | Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The cursor is closed whether or not it had rows; a null cursor just yields an empty map.
        if (cursor != null) {
            cursor.close();
        }
        return map;
    }

    /**
     * Adds to scannedPaths the parent folder of image files that MediaStore reports, then scans
     * every folder in the set on disk. The returned map therefore follows the set's order: folders
     * that were already in it come first.
     */
    public final LinkedHashMap<String, List<Uri>> queryFoldersWithFallback(Context context, LinkedHashSet<String> scannedPaths) {
        LinkedHashMap<String, List<Uri>> map = new LinkedHashMap<>();
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Matches the six listed extensions in either case, requires a bucket id, and ends
            // with a GROUP BY on BUCKET_ID, so the query asks for one row per bucket rather than
            // one per image.
            String selection2 = "(" + MediaStore.Images.Media.DATA + " LIKE ? OR "
                    + MediaStore.Images.Media.DATA + " LIKE ? OR "
                    + MediaStore.Images.Media.DATA + " LIKE ? OR "
                    + MediaStore.Images.Media.DATA + " LIKE ? OR "
                    + MediaStore.Images.Media.DATA + " LIKE ? OR "
                    + MediaStore.Images.Media.DATA + " LIKE ?" + ") AND " + MediaStore.Images.Media.BUCKET_ID + " IS NOT NULL) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;
            String args2[] = new String[] {"%.jpg", "%.jpeg", "%.png", "%.JPG", "%.JPEG", "%.PNG"};
            Cursor cursor2 = contentResolver.query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.Files.FileColumns.DATA}, selection2, args2, null);
            String str="";
            if (cursor2 != null && cursor2.moveToFirst()) {
            do {
                try {
                    int column_index_data = cursor2.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column_index_data > -1) {
                        String pathOfImage = cursor2.getString(column_index_data);
                        // Only the folder of the row's file is kept; scanFolder later lists that
                        // folder's contents.
                        String dir = getParentPath(pathOfImage);
                        // The set already removes duplicates; this check only decides whether the
                        // folder is new.
                        if (!scannedPaths.contains(dir)) {
                            scannedPaths.add(dir);
                            str=str+"/n"+dir;
                        }
                    } else {
                        str="Column Data not found Second Step";
                    }
                } catch (Error | Exception e) {
                    e.printStackTrace();
                }
            } while (cursor2.moveToNext());
                cursor2.close();
            }else{
                    if (cursor2 != null) {
                        cursor2.close();
                    }
            }
            // Each collected folder is scanned into the same map, so images from folders that
            // share a name end up merged under one key.
            if (scannedPaths.size() > 0) {
                Iterator<String> it = scannedPaths.iterator();
                while (it.hasNext()) {
                    String path = it.next();
                    File folder2 = new File(path);
                    scanFolder(folder2, map);
                }
            }
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * True when any path segment starts with a dot. For example, "/storage/emulated/0/.thumbs"
     * gives true, while the empty first segment before the leading "/" does not count.
     */
    public final boolean isHiddenPath(String targetPath){
        String[] parts= targetPath.split("/");
        for (String part : parts) {
            if (part.startsWith(".")) {
               return true;
            }
        }
      return false;
    }

    /**
     * Returns everything after the last "/", or the whole string when there is none (lastIndexOf
     * gives -1, so substring starts at 0).
     */
    public final String getFileName(String path){
        int i = path.lastIndexOf("/");
        return path.substring(i + 1);
    }

    // Returns the path without its last segment, i.e. the containing folder
    public String getParentPath(String str) {

        // The path must contain a "/", so that removeFileName has a separator to drop in front of
        // the file name.
        String file = getFileName(str);

        return removeFileName(str, file);
    }

    /**
     * Adds the direct image files of one folder to map under the folder's name; subfolders are not
     * entered, and folders on a dot-prefixed path are skipped entirely.
     */
    public LinkedHashMap<String, List<Uri>> scanFolder(File targetFolder, LinkedHashMap<String, List<Uri>> map) {
        // iterate over the files in the dir
        if(!isHiddenPath(targetFolder.getPath())) {
            File[] files = targetFolder.listFiles();
            if (files != null && files.length > 0) {
                // newest first
                java.util.Arrays.sort(files, new Comparator<File>() {
                    public int compare(File o1, File o2) {
                        return Long.valueOf(o2.lastModified()).compareTo(o1.lastModified());
                    }
                });

                for (File file : files) {
                    String name = file.getName();
                    // Only these six spellings count; mixed case such as ".Jpg" is left out.
                    if (name.endsWith(".png") || name.endsWith(".PNG") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".JPG") || name.endsWith(".JPEG")) {
                        // The key is the parent folder's name, not its full path, which matches
                        // the display-name keys used before Android Q.
                        name = file.getParentFile().getName();

                        // Zero-length files are skipped, since they cannot be decoded.
                        if (file.length() > 0) {
                            List<Uri> arrUri;
                            if (map.containsKey(name)) {
                                arrUri = map.get(name);
                                arrUri.add(Uri.parse("file://" + file.getPath()));
                            } else {
                                arrUri = new ArrayList<>();
                                arrUri.add(Uri.parse("file://" + file.getPath()));
                                map.put(name, arrUri);
                            }
                        }
                    }


                }
            }
        }
        return map;
    }

    /**
     * Used from Android Q: builds the ordered folder set (recently added files first, then DCIM,
     * DCIM/Camera and Pictures) and hands it to queryFoldersWithFallback for querying and
     * scanning.
     */
    public LinkedHashMap<String, List<Uri>> collectImageFolders(LinkedHashSet<String> scannedPaths) {

        LinkedHashSet<String> imgPaths = new LinkedHashSet<>();
        // The call adds to scannedPaths directly; the set it returns is that same set, so the
        // return value is not needed.
        collectRecentImagePaths(ImagePickerActivity.this.getApplicationContext(), scannedPaths);

        /***
         * Add the DCIM, DCIM/Camera and Pictures folders to the set so their images are collected as well
         */
        String dcim= Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString();

        String dcimCamera= Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString()+"/Camera";

        String pictures= Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        // A LinkedHashSet ignores these if the recent-files pass already added them, and keeps
        // their first position.
        scannedPaths.add(dcim);
        scannedPaths.add(dcimCamera);
        scannedPaths.add(pictures);

        LinkedHashMap<String, List<Uri>> folderMap = queryFoldersWithFallback(ImagePickerActivity.this.getApplicationContext(), scannedPaths);
        return folderMap;

    }

    /**
     * Looks at the 50 most recently added entries in MediaStore's files table (highest _ID first)
     * and adds each one's parent folder to folders. Entries of any type count here, since the scan
     * later filters for images.
     */
    public final LinkedHashSet<String> collectRecentImagePaths(Context context, LinkedHashSet<String> folders) {

        try {
            ContentResolver contentResolver2 = context.getContentResolver();
            Cursor cursor = contentResolver2.query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.Files.FileColumns.DATA}, null,
                    null, MediaStore.Files.FileColumns._ID + " DESC" + " LIMIT " + 50);
            String str="";
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    try {
                        int column_index_data = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                        if (column_index_data > -1) {
                            String pathOfImage = cursor.getString(column_index_data);
                            String dir = getParentPath(pathOfImage);
                            if (!folders.contains(dir)) {
                                folders.add(dir);
                                str=str+"/n"+dir;
                            }

                        } else {
                            str="Column Data not found";
                        }
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }else{
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Error | Exception e) {
            e.printStackTrace();
        }

        return folders;
    }

    @SuppressLint("WrongConstant")
    public void addSelectedImage(Uri uri) {
        // With maxCount 3 and three already picked, a fourth tap shows the limit toast and changes
        // nothing.
        if (selectedUris.size() == maxCount) {
            Toast.makeText(this, getResources().getString(R.string.max_count_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        selectedUris.add(uri);
        emptyText.setVisibility(View.GONE);
        footerLayout.setVisibility(View.VISIBLE);

        selectedAdapter.setItems(selectedUris);
        // Scrolls to the last index, where the URI just appended sits.
        selectedRecycler.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);

        updateCountText();
    }

    @SuppressLint("WrongConstant")
    public void removeSelectedImage(Uri uri) {
        // Removes the first matching URI; the footer and the empty label switch back only when
        // nothing is left.
        selectedUris.remove(uri);
        selectedAdapter.setItems(selectedUris);
        if (selectedUris.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);
        }
        // Called only from the grid's click listener, so gridAdapter has already been made for the
        // open folder.
        gridAdapter.notifyDataSetChanged();
        updateCountText();
    }

    public final void updateCountText() {
        int selectedCount = selectedUris.size();

        // Shows the selection as "picked/max", for example "2/5".
        countText.setText(selectedCount + "/" + maxCount);
    }

    public boolean isSelected(Uri uri) {
        return selectedUris.contains(uri);
    }

    // Loads the image folders off the main thread; loading takes time (proportional to the number of images),
    // so the progress layout is shown until loading is finished
    public class LoadImagesTask extends AsyncTask<String, Void, FolderAdapter> {
        /**
         * Folder map built in the background; it starts empty, so a failed query still leaves an
         * empty map instead of null.
         */
        public LinkedHashMap<String, List<Uri>> folderMap;
        public LinkedHashSet<String> scannedPaths;
        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            // Runs on the main thread before the background work, so the progress layout shows at
            // once.
            loadProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public FolderAdapter doInBackground(String... strings) {
            try {
                scannedPaths = new LinkedHashSet<>();
                folderMap = new LinkedHashMap<>();

                // From Android Q the folder-path scan is used; older versions group MediaStore
                // rows by bucket name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    folderMap = collectImageFolders(scannedPaths);  // for Android Q above Version

                } else {
                   folderMap = queryImageFolders(ImagePickerActivity.this);  // for below android Q
                }
                // Sets the activity's folderAdapter field, which the folder click listener reads
                // later.
                folderAdapter = new FolderAdapter(ImagePickerActivity.this, folderMap);
            } catch (Error | Exception e) {
                e.printStackTrace();
            }
            // Returns the activity's adapter field, which is null only if loading failed before it
            // was first set.
            return folderAdapter;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(FolderAdapter folderAdapter) {
            // Back on the main thread the progress layout is hidden, and the folder list gets its
            // adapter, or the message text appears when there is none.
            loadProgress.setVisibility(View.GONE);
            if (folderAdapter != null) {
                folderList.setAdapter(folderAdapter);
            } else {
                messageText.setVisibility(View.VISIBLE);
            }
        }
    }
}
