package valnetor.stickertext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.sticker.ActionUpTouchListener;
import app.sticker.DragTouchListener;
import app.sticker.StickerListener;

/**
 * A text sticker: DragTextView > container > TextView, so a touched TextView's parent's parent
 * is this view. The text and its three control icons sit side by side in the container, each
 * placed by FrameLayout margins, which DragTouchListener moves together. The context must be the
 * StickerListener, and the constructor reports the new view to it through setTextView.
 */
@SuppressLint("ViewConstructor")
public class DragTextView extends FrameLayout {
    public StickerListener listener;
    public FrameLayout container;
    public TextView textView;
    public ImageView resizeIcon;
    public ImageView deleteIcon;
    public ImageView topIcon;
    public int iconSize;
    public int borderRes;
    public float startY;
    public float startSize;

    public DragTextView(Context context, String text) {
        super(context);
        this.listener = (StickerListener) context;
        this.container = new FrameLayout(context);
        addView(this.container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.textView = new TextView(context);
        this.textView.setText(text);
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        // Clickable so the text consumes ACTION_DOWN and the drag's move events reach it.
        this.textView.setClickable(true);
        this.container.addView(this.textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.listener.setTextView(this);
    }

    /**
     * Adds the resize (bottom right), delete (top left) and top (top right) icons, `size` px
     * square, and shows the border. Delete reports onRelease on finger up; the text is first
     * moved `size` px in from the corner so the icons fit.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setControlIcons(int resize, int delete, int top, int border, int size) {
        this.iconSize = size;
        this.resizeIcon = addIcon(resize);
        this.deleteIcon = addIcon(delete);
        this.topIcon = addIcon(top);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.textView.getLayoutParams();
        params.leftMargin = size;
        params.topMargin = size;
        this.textView.setLayoutParams(params);
        Context context = getContext();
        this.textView.setOnTouchListener(new DragTouchListener(context, this.listener, this.resizeIcon, this.deleteIcon, this.topIcon));
        this.deleteIcon.setClickable(true);
        this.deleteIcon.setOnTouchListener(new ActionUpTouchListener(this.listener));
        this.topIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bringToFront();
            }
        });
        // Dragging the resize icon down grows the text by one sp per dp; shrinking stops while
        // the listener reports the text as too small.
        this.resizeIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float density = getResources().getDisplayMetrics().density;
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startY = event.getRawY();
                    startSize = getTextSize();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    float size = startSize + (event.getRawY() - startY) / density;
                    if (size > getTextSize() || !listener.applyEditMode(true)) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(size, 8));
                        placeIcons();
                    }
                }
                return true;
            }
        });
        setBorder(border);
    }

    public ImageView addIcon(int res) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(res);
        this.container.addView(icon, new FrameLayout.LayoutParams(this.iconSize, this.iconSize));
        return icon;
    }

    /**
     * Puts the icons' centres on the text's corners, from its margins and its size (the
     * params' size, or the measured wrap size).
     */
    public void placeIcons() {
        if (this.resizeIcon == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.textView.getLayoutParams();
        this.textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = params.width > 0 ? params.width : this.textView.getMeasuredWidth();
        int height = params.height > 0 ? params.height : this.textView.getMeasuredHeight();
        int left = params.leftMargin - this.iconSize / 2;
        int top = params.topMargin - this.iconSize / 2;
        moveIcon(this.deleteIcon, left, top);
        moveIcon(this.topIcon, left + width, top);
        moveIcon(this.resizeIcon, left + width, top + height);
    }

    public void moveIcon(ImageView icon, int left, int top) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        icon.setLayoutParams(params);
    }

    public void setColor(int color) {
        this.textView.setTextColor(color);
    }

    public void setFont(Typeface typeface) {
        this.textView.setTypeface(typeface);
        placeIcons();
    }

    /**
     * An asset path; null, "default" or a missing asset keep the current typeface.
     */
    public void setFont(String path) {
        if (path == null || path.equals("default")) {
            return;
        }
        try {
            setFont(Typeface.createFromAsset(getContext().getAssets(), path));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the border drawable behind the text, and the three icons.
     */
    public void setBorder(int border) {
        this.borderRes = border;
        this.textView.setBackgroundResource(border);
        setIconsVisibility(View.VISIBLE);
        placeIcons();
    }

    public void clearBorder() {
        this.textView.setBackground(null);
        setIconsVisibility(View.GONE);
    }

    public void setIconsVisibility(int visibility) {
        if (this.resizeIcon != null) {
            this.resizeIcon.setVisibility(visibility);
            this.deleteIcon.setVisibility(visibility);
            this.topIcon.setVisibility(visibility);
        }
    }

    /**
     * Copies size and margins into the text's own params, which DragTouchListener keeps after
     * the first touch.
     */
    public void setTextLayoutParams(FrameLayout.LayoutParams layoutParams) {
        if (layoutParams == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.textView.getLayoutParams();
        params.width = layoutParams.width;
        params.height = layoutParams.height;
        params.leftMargin = layoutParams.leftMargin;
        params.topMargin = layoutParams.topMargin;
        this.textView.setLayoutParams(params);
        placeIcons();
    }

    public void setTextLayoutParams(FrameLayout.LayoutParams layoutParams, float rotation) {
        setTextLayoutParams(layoutParams);
        this.textView.setRotation(rotation);
    }

    /**
     * The text size in sp; new text starts at 30.
     */
    public float getTextSize() {
        return this.textView.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
    }

    public void setText(String text) {
        this.textView.setText(text);
        placeIcons();
    }

    public String getTextString() {
        return this.textView.getText().toString();
    }
}
