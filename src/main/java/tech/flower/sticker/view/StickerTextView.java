package tech.flower.sticker.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A text sticker kept in EditorState.textStickers.
 */
public class StickerTextView extends TextView {

    public StickerTextView(Context context) {
        super(context);
    }
}
