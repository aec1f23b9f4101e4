package valnetor.rajasthani.turban.style.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The editor layout's color_list row. The editor only finds it and keeps it, so it is a plain
 * LinearLayout, which also accepts any children the layout gives it.
 */
public class HorizontalListView extends LinearLayout {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
