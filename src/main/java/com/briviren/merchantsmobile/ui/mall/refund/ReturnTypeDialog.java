/*
 * Full-screen dialog that offers two refund destinations, bank or other, and reports the choice to
 * an optional listener. Every button and a tap on the root layout dismisses it.
 */
package com.briviren.merchantsmobile.ui.mall.refund;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.briviren.merchantsmobile.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ReturnTypeDialog extends Dialog {

    private OnReturnTypeClickListener mListener;

    public ReturnTypeDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_mall_return_type, null, false);
        // MATCH_PARENT on both sides lets rlRoot cover the whole window, so a tap anywhere outside
        // the content reaches bDismiss.
        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        // Binds the @OnClick methods to views inside the inflated layout, so it must run after the
        // view exists.
        ViewUtils.inject(this, view);

        // getWindow() can return null, so the animation and size are set only when a window is
        // present.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * The listener runs before dismiss(); with no listener set, the tap still closes the dialog.
     */
    @OnClick(R.id.tvBank) private void fromBank(View view) {
        if (mListener != null) {
            mListener.fromBank();
        }
        dismiss();
    }

    @OnClick(R.id.tvOther) private void takeFromOther(View view) {
        if (mListener != null) {
            mListener.fromOther();
        }
        dismiss();
    }

    /**
     * One handler serves both the background layout and the cancel button, and neither calls the
     * listener.
     */
    @OnClick({R.id.rlRoot, R.id.btnCancel}) private void bDismiss(View view) {
        dismiss();
    }

    public void setOnReturnTypeClickListener(OnReturnTypeClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnReturnTypeClickListener {
        void fromBank();
        void fromOther();
    }
}
