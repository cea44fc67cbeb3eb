/*
 * Full-screen dialog with two actions, remove times card and reuse plate, each forwarded to
 * OnTimesCardOperationListener, plus two cancel views. Every click closes the dialog, including an
 * action tapped with no listener set.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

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

/**
 * 1.剔除次卡
 * 2.挪用号牌
 */
public class TimesCardOperationDialog extends Dialog {

    /**
     * Read only at click time, so it can be set any time before the user taps.
     */
    private OnTimesCardOperationListener mListener;

    public TimesCardOperationDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_timescard_operation, null, false);
        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        ViewUtils.inject(this, view);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    @OnClick(value = {R.id.tvAvailablePlate, R.id.tvRemoveTimesCard})
    private void orderClick(View view) {
        // With no listener an action click simply closes the dialog.
        if (mListener == null) {
            dismiss();
            return;
        }
        // The clicked view's id selects the callback; both cases fall through to the dismiss
        // below.
        switch (view.getId()) {
            case R.id.tvAvailablePlate:// 挪用牌号
                mListener.availablePlate();
                break;

            case R.id.tvRemoveTimesCard:// 剔除次卡
                mListener.removeTimesCard();
                break;
        }
        dismiss();
    }

    /**
     * The two cancel views only close the dialog.
     */
    @OnClick(value = {R.id.btnCustomerCancel, R.id.tvCancel})
    private void bDismiss(View view) {
        dismiss();
    }

    public void setOnTimesCardOperationListener(OnTimesCardOperationListener listener) {
        this.mListener = listener;
    }

    public interface OnTimesCardOperationListener {
        void availablePlate();//挪用牌号

        void removeTimesCard();//剔除次卡
    }
}
