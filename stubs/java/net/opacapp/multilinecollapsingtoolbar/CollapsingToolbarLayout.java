// Stand-in for net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout
// (opacapp/multiline-collapsingtoolbar), which no registry serves. That library is material's
// CollapsingToolbarLayout with a title of several lines; here it is material's layout as is.
package net.opacapp.multilinecollapsingtoolbar;

import android.content.Context;
import android.util.AttributeSet;

public class CollapsingToolbarLayout extends com.google.android.material.appbar.CollapsingToolbarLayout {

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
