/*
 * Drags a sticker view and three companion views by the same offset, and forwards touch-down,
 * single taps and double taps to a StickerListener. On a down event it records the raw screen
 * start point and the left and top margins of all four views. Each move event then sets every
 * margin to its start value plus the finger's offset since that down event. A GestureDetector that
 * receives every event tells single taps from double taps. All four views need FrameLayout params,
 * because their layout params are cast to FrameLayout.LayoutParams.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragTouchListener implements View.OnTouchListener {
    public GestureDetector gestureDetector;
    public StickerListener listener;

    public View firstView;
    public View secondView;
    public View thirdView;

    public FrameLayout.LayoutParams stickerParams;
    public FrameLayout.LayoutParams firstParams ;
    public FrameLayout.LayoutParams secondParams;
    public FrameLayout.LayoutParams thirdParams ;

    /**
     * Set on each down event, and move handling relies on a down having set it first.
     */
    public Point   startPoint;
    public int startLeft,startTop;
    public int firstLeft,firstTop;
    public int secondLeft,secondTop;
    public int thirdLeft,thirdTop ;

    public DragTouchListener(Context context, StickerListener listener, View firstView, View secondView, View thirdView){
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new TapGestureListener());
    }
    /**
     * Raw coordinates are relative to the screen, so the offset stays correct while the dragged
     * view moves under the finger.
     */
    public final Point toPoint(MotionEvent event){
        return new Point((int)event.getRawX(), (int)event.getRawY());
    }
    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener{
        //on Double Tap
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            listener.onDoubleTap();
            return true;
        }
        //on single Tap confirmed
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            listener.onSingleTap();
            return true;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event goes to the detector first so it can recognise taps, while the drag logic
        // below also acts on the same events.
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                listener.onTouchDown(view);
                // Params objects are fetched on the first down only, and every later move changes
                // those same instances in place.
                if(stickerParams == null) stickerParams = (FrameLayout.LayoutParams)view.getLayoutParams();
                if(firstParams == null)  firstParams = (FrameLayout.LayoutParams)firstView.getLayoutParams();
                if(secondParams == null) secondParams = (FrameLayout.LayoutParams)secondView.getLayoutParams();
                if(thirdParams == null)  thirdParams = (FrameLayout.LayoutParams)thirdView.getLayoutParams();
                startPoint= toPoint(event);
                startLeft = stickerParams.leftMargin;
                startTop = stickerParams.topMargin;
                firstLeft = firstParams.leftMargin;
                firstTop = firstParams.topMargin;
                secondLeft = secondParams.leftMargin;
                secondTop = secondParams.topMargin;
                thirdLeft = thirdParams.leftMargin;
                thirdTop = thirdParams.topMargin;
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                Point movePoint = toPoint(event) ;
                // For example, a down at (100, 200) with sticker margins (40, 60), followed by a
                // move to (130, 190), gives dx 30 and dy -10, so the margins become (70, 50).
                float dx = movePoint.x - startPoint.x;
                float dy = movePoint.y - startPoint.y;
                stickerParams.leftMargin = (int) (startLeft + dx);
                stickerParams.topMargin = (int) (startTop + dy);
                // setLayoutParams makes the parent lay the view out again with the new margins.
                view.setLayoutParams(stickerParams);
                firstParams.leftMargin = (int) (firstLeft + dx);
                firstParams.topMargin = (int) (firstTop + dy);
                firstView.setLayoutParams(firstParams);
                secondParams.leftMargin = (int) (secondLeft + dx);
                secondParams.topMargin = (int) (secondTop + dy);
                secondView.setLayoutParams(secondParams);
                thirdParams.leftMargin = (int) (thirdLeft + dx);
                thirdParams.topMargin = (int) (thirdTop + dy);
                thirdView.setLayoutParams(thirdParams);
                break;
            }
        }

        // Returning false lets the view's own touch handling run after this listener.
        return false;
    }
}
