/*
 * Replacement span that draws its text shifted by offsetX and offsetY pixels but reports the
 * unshifted measured width, so the shift moves the glyphs without changing line layout.
 */
package app.ui.media;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class OffsetSpan extends ReplacementSpan {

    public float offsetX = 0f;
    public float offsetY = 0f;

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(text, start, end, x + offsetX, y + offsetY, paint);
    }

    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so line height comes from the surrounding text.
        return (int) paint.measureText(text, start, end);
    }
}
