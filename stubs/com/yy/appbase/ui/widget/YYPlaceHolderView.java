// Stand-in for the app's com.yy.appbase module: a placeholder that a view takes the place of.
package com.yy.appbase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class YYPlaceHolderView extends View {

    public YYPlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflate(View view) {
        ViewGroup parent = (ViewGroup) getParent();
        int index = parent.indexOfChild(this);
        parent.removeView(this);
        parent.addView(view, index, getLayoutParams());
    }
}
