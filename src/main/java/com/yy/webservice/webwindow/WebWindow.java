/*
 * A plain web window that passes its fixed name to AbsWebWindow, plus the callback interface
 * StatusLayout uses to ask for a reload.
 */
package com.yy.webservice.webwindow;

import android.content.Context;

import com.yy.framework.core.AbstractController;
import com.yy.webservice.WebEnvSettings;

public class WebWindow extends AbsWebWindow {

    public WebWindow(Context context, AbstractController controller, WebEnvSettings settings) {
        super(context, controller, settings, "WebWindow");
    }

    public interface IWebWindowCallBack {
        void onPullDownToRefresh();
        void refresh();
    }
}
