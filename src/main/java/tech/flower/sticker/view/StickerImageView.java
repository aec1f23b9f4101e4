package tech.flower.sticker.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image sticker kept in EditorState.imageStickers; its opacity is set from the slider.
 */
public class StickerImageView extends ImageView {

    public StickerImageView(Context context) {
        super(context);
    }

    /**
     * Alpha from 0 (invisible) to 255 (opaque).
     */
    public void setTransparency(int alpha) {
        setImageAlpha(alpha);
    }
}
