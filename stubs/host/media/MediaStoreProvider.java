// Stand-in for the device's media store, the provider behind the "media" authority (the host,
// Robolectric, has none): it serves the image files found on external storage, and its insert
// writes a real file under Pictures/.
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answers content://media/VOLUME/images/media and content://media/VOLUME/images/media/ID, where
 * VOLUME is external, external_primary or internal (internal holds no images here). Queries on
 * content://media/VOLUME/file (MediaStore.Files) are answered from the same rows, as only images
 * are kept. Any other media URI gets no cursor.
 *
 * <p>Each query scans external storage (folders whose name starts with a dot, folders holding a
 * .nomedia file, and Android/data and Android/obb are skipped), fills an in-memory SQLite table
 * with one row per jpg, jpeg, png or webp file, and runs
 * {@code SELECT projection FROM images WHERE (selection) ORDER BY sortOrder} on it, so the
 * caller's projection, selection, arguments and sort order are honoured by SQLite itself. Ids stay
 * the same for a path as long as this provider lives.
 *
 * <p>Register it in a test or the start with
 * {@code Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY)}.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "images";

    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
            + " title TEXT, mime_type TEXT, _size INTEGER, bucket_id INTEGER,"
            + " bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER,"
            + " date_modified INTEGER, orientation INTEGER, is_pending INTEGER";

    /** Path of every image seen or inserted, to its id. */
    private final Map<String, Long> idsByPath = new HashMap<>();
    private final Map<Long, String> pathsById = new HashMap<>();
    /** Inserted files not yet written (is_pending = 1): left out of whole-collection queries. */
    private final Set<String> pendingPaths = new HashSet<>();
    private long nextId = 1;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        if (!isImagesUri(uri) && !isFilesUri(uri)) {
            return null;
        }
        SQLiteDatabase database = rebuild(uri);
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null || projection.length == 0 ? "*" : String.join(", ", projection));
        sql.append(" FROM ").append(TABLE);
        String where = where(uri, selection);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        try (Cursor result = database.rawQuery(sql.toString(), selectionArgs)) {
            return copy(result);
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (!isImagesUri(uri) || isItem(uri) || isInternal(uri)) {
            return null;
        }
        if (values == null) {
            values = new ContentValues();
        }
        File file = newFile(values);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        String path = file.getAbsolutePath();
        long id = idOf(path);
        Integer pending = values.getAsInteger(MediaStore.MediaColumns.IS_PENDING);
        if (pending != null && pending != 0) {
            pendingPaths.add(path);
        }
        return ContentUris.withAppendedId(uri, id);
    }

    /** Only is_pending is taken from the values; other columns follow the file itself. */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
                                   String[] selectionArgs) {
        if (!isImagesUri(uri)) {
            return 0;
        }
        List<String> paths = matchingPaths(uri, selection, selectionArgs);
        Integer pending = values == null ? null : values.getAsInteger(MediaStore.MediaColumns.IS_PENDING);
        for (String path : paths) {
            if (pending != null && pending == 0) {
                pendingPaths.remove(path);
            } else if (pending != null) {
                pendingPaths.add(path);
            }
        }
        return paths.size();
    }

    /** Deletes the files of the matching rows. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isImagesUri(uri)) {
            return 0;
        }
        int count = 0;
        for (String path : matchingPaths(uri, selection, selectionArgs)) {
            if (new File(path).delete()) {
                pendingPaths.remove(path);
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized String getType(Uri uri) {
        if (!isImagesUri(uri)) {
            return null;
        }
        if (!isItem(uri)) {
            return "vnd.android.cursor.dir/image";
        }
        String path = pathsById.get(ContentUris.parseId(uri));
        return path == null ? null : mimeTypeOf(path);
    }

    /** Opens the file of an item URI; this is where insertImage's openOutputStream writes. */
    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = isImagesUri(uri) && isItem(uri) ? pathsById.get(ContentUris.parseId(uri)) : null;
        if (path == null) {
            throw new FileNotFoundException("No media file for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    // ---- URIs

    /** content://media/VOLUME/images/media, with or without an id after it. */
    private static boolean isImagesUri(Uri uri) {
        if (uri == null || !MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            return false;
        }
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || segments.size() > 4
                || !"images".equals(segments.get(1)) || !"media".equals(segments.get(2))) {
            return false;
        }
        return segments.size() == 3 || segments.get(3).matches("\\d+");
    }

    /** content://media/VOLUME/file, the whole Files collection. */
    private static boolean isFilesUri(Uri uri) {
        List<String> segments = uri == null ? null : uri.getPathSegments();
        return segments != null && MediaStore.AUTHORITY.equals(uri.getAuthority())
                && segments.size() == 2 && "file".equals(segments.get(1));
    }

    private static boolean isItem(Uri uri) {
        return uri.getPathSegments().size() == 4;
    }

    private static boolean isInternal(Uri uri) {
        return MediaStore.VOLUME_INTERNAL.equals(uri.getPathSegments().get(0));
    }

    /** The item's id test and the caller's selection, each in its own parentheses. */
    private static String where(Uri uri, String selection) {
        boolean hasSelection = selection != null && !selection.trim().isEmpty();
        if (isItem(uri)) {
            String idTest = "_id = " + ContentUris.parseId(uri);
            return hasSelection ? "(" + idTest + ") AND (" + selection + ")" : idTest;
        }
        return hasSelection ? "(" + selection + ")" : null;
    }

    private List<String> matchingPaths(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = rebuild(uri);
        String where = where(uri, selection);
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT _data FROM " + TABLE
                + (where == null ? "" : " WHERE " + where), selectionArgs)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    // ---- The table

    /** Refills the table from the files on storage, as the uri's volume sees them. */
    private SQLiteDatabase rebuild(Uri uri) {
        if (db == null) {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMNS + ")");
        }
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            if (!isInternal(uri)) {
                List<File> files = new ArrayList<>();
                File root = Environment.getExternalStorageDirectory();
                scan(root, root, files);
                // The host keeps the shared folders (DCIM, Pictures, ...) apart from that root.
                File shared = Environment.getExternalStoragePublicDirectory(null);
                if (!shared.toPath().startsWith(root.toPath())) {
                    scan(shared, shared, files);
                }
                for (File file : files) {
                    String path = file.getAbsolutePath();
                    if (isItem(uri) || !pendingPaths.contains(path)) {
                        db.insert(TABLE, null, rowOf(file));
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return db;
    }

    private static void scan(File root, File dir, List<File> found) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (!isAppPrivate(root, child)) {
                    scan(root, child, found);
                }
            } else if (mimeTypeOf(child.getName()) != null) {
                found.add(child);
            }
        }
    }

    /** Android/data and Android/obb belong to apps, and the media store leaves them out. */
    private static boolean isAppPrivate(File root, File dir) {
        File android = new File(root, "Android");
        return dir.equals(new File(android, "data")) || dir.equals(new File(android, "obb"));
    }

    private ContentValues rowOf(File file) {
        String path = file.getAbsolutePath();
        String name = file.getName();
        File parent = file.getParentFile();
        String parentPath = parent == null ? "" : parent.getAbsolutePath();
        int dot = name.lastIndexOf('.');
        ContentValues row = new ContentValues();
        row.put("_id", idOf(path));
        row.put("_data", path);
        row.put("_display_name", name);
        row.put("title", dot > 0 ? name.substring(0, dot) : name);
        row.put("mime_type", mimeTypeOf(name));
        row.put("_size", file.length());
        // As the device computes it: from the folder's path in lower case.
        row.put("bucket_id", parentPath.toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", parent == null ? "" : parent.getName());
        row.put("datetaken", file.lastModified());
        row.put("date_added", file.lastModified() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        row.put("orientation", 0);
        row.put("is_pending", pendingPaths.contains(path) ? 1 : 0);
        return row;
    }

    private long idOf(String path) {
        Long id = idsByPath.get(path);
        if (id == null) {
            id = nextId++;
            idsByPath.put(path, id);
            pathsById.put(id, path);
        }
        return id;
    }

    private static String mimeTypeOf(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return null;
    }

    // ---- Inserting

    /**
     * A new, unused file: the values' _data if given; otherwise relative_path (default Pictures/)
     * under external storage, named from _display_name or title (default a time stamp), with an
     * extension for its mime type and " (n)" added while the name is taken.
     */
    private File newFile(ContentValues values) {
        String data = values.getAsString(MediaStore.MediaColumns.DATA);
        if (data != null && !data.isEmpty()) {
            return new File(data);
        }
        String relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        File dir = new File(Environment.getExternalStorageDirectory(),
                relative == null || relative.isEmpty() ? Environment.DIRECTORY_PICTURES : relative);
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (name == null || name.isEmpty()) {
            name = values.getAsString(MediaStore.MediaColumns.TITLE);
        }
        if (name == null || name.isEmpty()) {
            name = String.valueOf(System.currentTimeMillis());
        }
        String extension = ".jpg";
        String mimeType = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        if ("image/png".equals(mimeType)) {
            extension = ".png";
        } else if ("image/webp".equals(mimeType)) {
            extension = ".webp";
        }
        String base = name;
        if (mimeTypeOf(name) != null) {
            int dot = name.lastIndexOf('.');
            base = name.substring(0, dot);
            extension = name.substring(dot);
        }
        File file = new File(dir, base + extension);
        for (int n = 1; file.exists() || idsByPath.containsKey(file.getAbsolutePath()); n++) {
            file = new File(dir, base + " (" + n + ")" + extension);
        }
        return file;
    }

    // ---- Cursors

    /** Copies the rows out, so the cursor outlives the next rebuild of the table. */
    private static Cursor copy(Cursor source) {
        MatrixCursor copy = new MatrixCursor(source.getColumnNames(), Math.max(1, source.getCount()));
        int columns = source.getColumnCount();
        while (source.moveToNext()) {
            Object[] row = new Object[columns];
            for (int i = 0; i < columns; i++) {
                switch (source.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        row[i] = source.getLong(i);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row[i] = source.getDouble(i);
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        row[i] = source.getBlob(i);
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        row[i] = null;
                        break;
                    default:
                        row[i] = source.getString(i);
                        break;
                }
            }
            copy.addRow(row);
        }
        return copy;
    }
}
