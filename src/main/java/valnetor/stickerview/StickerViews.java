package valnetor.stickerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import valnetor.rajasthani.turban.style.photoeditor.R;

/**
 * One bitmap sticker drawn through a Matrix over the whole view, which is added with MATCH_PARENT
 * params. In edit mode a frame and three handles are drawn: delete at the top left corner, to-top
 * at the top right and scale/rotate at the bottom right. Touches that miss the sticker and its
 * handles return false, so the views below still get them.
 */
@SuppressLint("ViewConstructor")
public class StickerViews extends View {
    public static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_RESIZE = 2;

    public Bitmap bitmap;
    public Bitmap deleteIcon, resizeIcon, topIcon;
    public Matrix matrix = new Matrix();
    public Matrix startMatrix = new Matrix();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Corners top-left, top-right, bottom-right, bottom-left, then the centre, in view
     * coordinates; filled by mapPoints.
     */
    public float[] points = new float[10];
    public boolean inEdit;
    /**
     * False until the bitmap has been centred in a view that has a size.
     */
    public boolean placed;
    public int mode = MODE_NONE;
    public float lastX, lastY;
    public float startDistance, startAngle;
    public float centerX, centerY;
    public float handleRadius;
    public OperationListener operationListener;

    public StickerViews(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_delete);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_resize);
        topIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_top_enable);
        // The touch radius is half the resize icon, or 16 dp when the icon cannot be decoded.
        float density = getResources().getDisplayMetrics().density;
        handleRadius = resizeIcon != null ? Math.max(resizeIcon.getWidth(), resizeIcon.getHeight()) / 2f : 16 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    /**
     * A null bitmap leaves the sticker empty: nothing is drawn and no touch is taken.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    /**
     * Centres the bitmap, scaled so its longer side is half the view's shorter side. Does nothing
     * until the view has a size; onSizeChanged calls it again then.
     */
    public void place() {
        int width = getWidth();
        int height = getHeight();
        if (bitmap == null || placed || width == 0 || height == 0) {
            return;
        }
        float scale = Math.min(width, height) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * Alpha runs from 0 (invisible) to 1 (opaque); values outside are clamped.
     */
    public void setOpacity(float alpha) {
        paint.setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public void mapPoints() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        matrix.mapPoints(points, new float[]{0, 0, w, 0, w, h, 0, h, w / 2, h / 2});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || !placed) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            mapPoints();
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(points[2 * i], points[2 * i + 1], points[2 * j], points[2 * j + 1], framePaint);
            }
            drawHandle(canvas, deleteIcon, points[0], points[1]);
            drawHandle(canvas, topIcon, points[2], points[3]);
            drawHandle(canvas, resizeIcon, points[4], points[5]);
        }
    }

    public void drawHandle(Canvas canvas, Bitmap icon, float x, float y) {
        if (icon != null) {
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
        }
    }

    public boolean onHandle(float x, float y, int corner) {
        return Math.hypot(x - points[2 * corner], y - points[2 * corner + 1]) <= handleRadius;
    }

    /**
     * Maps the point back into bitmap coordinates, so rotated and scaled stickers hit-test by
     * their real outline.
     */
    public boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !placed) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapPoints();
                if (inEdit && onHandle(x, y, 0)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                } else if (inEdit && onHandle(x, y, 1)) {
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }
                } else if (inEdit && onHandle(x, y, 2)) {
                    mode = MODE_RESIZE;
                    startMatrix.set(matrix);
                    centerX = points[8];
                    centerY = points[9];
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                } else if (onBitmap(x, y)) {
                    if (!inEdit && operationListener != null) {
                        operationListener.onEdit(this);
                    }
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_RESIZE && startDistance > 0) {
                    // Scale and rotation are applied to the matrix from touch down, about the
                    // centre it had then, so the sticker's centre stays put.
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate(angle - startAngle, centerX, centerY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
        }
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViews views);

        void onTop(StickerViews views);
    }
}
