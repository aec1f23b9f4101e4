/*
 * Wraps a PopupWindow created from the given context and dismisses it when a touch lands outside
 * it. It exposes content installation and dismissal to subclasses such as ActionPopup.
 */
package app.ui.popup;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class QuickPopup {
	public PopupWindow window;
	public View view;
	
	public QuickPopup(Context context) {
		window = new PopupWindow(context);
		
		// dismiss when the user touches outside the popup
		window.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// An outside touch is consumed; other touches return false so the window handles
				// them normally.
				if(event.getAction()==MotionEvent.ACTION_OUTSIDE) {
					QuickPopup.this.window.dismiss();
					return true;
				}
				return false;
			}
		});
		
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void setContentView(View root) {
		view=root;
		window.setContentView(root);
	}
	public void dismiss()
	{
		window.dismiss();
	}
}
