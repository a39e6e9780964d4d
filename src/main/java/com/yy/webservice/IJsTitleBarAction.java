/*
 * Title-bar actions a page can trigger: showing the back button or the whole bar, setting the
 * title, and adding or removing right buttons.
 */
package com.yy.webservice;

import com.yy.webservice.webwindow.titlebar.WebTitleButton;

/**
 * 页面修改标题栏
 */
public interface IJsTitleBarAction {
    void showBackBtn(boolean isShow);
    void setNavigationBarTitle(String titleName);
    void showTitleBar(boolean isShow);
    void addRightBtn(WebTitleButton button);
    void removeRightBtn();
}
