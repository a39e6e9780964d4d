/*
 * Lays out a horizontal bar in a fixed child order: back, close, title image, title, message
 * status, right button. Only the back button and title start visible. Each of the others appears
 * through its own method: enableCloseBtn, setTitleImage, updateMsgStatus or addRightBtn. The whole
 * bar is shown or removed from layout by showTitleBar.
 */
package com.yy.webservice.webwindow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.base.utils.StringUtils;
import com.yy.webservice.R;
import com.yy.webservice.webwindow.titlebar.WebTitleButton;

/**
 * web 窗口的标题栏：返回、关闭、标题图片、标题、消息状态、右侧按钮
 */
public class TitleBar extends LinearLayout {
    private final TextView mBackBtn;
    private final ImageView mCloseBtn;
    private final ImageView mTitleImage;
    private final TextView mTitle;
    private final TextView mMsgStatus;
    private final TextView mRightBtn;

    public TitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 48dp is converted to pixels for this screen. At density 3 this gives 144 px, so the back
        // button's side padding is 36 px and its icon gap is 18 px.
        int btnSize = (int) (48 * getResources().getDisplayMetrics().density);
        mBackBtn = new TextView(context);
        mBackBtn.setText(R.string.web_back);
        mBackBtn.setGravity(Gravity.CENTER_VERTICAL);
        mBackBtn.setPadding(btnSize / 4, 0, btnSize / 4, 0);
        mBackBtn.setCompoundDrawablePadding(btnSize / 8);
        // setBackIcon writes the compound drawable on mBackBtn, so it can only run once mBackBtn
        // exists. The icon goes to the left of the text.
        setBackIcon(R.drawable.nav_back_black);
        mCloseBtn = new ImageView(context);
        mCloseBtn.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mCloseBtn.setVisibility(GONE);
        mTitleImage = new ImageView(context);
        mTitleImage.setVisibility(GONE);
        mTitle = new TextView(context);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mMsgStatus = new TextView(context);
        mMsgStatus.setVisibility(GONE);
        mRightBtn = new TextView(context);
        mRightBtn.setVisibility(GONE);
        // The back button must stay child 0: CloseWindowTest clicks getChildAt(0) to press back.
        addView(mBackBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, btnSize));
        addView(mCloseBtn, new LayoutParams(btnSize, btnSize));
        addView(mTitleImage);
        // Width 0 with weight 1 gives the title whatever space is left. A long title is then cut
        // with an ellipsis instead of pushing the status and right button off the bar.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mMsgStatus);
        addView(mRightBtn);
    }

    public void setBackBtnEnableState(boolean enable) {
        mBackBtn.setEnabled(enable);
    }

    public void setBackListener(View.OnClickListener listener) {
        mBackBtn.setOnClickListener(listener);
    }

    public void showBackBtn() {
        showBack(true);
    }

    public void showBack(boolean show) {
        mBackBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackIcon(int resId) {
        mBackBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Same effect as setTitle(String).
     */
    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * @param overlay 标题栏浮在页面上时背景透明
     */
    public void setTitle(boolean overlay, int titleColor, int backIconResId) {
        // This overload changes only colors and the back icon, not the title text. With overlay
        // true the bar becomes transparent.
        setBackgroundColor(overlay ? Color.TRANSPARENT : Color.WHITE);
        mTitle.setTextColor(titleColor);
        setBackIcon(backIconResId);
    }

    public void hideTitle(boolean hide) {
        // INVISIBLE keeps the title's space, so the views on its right do not shift when it is
        // hidden.
        mTitle.setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    public void setTitleImage(int resId) {
        mTitleImage.setImageResource(resId);
        mTitleImage.setVisibility(VISIBLE);
    }

    /**
     * @param tag 大于 0 时显示消息状态
     */
    public void updateMsgStatus(int tag, String msgStatus) {
        mMsgStatus.setText(msgStatus);
        // The text is always set, but it only shows for tag greater than 0. A tag of 0 or below
        // hides it.
        mMsgStatus.setVisibility(tag > 0 ? VISIBLE : GONE);
    }

    /**
     * 页面为当前页设置了返回方式时显示返回按钮
     */
    public void onSetPageBackMode(String behavior, String key, String currentUrl) {
        // The button is shown only when key equals currentUrl. Otherwise nothing changes, and this
        // method never hides the button.
        if (StringUtils.equals(key, currentUrl)) {
            showBack(true);
        }
    }

    public void enableCloseBtn(boolean show, View.OnClickListener listener) {
        // The listener is set even when the button is hidden.
        mCloseBtn.setVisibility(show ? VISIBLE : GONE);
        mCloseBtn.setOnClickListener(listener);
    }

    public void showTitleBar(boolean show) {
        // GONE rather than INVISIBLE, so a hidden bar takes no layout space.
        setVisibility(show ? VISIBLE : GONE);
    }

    public void addRightBtn(WebTitleButton button) {
        // There is only one right slot, so a second call replaces both the text and the listener.
        mRightBtn.setText(button.text);
        mRightBtn.setOnClickListener(button.onClickListener);
        mRightBtn.setVisibility(VISIBLE);
    }

    public void removeRightBtn() {
        // Drops the listener as well as hiding the button, so a hidden button has no click action
        // left.
        mRightBtn.setOnClickListener(null);
        mRightBtn.setVisibility(GONE);
    }
}
