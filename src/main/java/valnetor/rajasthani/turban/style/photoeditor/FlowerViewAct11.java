/*
 * Lets the user pick one asset name from three asset folders, "Turban", "Stylish" and "weddings",
 * shown in a grid under three tabs. Each tab handler recolors the tab labels, rebuilds the grid's
 * StyleAdapter from that folder's names and records the tab as 1, 2 or 3 in both selectedCategory
 * and the static EditorState.styleIndex. A grid tap uses selectedCategory to choose which array
 * the position indexes, stores that name in the matching EditorState field, returns RESULT_OK and
 * closes. onCreate opens on the first tab, so the grid starts with the "Turban" names.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.media.DelayedPoster;
import app.ui.media.EditorState;
import app.ui.media.StyleAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class FlowerViewAct11 extends Activity {

    /**
     * Entry names under the "Turban" assets folder, filled in onCreate; grid positions index into
     * it while tab 1 is shown.
     */
    public String[] turbanNames;
    public GridView gridView;
    public String[] stylishNames;
    public String[] weddingNames;
    public DelayedPoster helper;
    /**
     * Holds 1, 2 or 3 for the tab whose names fill the grid; the item click reads it to choose the
     * array, so it must change together with the adapter.
     */
    public int selectedCategory;

    public ImageView backButton;

    public TextView titleText, tabOneText, tabTwoText, tabThreeText;
    public LinearLayout tabOneLayout, tabTwoLayout, tabThreeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tattoo_grid11);
        titleText = (TextView) findViewById(R.id.textView142);

        // Flips EditorState.pickCounter between 0 and 1 each time this screen is created: 0 becomes
        // 1, and 1 becomes 2, which wraps to 0.
        if (++EditorState.pickCounter == 2) EditorState.pickCounter = 0; // Alternate

        context=this;
        helper = new DelayedPoster(this, this);

        tabOneText = (TextView) findViewById(R.id.ivs112);
        tabTwoText = (TextView) findViewById(R.id.ivs212);
        tabThreeText = (TextView) findViewById(R.id.ivs312);
        tabOneLayout = (LinearLayout) findViewById(R.id.s1);
        tabTwoLayout = (LinearLayout) findViewById(R.id.s2);
        tabThreeLayout = (LinearLayout) findViewById(R.id.s3);
        tabOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabOneText.setTextColor(getResources().getColor(R.color.selected));
                tabTwoText.setTextColor(getResources().getColor(R.color.unselected));
                tabThreeText.setTextColor(getResources().getColor(R.color.unselected));
                // A fresh ArrayList keeps the names in array order, so each item position equals
                // its index in turbanNames.
                gridView.setAdapter(new StyleAdapter(FlowerViewAct11.this.getApplicationContext(), new ArrayList<>(Arrays.asList(turbanNames))));
                selectedCategory = 1;
                EditorState.styleIndex = 1;
            }

        });
        tabTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabOneText.setTextColor(getResources().getColor(R.color.unselected));
                tabTwoText.setTextColor(getResources().getColor(R.color.selected));
                tabThreeText.setTextColor(getResources().getColor(R.color.unselected));
                gridView.setAdapter(new StyleAdapter(FlowerViewAct11.this.getApplicationContext(), new ArrayList<>(Arrays.asList(stylishNames))));
                selectedCategory = 2;
                EditorState.styleIndex = 2;
            }
        });
        tabThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.post();
                tabOneText.setTextColor(getResources().getColor(R.color.unselected));
                tabTwoText.setTextColor(getResources().getColor(R.color.unselected));
                tabThreeText.setTextColor(getResources().getColor(R.color.selected));
                gridView.setAdapter(new StyleAdapter(FlowerViewAct11.this.getApplicationContext(), new ArrayList<>(Arrays.asList(weddingNames))));
                selectedCategory = 3;
                EditorState.styleIndex = 3;
            }
        });

        // initViews assigns gridView, which the adapter and item listener below need; the tab
        // handlers also use it, but only once clicked.
        initViews();
        try {
            // Folder names are looked up exactly as written, and "weddings" is lowercase, unlike
            // the other two.
            turbanNames = listAssets("Turban");
            stylishNames = listAssets("Stylish");
            weddingNames = listAssets("weddings");
        } catch (IOException e) {
            e.printStackTrace();
        }
        gridView.setAdapter(new StyleAdapter(FlowerViewAct11.this.getApplicationContext(), new ArrayList<>(Arrays.asList(turbanNames))));
        selectedCategory = 1;
        EditorState.styleIndex = 1;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // Only the field for the current tab changes. Example: on tab 2, tapping position
                // 3 stores stylishNames[3] in EditorState.stylishName and leaves turbanName and
                // weddingName as they were.
                if (selectedCategory == 1)
                    EditorState.turbanName = turbanNames[pos];
                if (selectedCategory == 2)
                    EditorState.stylishName = stylishNames[pos];
                if (selectedCategory == 3)
                    EditorState.weddingName = weddingNames[pos];
                // The result is set before finish so the calling activity receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });


    }

    public final void initViews() {
        gridView = (GridView) findViewById(R.id.tattooGrid);
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns the entry names directly under the given assets path through AssetManager.list,
     * which throws IOException when listing fails.
     */
    public final String[] listAssets(String folder) throws IOException {
        return getAssets().list(folder);
    }

    /**
     * Only delegates to Activity, which finishes with no result set, so the caller gets
     * RESULT_CANCELED; the back button in initViews also ends here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public Context context;

}
