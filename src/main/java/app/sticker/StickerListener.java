/*
 * Touch listeners in this package call onRelease on up, onTouchDown with the touched view, and the
 * single-tap and double-tap callbacks through this interface.
 */
package app.sticker;

import android.view.View;
import android.widget.FrameLayout;

import valnetor.stickertext.DragTextView;

/*
 * Simple naive interface to supply some basic callbacks.
 */

public interface StickerListener{
    void onRelease();
    void updateLayout(FrameLayout.LayoutParams layoutParams);
    void onTouchDown(View view);
    void onSingleTap();
    void onDoubleTap();
    void setTextView(DragTextView textView);
    boolean applyEditMode(boolean edit);
}
