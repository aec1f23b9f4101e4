package valnetor.rajasthani.turban.style.photoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.media.EditorState;
import app.ui.media.FlowerAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowerViewAct extends Activity {
    public ImageView backButton;
    public GridView tattooGrid;
    /**
     * The "name" array from the last parsed response; null until parseResponse succeeds.
     */
    public JSONArray jsonItems = null;
    public ProgressDialog dialog;
    public String responseBody;
    public ArrayList<String> assetPaths;
    /**
     * Backs the grid, with bundled entries first and downloaded ones after them, so a tapped
     * position indexes this list directly.
     */
    public ArrayList<String> displayedItems;
    public String assetPrefix = "assets://";
    public String[] assetNames;

        public final void initViews() {

        tattooGrid = (GridView) findViewById(R.id.tattooGrid);
            backButton = (ImageView) findViewById(R.id.btnBack);
                backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
    }

    /**
     * AssetManager.list gives bare file names inside the folder, not full paths, and throws
     * IOException on an access error.
     */
    public final String[] listAssets(String dirRoot) throws IOException {


        AssetManager assetManager = getAssets();

        return assetManager.list(dirRoot);
    }

    /**
     * Expects a JSON object whose "name" key holds an array of objects; malformed JSON only prints
     * the stack trace and leaves jsonItems unchanged.
     */
    public void parseResponse() {
        try {
            JSONObject jObj = new JSONObject(this.responseBody);
            this.jsonItems = jObj.getJSONArray("name");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * True only when there is an active network that reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Joins every item's "title" with commas and splits the result into downloadedTitles. The inner loops
     * run once for the single-element list, so each title is added once. For example, titles "a"
     * and "b" give ["a", "b"]. Items without a title are skipped.
     */
    public Void buildTitleList() {
        int i;
        StringBuilder tempList = new StringBuilder();
        for (i = 0; i < this.jsonItems.length(); i++) {
            try {
                ArrayList<String> stringList = new ArrayList<String>();
                stringList.add(this.jsonItems.getJSONObject(i).getString("title"));
                for (int j = 0; j < stringList.size(); j++) {
                    for (String s : stringList) {
                        tempList.append(s + ",");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // At least one title must have been appended, otherwise the builder is empty and this call
        // throws StringIndexOutOfBoundsException; a title that itself contains a comma is split
        // into several entries below.
        tempList.deleteCharAt(tempList.length() - 1);
        EditorState.downloadedTitles = tempList.toString().split(",");

return  null;
    }

    /**
     * A full-screen translucent dialog whose button3 only dismisses it; the tapped entry is not
     * picked.
     */
    public void showNoInternetDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.edt_custome_dilog, null);
        dialog.setContentView(customView);
        dialog.show();
        View dialogOkButton = customView.findViewById(R.id.button3);
        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                dialog.dismiss();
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

        setContentView(R.layout.activity_tattoo_grid);

        // permitAll lifts StrictMode's checks on this thread, so disk or network work on the main
        // thread is not flagged.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        TextView txt_top = (TextView) findViewById(R.id.textView142);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        txt_top.setTypeface(typeFace);
        initViews();
            try {
                // The loop below needs assetNames; a failed listing leaves it null.
                assetNames = listAssets("crown");
            } catch (IOException e) {
                e.printStackTrace();
            }

        StringBuilder tempList=new StringBuilder();
        assetPaths=new ArrayList<String>();
        for(String s:assetNames){
            // File.separator is "/" on Android, so "a.png" becomes "crown/a.png".
            assetPaths.add("crown"+ File.separator+s);
        }
        ArrayList<String> stringList=new ArrayList<String>();
        stringList.add(assetPrefix);
        for(int i=0;i<assetPaths.size();i++) {
            for (int j = 0; j < stringList.size(); j++) {
                for (String s : stringList) {
                    tempList.append(s+assetPaths.get(i)+",");
                }
            }
        }
        tempList.deleteCharAt(tempList.length() - 1);
        displayedItems = new ArrayList<String>(Arrays.asList(tempList.toString().split(",")));


        if(this.isNetworkAvailable()) {
            new DownloadTask();
        }

        tattooGrid.setAdapter(new FlowerAdapter(getApplicationContext(), displayedItems));

        tattooGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // pickCounter is raised before the checks and wraps to 0 once it passes 3,
                        // so after each tap it reads 1, 2, 3, 0. It is raised even when the
                        // offline dialog returns early.
                        EditorState.pickCounter++;
                      // Positions 0 to 35 can be picked offline; from 36 on, the no-internet
                      // dialog appears instead when there is no connection.
                      if(position >35 && !isNetworkAvailable()){
                          showNoInternetDialog();
                          return ;
                        }
                        if(!EditorState.visible) {
                            EditorState.visible = true;
                        }

                        if(EditorState.pickCounter>3){
                            EditorState.pickCounter=0;
                        }

                        // The chosen entry's path string is stored in both crownPath and
                        // pickedAssetPath before returning RESULT_OK.
                        String image_uri = displayedItems.get(position);
                        EditorState.crownPath=image_uri;
                        EditorState.pickedAssetPath = EditorState.crownPath;
                        setResult(Activity.RESULT_OK,new Intent());
                        finish();
                        }

                });
            }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            // Id 0 is the spinner shown by DownloadTask; it cannot be cancelled by back or by an
            // outside touch, so it stays until onPostExecute dismisses it.
            case 0:
                dialog = new ProgressDialog(this);
                dialog.setMessage("Loading");
                dialog.setProgress(2);
                dialog.setMax(100);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return dialog;
            default:
                return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


        /**
         * Inner, non-static task, so it reaches the activity's fields and showDialog directly and
         * holds a reference to the activity while it runs.
         */
        public class DownloadTask extends AsyncTask<String, Void, String> {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showDialog(0);
            }

            @Override
            public String doInBackground(String... params) {
                HttpURLConnection conn = null;
                try{

                    // params[0] must be the URL; any failure in connecting or reading makes the
                    // method return null.
                    URL url = new URL(params[0]);

                    conn = (HttpURLConnection) url.openConnection();
                    StringBuilder content = new StringBuilder();
                    try (BufferedReader buffer = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        String s = "";
                        while ((s = buffer.readLine()) != null) {
                            // Lines are rejoined with "\n", and the final trim removes the
                            // trailing one.
                            content.append(s + "\n");
                        }
                    }

                    return content.toString().trim();
                }catch (Exception e){
                    return null;
                } finally {
                    if (conn != null) {
                        // Disconnect runs on success and failure alike because it sits in finally.
                        conn.disconnect();
                    }
                }
            }


            @Override
            public void onPostExecute(String result) {
                // dismissDialog(0) and dialog.dismiss() both act on the progress dialog built in
                // onCreateDialog.
                dismissDialog(0);
                dialog.dismiss();
                responseBody = result;
                // A failed download gives null; the grid then keeps only the bundled entries.
                if (result == null) {
                    return;
                }
                parseResponse();
                // parseResponse fills jsonItems, which buildTitleList reads, so this order is
                // required.
                buildTitleList();

                    StringBuilder tempList = new StringBuilder();
                    String[] stringArray=EditorState.downloadedTitles;
                    ArrayList<String> stringList = new ArrayList<String>();
                    // One empty prefix, so each downloaded title is appended as given.
                    stringList.add("");
                    for (int i = 0; i < stringArray.length; i++) {
                        for (int j = 0; j < stringList.size(); j++) {
                            for (String s : stringList) {
                                tempList.append(s+stringArray[i]+",");
                            }
                        }
                    }
                    tempList.deleteCharAt(tempList.length() - 1);
                    EditorState.downloadedItems = new ArrayList<String>(Arrays.asList(tempList.toString().split(",")));
                    // Downloaded entries take the positions after the bundled ones, and a new
                    // adapter is set so the grid shows the longer list.
                    displayedItems.addAll(EditorState.downloadedItems);

                    tattooGrid.setAdapter(new FlowerAdapter(getApplicationContext(), displayedItems));

            }

}
}
