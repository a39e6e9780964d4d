// Stand-in for the app's com.yy.base module: hardware acceleration helpers.
package com.yy.base.utils;

import android.view.View;

public class HardwareUtils {

    public static void setLayerType(View view, int layerType) {
        view.setLayerType(layerType, null);
    }
}
