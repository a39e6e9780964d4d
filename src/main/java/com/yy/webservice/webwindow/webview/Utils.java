/*
 * Shows an AlertDialog with up to three buttons and passes button taps and cancellation to an
 * optional callback. One click listener serves every button and tells them apart by the which
 * code. The short overload makes a cancelable dialog with no middle button.
 */
package com.yy.webservice.webwindow.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.yy.base.utils.StringUtils;

public class Utils {

    public interface IAlertDialogCallBack {
        void onPositiveButtonClicked();
        void onNeutralButtonClicked();
        void onNegativeButtonClicked();
        void onCancled();
    }

    public static void showAlertDialog(Activity activity, String title, String message, String okText, String cancelText, IAlertDialogCallBack callBack) {
        // Passes null for the middle label, so no neutral button, and true for cancelable.
        showAlertDialog(activity, title, message, okText, cancelText, null, true, callBack);
    }

    /**
     * 左按钮为确定，右按钮为取消，中间按钮为 neutral；按钮文字为空时不显示
     */
    public static void showAlertDialog(Activity activity, String title, String content, String leftBtn, String rightBtn, String middleBtn, boolean cancelable, final IAlertDialogCallBack callBack) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null callback the dialog still shows, and a button tap only closes it.
                if (callBack == null) {
                    return;
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    callBack.onPositiveButtonClicked();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    callBack.onNegativeButtonClicked();
                } else {
                    callBack.onNeutralButtonClicked();
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setCancelable(cancelable);
        // A null or empty label skips that button; if all three are empty, the dialog has no
        // buttons.
        if (StringUtils.isNotEmpty(leftBtn)) {
            builder.setPositiveButton(leftBtn, listener);
        }
        if (StringUtils.isNotEmpty(rightBtn)) {
            builder.setNegativeButton(rightBtn, listener);
        }
        if (StringUtils.isNotEmpty(middleBtn)) {
            builder.setNeutralButton(middleBtn, listener);
        }
        // The cancel listener runs on back or an outside touch when cancelable; a button tap
        // closes the dialog without calling it.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callBack != null) {
                    callBack.onCancled();
                }
            }
        });
        builder.show();
    }
}
