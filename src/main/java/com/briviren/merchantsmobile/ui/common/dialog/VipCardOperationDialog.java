/*
 * Shows a full-screen menu of member-card actions and forwards the tapped one to a listener. The
 * status given to the constructor decides one entry: when it is 20 the tvDongjie label reads 解冻
 * and a tap calls jiedong, otherwise the label reads 冻结 and a tap calls dongjie. Each action tap
 * needs a listener and must pass the AuthorityHelper.authMember check before its callback runs and
 * the dialog closes. Taps on v or vTranslucence only dismiss.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class VipCardOperationDialog extends Dialog {

    private OnVipCardOperationListener mListener;
    @ViewInject(R.id.tvDongjie)
    private TextView tvDongjie;
    /**
     * Fixed at construction and read both when labelling tvDongjie and when choosing its callback,
     * so the label and the action always agree.
     */
    private int mStatus;

    public interface OnVipCardOperationListener {
        void dongjie();

        void jiedong();

        void yuE();

        void tuika();

        void tuikuan();

        void jiebietiaozheng();

        void zongsong();
    }

    public VipCardOperationDialog(@NonNull Context context, int status) {
        super(context, R.style.AppCompatTheme_Dialog);
        mStatus = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vipcard_operation, null, false);
        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        // Binds tvDongjie and the click methods; it must run before the status label is set below,
        // or tvDongjie would still be null there.
        ViewUtils.inject(this, view);

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        setCanceledOnTouchOutside(true);
        if (mStatus == 20) {
            tvDongjie.setText("解冻");
        } else {
            tvDongjie.setText("冻结");
        }
    }

    @OnClick({R.id.tvDongjie, R.id.tvTuikuan, R.id.tvYuE, R.id.tvTuika, R.id.tvJibietiaozheng, R.id.tvZongsong})
    private void orderClick(View view) {
        // With no listener the dialog simply closes, before the authority check is even made.
        if (mListener == null) {
            dismiss();
            return;
        }
        // A failed authority check returns without dismissing, so the menu stays open for another
        // choice.
        if (!AuthorityHelper.authMember()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvDongjie:
                if (mStatus == 20) {
                    mListener.jiedong();
                } else {

                    mListener.dongjie();
                }
                break;

            case R.id.tvZongsong:
                mListener.zongsong();
                break;
            case R.id.tvYuE:
                mListener.yuE();
                break;
            case R.id.tvTuika:
                mListener.tuika();
                break;
            case R.id.tvTuikuan:
                mListener.tuikuan();
                break;
            case R.id.tvJibietiaozheng:
                mListener.jiebietiaozheng();
                break;
        }
        dismiss();
    }

    @OnClick({R.id.v, R.id.vTranslucence})
    private void bDismiss(View view) {
        dismiss();
    }

    public void setOnVipCardOperationListener(OnVipCardOperationListener listener) {
        mListener = listener;
    }
}
