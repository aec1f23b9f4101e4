/*
 * Runs a photo editor screen that lays bitmap stickers, asset stickers and draggable text over a
 * base image, then hands a snapshot of the result to the save screen. Other screens are started
 * with request codes: 1905 for the gallery picker, 5656 and 6000 for the picker screens, 6565 for
 * the sticker list, and 222 and 333 for text. onActivityResult reads each choice back, mostly from
 * static EditorState fields and only in a few cases from the returned Intent. Bitmap stickers are
 * kept in bitmapStickerViews with their bitmaps at the same index in addedBitmaps, and asset-list
 * stickers in assetStickerViews. Text views live on a FrameLayout text layer that is created only
 * after the editor's first layout pass. A screen-bright wake lock is held while the activity is in
 * the foreground.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import customgallery.ImagePickerActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.gallery2.AlbumLoader;

import app.image.BitmapHolder;
import app.ui.media.DelayedPoster;
import app.ui.media.EditorState;
import app.sticker.StickerList;
import app.sticker.StickerListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import photoart.media.MyApplication;

import tech.flower.sticker.view.StickerImageView;
import tech.flower.sticker.view.StickerTextView;

import valnetor.stickertext.DragTextView;
import valnetor.stickerview.ImageSticker;
import valnetor.stickerview.StickerViews;

/**
 * Also serves as the StickerListener for its DragTextViews, so their tap, touch, release and
 * layout callbacks arrive here and move activeTextView.
 */
public class MainFlowerEdt extends Activity implements StickerListener {
    /**
     * Request codes for adding a new text and for editing the active one; onActivityResult
     * compares the incoming request code against these.
     */
    public static int addTextRequest = 222;
    public static int editTextRequest = 333;
    /**
     * Assigned in onCreate to the running activity, so it always points at the most recently
     * created instance.
     */
    public static MainFlowerEdt instance;
    public Bitmap croppedBitmap;
    public File tempPhotoFile;
    public ImageView mainImage;
    /**
     * Bitmaps of the bitmap stickers, kept at the same index as their views in bitmapStickerViews;
     * the list is created in onCreate.
     */
    public ArrayList<Bitmap> addedBitmaps = null;
    public AbsoluteLayout absoluteLayout;
    public Bitmap selectedBitmap;
    public RelativeLayout editorLayout;
    public LinearLayout sliderLayout;
    public LinearLayout miniSlider;
    public SeekBar opacitySeekBar;
    /**
     * Request code for a crop result whose file path comes back as an Intent extra rather than
     * through EditorState.
     */
    public int cropRequest = 786;
    public ImageView turbanButton;
    public ImageView opacityButton;
    public ImageView galleryButton;
    public ImageView textButton;
    public Drawable crownDrawable;

    public View sliderView;

    public View mainLayout;
    public PowerManager.WakeLock wakeLock;
    public Context context;

    public View colorView;
    public DelayedPoster delayedPoster;
    public AlbumLoader albumLoader;
    public HorizontalListView colorList;

    /**
     * Filled by addTextView; restoreTextViews rebuilds the text layer from stickerList instead.
     */
    public ArrayList<DragTextView> textViews = new ArrayList<>();
    /**
     * Saved text sticker data (text, font, color, layout params, rotation) that restoreTextViews
     * turns back into views.
     */
    public StickerList stickerList = new StickerList();
    /**
     * Bitmap sticker views in the same order as addedBitmaps; onTop moves an entry to the end of
     * both lists together.
     */
    public ArrayList<View> bitmapStickerViews = new ArrayList<>();
    /**
     * Stickers added from the 6565 sticker list; these have no parallel bitmap list.
     */
    public ArrayList<View> assetStickerViews = new ArrayList<>();
    /**
     * Text view that last became active through touch or setTextView; edit results, border changes
     * and removal act on it. Null when no text is active.
     */
    public DragTextView activeTextView = null;
    /**
     * Last opacity seek bar value, used as the starting position when the next bitmap sticker is
     * added.
     */
    public int savedProgress;
    /**
     * Each bitmap sticker is appended here as it is added, in the order the stickers were created.
     */
    public ArrayList<StickerViews> stickerOrder = new ArrayList<>();
    public int screenWidth;
    public int screenHeight;

    public View hairView;
    public FrameLayout textLayer;
    public int layoutWidth;
    public int layoutHeight;
    public int layoutSize;
    public ImageSticker selectedImageSticker;

    public StickerViews selectedSticker;
    /**
     * Counts 5656 results and goes back to 0 on every second one.
     */
    public int pickCount;
    public boolean pickingImage;
    public MyApplication app;
    public ImageView thumb1;
    public ImageView thumb2;
    public ImageView thumb3;
    public ImageView thumb4;
    public ImageView thumb5;
    public ImageView thumb6;
    /**
     * True for two seconds after a back press; a second press inside that window finishes the
     * activity.
     */
    public boolean backPressedOnce;
    public String pendingAsset;
    public StickerViews selectedAssetSticker;

