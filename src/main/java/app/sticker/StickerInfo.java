/*
 * Plain record of one text sticker's layout params, font name, color, text and rotation, with
 * rotation starting at zero.
 */
package app.sticker;

import android.widget.FrameLayout;

public class StickerInfo {

    public FrameLayout.LayoutParams layoutParams;
    public String fontName;
    public int    color;
    public String text;
    public float  rotation;

    public StickerInfo() { rotation = 0.0f; }
}
