/*
 * Shows short toasts through the application context, so no activity is needed.
 */
package com.briviren.merchantsmobile.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.briviren.merchantsmobile.MyApplication;

/**
 * 提示信息
 */
public class Prompt {

    public static void showToast(String msg) {
        // A null or empty message shows nothing; through the resId overload, an empty string
        // resource also shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(MyApplication.getInstance().getString(resId));
    }
}
