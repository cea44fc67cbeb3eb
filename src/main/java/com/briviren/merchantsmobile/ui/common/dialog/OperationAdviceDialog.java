/*
 * Shows the advice list of an OperationAdviceBean in a full-screen dialog that the user cannot
 * cancel by touch or back key. The constructor only stores the context and bean. onCreate inflates
 * the layout, lets xUtils bind lvItemList and the confirm handler, stretches the window and turns
 * off both cancel paths. Only after that does it call initialView, which builds an
 * OperationAdviceAdapter over the bean's advice list.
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
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.operation.OperationAdviceBean;
import com.briviren.merchantsmobile.ui.vehicle.operation.OperationAdviceAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 处理意见对话框
 */
public class OperationAdviceDialog extends Dialog {

    /**
     * Context passed on to the adapter; stored from the constructor.
     */
    private Context mContext;
    /**
     * Source of the advice list; it is first read in initialView, so it must be non-null by the
     * time onCreate runs.
     */
    private OperationAdviceBean mOperationAdviceBean;
    private OperationAdviceAdapter mAdapter;

    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;

    public OperationAdviceDialog(@NonNull Context context, OperationAdviceBean bean) {
        super(context, R.style.AppCompatTheme_Dialog);
        mContext = context;
        mOperationAdviceBean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_operation_advice, null, false);
        setContentView(view, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Fills the annotated lvItemList field and wires the confirm click; initialView reads
        // lvItemList, so injection has to happen before it.
        ViewUtils.inject(this, view);

        if (getWindow() != null) {
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // With touch-outside and back-key cancelling both off, the tvConfirm handler is the
        // dialog's own way to close.
        setCanceledOnTouchOutside(false);
        setCancelable(false);


        initialView();
    }

    private void initialView() {
        mAdapter = new OperationAdviceAdapter(
                mOperationAdviceBean.getAdviceList(),
                mContext,
                R.layout.item_operation_advice);
        lvItemList.setAdapter(mAdapter);
    }

    /**
     * Wired to tvConfirm by the injection in onCreate.
     */
    @OnClick(R.id.tvConfirm)
    private void bDismiss(View view) {
        dismiss();
    }
}
