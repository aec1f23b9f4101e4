/*
 * Runs the home screen: it asks for storage access, loads photo albums, fills a native ad template
 * and wires the rate, more, privacy and three main buttons. Each main button first checks its
 * permissions. If any are missing, it requests them with code 100 (picker), 101 (camera) or 200
 * (saved creations), and onRequestPermissionsResult then starts the same screen. A picked image
 * comes back under code 1905, is turned into a file path and is handed to CroperView. The static
 * EditorState flags record which entry point started editing. A bright-screen wake lock is held
 * between resume and pause, and leaving takes two back presses and possibly a rate dialog whose
 * answer is kept in SharedPreferences.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.gallery2.AlbumLoader;
import app.screen.StickerPlacer;
import app.ui.media.EditorState;
import app.ui.popup.ActionItem;
import app.ui.popup.ActionPopup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.google.android.ads.nativetemplates.TemplateView;

import customgallery.ImagePickerActivity;

import java.io.File;
import java.util.ArrayList;

import valnetor.rajasthani.turban.style.photoeditor.creation.MyCreation;

public class MainActivity extends AppCompatActivity {

    public AlbumLoader albumLoader;
    /**
     * Set to true just before the home picker is launched from the first main button.
     */
    public boolean pickingImage;
    public LinearLayout adView;
    public LinearLayout privacyLayout;
    public LinearLayout moreLayout;
    public LinearLayout rateLayout;
    /**
     * Shared by the onCreate request, checkStoragePermissions and checkSavePermissions, so
     * changing it changes all three checks.
     */
    public String[] storagePermissions = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    public String[] cameraPermissions = {CAMERA};
    /**
     * Its location is chosen at the end of onCreate, and onDestroy deletes the file if it exists.
     */
    public File tempPhotoFile;
    /**
     * The three status strings are static, so they outlive this activity within the process;
     * onCreate reloads them from prefs and onBackPressed reads them.
     */
    public static boolean rateDialogShown;
    public static String rateStatus;
    public static String laterStatus;
    public static String noRateStatus;
    public static Bitmap bitmap;

    /**
     * When true, onActivityResult clears it and takes the camera branch instead of the
     * request-code-1 gallery branch.
     */
    public boolean awaitingCamera = false;
    public Context appContext;
    public SharedPreferences prefs;

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Request code 10 matches none of the branches in onRequestPermissionsResult, so answering
        // this dialog only returns there and starts nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions(MainActivity.this, storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, 10);
        }
        // Albums are loaded here and again in onResume, so the album list is refreshed each time
        // the home screen comes back.
        initAlbums();
        appContext = this;
        privacyLayout = (LinearLayout) findViewById(R.id.privacy);
        moreLayout = (LinearLayout) findViewById(R.id.more);
        rateLayout = (LinearLayout) findViewById(R.id.rate);
        adView = (LinearLayout) findViewById(R.id.ad_view);

        // The ad unit id comes from R.string.native_banner; the container stays in its layout
        // state until one of the two callbacks below changes it.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getString(R.string.native_banner));
        adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                TemplateView tem = findViewById(R.id.my_template);
                // The container becomes visible only once an ad has actually loaded into the
                // template.
                adView.setVisibility(View.VISIBLE);
                tem.setNativeAd(unifiedNativeAd);
            }

        });

        adLoaderBuilder.withAdListener(new AdListener() {
                   @Override
                   public void onAdFailedToLoad(int errorCode) {
                       // On failure the whole container is removed from layout, so no empty ad
                       // space is left.
                       adView.setVisibility(View.GONE);
                   }
               }
        );

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .build();

        adLoaderBuilder.withNativeAdOptions(nativeAdOptions);

        AdRequest adReq = new AdRequest.Builder().build();
        adLoaderBuilder.build().loadAd(adReq);

        // The "colorsplash" file keeps the rate dialog answers under the keys "rate", "true" and
        // "no"; showRateDialog writes them.
        prefs = getSharedPreferences("colorsplash", Context.MODE_PRIVATE);

        // An absent key leaves the static unchanged, which is null in a fresh process.
        if (prefs.contains("rate")) {
            rateStatus = prefs.getString("rate", null);
        }

        if (prefs.contains("true")) {
            laterStatus = prefs.getString("true", null);
        }
        if (prefs.contains("no")) {
            noRateStatus = prefs.getString("no", null);
        }
        rateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Opens this package's store listing through the store app's scheme, falling back
                // to the web listing when no app handles that scheme.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                // NO_HISTORY keeps the store screen out of the back stack, while MULTIPLE_TASK
                // with NEW_DOCUMENT opens it as a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio");
                Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                }
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The privacy button opens PrivacyPolicyActivity, whereas popup item 3 below opens
                // PrivacyPloicy.
                Intent intent = new Intent(getApplicationContext(), PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        // The ids given to the items (0 to 3) are the actionId values that onItemClick dispatches
        // on.
        ActionPopup ap = new ActionPopup(getApplicationContext(), 1);


            ActionItem item0 = new ActionItem(0, "Tell Your Friedns",null);
            ActionItem item1 = new ActionItem(1, "Rate Us",null);
            ActionItem item2 = new ActionItem(2, "More From developer",null);
            ActionItem item3 = new ActionItem(3,"Privay-Policy",null);
            ap.addItem(item0);
            ap.addItem(item1);
            ap.addItem(item2);
            ap.addItem(item3);

        ap.setItemClickListener(new ActionPopup.ItemClickListener() {
            @Override
            public void onItemClick(ActionPopup source, int pos, int actionId) {
                // Id 0 shares a plain-text message that contains this package's store address
                // through the system send chooser.
                if (actionId ==0){
                    Intent i = new Intent();
                    i.setAction("android.intent.action.SEND");
                    i.putExtra("android.intent.extra.TEXT", "Hey check out my new great app at: https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    i.setType("text/plain");
                    startActivity(i);
                }else if (actionId==1){
                    String appPackageName = getApplication().getPackageName();
                    Intent goToMarket = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName));
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                }
                else if (actionId==2){
                    Intent goToMarket = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException ex) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
                    }
                }
                else {
                    // Any other id reaches this switch, and only 3 has an action.
                    switch (actionId) {
                        case 3:
                            startActivity(new Intent(MainActivity.this,PrivacyPloicy.class));
                            break;
                    }
                }

            }
        });


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen's densityDpi goes into EditorState.screenDensityDpi, for example 480 on a
        // 480 dpi screen.
        EditorState.screenDensityDpi = (float) metrics.densityDpi;


        (wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "lock")).acquire();
        // Not reference-counted, so this acquire and onResume's make one hold that onPause releases.
        wakeLock.setReferenceCounted(false);
        getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
        // The temp photo goes to the external storage root when it is mounted, otherwise to the
        // app's private files directory.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }
        setButtonListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // wakeLock is non-null after onCreate, so this path reloads the albums on every resume
        // after the first.
        if (wakeLock != null) {
            wakeLock.acquire();
            initAlbums();
        }
    }

    // ================= permissions ================
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context or permission list counts as granted. Otherwise the loop stops at the
        // first permission that is not granted; for example, READ granted and WRITE denied returns
        // false.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each button checks its permissions before it launches anything; when a check fails, the
     * launch waits for onRequestPermissionsResult.
     */
    public final void setButtonListeners() {
        ImageView camBtn = (ImageView) findViewById(R.id.CameraBtn);
        ImageView galBtn = (ImageView) findViewById(R.id.TattooGalBtn);
        ((ImageView) findViewById(R.id.imageView1)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean isHavePermissions = checkStoragePermissions();
                if (isHavePermissions) {
                    pickingImage = true;
                    // Request code 1905 is the one onActivityResult checks for the picker's
                    // returned URIs.
                    startActivityForResult(new Intent(getApplicationContext(), ImagePickerActivity.class), 1905);
                    EditorState.fromHomePicker = true;
                    EditorState.fromEditor = false;
                    EditorState.fromCamera = false;
                    EditorState.sharedFlag = false;
                    EditorState.textColor = Color.BLACK;
                    EditorState.visible = false;
                }
            }
        });


        camBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkCameraPermission()) {
                    // The activity request code 101 is the same number as the camera permission
                    // request code, but the two arrive in different callbacks.
                    startActivityForResult(new Intent(MainActivity.this, CameraActivity.class), 101);
                    // imageSource is set only on this direct path, not when the camera starts
                    // after a permission grant.
                    MainActivity.imageSource = 1;
                    EditorState.fromCamera = true;
                    EditorState.fromHomePicker = false;
                    EditorState.sharedFlag = false;
                    EditorState.fromEditor = false;
                    EditorState.textColor = Color.BLACK;
                    EditorState.visible = false;
                }
            }
        });

        galBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean isHavePermissions = checkSavePermissions();
                if (isHavePermissions) {
                    // The saved-creations screen opens only when both storage permissions are
                    // already granted; otherwise code 200 takes over.
                    openMyCreation();
                    EditorState.sharedFlag = false;
                    EditorState.textColor = Color.BLACK;
                    EditorState.visible = false;
                }
            }
        });
    }


    /**
     * Collects only the permissions still missing. It returns true when none are missing;
     * otherwise it requests them with code 100 and returns false, and the caller must not go on.
     */
    public boolean checkStoragePermissions() {
        ArrayList<String> permissionsTodo = new ArrayList<>();
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsTodo.add(permission);
            }
        }
        if (permissionsTodo.isEmpty()) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, permissionsTodo.toArray(new String[permissionsTodo.size()]), 100);
        }
        return false;
    }

    /**
     * Same pattern as checkStoragePermissions, for the camera, with code 101.
     */
    public boolean checkCameraPermission() {
        ArrayList<String> permissionsTodo = new ArrayList<>();
        for (String permission : cameraPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsTodo.add(permission);
            }
        }
        if (permissionsTodo.isEmpty()) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, permissionsTodo.toArray(new String[permissionsTodo.size()]), 101);
        }
        return false;
    }


    /**
     * Same check as checkStoragePermissions but with code 200, so a grant opens saved creations
     * instead of the picker.
     */
    public boolean checkSavePermissions() {
        ArrayList<String> permissionsTodo = new ArrayList<>();
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsTodo.add(permission);
            }
        }
        if (permissionsTodo.isEmpty()) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, permissionsTodo.toArray(new String[permissionsTodo.size()]), 200);
        }
        return false;
    }

    // ======================== permission end ======================


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked; for a READ plus WRITE request where READ is granted and
        // WRITE is denied, the picker still opens.
        if (requestCode == 100) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivityForResult(new Intent(getApplicationContext(), ImagePickerActivity.class), 1905);
            EditorState.fromHomePicker = true;
            EditorState.fromCamera = false;
            EditorState.fromEditor = false;
        } else if (requestCode == 101) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivityForResult(new Intent(this, CameraActivity.class), 101);
            EditorState.fromCamera = true;
            EditorState.fromHomePicker = false;
            EditorState.fromEditor = false;
        } else {
            // Every other code, including 10 from onCreate, leaves here without launching anything
            // or touching EditorState.
            if (requestCode != 200 || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            openMyCreation();
        }

        // Reached only after one of the three launches above, and it resets the same shared editor
        // state that the buttons reset.
        EditorState.sharedFlag = false;
        EditorState.textColor = Color.BLACK;
        EditorState.visible = false;
    }


    // gallery data
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1905) {
                try {
                    // The picker returns its selection as a list under "imageUriArr" and only the
                    // first entry is used. A null intent or an empty list throws and is caught
                    // below, so nothing opens.
                    ArrayList<Uri> imageUriArr = data.getExtras().getParcelableArrayList(
                            "imageUriArr");
                    Uri uri = imageUriArr.get(0);
                    // The content URI is resolved to a filesystem path; a null path means the
                    // image is skipped silently.
                    String realPath = StickerPlacer.getRealPathFromUri(uri, MainActivity.this);
                    if (realPath != null) {
                        // CroperView receives a file URI built from that path as the intent data,
                        // not as an extra.
                        Uri mUri = Uri.parse("file://" + realPath);
                        if (mUri != null) {
                            Intent intent2 = new Intent(MainActivity.this,
                                    CroperView.class);
                            intent2.setData(mUri);
                            startActivity(intent2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (this.awaitingCamera) {
            this.awaitingCamera = false;
            if (requestCode == 1 && requestCode == -1) {
                EditorState.imageUri = null;
                Intent intent2 = new Intent(this, CroperView.class);
                intent2.putExtra("isFromMain", true);
                intent2.putExtra("camera", "cameraimage");
                startActivity(intent2);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri _uri = data.getData();
            String[] filePathColumn = new String[]{"_data"};
            Cursor cursor = getContentResolver().query(_uri, filePathColumn, null, null, null);

            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            cursor.getString(columnIndex);
            EditorState.imageUri = _uri;
            cursor.close();
            Intent intent2 = new Intent(this, CroperView.class);
            intent2.putExtra("isFromMain", true);
            intent2.putExtra("camera", "gallery");
            startActivity(intent2);
        }
    }


    public boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // True only within 2000 ms of a first press, as reset by the Handler below.
        if (backPressedOnce) {

            // This reduces to: a stored rateapp or norate answer, and no laterapp answer. For
            // example, rateStatus "rateapp" with laterStatus null skips the dialog, while
            // laterStatus "laterapp" always shows it.
            boolean skipRateDialog = (("rateapp".equals(rateStatus) || "laterapp".equals(laterStatus) || "norate".equals(noRateStatus)) && !"laterapp".equals(laterStatus));
            if (skipRateDialog) {
                // Whenever the dialog is skipped, one of these two values is set, so the app exits
                // here.
                if ("norate".equals(noRateStatus) || "rateapp".equals(rateStatus)) {
                    finishAffinity();
                }
            } else {
                showRateDialog();
            }
            return;
        }


        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler uses the main looper, so the flag is reset on the UI thread two seconds
        // after the first press.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }


    @Override
    public void onDestroy() {
        // Removes the temporary photo so it does not stay behind after the home screen is
        // destroyed.
        if (this.tempPhotoFile != null && this.tempPhotoFile.exists()) {
            this.tempPhotoFile.delete();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The wake lock is held only while the home screen is in front; onResume takes it again.
        if (wakeLock != null) {
            // Because the lock is not reference-counted, one release undoes any number of earlier
            // acquires.
            wakeLock.release();
        }
        super.onPause();
    }

    public static int imageSource;
    public PowerManager.WakeLock wakeLock;

    /**
     * Passing 0, 0 to overridePendingTransition turns off the switch animation to the
     * saved-creations screen.
     */
    public void openMyCreation() {
        MainActivity.this.startActivity(new Intent(getApplicationContext(), MyCreation.class));
        MainActivity.this.overridePendingTransition(0, 0);
    }

    /**
     * Loading goes through the static AlbumLoader.loadAlbums; its results are read from the static
     * AlbumLoader.albums by PhotoDisplayViewImage.
     */
    public void initAlbums() {
        this.albumLoader = new AlbumLoader();
        AlbumLoader.loadAlbums(getApplicationContext());
    }

    /**
     * The dialog is built from R.layout.ratedialog with its own Yes and No text views, not the
     * builder's buttons.
     */
    public void showRateDialog() {
        LayoutInflater li = LayoutInflater.from(MainActivity.this);
        View promptsView = li.inflate(R.layout.ratedialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setView(promptsView);
        Dialog rateDialog = alertDialogBuilder.create();
        TextView mYesView = promptsView.findViewById(R.id.Txt_Yes);
        TextView mNoView = promptsView.findViewById(R.id.Txt_No);

        mYesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answers are written with commit, which writes synchronously, so they are
                // stored before finishAffinity closes every activity in the task.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("rate", "rateapp");
                editor.putString("no", "norate");
                editor.putString("true", "null");
                editor.commit();
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
                finishAffinity();
            }
        });


        mNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                // Putting null removes the "true" key, and the No choice then exits without
                // storing an answer that would skip the dialog.
                editor.putString("true", null);
                editor.commit();
                finishAffinity();
            }
        });

        // A transparent window background lets only the inflated layout's own shape show.
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.show();

    }
}
