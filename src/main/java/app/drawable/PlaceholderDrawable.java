/*
 * Declares a getter typed to return a ColorDrawable, with no state of its own.
 */
package app.drawable;

import android.graphics.drawable.ColorDrawable;

public class PlaceholderDrawable {

    public ColorDrawable getDrawable() {
        throw null;
    }
}
