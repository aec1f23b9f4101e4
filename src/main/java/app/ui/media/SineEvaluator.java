/*
 * Type evaluator giving one positive sine hump over the animation, scaled by the value range.
 */
package app.ui.media;

import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SineEvaluator implements TypeEvaluator<Number> {
	@Override
	public Number evaluate(float fraction, Number startValue, Number endValue) {
		// startValue is used only in the range; it is not added to the result. For example, start
		// 10 and end 30 at fraction 0.25 give sin(π/2)·20 = 20. From fraction 0.5 to 1, the
		// negative half of the sine is clamped to 0.
		return Math.max(0.0f, Math.sin(fraction * Math.PI * 2.0)) * (endValue.floatValue() - startValue.floatValue());
	}
}
