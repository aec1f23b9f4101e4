/*
 * Animator update listener that invalidates a view on every frame through a weak reference, so the
 * animation does not keep the view reachable. Once the view is collected, updates do nothing.
 */
package app.ui.media;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;

import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class InvalidatingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	
    public final WeakReference<View> viewRef;

    public InvalidatingUpdateListener(View view) {
        viewRef = new WeakReference<View>(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final View view = viewRef.get();
        if (view != null) {
            view.invalidate();
        }
    }
}
