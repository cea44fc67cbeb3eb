/*
 * Shows a full-screen dialog listing payment types, each row drawn by PayTypeAdapter from the list
 * passed to the constructor. Tapping a row hands that row's bean to the registered
 * OnPayTypeClickListener and then closes the dialog. Tapping the close view or the vgContent view
 * closes it without a selection. The listener is read at tap time, so it can be set before or
 * after show.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.OrderPayTypeBean;

import java.util.List;

class PayTypeDialog extends Dialog {
    private ListView lvPaytype;
    private View ivClose;

    private List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> mPayTypeList;
    private PayTypeAdapter mAdapter;
    private OnPayTypeClickListener mOnPayTypeClickListener;

    public interface OnPayTypeClickListener {
        void onPayTypeClick(OrderPayTypeBean.PayTypeMethodBean.PayTypeBean payType);
    }


    public PayTypeDialog(@NonNull Context context, List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> payTypeMethodList) {
        super(context, R.style.bg_province);
        // The list is only stored here. The adapter is built from it in initialView when onCreate
        // runs, so the rows reflect the list as it stands at that point.
        this.mPayTypeList = payTypeMethodList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and given match-parent params, so the dialog
        // covers the whole window.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_type, null, false), new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        initialView();
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    private void initialView() {
        lvPaytype = (ListView) findViewById(R.id.lvPaytype);
        ivClose = findViewById(R.id.ivClose);
        // One listener serves both the close view and the vgContent view, so either of them simply
        // dismisses.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        findViewById(R.id.vgContent).setOnClickListener(listener);
        ivClose.setOnClickListener(listener);
        mAdapter = new PayTypeAdapter(mPayTypeList, getContext(), R.layout.item_pay_type);
        lvPaytype.setAdapter(mAdapter);
        lvPaytype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnPayTypeClickListener != null) {
                    // The bean is read back through the list's adapter at the clicked position,
                    // rather than indexed from mPayTypeList directly.
                    OrderPayTypeBean.PayTypeMethodBean.PayTypeBean entity = (OrderPayTypeBean.PayTypeMethodBean.PayTypeBean) parent.getAdapter().getItem(position);
                    mOnPayTypeClickListener.onPayTypeClick(entity);
                }
                // Dismiss runs whether or not a listener is set, so a tap without a listener just
                // closes the dialog.
                dismiss();
            }
        });
    }

    public void setOnPayTypeClickListener(OnPayTypeClickListener onPayTypeClickListener) {
        this.mOnPayTypeClickListener = onPayTypeClickListener;
    }
}