    public MainFlowerEdt() {
        // This listener is built but never attached to a seek bar.
        new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint("NewApi")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Indexes with depth - 1; any exception, for example the index -1 that depth 0
                    // gives, is caught and printed so the progress is still logged.
                    if (EditorState.imageStickers.size() > 0) {
                        EditorState.imageStickers.get(EditorState.depth - 1).setTransparency(progress);
                        EditorState.stickerOpacities.set(EditorState.depth - 1, progress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("main", "progress:" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
    }

    /**
     * Opens the path relative to the assets folder and decodes it, with try-with-resources closing
     * the stream. Returns null when the asset cannot be opened or read, and BitmapFactory also
     * returns null for data it cannot decode.
     */
    public static Bitmap loadAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Multiplies by the display density and rounds to the nearest pixel: 24 dp at density 2.0
     * gives 48 px, and at density 1.5 it gives 36 px.
     */
    public int dpToPx(int dp) {
        Resources resources = this.getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is, so the caller shares it with the drawable.
     * Any other drawable is drawn onto a new ARGB_8888 bitmap of its intrinsic width and height,
     * which must both be positive because createBitmap rejects sizes of zero or less.
     */
    public final Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * A single tap puts the border back on the active text view, if there is one.
     */
    @Override
    public void onSingleTap() {
        if (activeTextView != null) {
            activeTextView.setBorder(R.drawable.border_textview);
        }
    }

    /**
     * Called once from the pre-draw listener with the editor's measured size, so the layer covers
     * editorLayout exactly. Because it is added as the last child at that moment, it sits above
     * the children already in the editor.
     */
    public void addTextLayer(int width, int height) {
        this.textLayer = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        this.textLayer.setLayoutParams(params);
        this.editorLayout.addView(this.textLayer);
    }

    /**
     * Adds a full-size StickerViews over the editor, selects it, and points the shared opacity
     * seek bar at the selected sticker. Every caller appends the bitmap to addedBitmaps only after
     * this returns, which keeps index i of addedBitmaps matched to index i of bitmapStickerViews.
     */
    public void addBitmapSticker(Bitmap bitmap) {
        StickerViews sticker = new StickerViews(this);
        sticker.setBitmap(bitmap);

        sticker.setOperationListener(new StickerViews.OperationListener() {

            @Override
            public void onDeleteClick() {
                // The index has to be read before the view leaves bitmapStickerViews, because once
                // the view is removed indexOf would return -1.
                addedBitmaps.remove(bitmapStickerViews.indexOf(sticker));
                bitmapStickerViews.remove(sticker);
                editorLayout.removeView(sticker);
            }

            @Override
            public void onEdit(StickerViews views) {
                // Clears the previous selection's handles before selection moves to the tapped
                // sticker. selectSticker has already set selectedSticker for this sticker, so it
                // is not null here.
                selectedSticker.setInEdit(false);
                selectedSticker = views;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerViews views) {
                // Only the list order changes here. The sticker is moved to the end of
                // bitmapStickerViews and its bitmap to the end of addedBitmaps, so both lists keep
                // the same index; editorLayout's children are not touched. A sticker already last
                // is left alone.
                int index = bitmapStickerViews.indexOf(views);
                if (index != bitmapStickerViews.size() - 1) {
                    ArrayList<View> list = bitmapStickerViews;
                    StickerViews moved = (StickerViews) bitmapStickerViews.remove(index);
                    list.add(list.size(), moved);
                    addedBitmaps.add(addedBitmaps.remove(index));
                }

            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.editorLayout.addView(sticker, params);
        this.bitmapStickerViews.add(sticker);
        this.selectSticker(sticker);
        // A maximum of 100 makes the progress a percentage.
        this.opacitySeekBar.setMax(100);
        // The seek bar starts at the last value the user chose, or at 0 when nothing has been
        // saved yet.
        int progress = this.savedProgress;
        if (progress > 0) {
            this.opacitySeekBar.setProgress(progress);
        } else {
            this.opacitySeekBar.setProgress(0);
        }
        // Each new sticker replaces this listener, but the listener reads selectedSticker at
        // change time, so it always follows whichever sticker is selected now.
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                savedProgress = value;
                StickerViews current = selectedSticker;
                float alpha = value;
                current.setOpacity(alpha);
                // Passes the progress as a fraction of 100: a value of 40 gives 0.4.
                selectedSticker.setOpacity(alpha / 100.0F);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Runs after selectSticker, so selectedSticker is the sticker just created.
        this.stickerOrder.add(this.selectedSticker);
    }

    @Override
    public void updateLayout(FrameLayout.LayoutParams params) {
        if (this.activeTextView != null) {
            this.activeTextView.setTextLayoutParams(params);
        }

    }

    /**
     * Loads the asset into an ImageSticker, records it as the selected image sticker and adds it
     * on top of editorLayout. The path needs at least one slash, because the log message reads
     * parts[1]; every caller passes a folder/name path.
     */
    public void addAssetSticker(String path) {
        Context stickerContext = this.getApplicationContext();
        Context assetContext = this.getApplicationContext();
        Bitmap bitmap = loadAsset(assetContext, path);
        ImageSticker imageSticker = new ImageSticker(stickerContext, bitmap);
        String[] parts = path.split("/");
        String message = "nn" + parts[1];
        Log.d("qqqqqqqqq", message);
        imageSticker.setPath(path);
        this.setImageSticker(imageSticker);
        this.editorLayout.addView(imageSticker);
    }

    @Override
    public void setTextView(DragTextView textView) {
        this.activeTextView = textView;
    }

    public void setImageSticker(ImageSticker imageSticker) {
        this.selectedImageSticker = imageSticker;
    }

    /**
     * Keeps one bitmap sticker in edit mode at a time by switching the old selection off before
     * switching the new one on.
     */
    public final void selectSticker(StickerViews sticker) {
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }

        this.selectedSticker = sticker;
        sticker.setInEdit(true);
    }

    @Override
    public boolean applyEditMode(boolean enabled) {
        return this.activeTextView.getTextSize() < 24.0F;
    }

    @Override
    public void onDoubleTap() {
    }

    /**
     * Builds a DragTextView with the shared control icons and the color and font currently held in
     * EditorState. The font name "default" keeps the view's own typeface; any other value is
     * treated as an asset path for Typeface.createFromAsset. textLayer must already exist, which
     * the pre-draw listener ensures.
     */
    public void addTextView(String text) {
        DragTextView textView = new DragTextView(this, text);
        // Resize, delete and top icons plus the border drawable, with the control size given as 24
        // dp converted to pixels.
        textView.setControlIcons(R.drawable.icon_resize, R.drawable.icon_delete, R.drawable.icon_top_enable, R.drawable.border_textview, this.dpToPx(24));
        int color = EditorState.textColor;
        textView.setColor(color);
        String fontName = EditorState.fontName;
        if (!fontName.equals("default")) {
            Context appContext = this.getApplicationContext();
            AssetManager assets = appContext.getAssets();
            Typeface typeface = Typeface.createFromAsset(assets, EditorState.fontName);
            textView.setFont(typeface);
        }

        this.textLayer.addView(textView);
        this.textViews.add(textView);
        EditorState.sharedFlag = true;
    }

    /**
     * Works like selectSticker but keeps its own selection, so one bitmap sticker and one asset
     * sticker can both be in edit mode at once.
     */
    public final void selectAssetSticker(StickerViews sticker) {
        if (this.selectedAssetSticker != null) {
            this.selectedAssetSticker.setInEdit(false);
        }

        this.selectedAssetSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * The image is stretched to 400 x 400 whatever its aspect ratio. The false flag turns off
     * filtering while scaling. Returns null when the download fails or gives no picture.
     */
    public final Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) (new URL(url)).openConnection();
            connection.setDoInput(true);
            connection.connect();
            Bitmap bitmap;
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // If the data cannot be decoded, decodeStream gives null and createScaledBitmap then
            // throws; the catch below turns that into a null return.
            return Bitmap.createScaledBitmap(bitmap, 400, 400, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is closed whether the download succeeds or fails.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onRelease() {
        if (this.activeTextView != null) {
            this.textLayer.removeView(this.activeTextView);
            this.activeTextView = null;
            EditorState.sharedFlag = false;
            EditorState.textColor = Color.BLACK;
        }

    }

    /**
     * Finds the toolbar views and wires their click handlers. The handlers read fields such as
     * miniSlider, editorLayout, mainLayout, hairView and sliderView when clicked, so those must be
     * set before the first click; onCreate finds them before calling this.
     */
    public final void bindViews() {
        View ivMainImage = this.findViewById(R.id.imageView1);
        final ImageView ivBack = (ImageView) this.findViewById(R.id.btn_back);
        final ImageView btnNext = (ImageView) this.findViewById(R.id.btnsave);
        this.mainImage = (ImageView) ivMainImage;
        this.turbanButton = (ImageView) this.findViewById(R.id.btntatto);
        this.opacityButton = (ImageView) this.findViewById(R.id.btnTrans);
        this.galleryButton = (ImageView) this.findViewById(R.id.BtnPickImage);
        this.opacitySeekBar = (SeekBar) this.findViewById(R.id.slider_view_seek_bar);
        this.textButton = (ImageView) this.findViewById(R.id.btntext);
        this.textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToolIcons();
                textButton.setImageResource(R.drawable.esticker_s);
                miniSlider.setVisibility(View.GONE);

                // Pins editorLayout to the base image's current on-screen size, so the editing
                // area and its later snapshot match the shown picture.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight());
                editorLayout.setLayoutParams(params);
                Intent intent = new Intent(getApplicationContext(), StickerviewAct.class);
                // The result of the sticker list comes back as 6565 and is handled by
                // addPendingAsset.
                startActivityForResult(intent, 6565);

            }
        });
        this.sliderLayout = (LinearLayout) this.findViewById(R.id.sliderview);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every handle and border is hidden before the snapshot, so the saved image shows
                // only the picture, stickers and text.
                delayedPoster.post();
                hideImageStickerHandles();
                if (selectedAssetSticker != null) {
                    selectedAssetSticker.setInEdit(false);
                }

                if (activeTextView != null) {
                    activeTextView.clearBorder();
                }

                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }

                // The drawing cache is on only long enough to copy it. createBitmap makes a copy,
                // so the cache can be turned off right afterwards.
                editorLayout.setDrawingCacheEnabled(true);
                Bitmap snapshot = Bitmap.createBitmap(editorLayout.getDrawingCache());
                editorLayout.setDrawingCacheEnabled(false);
                // The snapshot is passed on through the static BitmapHolder field, not through the
                // Intent.
                BitmapHolder.resultBitmap = snapshot;
                // The shared text size and rotation in EditorState are set to 100 before leaving.
                EditorState.textSize = 100;
                EditorState.rotation = 100;
                miniSlider.setVisibility(View.GONE);

                try {
                    // When the application flag is "true" it allows one interstitial show. The
                    // flag is set to "false" and saved first, so later saves go straight to
                    // SaveActivity until something sets it back.
                    if (app.getFlag().equals("true")) {
                        app.setFlag("false");
                        app.saveFlag();
                        // When isLoaded() is true, show() runs here instead of opening SaveActivity.
                        // The callback registered below then opens SaveActivity from onAdClosed().
                        if (app.interstitialAd.isLoaded()) {
                            app.interstitialAd.show();
                        } else {
                            Intent intent = new Intent(MainFlowerEdt.this, SaveActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(MainFlowerEdt.this, SaveActivity.class);
                        startActivity(intent);
                    }

                    // The listener is attached after the show call. On close, it requests the next
                    // ad before opening SaveActivity. Any exception in this block is logged, and
                    // then no screen is opened.
                    app.interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            AdRequest request = new AdRequest.Builder().build();
                            app.interstitialAd.loadAd(request);
                            Intent intent = new Intent(MainFlowerEdt.this, SaveActivity.class);
                            startActivity(intent);
                        }
                    });


                } catch (Exception e) {
                    Log.e("Error", String.valueOf(e));
                }
            }
        });

