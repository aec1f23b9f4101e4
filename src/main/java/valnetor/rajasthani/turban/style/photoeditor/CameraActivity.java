/*
 * Runs a full-screen camera screen around a CameraView. The preview starts in onResume and stops
 * in onPause, and the buttons take a picture, swap front and back lenses, cycle the flash mode and
 * open an aspect-ratio dialog whose choice comes back through onAspectRatioSelected. A taken
 * picture arrives in cameraCallback as JPEG bytes. It is decoded, added to the device image store
 * and published in the static capturedBitmap and in SharedBitmap.bitmap. CroperView is then opened
 * with the extras "isFromMain" and "camera", and this screen finishes.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import app.ui.media.AspectRatioDialog;
import app.bitmap.SharedBitmap;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;

import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.Set;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, AspectRatioDialog.Listener {

    /**
     * Last decoded photo; the same bitmap is also placed in SharedBitmap.bitmap, which CroperView
     * reads.
     */
    public static Bitmap capturedBitmap;
    public static final int[] flashIcons;
    public static final int[] flashModes;

    static {
        generateRandomKey();
    }

    static {
        // flashIcons and flashModes are parallel: entry i of one matches entry i of the other, and
        // flashIndex points into both, so a new mode needs its icon at the same index.
        flashIcons = new int[]{R.drawable.ic_flash_auto, R.drawable.ic_flash_off, R.drawable.ic_flash_on};
        flashModes = new int[]{CameraView.FLASH_AUTO, CameraView.FLASH_OFF, CameraView.FLASH_ON};
    }

    public CameraView cameraView;
    public ImageView switchCameraButton, aspectRatioButton,flashButton;

    public String deviceInfo;
    /**
     * Starts at 0, the FLASH_AUTO entry, and only changes when the flash button is tapped.
     */
    public int flashIndex;

    /**
     * Keeps the first "digits.digits" part of the release string and maps it to a name. For
     * example "7.1.2" becomes "7.1", parses as 7.1, falls in the Nougat range and gives "Nougat
     * v7.1, API Level: " plus the SDK number. A release of "10" has no dot, stays "10", parses as
     * 10.0 and is labelled Unsupported; a release that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    public static String getAndroidVersionLabel() {
        String str = Build.VERSION.RELEASE.replaceAll("(\\d+[.]\\d+)(.*)", "$1");
        Double ver = Double.parseDouble(str);
        if (ver >= 4.1 && ver < 4.4) {
            str = "Jelly Bean";
        } else if (ver < 5.0) {
            str = "Kit Kat";
        } else if (ver < 6.0) {
            str = "Lollipop";
        } else if (ver < 7.0) {
            str = "Marshmallow";
        } else if (ver < 8.0) {
            str = "Nougat";
        } else if (ver < 9.0) {
            str = "Oreo";
        } else {
            str = "Unsupported";
        }
        return str + " v" + ver + ", API Level: " + Build.VERSION.SDK_INT;
    }

    /**
     * Builds a 32-character string by drawing uniformly from 64 characters (letters, digits,
     * underscore and hyphen) with java.util.Random.
     */
    public static String generateRandomKey() {

        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" + "_" + "-";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < 32) { // length of the random string.
            int index = rnd.nextInt(SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        return salt.toString();
    }

    @Override
    public void onAspectRatioSelected(AspectRatio ratio) {
        if (cameraView != null) {
            Toast.makeText(this, ratio.toString(), Toast.LENGTH_SHORT).show();
            cameraView.setAspectRatio(ratio);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aspect_ratio:
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The "dialog" tag lookup keeps repeated taps from stacking a second ratio dialog
                // while one is showing.
                if (cameraView != null && fragmentManager.findFragmentByTag("dialog") == null) {
                    final Set<AspectRatio> ratios = cameraView.getSupportedAspectRatios();
                    final AspectRatio currentRatio = cameraView.getAspectRatio();
                    AspectRatioDialog.create(ratios, currentRatio).show(fragmentManager, "dialog");
                }
                break;
            case R.id.switch_camera:
                if (cameraView != null) {
                    int facing = cameraView.getFacing();
                    // Front switches to back and any other facing to front, so taps alternate the
                    // lenses.
                    cameraView.setFacing(facing == CameraView.FACING_FRONT ?
                            CameraView.FACING_BACK :
                            CameraView.FACING_FRONT
                    );
                }
                break;
            case R.id.switch_flash:
                if (cameraView != null) {
                    // Advances cyclically through the three modes: from index 2 (FLASH_ON), 2 + 1
                    // is 3 and 3 % 3 gives 0 (FLASH_AUTO).
                    flashIndex = (flashIndex + 1) % flashModes.length;
                    flashButton.setImageResource(flashIcons[flashIndex]);
                    cameraView.setFlash(flashModes[flashIndex]);
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_camera);
        Log.e("version", deviceInfo=getAndroidVersionLabel());

        new ProgressDialog(this);
        cameraView = (CameraView) findViewById(R.id.camera);
        if (cameraView != null) {
            cameraView.addCallback(cameraCallback);
        }
        ImageView takePictureButton = (ImageView) findViewById(R.id.take_picture);
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraView != null) {
                    cameraView.takePicture();
                }
            }
        });
        switchCameraButton = (ImageView) findViewById(R.id.switch_camera);
        flashButton = (ImageView) findViewById(R.id.switch_flash);
        aspectRatioButton = (ImageView) findViewById(R.id.aspect_ratio);
        switchCameraButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        aspectRatioButton.setOnClickListener(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is released only if something has assigned it; quitSafely, available from
        // API 18, lets messages already due run first, while quit drops all pending ones.
        if (backgroundHandler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                backgroundHandler.getLooper().quitSafely();
            } else {
                backgroundHandler.getLooper().quit();
            }
            backgroundHandler = null;
        }
    }

    @Override
    public void onPause() {
        // Stopping before super.onPause releases the camera whenever the screen leaves the
        // foreground; onResume starts it again.
        cameraView.stop();
        super.onPause();
    }

    public CameraView.Callback cameraCallback = new CameraView.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d("CameraActivity", "onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d("CameraActivity", "onCameraClosed");

        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            Log.d("CameraActivity", "onPictureTaken " + data.length);
            capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new ByteArrayOutputStream());
            // Adds the decoded photo to the device image store under the title "Title" with no
            // description.
            MediaStore.Images.Media.insertImage(getContentResolver(), capturedBitmap, "Title", null);

            // CroperView takes its camera image from SharedBitmap.bitmap, so this must be set
            // before that screen starts.
            SharedBitmap.bitmap = capturedBitmap;
            setResult(Activity.RESULT_OK);
            Intent i=new Intent(CameraActivity.this, CroperView.class);
            // The "camera" extra with the value "gallery" is what CroperView copies into
            // EditorState.pickSource.
            i.putExtra("isFromMain", true);
            i.putExtra("camera","gallery");
            startActivity(i);
            finish();

        }
    };

    public Handler backgroundHandler;


    @Override
    public void onResume() {
        super.onResume();
        cameraView.start();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: // camera permission request
                // Request code 1 is expected to carry exactly one permission; any other shape
                // throws, and a denial only shows a toast, leaving the screen open.
                if (permissions.length == 1 && grantResults.length == 1) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, R.string.camera_permission_not_granted,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    throw new RuntimeException("Error on requesting camera permission.");
                }
                break;
        }
    }

}
