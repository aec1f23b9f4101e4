/*
 * Shows a picked photo in a CropImageView for cropping, then hands the crop to the next screen.
 * onCreate picks a source bitmap through independent checks in a fixed order, so a later source
 * that loads replaces an earlier one. It then shrinks large images, re-encodes the bitmap as JPEG
 * below 300 KB and writes it back over the file at imagePath before showing it. The rotate button
 * replaces sourceBitmap with a turned copy. The save button stores the scaled crop in
 * BitmapHolder.sourceBitmap and, by the EditorState flags that also steer onBackPressed, either
 * opens MainFlowerEdt or returns RESULT_OK.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;

import customgallery.ImagePickerActivity;

import app.image.BitmapHolder;
import app.screen.StickerPlacer;

import app.ui.media.BitmapDecoder;
import app.ui.media.EditorState;
import app.bitmap.SharedBitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Crop screen. The source image depends on EditorState. imageUri (the album browser's pick) is
 * loaded when set; then fromHomePicker loads the intent's data, fromEditor the first URI of the
 * "imageUriArr" extra, and fromCamera takes the shared camera bitmap.
 */
public class CroperView extends Activity {

	public CropImageView cropView;
	/**
	 * Screen size in pixels, passed to BitmapDecoder.decodeSampled as bounds, height first.
	 */
	public int screenWidth;
	public int screenHeight;
	public Context context;
	public ImageView backButton;
	public ImageView saveButton;
	public Bitmap sourceBitmap;
	public static final String defaultPath = null;
	/**
	 * Path of the file the shown image came from; onCreate both re-decodes this file and
	 * overwrites it with the compressed JPEG.
	 */
	public String imagePath;
	public ImageView rotateButton;


	/**
	 * Adds the bitmap to the device image store titled "Title" and parses the content URI string
	 * that insertImage returns.
	 */
	public Uri saveBitmapToGallery(Context context, Bitmap bitmap) {

		String title ="Title";

		// Save the image
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, blob);

		String uriString = MediaStore.Images.Media.insertImage(context.getContentResolver(),bitmap,title,defaultPath);

		return Uri.parse(uriString);
	}

/**
 * Reads the MediaStore DATA column from the first row of the query, so the URI must match at least
 * one row.
 */
