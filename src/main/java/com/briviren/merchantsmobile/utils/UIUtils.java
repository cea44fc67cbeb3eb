/*
 * Builds and shows the app's common dialogs. The short overloads fill in the default 确定/取消 button
 * labels and delegate to the full ones. A blank title chooses ConfirmDialog, which shows content
 * only; otherwise ConfirmNewDialog is used. save2Decimals trims amount input to two decimal
 * places.
 */
package com.briviren.merchantsmobile.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.briviren.merchantsmobile.ui.common.dialog.ConfirmDialog;
import com.briviren.merchantsmobile.ui.common.dialog.ConfirmDialogNewStyle;
import com.briviren.merchantsmobile.ui.common.dialog.ConfirmNewDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.CallDialog;

/**
 * 界面相关工具类：常用对话框
 */
public class UIUtils {

    /**
     * 确认对话框，无标题时只显示内容
     */
    public static void showConfirmDialog(Context context, String title, String content, OnConfirmListener listener) {
        showConfirmDialog(context, title, content, "确定", "取消", listener);
    }

    public static void showConfirmDialog(Context context, String title, String content, String confirmText,
                                         String cancelText, OnConfirmListener listener) {
        // Uses isEmptyString, so a null, empty or whitespace-only title all take the content-only
        // branch.
        if (StringUtils.isEmptyString(title)) {
            ConfirmDialog dialog = new ConfirmDialog(context, content, 0);
            dialog.setConfirmButtonText(confirmText);
            dialog.setCancelButtonText(cancelText);
            dialog.setOnConfirmListener(listener);
            dialog.show();
        } else {
            showConfirmDialogWithContent(context, title, content, confirmText, cancelText, listener);
        }
    }

    /**
     * 带标题和内容的确认对话框
     */
    public static void showConfirmDialogWithContent(Context context, String title, String content, OnConfirmListener listener) {
        showConfirmDialogWithContent(context, title, content, "确定", "取消", listener);
    }

    public static void showConfirmDialogWithContent(Context context, String title, String content, String confirmText,
                                                    String cancelText, OnConfirmListener listener) {
        ConfirmNewDialog dialog = new ConfirmNewDialog(context, title, content, 0);
        dialog.setConfirmButtonText(confirmText);
        dialog.setCancelButtonText(cancelText);
        dialog.setOnConfirmListener(listener);
        dialog.show();
    }

    /**
     * 输入金额的对话框
     */
    public static void showConfirmDialogWithContentEdit(Context context, String title, String content,
                                                        ConfirmNewDialog.OnInputAmountListener listener) {
        ConfirmNewDialog dialog = new ConfirmNewDialog(context, title, content, 0);
        // Switches the dialog to input mode; the result reaches the caller through the
        // OnInputAmountListener.
        dialog.setEditVisibleAndMessageUnVisibile();
        dialog.setOnInputAmountListener(listener);
        dialog.show();
    }

    /**
     * 关闭时通知dismissListener的确认对话框
     */
    public static void showConfirmDialogWithDismiss(Context context, String title, String content, OnConfirmListener listener,
                                                    DialogInterface.OnDismissListener dismissListener) {
        showConfirmDialogWithDismiss(context, title, content, "确定", "取消", listener, dismissListener);
    }

    public static void showConfirmDialogWithDismiss(Context context, String title, String content, String confirmText,
                                                    String cancelText, OnConfirmListener listener,
                                                    DialogInterface.OnDismissListener dismissListener) {
        ConfirmNewDialog dialog = new ConfirmNewDialog(context, title, content, 0);
        dialog.setConfirmButtonText(confirmText);
        dialog.setCancelButtonText(cancelText);
        dialog.setOnConfirmListener(listener);
        // The dismiss listener is set on top of the confirm listener.
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    public static void showConfirmDialogNewStyle(Context context, String title, String secondTitle, String content,
                                                 OnConfirmListener listener) {
        // This overload takes plain content text with fixed labels; the next one takes a custom
        // child view and caller-chosen labels.
        new ConfirmDialogNewStyle(context, title, secondTitle, content, "确定", "取消", listener).show();
    }

    public static void showConfirmDialogNewStyle(Context context, String title, String secondTitle, View child,
                                                 String confirmText, String cancelText, OnConfirmListener listener) {
        new ConfirmDialogNewStyle(context, title, secondTitle, child, confirmText, cancelText, listener).show();
    }

    /**
     * 只有一个按钮的提示对话框
     */
    public static void showMessageDialog(Context context, String title, String content) {
        ConfirmDialog dialog = new ConfirmDialog(context, content, 0);
        // Only the confirm button remains visible.
        dialog.hideCancelButton();
        dialog.show();
    }

    /**
     * 拨打客户电话的对话框
     */
    public static void showCallDialog(Context context, String logoUrl, String licensePlate, String phone, String name) {
        new CallDialog(context, logoUrl, licensePlate, phone, name).show();
    }

    /**
     * 输入框最多保留两位小数
     */
    public static void save2Decimals(CharSequence s, EditText editText) {
        String text = s.toString();
        int index = text.indexOf(".");
        // Example: "12.345" has its dot at index 2 and three digits after it, so it becomes
        // "12.34". Text is rewritten only when it changes, and the cursor moves to the end.
        if (index >= 0 && text.length() - index - 1 > 2) {
            text = text.substring(0, index + 3);
            editText.setText(text);
            editText.setSelection(text.length());
        } else if (index == 0) {
            text = "0" + text;
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }
}
