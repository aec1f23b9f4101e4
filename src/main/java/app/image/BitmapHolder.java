package app.image;

import android.graphics.Bitmap;

/**
 * Hands bitmaps from one screen to the next: the cropped photo that the editor shows, and the
 * editor's finished picture that the save screen saves and shares.
 */
public class BitmapHolder {
    public static Bitmap sourceBitmap;
    public static Bitmap resultBitmap;
}
