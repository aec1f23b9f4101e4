/*
 * Scans MediaStore images on a new background thread, newest first, and groups them by bucket id
 * into Album objects holding PhotoItem entries. A synthetic AllPhotos album holding every photo is
 * placed at the front, and the first bucket found under the DCIM Camera folder is moved ahead of
 * it. The finished list is posted through MyApplication.handler, which copies it into the static
 * albums list and then calls the static listener. A listener must therefore be set before the load
 * finishes to hear about it.
 */
package app.gallery2;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import photoart.media.MyApplication;

public class AlbumLoader {

    /**
     * Shared across calls; each load replaces its contents on the main thread.
     */
    public static ArrayList<Album> albums = new ArrayList<>();

    /**
     * The callback receives the shared static list, not a private copy.
     */
    public static interface OnAlbumsLoadedListener {
        void onAlbumsLoaded(ArrayList<Album> albums);
    }

    /**
     * Single static slot; setting it replaces any earlier listener, and it is read only when the
     * results are posted.
     */
    public static OnAlbumsLoadedListener listener;

    /**
     * Columns read for each row; indices are looked up by name, so their order here does not
     * matter.
     */
    public static final String[] PROJECTION = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.ORIENTATION
    };

    /**
     * Each call starts its own thread; overlapping calls each clear and refill albums when they
     * finish, so the last one to post wins.
     */
    public static void loadAlbums(final Context context) {

        (new Thread(new Runnable() {
            public void run() {

                // Maps bucket id to its album so every row of a bucket lands in the same Album.
                HashMap<Integer, Album> albumsSorted = new HashMap<>();
                // Holds the final order: albums are appended when their first row is seen, except
                // for the two front insertions below.
                final ArrayList<Album> found = new ArrayList<>();

                Album allPhotosAlbum = null;

                Integer cameraAlbumId = null;

                // The trailing slash means only files inside the Camera folder pass the prefix
                // test below, not those in a folder whose name merely starts with Camera.
                final String cameraFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";

                Cursor cursor = null;

                try {
                    // An empty selection matches all images; DATE_TAKEN DESC order means the first
                    // row of each bucket is its newest photo, which becomes that album's cover.
                    cursor = MediaStore.Images.Media.query(
                            MyApplication.context.getContentResolver(),
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            getProjection(),
                            "",
                            null,
                            MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

                    if (cursor != null) {
                        final int idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                        final int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                        final int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                        final int dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        final int dateColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                        final int orientationColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);

                        while (cursor.moveToNext()) {
                            int imageId = cursor.getInt(idColumn);
                            int bucketId = cursor.getInt(bucketIdColumn);
                            String bucketName = cursor.getString(bucketNameColumn);
                            String path = cursor.getString(dataColumn);
                            long dateTaken = cursor.getLong(dateColumn);
                            int orientation = cursor.getInt(orientationColumn);

                            // Built before the check, but rows with a null or empty path are
                            // skipped and never use it.
                            String displayPath = "file://" + path;
                            if (path == null || path.length() == 0) {
                                continue;
                            }

                            PhotoItem photo = new PhotoItem(bucketId, imageId, dateTaken, path, orientation, false, displayPath);

                            // Created on the first valid row, so its cover is the newest photo
                            // overall; it is inserted at index 0 and receives every photo.
                            if (allPhotosAlbum == null) {
                                allPhotosAlbum = new Album(0, "AllPhotos", photo, false, 11111);
                                found.add(0, allPhotosAlbum);
                            }

                            if (allPhotosAlbum != null) {
                                allPhotosAlbum.addPhoto(photo);
                            }

                            Album album = albumsSorted.get(bucketId);
                            if (album == null) {
                                // Constructed with the same count argument as AllPhotos;
                                // AlbumListAdapter overwrites that count with a queried one when
                                // the row is bound.
                                album = new Album(bucketId, bucketName, photo, false, 11111);
                                albumsSorted.put(bucketId, album);

                                // the first album found in the camera folder goes to the front
                                if (cameraAlbumId == null && cameraFolderPath != null && path != null && path.startsWith(cameraFolderPath)) {
                                    // Inserting at 0 pushes AllPhotos to index 1. Example: rows
                                    // from buckets A, Camera, B give [AllPhotos, A], then [Camera,
                                    // AllPhotos, A], then [Camera, AllPhotos, A, B].
                                    found.add(0, album);
                                    cameraAlbumId = bucketId;
                                } else {
                                    found.add(album);
                                }
                            }
                            // Photos are appended in query order, so each album's list runs newest
                            // first.
                            album.addPhoto(photo);
                        }
                    }
                } catch (Exception e) {
                    // On failure the albums built so far are still posted below, so the result may
                    // be partial rather than empty.
                    Log.e("tmessages", e.toString());
                } finally {

                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            Log.e("tmessages", e.toString());
                        }
                    }
                }

                // The copy into the static list and the listener call both run on the handler's
                // thread, so readers there never see a half-built list.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        albums.clear();
                        albums.addAll(found);
                        if (listener != null) {
                            listener.onAlbumsLoaded(albums);
                        }
                    }
                });
            }
        })).start();
    }


    public static void runOnMainThread(Runnable runnable) {
        postOnMainThread(runnable, 0);
    }

    /**
     * A delay of 0 uses post; any other value uses postDelayed with that many milliseconds.
     */
    public static void postOnMainThread(Runnable runnable, long delay) {
        if (delay == 0) {
            MyApplication.handler.post(runnable);
        } else {
            MyApplication.handler.postDelayed(runnable, delay);
        }
    }

    public static String[] getProjection() {
        return PROJECTION;
    }

    /**
     * A named group of photos with a cover and a count that is set independently of photos.size().
     */
    public static class Album {
        public ArrayList<PhotoItem> photos = new ArrayList<>();

        public String name;
        public PhotoItem cover;
        public int photoCount;

        /**
         * Stores the name, the cover and the last argument as the initial photo count.
         */
        public Album(int bucketId, String bucketName, PhotoItem cover, boolean topStatic, int topStaticNum) {
            this.name = bucketName;
            this.cover = cover;
            this.photoCount = topStaticNum;
        }

        public int getPhotoCount() {
            return photoCount;
        }

        public void setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
        }

        public void addPhoto(PhotoItem photo) {
            photos.add(photo);
        }
    }

    public static class PhotoItem {

        public String path;
        public String displayPath;
        public boolean selected;

        public PhotoItem(int bucketId, int imageId, long dateTaken, String path, int orientation, boolean origin, String displayPath) {
            this.path = path;
            this.displayPath = displayPath;
        }

        public void setSelected(boolean b) {
            selected = b;
        }

        public boolean isSelected() {
            return selected;
        }
    }


}
