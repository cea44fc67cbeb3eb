/*
 * A full-screen dialog for picking a big or small vehicle. Each of the two bill buttons reports
 * the choice to an optional OnBillVehicleListener and then dismisses. The close and cancel
 * buttons, or a touch outside, only dismiss. The click handlers are bound by xUtils
 * ViewUtils.inject on the view inflated in onCreate, so they work only after the dialog has been
 * created.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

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

public class OpenSaleOrderQuickDialog extends Dialog{

    private OnBillVehicleListener mListener;

    private boolean bLazy = true;

    public OpenSaleOrderQuickDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_open_sale_order_quick, null, false);
        // Both the content layout params and the window attributes ask for MATCH_PARENT, so the
        // dialog fills the screen instead of taking the theme's default size.
        setContentView(v, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        ViewUtils.inject(this, v);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * The listener is optional, and the dialog dismisses whether or not one is set.
     */
    @OnClick(R.id.bBillVehicleBig)
    private void billVehicleBig(View v) {
        if (mListener != null) {
            mListener.billVehicleBig();
        }
        dismiss();
    }

    @OnClick(R.id.bBillVehicleSmall)
    private void billVehicleSmall(View v) {
        if (mListener != null) {
            mListener.billVehicleSmall();
        }
        dismiss();
    }

    @OnClick({R.id.ivClose, R.id.bCancel})
    private void bDismiss(View v) {
        dismiss();
    }


    /**
     * Can be called before or after showing, because the handlers read mListener at click time.
     */
    public void setOnBillVehicleListener(OnBillVehicleListener l) {
        this.mListener = l;
    }


    public interface OnBillVehicleListener {

        void billVehicleBig();

        void billVehicleSmall();

    }


}
