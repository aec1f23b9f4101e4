/*
 * Reads only the file's bounds first, then reopens the file and decodes its pixels with a
 * power-of-two sample size; the result keeps both sides at or above the requested size where
 * possible.
 */
package app.ui.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decodes an image file, downsampled by a power of two toward the requested size.
 *
*/
public class BitmapDecoder {

	public static Bitmap decodeSampled(File file, int reqHeight, int reqWidth){
		try {
	        final BitmapFactory.Options options = new BitmapFactory.Options();
	        // This pass fills outWidth and outHeight without allocating pixels. The stream cannot
	        // be reused afterwards, so the second decode opens the file again.
	        options.inJustDecodeBounds = true;

	        try (FileInputStream bounds = new FileInputStream(file)) {
	            BitmapFactory.decodeStream(bounds, null, options);
	        }

	        int scale = 1;
	        // Scale doubles while one more halving still leaves both sides at least the request.
	        // Note the parameters come height first. For example, 4000x3000 with 1000x1000
	        // requested: 2000x1500 passes, so scale becomes 2; then 1000x750 fails on height, so
	        // scale stays 2.
	        while (options.outWidth / scale / 2 >= reqWidth
	                && options.outHeight / scale / 2 >= reqHeight) {
	            scale *= 2;
	        }
	        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	        decodeOptions.inSampleSize = scale;
	        try (FileInputStream stream = new FileInputStream(file)) {
	            return BitmapFactory.decodeStream(stream, null, decodeOptions);
	        }
		} catch (IOException e) {
			// A missing or unreadable file gives null instead of an exception.
			return null;
		}
	}
}
