/*
 * Offers a single save action in a full-screen animated dialog and forwards it to an
 * OnSave2LocalListener. onCreate inflates the layout and lets xUtils bind the two click methods.
 * The save click notifies the listener when one is set and then dismisses. The delete and cancel
 * views, or a touch outside the content, only close the dialog.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.briviren.merchantsmobile.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 保存到本地对话框
 */
public class SaveToLocalDialog extends Dialog {

    public SaveToLocalDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_save_to_local, null, false);
        setContentView(view, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ViewUtils.inject(this, view);

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * The dialog closes after the callback returns, whether or not a listener is set.
     */
    @OnClick(R.id.tvSavePhoto)
    private void save2Local(View view) {
        if (mListener != null) {
            mListener.save2Local();
        }
        dismiss();
    }

    /**
     * The delete and cancel views close without calling the listener.
     */
    @OnClick({R.id.ivDelete, R.id.tvCancel})
    private void bDismiss(View view) {
        dismiss();
    }

    /**
     * Read on each click, so it can be set at any point before the save view is tapped.
     */
    private OnSave2LocalListener mListener;

    public void setOnSave2LocalListener(OnSave2LocalListener listener) {
        mListener = listener;
    }

    /**
     * Single callback, called from the save click just before the dialog dismisses.
     */
    public interface OnSave2LocalListener {
        void save2Local();
    }
}
