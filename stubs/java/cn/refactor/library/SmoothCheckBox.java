// Stand-in for cn.refactor.library.SmoothCheckBox (not served by any registry here): a plain
// checkable box; the app only reads and sets whether it is checked.
package cn.refactor.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class SmoothCheckBox extends CheckBox {

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
