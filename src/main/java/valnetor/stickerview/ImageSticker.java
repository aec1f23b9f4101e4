/*
 * A draggable, resizable and rotatable image sticker for a RelativeLayout parent. It inflates a
 * layout holding the image plus eight handle views, sizes itself from the bitmap's aspect ratio,
 * and positions itself only through its layout margins. Touch listeners on the body, the corner
 * scale button, the rotate button and the four edge strips all write into one LayoutParams and
 * share one set of touch-start fields, so each gesture's ACTION_DOWN must record its baseline
 * before ACTION_MOVE reads it. While frozen is true, every touch handler stops before changing
 * anything and delete does nothing. Deleting removes the view from its parent and then calls the
 * OperationListener.
 */
package valnetor.stickerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.screen.ScreenUtils;

import app.screen.StickerPlacer;
import app.ui.media.EditorState;

import valnetor.rajasthani.turban.style.photoeditor.R;

/**
 * The only constructor takes a Context and a Bitmap, so this view cannot be inflated from XML; the
 * lint warning about the missing standard constructor is suppressed.
 */
@SuppressLint("ViewConstructor")
public class ImageSticker extends RelativeLayout {

    public LayoutInflater layoutInflater;
    public RelativeLayout vScaleLayout;
    public RelativeLayout hScaleLayout;
    public RelativeLayout vScaleLayout2;
    public RelativeLayout hScaleLayout2;
    public String color;
    public OperationListener operationListener;
    public RelativeLayout stickerView;
    public ImageView clipArtView;
    public ImageView scaleButton;
    public ImageView imageButton;
    public ImageView rotateButton;
    /**
     * Sticker width in pixels when a scale handle went down. Each move computes the new size from
     * this baseline rather than from the current size, so one gesture's deltas are not applied on
     * top of each other.
     */
    public int startWidth;
    public int startHeight;
    /**
     * The four margins saved at a scale handle's ACTION_DOWN. The left and top ones let the corner
     * and far-edge handles shift the sticker relative to where the gesture began; the right and
     * bottom ones are written back by the far-edge handles.
     */
    public int topMarginOld;
    public int rightMarginOld;
    public int bottomMarginOld;
    /**
     * Its meaning depends on the handler that last saw ACTION_DOWN: the finger's offset from the
     * top margin for a body drag, the raw (or negated raw) start Y for the scale handles, or
     * centreY minus finger Y for rotation. The handlers overwrite each other's values.
     */
    public int touchOffsetY;
    public int touchOffsetX;
    public int leftMarginOld;
    /**
     * Filled by setImageId and then given to the clip-art ImageView as its view id.
     */
    public int imageId;
    /**
     * Added to the sticker's own view id and incremented after every setImageId call, so repeated
     * calls hand out consecutive ids.
     */
    public int idCounter;
    public Bitmap bitmap;
    public String path;
    public ImageView deleteButton;
    public Context context;
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * Re-read from getParent() inside each handler that needs it, so the parent must be a
     * RelativeLayout whenever those handlers run, or the cast fails.
     */
    public RelativeLayout parentLayout;
    /**
     * View rotation in degrees when the rotate handle went down; each move adds the swept angle to
     * this value, not to the current rotation.
     */
    public float startRotation;
    /**
     * Sticker centre in parent coordinates, taken from the left margin plus half the width at
     * rotate-down. It is the pivot for the angle calculation.
     */
    public int centerX;
    public int centerY;
    /**
     * When true, the touch listeners and the delete button leave size, position, rotation and
     * membership unchanged.
     */
    public boolean frozen = false;

    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    public ImageSticker(Context context, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.stickerView = this;
        this.touchOffsetX = 0;
        this.touchOffsetY = 0;
        this.centerX = 0;
        this.centerY = 0;
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The third argument attaches the inflated children directly to this RelativeLayout, so
        // the findViewById calls below resolve against them.
        this.layoutInflater.inflate(R.layout.image_sticker, this, true);
        this.deleteButton = (ImageView) findViewById(R.id.del);
        this.rotateButton = (ImageView) findViewById(R.id.rotate);
        this.scaleButton = (ImageView) findViewById(R.id.sacle);
        this.imageButton = (ImageView) findViewById(R.id.image);
        this.hScaleLayout = (RelativeLayout) findViewById(R.id.h_scale);
        this.vScaleLayout = (RelativeLayout) findViewById(R.id.v_scale);
        this.hScaleLayout2 = (RelativeLayout) findViewById(R.id.h_scale2);
        this.vScaleLayout2 = (RelativeLayout) findViewById(R.id.v_scale2);
        // Width is fixed at 120 dp and height keeps the bitmap's aspect ratio with integer
        // division. A 400x300 bitmap gives 300*120/400 = 90, so 120x90 dp. A bitmap of width 0
        // throws ArithmeticException here.
        this.layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(120), ScreenUtils.dpToPx(bitmap.getHeight() * 120 / bitmap.getWidth()));
        // Both start margins are derived from screenWidth. With screenWidth 1080, left and top are
        // both (1080-250)/2 = 415 pixels.
        this.layoutParams.leftMargin = (EditorState.screenWidth - 250) / 2;
        this.layoutParams.topMargin = (EditorState.screenWidth - 200) / 2;
        this.layoutParams.alignWithParent = true;
        this.stickerView.setLayoutParams(this.layoutParams);
        this.clipArtView = (ImageView) findViewById(R.id.clipart);
        this.bitmap = bitmap;
        this.clipArtView.setImageBitmap(this.bitmap);
        // The tag holds the current tint colour as an int; 0 means setColor has not run yet.
        this.clipArtView.setTag(0);
        // Dragging the sticker itself moves it inside the parent layout
        setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(ImageSticker.this.context, new GestureDetector.SimpleOnGestureListener() {
                public boolean onDoubleTap(MotionEvent event) {
                    return false;
                }
            });

