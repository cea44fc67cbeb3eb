/*
 * Offers four work-order actions in a full-screen animated dialog and forwards the chosen one to
 * an OnOrderOperationListener. Two pieces of state decide what is visible: mOpenSecondOrder
 * controls the insurance-repair entry and mBillStatus controls the cancel entry. Callers may set
 * either one before or after showing, because each setter calls refreshUI, which does nothing
 * until onCreate has injected the views, and onCreate calls refreshUI itself so earlier values
 * still apply. Every action click and every close click dismisses the dialog.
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
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 工单操作对话框
 */
public class OrderOperationDialog extends Dialog {

    /**
     * Work-order status that decides the cancel entry; it stays 0 until setBillStatus is called,
     * and 0 matches no case in refreshUI.
     */
    private int mBillStatus;

    @ViewInject(R.id.tvKaibaoxianweixiudan)
    private TextView tvKaibaoxianweixiudan;

    @ViewInject(R.id.vKaibaoxianweixiudan)
    private View vKaibaoxianweixiudan;

    @ViewInject(R.id.tvCancelOrder)
    private TextView tvCancelOrder;

    /**
     * 是否开启了二销单的开关，开启则显示“开保险维修单”，否则不显示
     */
    private boolean mOpenSecondOrder;

    public OrderOperationDialog(@NonNull Context context, boolean openSecondOrder) {
        super(context, R.style.AppCompatTheme_Dialog);
        mOpenSecondOrder = openSecondOrder;
    }

    /**
     * May be called before show: refreshUI returns early while the views are unbound, and onCreate
     * reapplies the stored value.
     */
    public void setBillStatus(int billStatus) {
        mBillStatus = billStatus;
        refreshUI();
    }

    /**
     * Same pattern as setBillStatus: the value is stored now and applied at once if the views
     * exist, otherwise in onCreate.
     */
    public void setOpenSecondOrder(boolean openSecondOrder) {
        mOpenSecondOrder = openSecondOrder;
        refreshUI();
    }

    /**
     * Receiver of action clicks; when null, an action click only closes the dialog.
     */
    private OnOrderOperationListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_order_operation, null, false);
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

        refreshUI();
    }

    /**
     * 根据工单状态刷新UI
     */
    private void refreshUI() {
        // The views are null until ViewUtils.inject runs in onCreate, so calls made before that
        // only record their values.
        if (tvKaibaoxianweixiudan == null || tvCancelOrder == null) {
            return;
        }

        // The second-order switch hides or shows the entry together with its companion view
        // vKaibaoxianweixiudan.
        if (mOpenSecondOrder) {
            tvKaibaoxianweixiudan.setVisibility(View.VISIBLE);
            vKaibaoxianweixiudan.setVisibility(View.VISIBLE);
        } else {
            tvKaibaoxianweixiudan.setVisibility(View.GONE);
            vKaibaoxianweixiudan.setVisibility(View.GONE);
        }

        // Status 10 shows the cancel entry and 20 or 30 hide it; any other value, including the
        // default 0, leaves its visibility as it was, initially as laid out.
        switch (mBillStatus) {
            case 10:
                tvCancelOrder.setVisibility(View.VISIBLE);
                break;
            case 20:
            case 30:
                tvCancelOrder.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.tvChekuangjiancha, R.id.tvWangongzhijian, R.id.tvKaibaoxianweixiudan, R.id.tvCancelOrder})
    private void orderClick(View view) {
        // With no listener the action is not reported, but the dialog still closes.
        if (mListener == null) {
            dismiss();
            return;
        }
        switch (view.getId()) {
            case R.id.tvChekuangjiancha:
                mListener.chekuangjiancha();
                break;
            case R.id.tvKaibaoxianweixiudan:
                mListener.kaibaoxianweixiudan();
                break;
            case R.id.tvWangongzhijian:
                mListener.wangongzhijian();
                break;
            case R.id.tvCancelOrder:
                mListener.cancelOrder();
                break;
        }
        // Each handled action closes the dialog after its callback returns.
        dismiss();
    }

    @OnClick({R.id.ivDelete, R.id.tvCancel})
    private void bDismiss(View view) {
        dismiss();
    }

    /**
     * Registers the receiver for the four action clicks; orderClick reads the field on each click,
     * so it can be set or replaced at any time.
     */
    public void setOnVehicleDetailFunctionListener(OnOrderOperationListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for the four action views; a click calls exactly one of them and is then followed
     * by dismiss.
     */
    public interface OnOrderOperationListener {
        /**
         * 车况检查
         */
        void chekuangjiancha();

        /**
         * 开保险维修单
         */
        void kaibaoxianweixiudan();

        /**
         * 完工质检
         */
        void wangongzhijian();

        /**
         * 取消工单
         */
        void cancelOrder();
    }
}
