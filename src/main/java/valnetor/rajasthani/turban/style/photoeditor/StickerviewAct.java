/*
 * Builds a grid from the file names found in the sticker assets folder and shows them through
 * StickerAdapter. A tap stores the chosen asset path in the static EditorState.pickedAssetPath,
 * raises EditorState.pickCounter, sets RESULT_OK and finishes. The result carries no data, because
 * the choice is left in the static EditorState fields.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.media.EditorState;
import app.ui.media.StickerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows a grid of sticker images the user can choose from.
 */
public class StickerviewAct extends Activity {

    public String[] stickerFiles;
    public ArrayList<String> stickerNames;
    public GridView stickerGrid;
    public ProgressDialog loadingDialog;
    public ImageView backButton;
    public final String[] listAssets(String assetPath) throws IOException {
        // AssetManager.list returns only the entry names under the folder, without the folder
        // prefix.
        return this.getAssets().list(assetPath);
    }


    public final void initViews() {

        // These views must exist before onCreate sets the adapter and click listener on
        // stickerGrid, which is why initViews runs first there.
        stickerGrid = (GridView) findViewById(R.id.tattooGrid);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Disable Auto Lock
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // permitAll lets disk and network work run on the main thread without StrictMode reporting
        // it; the asset listing below runs there.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        TextView textView = (TextView) this.findViewById(R.id.textView142);
        // The font file is loaded from the assets root and applied to the title text.
        Typeface type = Typeface.createFromAsset(getAssets(),"AvenirLTStd-Medium.otf");
        textView.setTypeface(type);

        initViews();
        try {
            stickerFiles = listAssets("sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }

        stickerNames = new ArrayList<String>(Arrays.asList(stickerFiles));
        // The adapter gets the application context and the same list the click listener reads, so
        // grid positions map straight to stickerNames indexes.
        stickerGrid.setAdapter(new StickerAdapter(getApplicationContext(),
                stickerNames));
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The folder prefix is added back here, so the field holds the asset path, such as
                // "sticker/" plus the file name. pickCounter goes up by one for each sticker picked.
                EditorState.pickedAssetPath = "sticker/"+stickerNames.get(position);
                // setResult must come before finish for the caller to receive RESULT_OK.
                setResult(RESULT_OK);
                EditorState.pickCounter++;
                finish();
            }

        });
    }

    @Override
    public Dialog onCreateDialog(int id){
        switch(id){
            case 0:
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("Loading");
                loadingDialog.setProgress(2);
                loadingDialog.setMax(100);
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
                return loadingDialog;
            default:
                return null;
        }


    }

}