public String getPathFromUri(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		cursor.moveToFirst();
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		cursor.close();
		return path;
	}


	@Override
	public void onBackPressed() {
		// The three flags are checked separately in this order, so each one that is set starts its
		// own screen.
		if(EditorState.fromHomePicker) {
			Intent i = new Intent(this, ImagePickerActivity.class);
			startActivity(i);
			finish();
		}
		if(EditorState.fromEditor) {
			// The picker takes over the editor's pending result, so its next crop still reaches it.
			Intent i = new Intent(this, ImagePickerActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(i);
			finish();
		}
		// A camera photo leads back to MainActivity rather than to the camera screen.
		if(EditorState.fromCamera){
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
		}



	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);


		backButton= (ImageView) findViewById(R.id.btn_back);
		saveButton=(ImageView) findViewById(R.id.save);
		rotateButton=(ImageView) findViewById(R.id.r1);

		context = this;
		TextView textViewTop=(TextView)findViewById(R.id.txt_top_crop);
		Typeface typeFace=Typeface.createFromAsset(getAssets(),"AvenirLTStd-Medium.otf");
		textViewTop.setTypeface(typeFace);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		cropView = (CropImageView) findViewById(R.id.cropImageView);

		// Determine Screen Size
		DisplayMetrics display = getApplicationContext().getResources()
				.getDisplayMetrics();

		// Determine Screen Size
		screenWidth = display.widthPixels;
		screenHeight = display.heightPixels;

		boolean isFromMain = getIntent().getBooleanExtra("isFromMain", false);
		// CameraActivity sends "gallery" here; when the extra is absent, pickSource becomes null.
		EditorState.pickSource = getIntent().getStringExtra("camera");
		LinearLayout ll = (LinearLayout) findViewById(R.id.banner_container);

		Uri uri = EditorState.imageUri;
		// The album browser's pick loads first; the flag checks below can still replace
		// sourceBitmap and imagePath.
		if (uri != null) {
			imagePath = StickerPlacer.getRealPathFromUri(uri, this);
			sourceBitmap = BitmapDecoder.decodeSampled(new File(imagePath), screenHeight, screenWidth);
		}
		if (EditorState.fromHomePicker) {
			try {


				String path = StickerPlacer.getRealPathFromUri(getIntent().getData(), this);
				if (path != null && Uri.parse("file://" + path) != null) {
					try {
						imagePath = path;
						sourceBitmap = BitmapDecoder.decodeSampled(new File(path), screenHeight, screenWidth);
					} catch (Error | Exception e12) {
						e12.printStackTrace();
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		if (EditorState.fromEditor) {
			try {
					// A missing extras bundle or an empty "imageUriArr" list throws here and is
					// caught by the outer handler, so this source is skipped.
					String path = StickerPlacer.getRealPathFromUri((Uri) getIntent().getExtras().getParcelableArrayList("imageUriArr").get(0), this);
					if (path != null && Uri.parse("file://" + path) != null) {
						try {
							imagePath = path;
							sourceBitmap = BitmapDecoder.decodeSampled(new File(path), screenHeight, screenWidth);
						} catch (Error | Exception e12) {
							e12.printStackTrace();
						}
					}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}


		if (EditorState.fromCamera) {
			// The camera bitmap is written to the image store first because the steps below need a
			// file path to re-decode and overwrite.
			imagePath =  getPathFromUri(saveBitmapToGallery(getApplicationContext(), SharedBitmap.bitmap));

		sourceBitmap=SharedBitmap.bitmap;
		}

		// A photo that could not be found or decoded leaves nothing to crop, so the screen closes.
		if (sourceBitmap == null) {
			finish();
			return;
		}

          File file = new File(imagePath);

		// images whose width and height are both 1024 or more are decoded again with a larger sample size
		if (sourceBitmap.getWidth() >= 1024 && sourceBitmap.getHeight() >= 1024) {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;

			// Each pass decodes the file again with the next sample size, so the check applies to
			// a fresh decode, not to the previous bitmap. The decoder rounds sample sizes down to
			// a power of two: a 4000x3000 file gives 2000x1500 at 2, the same at 3, and 1000x750
			// at 4, where the loop stops.
			while (sourceBitmap.getWidth() >= 1024 && sourceBitmap.getHeight() >= 1024) {
				options.inSampleSize++;
				sourceBitmap = BitmapFactory.decodeFile(file.getPath(), options);
			}

			Log.d("aaa", "Resize: " + options.inSampleSize);
		}

		// lower the JPEG quality until the encoded image is below 300 KB
		int size = 307200;
		// Starting at 104 makes the first try quality 99, and each try that is still too large
		// drops it by 5 (99, 94, 89 and so on); 307200 bytes is 300 x 1024.
		int compression = 100 + 4;

		while (size >= 307200) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			compression = compression - 5;
			Log.d("quality", "Quality: " + compression);
			sourceBitmap.compress(Bitmap.CompressFormat.JPEG, compression, stream);
			byte[] byteArray = stream.toByteArray();
			size = byteArray.length;
			Log.d("size", "Size: " + size);
		}
		// The file is overwritten at the quality the loop settled on; a failed write is only
		// logged and the in-memory bitmap is still shown.
		try (FileOutputStream out = new FileOutputStream(file)) {

			sourceBitmap.compress(Bitmap.CompressFormat.JPEG, compression, out);

			out.flush();
		} catch (Exception e) {
			Log.e("", "Error on saving file");
		}


		cropView.setImageBitmap(sourceBitmap);
		rotateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bt = sourceBitmap;

				int w = bt.getWidth();
				int h = bt.getHeight();

				Matrix mtx = new Matrix();

				// getRotation is the view's own rotation, which stays 0 unless something rotates
				// the view, so a tap turns the current bitmap a further 90 degrees; because
				// sourceBitmap is replaced, taps add up.
				mtx.postRotate(cropView.getRotation() + 90);


				sourceBitmap = Bitmap.createBitmap(bt, 0, 0, w, h, mtx, true);
				cropView.setImageBitmap(sourceBitmap);

			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The crop result passes through StickerPlacer and is held in
				// BitmapHolder.sourceBitmap for the next screen.
				BitmapHolder.sourceBitmap = StickerPlacer.getInstance(getApplicationContext()).scaleBitmap(cropView.getCroppedImage());

				if (EditorState.fromHomePicker) {
					startActivity(new Intent(getApplicationContext(), MainFlowerEdt.class));
					finish();
				}
				if (EditorState.fromCamera) {
					startActivity(new Intent(getApplicationContext(), MainFlowerEdt.class));
					finish();
				}

				if (EditorState.fromEditor) {
					// When fromEditor is set, the result goes back to the caller instead of
					// opening the editor.
					setResult(RESULT_OK, new Intent());
					finish();
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}


		});
	}

	@Override
	public void onDestroy() {
		// Removes the keep-screen-on flag added in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();

	}
}
