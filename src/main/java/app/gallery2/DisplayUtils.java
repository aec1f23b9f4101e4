/*
 * Gives the screen width in pixels from system display metrics.
 */
package app.gallery2;

import photoart.media.MyApplication;

public class DisplayUtils {

    static {
        // Runs on class load, so MyApplication.context must be set before this class is first
        // used.
        float density = MyApplication.context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return MyApplication.context.getResources().getSystem().getDisplayMetrics().widthPixels;
    }

}
