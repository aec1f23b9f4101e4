/*
 * Computes a target size that scales a bitmap, keeping its aspect ratio, to fit the screen area
 * left after the status bar and fixed bands of 48 and 80 dp, and returns a scaled copy. Static
 * helpers decode a uri's image with subsampling and look up a uri's file path. The instance is a
 * singleton whose percent, targetWidth and targetHeight are overwritten by each fitToScreen call
 * and then read by scaleBitmap. getInstance must run first, since fitToScreen reads the context it
 * stores.
 */
package app.screen;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileDescriptor;

public class StickerPlacer {

    public static StickerPlacer instance = null;
    public static Context appContext;
    public int targetHeight;
    public int targetWidth;
    public int percent;

    /**
     * Replaces appContext on every call, even when the instance already exists.
     */
    public static StickerPlacer getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new StickerPlacer();
        }
        return instance;
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension; 0 is returned if the resource is
        // not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the largest i for which i * requestedSize is not above the larger of the two sizes,
     * and at least 1. Example: sizes 4000 and 3000 with 1080 requested give 3, since 3 * 1080 =
     * 3240 fits and 4 * 1080 = 4320 does not; a request above both sizes gives 1.
     */
    public static int calculateInSampleSize(int actualSize, int newSize, int requestedSize) {
        int inSampleSize = Integer.MAX_VALUE;

        int maxSize = Math.max(actualSize, newSize);

        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            int scaledSize = i * requestedSize;
            if (scaledSize > maxSize) {
                inSampleSize = i - 1;
                break;
            }
        }
        return (inSampleSize > 0) ? inSampleSize : 1;
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri selectedFileUri, float reqWidth, float reqHeight) {
        try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(selectedFileUri, "r")) {
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

            BitmapFactory.Options optionsToQueryFileSize = new BitmapFactory.Options();
            // This first pass reads only the image's dimensions into outWidth and outHeight,
            // without allocating pixels.
            optionsToQueryFileSize.inJustDecodeBounds = true;

            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, optionsToQueryFileSize);

            BitmapFactory.Options actualOptionsToDecodeBitmap = new BitmapFactory.Options();

            // The larger requested dimension drives the sample size and is compared against the
            // image's larger side.
            if (reqWidth > reqHeight) {
                actualOptionsToDecodeBitmap.inSampleSize = calculateInSampleSize(optionsToQueryFileSize.outWidth
                        , optionsToQueryFileSize.outHeight, (int) reqWidth);
            } else {
                actualOptionsToDecodeBitmap.inSampleSize = calculateInSampleSize(optionsToQueryFileSize.outWidth
                        , optionsToQueryFileSize.outHeight, (int) reqHeight);
            }

            return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, actualOptionsToDecodeBitmap);
        }
        catch (Exception | Error  ex) {
            // Errors such as OutOfMemoryError are caught too; any failure, including a uri that
            // cannot be opened, returns null.
            ex.printStackTrace();
            return  null;
        }
    }

    /**
     * Reads the DATA column of the first row. A null cursor falls back to uri.getPath(), and a
     * failed read or query falls back to uri.toString().
     */
    public static String getRealPathFromUri(Uri uri, Context context) {
        String filePath = null;
        try {
            String[] projection = {MediaStore.Video.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                filePath = uri.getPath();
            } else {
                try {
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    filePath = cursor.getString(idx);
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            filePath = uri.toString();
        }
        return filePath;
    }

    public final void fitToScreen(Bitmap b) {

        int width = b.getWidth();
        int height = b.getHeight();
        // Height left after the status bar plus 48 dp and 80 dp; the status bar is converted from
        // px to dp and back, so truncation can shift it by a pixel.
        int heightAvailable = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(ScreenUtils.pxToDp(getStatusBarHeight(appContext)) + 48 + 80);
        int widthAvailable = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20);

        // Fits the height first. Example: on a 2000 x 1080 px screen at density 2 with a 48 px
        // status bar, heightAvailable is 1696 and widthAvailable 1040. A 1000 x 800 bitmap gets
        // percent 212 and a target of 2120 x 1696, which is too wide, so percent becomes 104 and
        // the target 1040 x 832.
        percent = (heightAvailable * 100) / height;
        computeSize(width, height);
        if (targetHeight > heightAvailable) {
            computeSize(width, height);
        } else if (targetWidth > widthAvailable) {
            percent = (widthAvailable * 100) / width;
            computeSize(width, height);
        }
        Log.d("loggingMyStkerPosition", targetWidth + "-" + targetHeight);
    }

    public final void computeSize(int width, int height) {
        // Integer percentage math truncates, so the target can fall a pixel or so short of the
        // available space.
        targetHeight = (height * percent) / 100;
        targetWidth = (width * percent) / 100;
    }

    public Bitmap scaleBitmap(Bitmap bitmap) {
        fitToScreen(bitmap);
        // Scales with filtering to the size that fitToScreen just stored.
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }
}