            @SuppressLint("WrongConstant")
            public boolean onTouch(View view, MotionEvent event) {
                // Controls are shown before the frozen check, so touching a frozen sticker still
                // reveals its handles.
                ImageSticker.this.showControls();
                if (ImageSticker.this.frozen) {
                    return true;
                }
                int action = event.getAction();
                // Up and cancel fall through and are still consumed.
                if (action == MotionEvent.ACTION_DOWN) {
                    ImageSticker.this.stickerView.invalidate();
                    this.gestureDetector.onTouchEvent(event);
                    // bringToFront draws the touched sticker above its siblings, and performClick
                    // fires any click listener set on this view.
                    ImageSticker.this.stickerView.bringToFront();
                    ImageSticker.this.stickerView.performClick();
                    // The offset is the finger's raw position minus the current margin, so later
                    // moves set margin = raw - offset and the grabbed point stays under the
                    // finger. Example: margin 100 and touch at rawX 160 give offset 60; moving to
                    // 260 sets the margin to 200.
                    ImageSticker.this.touchOffsetX = ((int) (event.getRawX() - ImageSticker.this.layoutParams.leftMargin));
                    ImageSticker.this.touchOffsetY = ((int) (event.getRawY() - ImageSticker.this.layoutParams.topMargin));
                } else if (action == MotionEvent.ACTION_MOVE) {
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    ImageSticker.this.parentLayout = ((RelativeLayout) ImageSticker.this.getParent());
                    // A new left margin is accepted only if it lies above -2/3 of the sticker
                    // width and below parentWidth - width/3, so at least a third of the sticker
                    // stays inside the parent. Out-of-range moves are skipped, not clamped. With
                    // width 300 and parent 1080 the allowed range is (-200, 980).
                    if (rawX - ImageSticker.this.touchOffsetX > -(2 * ImageSticker.this.stickerView.getWidth() / 3)) {
                        if (rawX - ImageSticker.this.touchOffsetX < ImageSticker.this.parentLayout.getWidth() - ImageSticker.this.stickerView.getWidth() / 3) {
                            ImageSticker.this.layoutParams.leftMargin = (rawX - ImageSticker.this.touchOffsetX);
                        }
                    }
                    if (rawY - ImageSticker.this.touchOffsetY > -(2 * ImageSticker.this.stickerView.getHeight() / 3)) {
                        if (rawY - ImageSticker.this.touchOffsetY < ImageSticker.this.parentLayout.getHeight() - ImageSticker.this.stickerView.getHeight() / 3) {
                            ImageSticker.this.layoutParams.topMargin = (rawY - ImageSticker.this.touchOffsetY);
                        }

                    }
                    // The huge negative right and bottom margins keep RelativeLayout from
                    // shrinking the sticker when its left or top margin pushes it past the
                    // parent's right or bottom edge.
                    ImageSticker.this.layoutParams.rightMargin = -9999999;
                    ImageSticker.this.layoutParams.bottomMargin = -9999999;
                    ImageSticker.this.stickerView.setLayoutParams(ImageSticker.this.layoutParams);
                }
                return true;
            }
        });

        this.scaleButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
            public boolean onTouch(View view, MotionEvent event) {

                if (ImageSticker.this.frozen) {
                    // Returns true while frozen, so the event is consumed and does not fall
                    // through to the body's drag listener.
                    return ImageSticker.this.frozen;
                }
                int i = (int) event.getRawX();
                int j = (int) event.getRawY();
                // The params are re-read from the view on every event, so this handler edits
                // whatever instance is currently set, including one replaced by setPosition.
                ImageSticker.this.layoutParams = ((RelativeLayout.LayoutParams) ImageSticker.this.stickerView.getLayoutParams());

                int[] location = new int[2];

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        ImageSticker.this.stickerView.invalidate();
                        ImageSticker.this.touchOffsetX = i;
                        ImageSticker.this.touchOffsetY = j;
                        ImageSticker.this.startWidth = ImageSticker.this.stickerView.getWidth();
                        ImageSticker.this.startHeight = ImageSticker.this.stickerView.getHeight();
                        ImageSticker.this.stickerView.getLocationOnScreen(location);
                        ImageSticker.this.leftMarginOld = ImageSticker.this.layoutParams.leftMargin;
                        ImageSticker.this.topMarginOld = ImageSticker.this.layoutParams.topMargin;
                        ImageSticker.this.rightMarginOld = ImageSticker.this.layoutParams.rightMargin;
                        ImageSticker.this.bottomMarginOld = ImageSticker.this.layoutParams.bottomMargin;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float angle = (float) Math.toDegrees(Math.atan2(j - ImageSticker.this.touchOffsetY, i - ImageSticker.this.touchOffsetX));
                        if (angle < 0.0F) {
                            angle = angle + 360.0F;
                        }
                        // n is the drag vector's length times the cosine of its angle relative to
                        // the sticker's rotation, which is the drag projected onto the sticker's
                        // own x axis. k then multiplies sqrt(n² + dy²) by the sine of the same
                        // angle. With rotation 0 and a drag of (30, 40), the angle is 53.13°, n =
                        // 50*0.6 = 30 and k = 50*0.8 = 40.
                        int n = (int) (Math.sqrt((i - ImageSticker.this.touchOffsetX) * (i - ImageSticker.this.touchOffsetX) + (j - ImageSticker.this.touchOffsetY) * (j - ImageSticker.this.touchOffsetY)) * Math.cos(Math.toRadians(angle - ImageSticker.this.stickerView.getRotation())));
                        int k = (int) (Math.sqrt(n * n + (j - ImageSticker.this.touchOffsetY) * (j - ImageSticker.this.touchOffsetY)) * Math.sin(Math.toRadians(angle - ImageSticker.this.stickerView.getRotation())));
                        // Width and height each grow by 2k while the margins move back by k, so
                        // the sticker grows evenly around a fixed centre. In the example, width
                        // gains 80 and left shifts by 40. Each side is applied only while its new
                        // size stays above 150 pixels.
                        if (ImageSticker.this.startWidth + 2 * k > 150) {
                            ImageSticker.this.layoutParams.width = (ImageSticker.this.startWidth + 2 * k);
                            ImageSticker.this.layoutParams.leftMargin = (ImageSticker.this.leftMarginOld - k);
                        }
                        if (ImageSticker.this.startHeight + 2 * k > 150) {
                            ImageSticker.this.layoutParams.height = (ImageSticker.this.startHeight + 2 * k);
                            ImageSticker.this.layoutParams.topMargin = (ImageSticker.this.topMarginOld - k);
                        }
                        ImageSticker.this.stickerView.setLayoutParams(ImageSticker.this.layoutParams);
                        // The long-click listener fires on every resize move, so anything
                        // registered on it hears about each size change.
                        ImageSticker.this.stickerView.performLongClick();
                        break;

                }
                return true;
            }
        });


        this.rotateButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
            public boolean onTouch(View view, MotionEvent event) {
                if (ImageSticker.this.frozen) {
                    return ImageSticker.this.frozen;
                }
                ImageSticker.this.layoutParams = ((RelativeLayout.LayoutParams) ImageSticker.this.stickerView.getLayoutParams());
                ImageSticker.this.parentLayout = ((RelativeLayout) ImageSticker.this.getParent());
                int[] location = new int[2];
                ImageSticker.this.parentLayout.getLocationOnScreen(location);
                // Finger coordinates are made relative to the parent's screen position, so they
                // share a frame with the margins used for the centre.
                int i = (int) event.getRawX() - location[0];
                int j = (int) event.getRawY() - location[1];
                switch (event.getAction()) {
                    default:

                        break;
                    case MotionEvent.ACTION_DOWN:
                        ImageSticker.this.stickerView.invalidate();
                        ImageSticker.this.startRotation = ImageSticker.this.stickerView.getRotation();
                        ImageSticker.this.centerX = (ImageSticker.this.layoutParams.leftMargin + ImageSticker.this.getWidth() / 2);
                        ImageSticker.this.centerY = (ImageSticker.this.layoutParams.topMargin + ImageSticker.this.getHeight() / 2);
                        ImageSticker.this.touchOffsetX = (i - ImageSticker.this.centerX);
                        // The y component is flipped (centre minus finger) so atan2 measures
                        // angles counter-clockwise as in ordinary maths.
                        ImageSticker.this.touchOffsetY = (ImageSticker.this.centerY - j);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Angle swept around the sticker's centre since the touch started
                        int k = (int) (Math.toDegrees(Math.atan2(ImageSticker.this.touchOffsetY, ImageSticker.this.touchOffsetX)) - Math.toDegrees(Math.atan2(ImageSticker.this.centerY - j, i - ImageSticker.this.centerX)));
                        // k is the start angle minus the current angle, truncated to whole
                        // degrees. Because of the flipped y, clockwise finger motion gives a
                        // positive value, matching View rotation. Example: starting directly right
                        // of the centre (angle 0) and moving directly below it (atan2(-100, 0) =
                        // -90) gives k = 90, a quarter turn clockwise. Negative results are
                        // shifted by 360 before the modulo.
                        i = k;
                        if (k < 0) {
                            i = k + 360;
                        }
                        ImageSticker.this.stickerView.setRotation((ImageSticker.this.startRotation + i) % 360.0F);
                        return true;
                }
                return true;
            }

        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!ImageSticker.this.frozen) {
                    ImageSticker.this.parentLayout = ((RelativeLayout) ImageSticker.this.getParent());
                    // The parent's click listener runs before the sticker is removed, while this
                    // view is still its child.
                    ImageSticker.this.parentLayout.performClick();
                    // After removal getParent() is no longer this parent, so the listener call
                    // below is the last step that still relies on the sticker.
                    ImageSticker.this.parentLayout.removeView(ImageSticker.this.stickerView);
                    if (ImageSticker.this.operationListener != null) {
                        ImageSticker.this.operationListener.onOperation();
                    }
                }
            }
        });

        hScaleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (ImageSticker.this.frozen)
                    return ImageSticker.this.frozen;

                int i = (int) event.getRawX();
                int j = (int) event.getRawY();
                ImageSticker.this.layoutParams = ((RelativeLayout.LayoutParams) ImageSticker.this.stickerView.getLayoutParams());

                int[] location = new int[2];
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageSticker.this.stickerView.invalidate();
                        ImageSticker.this.touchOffsetX = i;
                        ImageSticker.this.touchOffsetY = j;
                        ImageSticker.this.startWidth = ImageSticker.this.stickerView.getWidth();
                        ImageSticker.this.startHeight = ImageSticker.this.stickerView.getHeight();
                        ImageSticker.this.stickerView.getLocationOnScreen(location);
                        ImageSticker.this.leftMarginOld = ImageSticker.this.layoutParams.leftMargin;
                        ImageSticker.this.topMarginOld = ImageSticker.this.layoutParams.topMargin;
                        ImageSticker.this.rightMarginOld = ImageSticker.this.layoutParams.rightMargin;
                        ImageSticker.this.bottomMarginOld = ImageSticker.this.layoutParams.bottomMargin;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float angle = (float) Math.toDegrees(Math.atan2(j - ImageSticker.this.touchOffsetY, i - ImageSticker.this.touchOffsetX));

                        angle = angle < 0 ? angle + 360 : angle;

                        // At rotation 0, k is simply the horizontal drag distance, because the
                        // cosine projects the drag onto the sticker's x axis.
                        int k = (int) (Math.sqrt((i - ImageSticker.this.touchOffsetX) * (i - ImageSticker.this.touchOffsetX) + (j - ImageSticker.this.touchOffsetY) * (j - ImageSticker.this.touchOffsetY)) * Math.cos(Math.toRadians(angle - ImageSticker.this.stickerView.getRotation())));

                        int m = 2 * k + ImageSticker.this.startWidth;

                        if (m > 150) {
                            // m - k equals startWidth + k, so width follows the drag one-to-one
                            // while the gate tests the larger startWidth + 2k. The left margin is
                            // untouched, so the left edge stays put and the right edge follows the
                            // finger. Example: startWidth 300 and a 50-pixel drag right give width
                            // 350.
                            ImageSticker.this.layoutParams.width = (m - k);


                        }
                        ImageSticker.this.stickerView.setLayoutParams(ImageSticker.this.layoutParams);
                        ImageSticker.this.stickerView.performLongClick();
                        break;

                }
                return true;
            }
        });

        vScaleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (ImageSticker.this.frozen)
                    return ImageSticker.this.frozen;

                int i = (int) event.getRawX();
                int j = (int) event.getRawY();
                ImageSticker.this.layoutParams = ((RelativeLayout.LayoutParams) ImageSticker.this.stickerView.getLayoutParams());
                int[] location = new int[2];
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageSticker.this.stickerView.invalidate();
                        ImageSticker.this.touchOffsetX = i;
                        ImageSticker.this.touchOffsetY = j;
                        ImageSticker.this.startWidth = ImageSticker.this.stickerView.getWidth();
                        ImageSticker.this.startHeight = ImageSticker.this.stickerView.getHeight();
                        ImageSticker.this.stickerView.getLocationOnScreen(location);
                        ImageSticker.this.leftMarginOld = ImageSticker.this.layoutParams.leftMargin;
                        ImageSticker.this.topMarginOld = ImageSticker.this.layoutParams.topMargin;
                        ImageSticker.this.rightMarginOld = ImageSticker.this.layoutParams.rightMargin;
                        ImageSticker.this.bottomMarginOld = ImageSticker.this.layoutParams.bottomMargin;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float angle = (float) Math.toDegrees(Math.atan2(j - ImageSticker.this.touchOffsetY, i - ImageSticker.this.touchOffsetX));

                        angle = angle < 0 ? angle + 360 : angle;

                        int k = (int) (Math.sqrt((i - ImageSticker.this.touchOffsetX) * (i - ImageSticker.this.touchOffsetX) + (j - ImageSticker.this.touchOffsetY) * (j - ImageSticker.this.touchOffsetY)) * Math.cos(Math.toRadians(angle - ImageSticker.this.stickerView.getRotation())));

                        // m is the vertical counterpart of k: sqrt(k² + dy²) times the sine of the
                        // drag angle relative to the rotation. At rotation 0 a straight 60-pixel
                        // drag down gives angle 90°, k = 0 and m = 60.
                        int m = (int) (Math.sqrt(k * k + (j - ImageSticker.this.touchOffsetY) * (j - ImageSticker.this.touchOffsetY)) * Math.sin(Math.toRadians(angle - ImageSticker.this.stickerView.getRotation())));

                        int n = 2 * m + ImageSticker.this.startHeight;

                        if (n > 150) {
                            // n - m equals startHeight + m and the top margin is not changed, so
                            // only the bottom edge moves. In the example, height grows by 60.
                            ImageSticker.this.layoutParams.height = (n - m);

                        }
                        ImageSticker.this.stickerView.setLayoutParams(ImageSticker.this.layoutParams);
                        ImageSticker.this.stickerView.performLongClick();
                        break;

                }
                return true;
            }
        });

        // The second pair of edge handles also moves the opposite margin, so coordinates are negated
        hScaleLayout2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (ImageSticker.this.frozen)
                    return ImageSticker.this.frozen;


                // With negated coordinates, dragging left produces a positive k, so pulling this
                // edge outward enlarges the sticker just as pulling the right edge outward does.
                int i = -(int) event.getRawX();
                int j = -(int) event.getRawY();
                ImageSticker.this.layoutParams = ((RelativeLayout.LayoutParams) ImageSticker.this.stickerView.getLayoutParams());
                int[] location = new int[2];
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageSticker.this.stickerView.invalidate();
                        ImageSticker.this.touchOffsetX = i;
                        ImageSticker.this.touchOffsetY = j;
                        ImageSticker.this.startWidth = ImageSticker.this.stickerView.getWidth();
                        ImageSticker.this.startHeight = ImageSticker.this.stickerView.getHeight();
                        ImageSticker.this.stickerView.getLocationOnScreen(location);
                        ImageSticker.this.leftMarginOld = ImageSticker.this.layoutParams.leftMargin;
                        ImageSticker.this.topMarginOld = ImageSticker.this.layoutParams.topMargin;
                        ImageSticker.this.rightMarginOld = ImageSticker.this.layoutParams.rightMargin;
                        ImageSticker.this.bottomMarginOld = ImageSticker.this.layoutParams.bottomMargin;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float angle = (float) Math.toDegrees(Math.atan2(j - ImageSticker.this.touchOffsetY, i - ImageSticker.this.touchOffsetX));

                        angle = angle < 0 ? angle + 360 : angle;

                        int k = (int) (Math.sqrt((i - ImageSticker.this.touchOffsetX) * (i - ImageSticker.this.touchOffsetX) + (j - ImageSticker.this.touchOffsetY) * (j - ImageSticker.this.touchOffsetY)) * Math.cos(Math.toRadians(angle - ImageSticker.this.stickerView.getRotation())));

                        int m = 2 * k + ImageSticker.this.startWidth;

                        if (m > 150) {
                            ImageSticker.this.layoutParams.width = (m - k);
                            // Width grows by k and the left margin moves left by k, so the right
                            // edge stays fixed. Example: a 50-pixel drag left at rotation 0 gives
                            // k = 50, width +50 and left margin -50.
                            ImageSticker.this.layoutParams.leftMargin = (ImageSticker.this.leftMarginOld - k);


                            // The right margin is restored to its touch-down value so the earlier
                            // -9999999 setting, if present, survives the resize.
                            ImageSticker.this.layoutParams.rightMargin = ImageSticker.this.rightMarginOld;
                        }
                        ImageSticker.this.stickerView.setLayoutParams(ImageSticker.this.layoutParams);
                        ImageSticker.this.stickerView.performLongClick();
                        break;

                }
                return true;
            }
        });


        vScaleLayout2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (ImageSticker.this.frozen)
                    return ImageSticker.this.frozen;


                // Negated like the horizontal partner above, so dragging up gives a positive m and
                // enlarges the sticker.
                int i = -(int) event.getRawX();
                int j = -(int) event.getRawY();
                ImageSticker.this.layoutParams = ((RelativeLayout.LayoutParams) ImageSticker.this.stickerView.getLayoutParams());
                int[] location = new int[2];
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageSticker.this.stickerView.invalidate();
                        ImageSticker.this.touchOffsetX = i;
                        ImageSticker.this.touchOffsetY = j;
                        ImageSticker.this.startWidth = ImageSticker.this.stickerView.getWidth();
                        ImageSticker.this.startHeight = ImageSticker.this.stickerView.getHeight();
                        ImageSticker.this.stickerView.getLocationOnScreen(location);
                        ImageSticker.this.leftMarginOld = ImageSticker.this.layoutParams.leftMargin;
                        ImageSticker.this.topMarginOld = ImageSticker.this.layoutParams.topMargin;
                        ImageSticker.this.rightMarginOld = ImageSticker.this.layoutParams.rightMargin;
                        ImageSticker.this.bottomMarginOld = ImageSticker.this.layoutParams.bottomMargin;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float angle = (float) Math.toDegrees(Math.atan2(j - ImageSticker.this.touchOffsetY, i - ImageSticker.this.touchOffsetX));

                        angle = angle < 0 ? angle + 360 : angle;

                        int k = (int) (Math.sqrt((i - ImageSticker.this.touchOffsetX) * (i - ImageSticker.this.touchOffsetX) + (j - ImageSticker.this.touchOffsetY) * (j - ImageSticker.this.touchOffsetY)) * Math.cos(Math.toRadians(angle - ImageSticker.this.stickerView.getRotation())));

                        int m = (int) (Math.sqrt(k * k + (j - ImageSticker.this.touchOffsetY) * (j - ImageSticker.this.touchOffsetY)) * Math.sin(Math.toRadians(angle - ImageSticker.this.stickerView.getRotation())));

                        int n = 2 * m + ImageSticker.this.startHeight;

                        if (n > 150) {
                            ImageSticker.this.layoutParams.height = (n - m);
                            // Height grows by m and the top margin moves up by m, so the bottom
                            // edge stays fixed while the top edge follows the finger.
                            ImageSticker.this.layoutParams.topMargin = (ImageSticker.this.topMarginOld - m);


                            // The bottom margin goes back to its touch-down value, preserving
                            // whatever bottom margin the sticker had before the gesture.
                            ImageSticker.this.layoutParams.bottomMargin = ImageSticker.this.bottomMarginOld;
                        }
                        ImageSticker.this.stickerView.setLayoutParams(ImageSticker.this.layoutParams);
                        ImageSticker.this.stickerView.performLongClick();
                        break;

                }
                return true;
            }
        });

    }


    @SuppressLint("WrongConstant")
    public void hideControls() {

        this.deleteButton.setVisibility(View.INVISIBLE);
        this.rotateButton.setVisibility(View.INVISIBLE);
        this.scaleButton.setVisibility(View.INVISIBLE);
        this.imageButton.setVisibility(View.INVISIBLE);
        this.hScaleLayout.setVisibility(View.INVISIBLE);
        this.vScaleLayout.setVisibility(View.INVISIBLE);
        this.hScaleLayout2.setVisibility(View.INVISIBLE);
        this.vScaleLayout2.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void showControls() {
        this.deleteButton.setVisibility(View.VISIBLE);
        this.rotateButton.setVisibility(View.VISIBLE);
        this.scaleButton.setVisibility(View.VISIBLE);
        this.imageButton.setVisibility(View.VISIBLE);
        this.hScaleLayout.setVisibility(View.VISIBLE);
        this.hScaleLayout2.setVisibility(View.VISIBLE);
        this.vScaleLayout2.setVisibility(View.VISIBLE);
        this.vScaleLayout.setVisibility(View.VISIBLE);
    }

    public int getImageID() {
        // A new id is generated on every call, so two calls return different values. Example: with
        // view id 7 and counter 0, the first call returns 7 and the second returns 8.
        setImageId();
        return this.imageId;
    }

    public ImageView getImageView() {
        return this.clipArtView;
    }

    public float getOpacity() {
        return this.clipArtView.getAlpha();
    }

    public String getPath() {
        return this.path;
    }

    public String getColorString() {
        return this.color;
    }

    public void setColor(int color) {
        // The filter is cleared first so the new matrix replaces the old one and is not combined
        // with it.
        this.clipArtView.getDrawable().setColorFilter(null);
        // Each output channel is 0.33 times (R+G+B) plus the matching channel of the chosen
        // colour, and alpha passes through, so the image becomes grey and is then shifted toward
        // the colour. Example: pixel (90,120,150) gives 0.33*360 = 118.8, and with red 100 the
        // output red is 218.8; sums past 255 saturate.
        this.clipArtView.getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[]
                {
                        0.33F, 0.33F, 0.33F, 0.0F, Color.red(color), 0.33F, 0.33F, 0.33F, 0.0F, Color.green(color), 0.33F, 0.33F, 0.33F, 0.0F, Color.blue(color), 0.0F, 0.0F, 0.0F, 1.0F, 0.0F
                }));
        // The color int lives in the tag. The color String returned by getColorString is not updated
        // here.
        this.clipArtView.setTag(color);

        // Fires the long-click listener so the host is notified of the colour change, in the same
        // way it is notified of resizes.
        this.stickerView.performLongClick();
    }

    public void setFreeze(boolean frozen) {
        this.frozen = frozen;
    }

    public void setImageId() {
        // The id is the sticker's own view id plus the counter, then the counter advances; see
        // getImageID.
        this.imageId = (this.stickerView.getId() + idCounter);
        this.clipArtView.setId(this.imageId);
        ++this.idCounter;
    }

    public void setLocation() {
        // Requires the sticker to be attached to a RelativeLayout that has already been laid out,
        // since the ranges come from the parent's measured size.
        this.parentLayout = ((RelativeLayout) getParent());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.stickerView.getLayoutParams();
        // Margins are random within [0, size - 400), which keeps roughly 400 pixels of room at the
        // far edges. A parent smaller than 400 pixels makes the range negative.
        params.topMargin = ((int) (Math.random() * (this.parentLayout.getHeight() - 400)));
        params.leftMargin = ((int) (Math.random() * (this.parentLayout.getWidth() - 400)));
        this.stickerView.setLayoutParams(params);
    }

    public void setOpacity(float opacity) {
        this.clipArtView.setAlpha(opacity);
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The given rectangle is enlarged by 40 dp on every side. The top also subtracts the top
     * status bar height from StickerPlacer. The arguments are ordered top, left, height, width.
     */
    public void setPosition(int top, int left, int height, int width) {

        this.layoutParams.height = (height + ScreenUtils.dpToPx(80));
        this.layoutParams.width = (width + ScreenUtils.dpToPx(80));
        // dpToPx(40) on each side plus dpToPx(80) added to the size means the given rectangle ends
        // up centred inside the sticker with a 40 dp border.
        this.layoutParams.topMargin = (top - ScreenUtils.dpToPx(40) - StickerPlacer.getInstance(getContext()).getStatusBarHeight(getContext()));
        this.layoutParams.leftMargin = (left - ScreenUtils.dpToPx(40));
        // The same negative right and bottom margins as in the body drag, so the enlarged sticker
        // is not squeezed near the parent's edges.
        this.layoutParams.rightMargin = -9999999;
        this.layoutParams.bottomMargin = -9999999;
        this.stickerView.setLayoutParams(this.layoutParams);

    }

    /**
     * Callback that the delete button invokes after the sticker has been removed from its parent;
     * no other action in this class calls it.
     */
    public static abstract interface OperationListener {
        public abstract void onOperation();
    }



}
