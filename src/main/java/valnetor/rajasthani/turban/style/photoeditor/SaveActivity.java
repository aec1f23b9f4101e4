/*
 * Final screen of the editing flow: it takes the edited image from BitmapHolder.resultBitmap, lets
 * the user save, share or rate the app, and shows a native ad. Saving crops the bitmap to its
 * opaque area and writes a PNG into a folder on external storage, and that save sets imagePath and
 * imageSaved. The generic share button depends on that state and sends the saved file. The three
 * per-app buttons skip the file and send the holder's current, uncropped bitmap through the media
 * store.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.ads.nativetemplates.TemplateView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.image.BitmapHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveActivity extends Activity {
    public LinearLayout adContainer;
    public Context context;
    public Bitmap imageBitmap;
    public ImageView facebookButton;
    public ImageView instagramButton;
    public String imagePath;
    /**
     * Set by createSaveFilePath and cleared when writing fails; the share button checks it before
     * using imagePath.
     */
    public boolean imageSaved = false;
    public ImageView shareButton;
    public String storedPath;
    public TextView titleText;
    public ImageView backButton;
    public ImageView whatsappButton;
    public ImageView rateButton;

    // Crops the bitmap to the bounds of its non-transparent pixels.
    public Bitmap cropToContent(Bitmap bitmap) {
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        // minX and minY start at the full size and become the smallest opaque x and y. maxX and
        // maxY start at -1, so they stay below those minimums when no opaque pixel is found.
        int maxX = -1;
        int maxY = -1;
        int y = 0;

        // getPixel is called once per pixel, so the scan costs width times height calls on the UI
        // thread, since the save click calls this directly.
        while (y < bitmap.getHeight()) {
            int x = 0;
            while (x < bitmap.getWidth()) {
                int pixel = bitmap.getPixel(x, y);
                // Shifting by 24 and masking with 0xff gives the alpha channel, so any pixel with
                // alpha above zero, even a nearly transparent one, counts as content.
                if ((pixel >> 24 & 0xff) > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
                x++;
            }
            y++;
        }
        // For a 4x3 bitmap whose only opaque pixels are (1,1) and (2,1), the minimum is x=1, y=1
        // and the maximum is x=2, y=1. That gives a 2x1 crop starting at (1,1). A bitmap with no
        // opaque pixel is returned whole.
        if (maxX >= minX && maxY >= minY) {
            // The plus one is needed because maxX and maxY are inclusive pixel positions.
            return Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
        }
        return bitmap;
    }

    /**
     * The file name is the current time in milliseconds with a png extension, inside a folder
     * named by save_name. The path is stored in storedPath and imagePath and imageSaved is set
     * here, before any bytes are written.
     */
    public final String createSaveFilePath() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), getResources().getString(R.string.save_name));
        // If the folder cannot be made, the failure appears later as an IOException when
        // saveBitmap opens the file, which then clears imageSaved.
        if (!file.exists()) {
            file.mkdirs();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(file.getAbsolutePath());
        sb.append("/");
        // Milliseconds since the epoch give each save its own file name, so saving twice leaves
        // two files.
        sb.append(System.currentTimeMillis());
        sb.append(".");
        sb.append("png");
        String path = sb.toString();
        this.storedPath = path;
        this.imagePath = path;
        this.imageSaved = true;
        return path;
    }

    public void shareImageUri(Uri uri) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", uri);
        startActivity(Intent.createChooser(intent, "Share Image Using"));
    }

    /**
     * Sends the bitmap to one app, named by its package, through a chooser.
     */
    public void shareImageToApp(String packageName, Bitmap bitmap) {
        PackageManager packageManager = getPackageManager();
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // insertImage adds the bitmap to the media store and returns a content URI string,
            // which is what the target app receives.
            Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null));
            // getPackageInfo throws when the package is not installed; the image is already in the
            // media store at that point.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/jpeg");
            // Setting the package limits the chooser to that one app.
            intent.setPackage(packageName);
            intent.putExtra("android.intent.extra.STREAM", imageUri);
            startActivity(Intent.createChooser(intent, "Share with"));
        } catch (Exception e) {
            Log.e("Error on sharing", e + " ");
            Toast.makeText(this, "App not Installed.", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint({"WrongConstant"})
    public String saveBitmap(Bitmap bitmap) {
        // This runs first because it also sets storedPath and the share state. The path is
        // returned even when the file cannot be written, but the share state is then cleared.
        String path = createSaveFilePath();
        try {
            FileOutputStream out = new FileOutputStream(path);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            StringBuilder sb = new StringBuilder();
            sb.append("Your pic Is Stored In");
            sb.append(this.storedPath);
            Toast.makeText(this, "Image Saved.", Toast.LENGTH_LONG).show();
            // Scanning the new file registers it with the media store so gallery apps can find it;
            // the callback only logs the result.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String scannedPath, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + scannedPath + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // imagePath still holds the path of the file that was not written, but with imageSaved
            // false the share button will not use it.
            this.imageSaved = false;
        }
        return path;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_save11);
        context = this;
        this.titleText = (TextView) findViewById(R.id.tvTop);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        this.facebookButton = (ImageView) findViewById(R.id.f1);
        this.instagramButton = (ImageView) findViewById(R.id.i11);
        this.shareButton = (ImageView) findViewById(R.id.s11);
        this.rateButton = (ImageView) findViewById(R.id.r11);
        this.whatsappButton = (ImageView) findViewById(R.id.m11);
        this.backButton = (ImageView) findViewById(R.id.btn_back);
        // The bitmap is read once here for saving. The share buttons read BitmapHolder.resultBitmap
        // again at click time.
        this.imageBitmap = BitmapHolder.resultBitmap;
        this.adContainer = (LinearLayout) findViewById(R.id.ad_view);


            // The ad unit ID comes from the native_banner string; the container is shown when a
            // native ad arrives and hidden when loading fails.
            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_banner));

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                    // The template view is looked up when the ad arrives, then given the ad to
                    // render.
                    TemplateView templateView = findViewById(R.id.my_template);
                    adContainer.setVisibility(View.VISIBLE);
                    templateView.setNativeAd(nativeAd);
                }
            });

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    adContainer.setVisibility(View.GONE);
                }
            });
            builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
            builder.build().loadAd(new AdRequest.Builder().build());

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveActivity.this.onBackPressed();
            }
        });
        ((ImageView) findViewById(R.id.homee)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home starts MainActivity and closes this screen, so going back from there does
                // not return here.
                SaveActivity.this.startActivity(new Intent(SaveActivity.this, MainActivity.class));
                SaveActivity.this.finish();
            }
        });
        ((ImageView) findViewById(R.id.iv_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving uses the bitmap read in onCreate, cropped to its opaque area, and ignores
                // the returned path.
                SaveActivity.this.saveBitmap(SaveActivity.this.cropToContent(SaveActivity.this.imageBitmap));
            }
        });
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The per-app buttons read the holder's bitmap at click time and send it
                // uncropped, unlike the save button.
                SaveActivity.this.shareImageToApp("com.facebook.katana", BitmapHolder.resultBitmap);
            }
        });
        this.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveActivity.this.shareImageToApp("com.instagram.android", BitmapHolder.resultBitmap);
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SaveActivity.this.imageSaved) {
                    SaveActivity.this.shareImageUri(Uri.parse("file://" + SaveActivity.this.imagePath));
                    return;
                }
                Toast.makeText(SaveActivity.this, "Please Save first Image..", Toast.LENGTH_LONG).show();
            }
        });
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder sb = new StringBuilder();
                // The market: scheme opens the store listing for this app's own package; when no
                // app handles it, ActivityNotFoundException is caught and a toast is shown.
                sb.append("market://details?id=");
                sb.append(SaveActivity.this.getPackageName());
                try {
                    SaveActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sb.toString())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SaveActivity.this.getApplicationContext(), " unable to find market app", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveActivity.this.shareImageToApp("com.whatsapp", BitmapHolder.resultBitmap);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
