// Stand-in for the app's com.yy.base module: its FrameLayout.
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YYFrameLayout extends FrameLayout {

    public YYFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
