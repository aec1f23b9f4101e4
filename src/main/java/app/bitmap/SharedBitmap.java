/*
 * Holds one Bitmap in a public static field that any code in the process can read or replace.
 */
package app.bitmap;

import android.graphics.Bitmap;

public class SharedBitmap {
    public static Bitmap bitmap = null;
}
