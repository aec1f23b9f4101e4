/*
 * Holds editor-wide state in public static fields that screens and adapters read and write
 * directly; for example, StyleAdapter reads styleIndex to choose its asset folder. None of this
 * access is synchronized. It also provides a helper that reads a font name from a TextView's XML
 * attributes, loads that font from assets and caches the Typeface by name in a map shared by all
 * views.
 */
package app.ui.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.flower.sticker.view.StickerImageView;
import tech.flower.sticker.view.StickerTextView;

import valnetor.rajasthani.turban.style.photoeditor.R;

public class EditorState {
    public static int albumIndex;
    public static String turbanName = "";
    public static int screenHeight;
    public static int textColor = Color.BLACK;
    public static String fontName = "default";
    public static String albumCoverPath;
    public static int pickCounter;
    public static int rotation;
    public static int styleIndex = 0;
    public static boolean fromHomePicker;
    public static boolean multiPick = false;
    public static int pickedUriCount = 0;
    public static String albumName;
    public static boolean fromCamera;
    public static ArrayList<String> downloadedItems;
    public static int lastId;
    public static int stickerCount = 0;
    public static String weddingName = "";
    public static ArrayList<Integer> stickerOpacities = new ArrayList<Integer>();
    public static Boolean visible = false;
    public static String pickedAssetPath = "";
    /**
     * Only fonts that loaded successfully are stored here, so a name that failed is tried again on
     * the next view.
     */
    public static Map<String, Typeface> fontCache = new HashMap<String, Typeface>();
    public static String[] downloadedTitles;
    public static int textSize;
    public static int currentIndex;
    public static String pickSource;
    public static Boolean sharedFlag;
    public static ArrayList<StickerImageView> imageStickers = new ArrayList<>();
    public static ArrayList<StickerTextView> textStickers = new ArrayList<>();
    public static String crownPath = "";
    public static int checkedCount;
    public static ArrayList<Uri> imageUris = new ArrayList<>();
    public static Uri imageUri;// single uri holding variable
    public static int depth = 0;
    public static String tagline = "";
    public static boolean fromEditor = false;
    public static String stylishName = "";
    public static Float screenDensityDpi;
    public static int albumPhotoCount;
    public static int screenWidth;

    public static void applyCustomFont(AttributeSet attrs, TextView textView) {
        // Skips the work in design-tool layout previews.
        if (!textView.isInEditMode()) {
            Context context = textView.getContext();

            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AnyTextView);
            // Index 0 is the first attribute declared in the AnyTextView styleable.
            String fontName = array.getString(0);
            if (fontCache.containsKey(fontName))
                textView.setTypeface(fontCache.get(fontName));
            else {
                try {
                    // The asset path is the folder string resource followed directly by the name.
                    // For example, a folder of "fonts/" and a name of "a.ttf" give "fonts/a.ttf",
                    // so the folder string needs its trailing separator.
                    Typeface customFont = Typeface.createFromAsset(textView.getContext().getAssets(), context.getString(R.string.assets_fonts_folder) + fontName);
                    fontCache.put(fontName, customFont);
                    textView.setTypeface(customFont);
                } catch (Exception e) {
                    // On any load failure the view keeps its current typeface. The array is still
                    // recycled here because this path returns before the recycle below.
                    array.recycle();
                    return;
                }
            }
            // Recycling hands the TypedArray back to the framework. Each path must do this exactly
            // once.
            array.recycle();
        }
    }
}
