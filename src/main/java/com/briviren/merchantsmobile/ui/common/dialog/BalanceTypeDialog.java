/*
 * Full-screen dialog that offers two balance-type choices. onCreate inflates the layout and lets
 * xUtils bind the annotated click methods. A tap on either choice passes that choice's code to the
 * listener set through setOnSelectBalanceTypeListener, then closes the dialog.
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

public class BalanceTypeDialog extends Dialog {

    public BalanceTypeDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_balance_type, null, false);
        setContentView(view,new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        // Binding has to come after inflation, because the @OnClick methods below attach to views
        // inside this inflated layout; without it no tap reaches them.
        ViewUtils.inject(this, view);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.tvXianjie,R.id.tvZhangqijie})
    private void onClick(View view){
        // With no listener registered, a choice only closes the dialog, so the listener should be
        // set before show().
        if (mListener == null) {
            dismiss();
            return;
        }
        // Of the two bound ids, tvXianjie reports "1" and tvZhangqijie reports "2"; either way the
        // dialog is dismissed afterwards.
        switch (view.getId()){
           case R.id.tvXianjie:
               mListener.selectBalanceType("1");
               break;
           case R.id.tvZhangqijie:
               mListener.selectBalanceType("2");
               break;
        }
        dismiss();
    }

    /**
     * Both the button and the surrounding area close the dialog without notifying the listener.
     */
    @OnClick({R.id.bDismiss,R.id.rlClose})
    private void bDismiss(View cal) {
        dismiss();
    }


    private OnSelectBalanceTypeListener mListener;

    public void setOnSelectBalanceTypeListener(OnSelectBalanceTypeListener listener) {
        mListener = listener;
    }

    public interface OnSelectBalanceTypeListener {

        void selectBalanceType(String type);
    }
}
