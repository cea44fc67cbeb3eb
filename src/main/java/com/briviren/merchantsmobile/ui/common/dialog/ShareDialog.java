/*
 * Full-screen share sheet that passes a tap on one of three share buttons to an
 * OnShareClickListener and then closes. ViewUtils.inject binds the @OnClick methods to views in
 * the inflated layout, so inflation and injection both happen in onCreate, before any click can
 * arrive. invokeShareButtonClickedEvent maps the tapped view's id to one callback. bDismiss closes
 * the dialog for two further views named by raw resource id, without a callback.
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

public class ShareDialog extends Dialog {

    public interface OnShareClickListener {

        /**
         * QQSession_Click
         */
        void onQQSessionClick();

        /**
         * WxSession_Click
         */
        void onWxSessionClick();

        /**
         * WxTimeline_Click
         */
        void onWxTimelineClick();
    }

    private OnShareClickListener mOnShareClickListener;

    public ShareDialog(@NonNull Context context, OnShareClickListener listener) {
        super(context, R.style.AppCompatTheme_Dialog);
        mOnShareClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share,null,false);
        // -1 is MATCH_PARENT for both width and height, so the content fills the window.
        setContentView(mView,new WindowManager.LayoutParams(-1,-1));
        // Injection runs against mView after inflation, so the annotated handlers can find their
        // target views.
        ViewUtils.inject(this,mView);

        // The window's own width and height are also set to -1, so the window itself spans the
        // screen, not only its content; popupAnimation controls how it enters and leaves.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = -1;
            getWindow().getAttributes().height = -1;
        }
        setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.btnWxTimeline,R.id.btnQQSession,R.id.btnWxSession})
    private void invokeShareButtonClickedEvent(View view){
        // With no listener the callback is skipped, but every annotated share button still
        // dismisses the dialog.
        if (mOnShareClickListener != null) {
            switch (view.getId()) {
                case R.id.btnWxTimeline:
                    mOnShareClickListener.onWxTimelineClick();
                    break;
                case R.id.btnQQSession:
                    mOnShareClickListener.onQQSessionClick();
                    break;
                case R.id.btnWxSession:
                    mOnShareClickListener.onWxSessionClick();
                    break;
            }
        }
        dismiss();
    }

    /**
     * A tap on either of these views only closes the dialog; the listener is not told.
     */
    @OnClick({2131298058, 2131297470})
    private void bDismiss(View view){dismiss();}
}
