// Stand-in for the app's com.yy.base module: its LinearLayout.
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class YYLinearLayout extends LinearLayout {

    public YYLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