        // Shows the mini slider and the main slider and hides the hair view. The seek bar acts on
        // the selected bitmap sticker.
        this.opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToolIcons();
                opacityButton.setImageResource(R.drawable.eopacity_s);
                miniSlider.setVisibility(View.GONE);
                miniSlider.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                sliderView.setVisibility(View.VISIBLE);
                hairView.setVisibility(View.GONE);

            }
        });

        // Opens the image picker with request 1905 and marks the pick as coming from the editor in
        // EditorState. On return, onActivityResult shows BitmapHolder.sourceBitmap whatever the
        // result code.
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToolIcons();
                galleryButton.setImageResource(R.drawable.egallery_s);
                miniSlider.setVisibility(View.GONE);

                pickingImage = true;
                Context appContext = MainFlowerEdt.this.getApplicationContext();
                Intent intent = new Intent(appContext, ImagePickerActivity.class);
                MainFlowerEdt.this.startActivityForResult(intent, 1905);
                EditorState.fromHomePicker = false;
                EditorState.fromEditor = true;
                EditorState.fromCamera = false;
            }
        });


        BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
    }

    public void clearStickers() {

        for (StickerImageView imageView : EditorState.imageStickers) {
        }

        for (StickerTextView textView : EditorState.textStickers) {
        }


    }

    public void hideSlider() {
        this.sliderLayout.setVisibility(View.GONE);
    }

    /**
     * EditorState.pickedAssetPath holds an asset path and is reset after its bitmap is taken. When it is
     * null, the sticker is added with no bitmap set.
     */
    public final void addPendingAsset() {
        final StickerViews sticker = new StickerViews(this);

        try {
            if (EditorState.pickedAssetPath != null) {
                AssetManager assets = this.getAssets();
                InputStream in = assets.open(EditorState.pickedAssetPath);
                // Decoded into a Drawable first and then flattened with toBitmap.
                Drawable drawable = Drawable.createFromStream(in, null);
                in.close();
                Bitmap bitmap = this.toBitmap(drawable);
                sticker.setBitmap(bitmap);
                EditorState.pickedAssetPath = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        sticker.setOperationListener(new StickerViews.OperationListener() {


            @Override
            public void onEdit(StickerViews views) {
                // selectAssetSticker has already set selectedAssetSticker for this sticker before
                // any edit callback can arrive, so it is not null here.
                selectedAssetSticker.setInEdit(false);
                selectedAssetSticker = views;
                selectedAssetSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerViews views) {
                // Same move-to-end as the bitmap sticker version, but no bitmap list needs to
                // follow.
                int index = assetStickerViews.indexOf(views);
                if (index != assetStickerViews.size() - 1) {
                    ArrayList<View> list = assetStickerViews;
                    StickerViews moved = (StickerViews) assetStickerViews.remove(index);
                    list.add(list.size(), moved);
                }

            }

            @Override
            public void onDeleteClick() {
                assetStickerViews.remove(sticker);
                editorLayout.removeView(sticker);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.editorLayout.addView(sticker, params);
        this.assetStickerViews.add(sticker);
        this.selectAssetSticker(sticker);
    }

    /**
     * Runs on a tap on the empty editor area: sets EditorState.depth to 0 and hides the slider.
     */
    public void resetEditState() {
        this.clearStickers();
        EditorState.depth = 0;
        this.hideSlider();
    }

    /**
     * Puts every tool button back to its unselected icon. Each tool handler calls this before
     * setting its own selected icon, so only that tool looks selected.
     */
    public void resetToolIcons() {
        this.textButton.setImageResource(R.drawable.esticker);
        this.turbanButton.setImageResource(R.drawable.eturban);
        this.opacityButton.setImageResource(R.drawable.eopacity);
        this.galleryButton.setImageResource(R.drawable.egallery);
    }

    /**
     * Hides the controls of every ImageSticker child, which are the asset stickers added by
     * addAssetSticker; other children are skipped.
     */
    public void hideImageStickerHandles() {
        for (int i = 0; i < this.editorLayout.getChildCount(); ++i) {
            View child = this.editorLayout.getChildAt(i);
            if (child instanceof ImageSticker) {
                ((ImageSticker) child).hideControls();
            }
        }
    }

    /**
     * Shows the shared source bitmap from BitmapHolder on the base image view. tempPhotoFile must
     * already be set, which onCreate does before calling this.
     */
    public void loadDefaultImage() {
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        Bitmap bitmap = MainActivity.bitmap;

        this.mainImage.setImageBitmap(BitmapHolder.sourceBitmap);


        MainActivity.rateDialogShown = false;
        StringBuilder uriBuilder = new StringBuilder();
        String scheme = "file://";
        uriBuilder.append(scheme);
        uriBuilder.append(this.tempPhotoFile.getAbsolutePath());
        String uriString = uriBuilder.toString();
        Uri.parse(uriString);
    }

    public void initAlbums() {
        this.albumLoader = new AlbumLoader();
        AlbumLoader.loadAlbums(this.getApplicationContext());
    }

    /**
     * Recreates one text view per saved sticker with its text, font, color, layout and rotation.
     * The border is cleared so none is shown selected after the rebuild.
     */
    public void restoreTextViews() {
        if (this.textLayer != null) {
            this.textLayer.removeAllViews();
            if (this.stickerList.stickers != null) {
                int count = stickerList.stickers.size();
                for (int index = 0; index < count; ++index) {
                    this.activeTextView = null;
                    DragTextView textView = new DragTextView(this, "Some \nText Here...");
                    textView.setControlIcons(R.drawable.icon_resize, R.drawable.icon_delete, R.drawable.icon_top_enable, R.drawable.border_textview, this.dpToPx(24));
                    textView.setFont(stickerList.stickers.get(index).fontName);
                    int color = stickerList.stickers.get(index).color;
                    textView.setColor(color);
                    // An empty saved text keeps the placeholder text.
                    if (!stickerList.stickers.get(index).text.equals("")) {
                        textView.setText(stickerList.stickers.get(index).text);
                    }

                    // The cast drops the fraction toward zero: a rotation of 45.7 becomes 45, and
                    // -12.9 becomes -12.
                    int rotate = (int) stickerList.stickers.get(index).rotation;
                    textView.setTextLayoutParams(stickerList.stickers.get(index).layoutParams, rotate);
                    this.textLayer.addView(textView);
                    this.activeTextView = null;
                    textView.clearBorder();
                }
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1905 is checked whatever the result code and sits outside the else-if chain below, none
        // of whose codes match it.
        if (requestCode == 1905) {
            this.mainImage.setImageBitmap(BitmapHolder.sourceBitmap);
        }

        // 98: reads the picked image's path from the MediaStore DATA column, then opens CroperView
        // and finishes this screen.
        if (requestCode == 98 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePath = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = this.getContentResolver().query(selectedImage, filePath, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePath[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            Intent intent = new Intent(this, CroperView.class);
            intent.putExtra("isFromMain", true);
            intent.putExtra("camera", "gallery");
            this.startActivity(intent);
            this.finish();
        } else if (resultCode == RESULT_OK && requestCode == this.cropRequest) {
            String path = data.getStringExtra(CroperView.defaultPath);
            // A missing path leaves the current image unchanged.
            if (path == null) {
                return;
            }

            Bitmap decoded = BitmapFactory.decodeFile(path);
            // The copy uses RGB_565, which keeps no alpha and stores two bytes per pixel instead
            // of four.
            Bitmap cropped = decoded.copy(Bitmap.Config.RGB_565, false);
            this.croppedBitmap = cropped;
            this.mainImage.setImageBitmap(cropped);
        } else if (resultCode == RESULT_OK && requestCode == 5656) {
            // Results 1, 2 and 3 leave pickCount at 1, 0 and 1.
            ++this.pickCount;
            if (this.pickCount == 2) {
                try {
                    this.pickCount = 0;
                } catch (Exception e) {
                }
            }
            String prefix = EditorState.crownPath;
            // A null or empty crownPath means nothing was chosen: no sticker is added and the
            // counters stay as they are.
            if (prefix != null && prefix.length() > 0) {
                if (EditorState.crownPath.startsWith("assets://")) {
                    try {
                        String assetPath = "crown/" + EditorState.crownPath.replace("assets://crown/", "");
                        AssetManager assets = this.getAssets();
                        InputStream in = assets.open(assetPath);
                        this.crownDrawable = Drawable.createFromStream(in, null);
                        in.close();
                        Bitmap crown = this.toBitmap(this.crownDrawable);
                        // addBitmapSticker runs before the add to addedBitmaps, which the index
                        // pairing of the two lists needs.
                        this.addBitmapSticker(crown);
                        this.addedBitmaps.add(crown);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    selectedBitmap = this.downloadBitmap(EditorState.crownPath);
                    if (this.selectedBitmap != null) {
                        this.addBitmapSticker(this.selectedBitmap);
                        this.addedBitmaps.add(this.selectedBitmap);
                    }
                }

                // Every added bitmap sticker appends an opacity of 255 to stickerOpacities and bumps
                // stickerCount. The thumbnail handlers do the same, so these counters grow with
                // each sticker.
                EditorState.stickerCount = EditorState.stickerCount + 1;
                ArrayList<Integer> history = EditorState.stickerOpacities;
                Integer opaque = 255;
                history.add(opaque);
                EditorState.depth = 0;
                this.hideSlider();
                this.clearStickers();
                // crownPath is cleared so a later 5656 result with no new choice adds nothing.
                EditorState.crownPath = "";
            }
        } else if (resultCode == RESULT_OK && requestCode == 6000) {
            // Each of the three EditorState names that is set adds one asset sticker from its own
            // folder, so a single result can add up to three stickers. Each name is set to null
            // after use.
            String text = EditorState.turbanName;
            if (text != null && text.length() > 0) {
                this.pendingAsset = "Turban/" + EditorState.turbanName;
                this.addAssetSticker(this.pendingAsset);
                this.pendingAsset = null;
                EditorState.turbanName = null;
            }

            String hint = EditorState.stylishName;
            if (hint != null && hint.length() > 0) {
                this.pendingAsset = "Stylish/" + EditorState.stylishName;
                this.addAssetSticker(this.pendingAsset);
                this.pendingAsset = null;
                EditorState.stylishName = null;
            }

            String label = EditorState.weddingName;
            if (label != null && label.length() > 0) {
                this.pendingAsset = "weddings/" + EditorState.weddingName;
                this.addAssetSticker(this.pendingAsset);
                this.pendingAsset = null;
                EditorState.weddingName = null;
            }
        } else if (resultCode == RESULT_OK && requestCode == 6565) {
            // Adds the sticker chosen in the sticker list opened by the text button.
            this.addPendingAsset();
        } else if (resultCode == RESULT_OK && requestCode == addTextRequest) {
            // Adds a new text view built from EditorState.tagline.
            String text = EditorState.tagline;
            this.addTextView(text);

            EditorState.sharedFlag = true;

        } else if (resultCode == RESULT_OK && requestCode == editTextRequest) {

            // Applies the new text, the color and, unless the font is "default", the font to the
            // active text view. Nothing changes when no text view is active.
            Typeface tf;
            EditorState.sharedFlag = true;
            String text = EditorState.tagline;
            if (activeTextView != null) {

                activeTextView.setText(text);
                int color = EditorState.textColor;
                activeTextView.setColor(color);

                if (!EditorState.fontName.equals("default")) {
                    tf = Typeface.createFromAsset(getApplicationContext().getAssets(), EditorState.fontName);
                    activeTextView.setFont(tf);
                }

                activeTextView.getTextString().equals("");
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        if (backPressedOnce) {
            finish();
        }
        backPressedOnce = true;
        Toast toast = Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT);
        toast.show();

        // The delayed task clears the flag after 2000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
        return;
    }


    @Override
    @SuppressLint({"InvalidWakeLockTag"})
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tattoo_ediitor);
        // Keeps the screen on and hides the status bar while editing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;
        EditorState.screenWidth = this.screenWidth;
        EditorState.screenHeight = this.screenHeight;
        instance = this;
        this.app = MyApplication.getInstance();
        this.initAlbums();
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "AvenirLTStd-Medium.otf");
        ((TextView) this.findViewById(R.id.main_editor_txt)).setTypeface(typeFace);
        this.addedBitmaps = new ArrayList<>();
        instance = this;


        hairView = this.findViewById(R.id.hairview);
        mainLayout = this.findViewById(R.id.main);
        this.sliderView = this.findViewById(R.id.sliderview);
        this.editorLayout = (RelativeLayout) this.findViewById(R.id.fl_Editor);
        this.colorView = this.findViewById(R.id.colorView);
        this.context = this;
        this.delayedPoster = new DelayedPoster(this, this);
        this.colorList = (HorizontalListView) this.findViewById(R.id.color_list);
        this.colorView.setVisibility(View.GONE);
        this.thumb1 = (ImageView) this.findViewById(R.id.i11);
        this.thumb2 = (ImageView) this.findViewById(R.id.i22);
        this.thumb3 = (ImageView) this.findViewById(R.id.i33);
        this.thumb4 = (ImageView) this.findViewById(R.id.i44);
        this.thumb5 = (ImageView) this.findViewById(R.id.i55);
        this.thumb6 = (ImageView) this.findViewById(R.id.i66);
        this.miniSlider = (LinearLayout) this.findViewById(R.id.msliderview);

        // Called after miniSlider, sliderView, hairView and mainLayout are found, since its
        // handlers use them.
        this.bindViews();

        // A tap on an empty part of the editor deselects everything: the text border, the asset
        // sticker and the bitmap sticker.
        this.editorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetEditState();
                if (activeTextView != null) {
                    activeTextView.clearBorder();
                }

                if (selectedAssetSticker != null) {
                    selectedAssetSticker.setInEdit(false);
                }

                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }

            }
        });
        // The shared sticker lists in EditorState are cleared so nothing from an earlier editor
        // session carries over.
        EditorState.imageStickers.clear();
        EditorState.stickerOpacities.clear();
        DisplayMetrics screenMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        int width = screenMetrics.widthPixels;
        this.screenWidth = width;
        int height = screenMetrics.heightPixels;
        // 44 pixels are taken off the height: a 1920 px display gives 1876.
        this.screenHeight = height - 44;
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Keeps the screen bright. Acquired here and in onResume, released in onPause and
        // onDestroy.
        this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        // Not reference-counted, so this acquire and onResume's make one hold that onPause releases.
        this.wakeLock.setReferenceCounted(false);
        this.wakeLock.acquire();
        String fileName = "temp_photo.jpg";
        String storageState = Environment.getExternalStorageState();
        // The temp file goes on external storage when it is mounted, and otherwise in the app's
        // private files directory.
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            File externalDir = Environment.getExternalStorageDirectory();
            this.tempPhotoFile = new File(externalDir, fileName);
        } else {
            File filesDir = this.getFilesDir();
            this.tempPhotoFile = new File(filesDir, fileName);
        }

        EditorState.stickerCount = 0;
        this.loadDefaultImage();

        // Opens the FlowerViewAct picker; its choice arrives in onActivityResult as 5656.
        thumb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editorLayout.setLayoutParams(new LinearLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight()));

                Intent intent = new Intent(getApplicationContext(), FlowerViewAct.class);
                MainFlowerEdt.this.startActivityForResult(intent, 5656);

            }
        });
        // Thumbnails 2 to 6 each add one built-in drawable, p1 to p5, as a bitmap sticker
        // directly. They do the same bookkeeping as the 5656 branch: an opacity of 255 is pushed,
        // stickerCount is raised, depth is reset and crownPath is cleared.
        thumb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editorLayout.setLayoutParams(new LinearLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight()));
                MainFlowerEdt activity = MainFlowerEdt.this;
                Resources resources = activity.getResources();
                activity.selectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.p1);
                MainFlowerEdt.this.addBitmapSticker(selectedBitmap);
                MainFlowerEdt.this.addedBitmaps.add(selectedBitmap);
                ++EditorState.stickerCount;
                ArrayList<Integer> history = EditorState.stickerOpacities;
                Integer opaque = 255;
                history.add(opaque);
                EditorState.depth = 0;
                MainFlowerEdt.this.hideSlider();
                MainFlowerEdt.this.clearStickers();
                // Cleared only after the bitmap has been stored in addedBitmaps.
                MainFlowerEdt.this.selectedBitmap = null;
                EditorState.crownPath = "";


            }
        });
        thumb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editorLayout.setLayoutParams(new LinearLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight()));
                MainFlowerEdt activity = MainFlowerEdt.this;
                Resources resources = activity.getResources();
                activity.selectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.p2);
                MainFlowerEdt.this.addBitmapSticker(selectedBitmap);
                MainFlowerEdt.this.addedBitmaps.add(selectedBitmap);
                ++EditorState.stickerCount;
                ArrayList<Integer> history = EditorState.stickerOpacities;
                Integer opaque = 255;
                history.add(opaque);
                EditorState.depth = 0;
                MainFlowerEdt.this.hideSlider();
                MainFlowerEdt.this.clearStickers();
                MainFlowerEdt.this.selectedBitmap = null;
                EditorState.crownPath = "";

            }
        });
        thumb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editorLayout.setLayoutParams(new LinearLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight()));
                MainFlowerEdt activity = MainFlowerEdt.this;
                Resources resources = activity.getResources();
                activity.selectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.p3);
                MainFlowerEdt.this.addBitmapSticker(selectedBitmap);
                MainFlowerEdt.this.addedBitmaps.add(selectedBitmap);
                ++EditorState.stickerCount;
                ArrayList<Integer> history = EditorState.stickerOpacities;
                Integer opaque = 255;
                history.add(opaque);
                EditorState.depth = 0;
                MainFlowerEdt.this.hideSlider();
                MainFlowerEdt.this.clearStickers();
                MainFlowerEdt.this.selectedBitmap = null;
                EditorState.crownPath = "";


            }
        });
        thumb5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editorLayout.setLayoutParams(new LinearLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight()));
                MainFlowerEdt activity = MainFlowerEdt.this;
                Resources resources = activity.getResources();
                activity.selectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.p4);
                MainFlowerEdt.this.addBitmapSticker(selectedBitmap);
                MainFlowerEdt.this.addedBitmaps.add(selectedBitmap);
                ++EditorState.stickerCount;
                ArrayList<Integer> history = EditorState.stickerOpacities;
                Integer opaque = 255;
                history.add(opaque);
                EditorState.depth = 0;
                MainFlowerEdt.this.hideSlider();
                MainFlowerEdt.this.clearStickers();
                MainFlowerEdt.this.selectedBitmap = null;
                EditorState.crownPath = "";

            }
        });
        thumb6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editorLayout.setLayoutParams(new LinearLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight()));
                MainFlowerEdt activity = MainFlowerEdt.this;
                Resources resources = activity.getResources();
                activity.selectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.p5);
                MainFlowerEdt.this.addBitmapSticker(selectedBitmap);
                MainFlowerEdt.this.addedBitmaps.add(selectedBitmap);
                ++EditorState.stickerCount;
                ArrayList<Integer> history = EditorState.stickerOpacities;
                Integer opaque = 255;
                history.add(opaque);
                EditorState.depth = 0;
                MainFlowerEdt.this.hideSlider();
                MainFlowerEdt.this.clearStickers();
                MainFlowerEdt.this.selectedBitmap = null;
                EditorState.crownPath = "";

            }
        });

        // Runs before the first draw, when editorLayout has its measured size. The listener
        // removes itself first, so later draws do not add more text layers.
        editorLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @SuppressLint("NewApi")
            @Override
            public boolean onPreDraw() {
                editorLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                layoutWidth = editorLayout.getWidth();
                layoutHeight = editorLayout.getHeight();

                absoluteLayout = new AbsoluteLayout(getApplicationContext());
                LinearLayout ll = new LinearLayout(getApplicationContext());

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutSize, layoutSize);

                ll.setLayoutParams(layoutParams);


                ll.setGravity(Gravity.CENTER);
                ll.setX(0);
                ll.setY(0);

                // The text layer is sized to the editor and then refilled from stickerList.
                addTextLayer(layoutWidth, layoutHeight);
                restoreTextViews();


                return true;
            }
        });

        AssetManager assets = this.getAssets();
        try {
            String[] crownAssets = assets.list("crown");
        } catch (IOException e) {
        }
    }

    @Override
    public void onDestroy() {
        this.wakeLock.release();
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onPause() {
        if (this.wakeLock != null) {
            this.wakeLock.release();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (this.wakeLock != null) {
            this.wakeLock.acquire();
        }

        super.onResume();
    }

    @Override
    public void onTouchDown(View view) {
        DragTextView tapped = (DragTextView) view.getParent().getParent();
        if (tapped != this.activeTextView) {
            this.activeTextView = tapped;
            tapped.setBorder(R.drawable.border_textview);
            Runnable clearOthers = new Runnable() {
                @Override
                public void run() {
                    int childCount = textLayer.getChildCount();

                    for (int i = 0; i < childCount; ++i) {
                        DragTextView child = (DragTextView) textLayer.getChildAt(i);
                        if (child != activeTextView) {
                            child.clearBorder();
                        }
                    }

                }
            };
            clearOthers.run();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        PopupWindow popupWindow = new PopupWindow(this);
        Drawable background = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(background);

        // Opens FlowerViewAct11 with request 6000, which the 6000 branch of onActivityResult reads
        // back, and hides both sliders.
        turbanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToolIcons();
                turbanButton.setImageResource(R.drawable.eturban_s);
                delayedPoster.post();

                Intent intent = new Intent(getApplicationContext(), FlowerViewAct11.class);
                startActivityForResult(intent, 6000);
                sliderView.setVisibility(View.GONE);
                miniSlider.setVisibility(View.GONE);

            }
        });
    }
}
