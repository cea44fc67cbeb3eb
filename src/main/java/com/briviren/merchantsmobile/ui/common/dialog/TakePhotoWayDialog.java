/*
 * Full-screen dialog offering a choice between the camera and stored images; each choice is
 * reported through OnTakePhotoListener and then closes the dialog. Tip text can be set before or
 * after the views exist: bLazy stays true until initialView runs after injection, so an early
 * setTip only stores the text, and initialView applies it once tvTip is bound.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 拍照方式弹窗
 */
public class TakePhotoWayDialog extends Dialog {

    private OnTakePhotoListener mListener;

    @ViewInject(R.id.tvTip)
    private TextView tvTip;
    private String mTip;
    /**
     * True while tvTip is still unbound; setTip then only stores the text.
     */
    private boolean bLazy = true;

    public TakePhotoWayDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_take_photo, null, false);
        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        ViewUtils.inject(this, view);
        // Must follow injection, because applying a stored tip touches tvTip.
        initialView();
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    private void initialView() {
        bLazy = false;
        // A null tip means setTip was never called, so tvTip keeps the visibility the layout gives
        // it.
        if (mTip != null)
            setTip(mTip);
    }

    public void setTip(String tip) {
        this.mTip = tip;
        if (bLazy)
            return;
        // Null or empty text hides the tip view entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(tip)) {
            tvTip.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(tip);
        }
    }

    @OnClick(value = {R.id.tvTakePhoto})
    private void takePhoto(View view) {
        // The dialog closes after a choice even when no listener is set.
        if (mListener != null)
            mListener.takeFromCamera();
        dismiss();
    }

    @OnClick(value = {R.id.tvTakeBoard})
    private void takeFromDisc(View view) {
        if (mListener != null) {
            mListener.takeFromDisc();
        }
        dismiss();
    }

    @OnClick(value = {R.id.btnCustomerCancel, R.id.tvCancel})
    private void bDismiss(View view) {
        dismiss();
    }


    public void setOnTakePhotoListener(OnTakePhotoListener listener) {
        this.mListener = listener;
    }

    public interface OnTakePhotoListener {
        void takeFromCamera();//相机

        void takeFromDisc();//从磁盘
    }
}
