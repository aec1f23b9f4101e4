/*
 * Shows one saved image full screen and lets the user share or delete it. onCreate reads the image
 * location from the "uri" extra, keeps it both as a path and as a parsed Uri, and wires the back,
 * delete and share buttons. shareImage and the delete dialog both turn imageUri back into a File,
 * so they rely on onCreate having set it first. After a successful delete the screen finishes.
 */
package valnetor.rajasthani.turban.style.photoeditor.creation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import valnetor.rajasthani.turban.style.photoeditor.R;

public class FullimgActivity extends AppCompatActivity {

    public ImageView backButton;
    public ImageView deleteButton;
    public ImageView mainImageView;
    public ImageView shareButton;
    public String imagePath;
    public Uri imageUri;
    public Bitmap bitmap;

    @Override
    public void onBackPressed() {
        // Back, whether from the system key or the on-screen back icon, simply finishes this
        // screen.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title request must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.full_activity);
        shareButton = findViewById(R.id.share);
        backButton = findViewById(R.id.back);
        deleteButton = findViewById(R.id.delete);
        mainImageView = findViewById(R.id.mainImageView);

        Intent intent = getIntent();
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The extra holds a file system path, not a content URI: it is handed to decodeFile as is,
        // and the same path is later rebuilt into a File for sharing and deleting.
        imagePath = intent.getStringExtra("uri");
        Log.e("path", imagePath);

        bitmap = BitmapFactory.decodeFile(imagePath);
        Log.e("bitmap", bitmap + "");

        // Parsing a plain path gives a Uri with no scheme, and its getPath() yields the path
        // again, which is what shareImage and the delete handler depend on.
        imageUri = Uri.parse(imagePath);
        mainImageView.setImageURI(imageUri);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullimgActivity.this.onBackPressed();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullimgActivity.this.shareImage();
            }
        });
    }

    public void shareImage() {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and the file must lie under one of its configured paths, or
        // getUriForFile throws IllegalArgumentException.
        Uri fileuri = FileProvider.getUriForFile(this,
                getPackageName() + ".fileprovider", new File(imageUri.getPath()));

        Intent shareInter = new Intent(Intent.ACTION_SEND);
        shareInter.putExtra(Intent.EXTRA_STREAM, fileuri);
        shareInter.setType("image/*");
        // Gives the receiving app temporary read access to the content URI; without it the
        // receiver cannot open the shared stream.
        shareInter.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareInter, "Share image File"));
    }

    public void showDeleteDialog() {
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        View inflate = LayoutInflater.from(this).inflate(R.layout.deletedialog, null);
        AlertDialog.Builder alertdg = new AlertDialog.Builder(this);
        alertdg.setView(inflate);
        AlertDialog dialog = alertdg.create();

        TextView yesText = inflate.findViewById(R.id.Txt_Yes);
        TextView noText = inflate.findViewById(R.id.Txt_No);

        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the File from the same path that onCreate read from the intent.
                File file = new File(imageUri.getPath());
                // If the file is already gone, tapping Yes does nothing and the dialog stays open.
                if (file.exists()) {
                    file.delete();
                    Toast.makeText(getApplicationContext(), "Delete Successfully.", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    // Closing this screen brings back the previous one; if that is MyCreation, its
                    // onResume rescans the folder so the deleted image disappears.
                    finish();
                    MyCreation.loadCreations();
                }
            }
        });

        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Colour 0 is fully transparent, so only the inflated layout's own background shows
        // instead of the default dialog panel; the window exists only after create(), hence this
        // order.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }
}
