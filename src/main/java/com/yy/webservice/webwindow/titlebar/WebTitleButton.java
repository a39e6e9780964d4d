/*
 * An immutable pair of label text and click listener for one title-bar button.
 */
package com.yy.webservice.webwindow.titlebar;

import android.view.View;

/**
 * 页面加在标题栏右侧的按钮，点击交给应用端
 */
public class WebTitleButton {
    public final String text;
    public final View.OnClickListener onClickListener;

    public WebTitleButton(String text, View.OnClickListener onClickListener) {
        this.text = text;
        this.onClickListener = onClickListener;
    }
}
