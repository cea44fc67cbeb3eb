/*
 * A full-screen dialog that offers success, failed and convert choices for a status change. Each
 * choice notifies whichever listeners are set and then dismisses the dialog. OnStateChangeListener
 * also receives convert. Setting OnStateChangeListener2 before the dialog is created hides the
 * convert row. Title visibility may be set before the layout exists; it is stored and applied once
 * the layout is inflated.
 */
package com.briviren.merchantsmobile.ui.customer;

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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class StatusPickerDialog extends Dialog {

    private OnStateChangeListener mOnStatusChangeListener;
    private OnStateChangeListener2 mOnStatusChangeListener2;

    /**
     * A boxed Boolean, so null means it was never set and the title keeps its layout default.
     */
    private Boolean mTitleVisibility;

    /**
     * 布局懒加载
     */
    private boolean bLazy = true;

    @ViewInject(R.id.llTitle)
    private ViewGroup llTitle;

    @ViewInject(R.id.llConvert)
    private ViewGroup llConvert;

    public StatusPickerDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection is done against rootView so the @ViewInject fields and @OnClick handlers bind
        // to this inflated layout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_opportunity_status, null, false);
        setContentView(rootView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        ViewUtils.inject(this, rootView);
        initialView();

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            // Forces the window to fill the screen in both directions, matching the content layout
            // params.
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);

        // Checked only here, so OnStateChangeListener2 must be set before the dialog is first
        // shown for the convert row to be hidden.
        if (mOnStatusChangeListener2 != null) {
            llConvert.setVisibility(View.GONE);
        }
    }

    private void initialView() {
        // From here on setTitleVisibility applies directly instead of only storing the value.
        bLazy = false;
        if (mTitleVisibility != null) {
            setTitleVisibility(mTitleVisibility);
        }

    }

    public void setTitleVisibility(boolean visibility) {
        mTitleVisibility = visibility;
        if (bLazy) {
            //布局还没有加载, 等 initialView 时再应用
            return;
        }
        llTitle.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btnSuccess)
    private void invokeSuccessClickEvent(View view) {
        if (mOnStatusChangeListener != null) {
            mOnStatusChangeListener.toSuccess();
        }

        // Both listener types may be set at once; each is notified before dismissing.
        if (mOnStatusChangeListener2 != null) {
            mOnStatusChangeListener2.toSuccess();
        }
        dismiss();
    }

    @OnClick(R.id.btnFailed)
    private void invokeFailedClickEvent(View view) {
        if (mOnStatusChangeListener != null) {
            mOnStatusChangeListener.toFailed();
        }

        if (mOnStatusChangeListener2 != null) {
            mOnStatusChangeListener2.toFailed();
        }
        dismiss();
    }

    @OnClick(R.id.btnConvert)
    private void invokeConvertClickEvent(View view) {
        // Only OnStateChangeListener has toConvert, so a second-type listener gets no call here.
        if (mOnStatusChangeListener != null) {
            mOnStatusChangeListener.toConvert();
        }
        dismiss();
    }

    /**
     * Both views close the dialog without notifying any listener.
     */
    @OnClick({R.id.bDismiss, R.id.bCock})
    private void bDismiss(View view) {
        dismiss();
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        mOnStatusChangeListener = onStateChangeListener;
    }

    /**
     * Overload selected by parameter type; each overload stores its own listener and neither
     * clears the other.
     */
    public void setOnStateChangeListener(OnStateChangeListener2 onStateChangeListener) {
        mOnStatusChangeListener2 = onStateChangeListener;
    }

    public interface OnStateChangeListener {
        void toSuccess();

        void toFailed();

        void toConvert();
    }

    public interface OnStateChangeListener2 {
        void toSuccess();

        void toFailed();

    }

}
