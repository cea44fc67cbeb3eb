/*
 * Full-screen menu dialog with three entries, each forwarded to one OnIndexMoreListener method
 * before the dialog closes. onCreate inflates dialog_index_more, binds the @OnClick methods
 * through ViewUtils and stretches the window with popupAnimation. The close icon and llMain only
 * dismiss.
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
 * 首页更多菜单
 */
public class IndexMoreDialog extends Dialog {
    /**
     * May be null; then entries only close the dialog.
     */
    private OnIndexMoreListener mListener;

    public IndexMoreDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_index_more, null, false);

        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        ViewUtils.inject(this, view);

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * tvQuote calls quote, tvRedPacket calls redPacket and tvVehicleInsure calls vehicleInsure.
     * The switch needs no default because only these three ids are bound, and the callback always
     * runs before dismiss.
     */
    @OnClick({R.id.tvQuote, R.id.tvRedPacket, R.id.tvVehicleInsure})
    private void indexMoreClick(View view) {
        if (mListener == null) {
            dismiss();
            return;
        }
        switch (view.getId()) {
            case R.id.tvQuote:
                mListener.quote();
                break;
            case R.id.tvRedPacket:
                mListener.redPacket();
                break;
            case R.id.tvVehicleInsure:
                mListener.vehicleInsure();
                break;
        }
        dismiss();
    }

    @OnClick({R.id.ivClose, R.id.llMain})
    private void bDismiss(View view) {
        dismiss();
    }

    /**
     * Can be set or replaced at any time, because a click reads the field when it happens.
     */
    public void setOnIndexMoreListener(OnIndexMoreListener onIndexMoreListener) {
        this.mListener = onIndexMoreListener;
    }

    public interface OnIndexMoreListener {

        void quote();

        void redPacket();

        void vehicleInsure();
    }
}
