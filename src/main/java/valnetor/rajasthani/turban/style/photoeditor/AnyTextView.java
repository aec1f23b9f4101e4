/*
 * Text view that, when inflated with XML attributes, hands those attributes to
 * EditorState.applyCustomFont to set its font; built from code alone, it keeps the default
 * typeface.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.media.EditorState;

public class AnyTextView extends TextView {

    public AnyTextView(Context context) {
        super(context);

    }

    public AnyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditorState.applyCustomFont(attrs, this);

    }

    public AnyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        EditorState.applyCustomFont(attrs, this);
    }

}
