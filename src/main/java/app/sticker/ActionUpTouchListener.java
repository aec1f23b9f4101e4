/*
 * Reports the end of a touch gesture to a StickerListener by calling onRelease on each up event.
 */
package app.sticker;

import android.view.MotionEvent;
import android.view.View;

/*
 * onTouchListener that listens to the action-up events.
 */
public class ActionUpTouchListener implements View.OnTouchListener {
    public StickerListener listener;

    public ActionUpTouchListener(StickerListener listener){
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Masking drops the pointer-index bits, so the switch compares only the action.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
               listener.onRelease();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
