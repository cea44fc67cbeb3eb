/*
 * Shows a full-screen two-action menu that opens with the popup animation and closes after any
 * choice. xUtils ViewUtils.inject wires the annotated private methods to clicks on the inflated
 * view, so it must run after inflating. Tapping tvCX or tvSubscribe calls the matching listener
 * method, if a listener is set, and then dismisses; tapping v or vTranslucence only dismisses.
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

public class VehicleDetaiFunctionsDialog extends Dialog {

    private OnVehicleDetailFunctionListener mListener;

    public interface OnVehicleDetailFunctionListener {
        void showQuoteOrder();

        void subscribe();
    }

    public VehicleDetaiFunctionsDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vehicle_detail_functions, null, false);
        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        ViewUtils.inject(this, view);

        // getWindow can return null, so the animation and full-screen size are applied only when a
        // window exists.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.tvCX,})
    private void showQuoteOrder(View view) {
        if (mListener != null) {
            mListener.showQuoteOrder();
        }
        // Dismisses even when no listener is set, so the tap is then simply lost.
        dismiss();
    }

    @OnClick(R.id.tvSubscribe)
    private void subscribe(View view) {
        if (mListener != null) {
            mListener.subscribe();
        }
        dismiss();
    }

    @OnClick({R.id.v, R.id.vTranslucence})
    private void bDismiss(View view) {
        dismiss();
    }

    public void setOnVehicleDetailFunctionListener(OnVehicleDetailFunctionListener listener) {
        mListener = listener;
    }
}
