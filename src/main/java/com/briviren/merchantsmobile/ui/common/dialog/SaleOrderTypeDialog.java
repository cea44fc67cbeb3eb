/*
 * Lets the user pick one of four sale-order types in a full-screen animated dialog and reports the
 * choice as a numeric code plus a label to an OnSaleOrderTypeListener. xUtils injection in
 * onCreate connects each type view to its own handler. Every type handler notifies the listener if
 * one is set and then dismisses, while the delete and cancel views only dismiss.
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
 * 销售单类别对话框
 */
public class SaleOrderTypeDialog extends Dialog {

    public SaleOrderTypeDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sale_order_type, null, false);
        setContentView(view, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Wires the four type handlers and the close handler; no fields are injected in this
        // class.
        ViewUtils.inject(this, view);

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * Across the four handlers the codes are 默认 0, 保养 1, 机修 2 and 保险理赔 3, and each call passes
     * both the code and its label.
     */
    @OnClick(R.id.tvDefaultType)
    private void defaultType(View view) {
        if (mListener != null) {
            mListener.saleOrderType(0, "默认");
        }
        dismiss();
    }

    @OnClick(R.id.tvBaoyangType)
    private void baoyangType(View view) {
        if (mListener != null) {
            mListener.saleOrderType(1, "保养");
        }
        dismiss();
    }

    /**
     * Bound through a numeric view id instead of an R constant; it reports code 2.
     */
    @OnClick(2131297660)
    private void jixiuType(View view) {
        if (mListener != null) {
            mListener.saleOrderType(2, "机修");
        }
        dismiss();
    }

    @OnClick(R.id.tvBaoxianlipeidan)
    private void baoxianlipeiType(View view) {
        if (mListener != null) {
            mListener.saleOrderType(3, "保险理赔");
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
     * Read at click time, so it may be set before or after show; when it is null, a pick only
     * closes the dialog.
     */
    private OnSaleOrderTypeListener mListener;

    public void setOnSaleOrderTypeListener(OnSaleOrderTypeListener listener) {
        mListener = listener;
    }

    public interface OnSaleOrderTypeListener {
        void saleOrderType(int type, String saleOrderType);
    }
}
