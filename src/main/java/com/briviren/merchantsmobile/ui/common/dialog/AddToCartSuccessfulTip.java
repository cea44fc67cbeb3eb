/*
 * Translucent tip dialog that closes itself one second after each show. show schedules a dismiss
 * task on a main-thread handler, and dismiss cancels any pending task before closing.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.briviren.merchantsmobile.R;

/**
 * 加入购物车成功提示，显示一秒后自动关闭
 */

public class AddToCartSuccessfulTip extends Dialog {

    public AddToCartSuccessfulTip(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog_Translucent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_to_cart_successful_tip);
        setCanceledOnTouchOutside(false);
    }

    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private Runnable mAutoHideTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    @Override
    public void show() {
        super.show();
        // Clearing the old task first makes a repeated show restart the full 1000 ms wait instead
        // of closing early.
        mUiHandler.removeCallbacks(mAutoHideTask);
        mUiHandler.postDelayed(mAutoHideTask, 1000);
    }

    @Override
    public void dismiss() {
        // Cancels the timer, so a manual dismiss leaves no pending task behind.
        mUiHandler.removeCallbacks(mAutoHideTask);
        super.dismiss();
    }
}
