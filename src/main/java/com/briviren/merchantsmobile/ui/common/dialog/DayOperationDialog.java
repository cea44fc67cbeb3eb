/*
 * Shows a full-screen dialog that the user cannot cancel, listing operation advice items through
 * DayOperationAdapter. Tapping an item opens the shop screen that matches the item's type and
 * closes the dialog, and the bDismiss button just closes it. ViewUtils injects lvItemList and
 * binds the click handler from the inflated root, so the list view exists only once onCreate has
 * run.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.operation.OperationAdviceItemBean;
import com.briviren.merchantsmobile.ui.customer.alertnew.ShopAlertManagerActivity;
import com.briviren.merchantsmobile.ui.customer.appraise.ShopAppraiseActivity;
import com.briviren.merchantsmobile.ui.customer.subscribenew.ShopSubscribeManagerActivity;
import com.briviren.merchantsmobile.ui.customer.visit.ShopVisitActivity;
import com.briviren.merchantsmobile.ui.vehicle.operation.DayOperationAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class DayOperationDialog extends Dialog {

    private Context mContext;

    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    private List<OperationAdviceItemBean> mList;

    private DayOperationAdapter mAdapter;

    public DayOperationDialog(@NonNull Context context, List<OperationAdviceItemBean> list) {
        super(context, R.style.AppCompatTheme_Dialog);

        mContext = context;
        mList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_day_operation, null, false);
        // -1 is MATCH_PARENT; the window attributes are set to -1 as well, so the dialog fills the
        // screen.
        setContentView(rootView, new WindowManager.LayoutParams(-1, -1));
        ViewUtils.inject(this, rootView);

        if (getWindow()!=null){
            getWindow().getAttributes().width = -1;
            getWindow().getAttributes().height = -1;
        }

        // Back presses and taps outside are ignored, so the dialog closes only through an item tap
        // or the dismiss button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initialView();

    }

    private void initialView() {

        mAdapter = new DayOperationAdapter(mList, mContext, R.layout.item_day_operation);
        lvItemList.setAdapter(mAdapter);
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                OperationAdviceItemBean pBean = (OperationAdviceItemBean) parent.getAdapter().getItem(position);

                Intent intent = null;

                // Types 4, 6, 8 and 9 open the alert, subscribe, appraise and visit screens; any
                // other type starts nothing, but the dialog still closes.
                switch (pBean.getType()) {

                    case 4:
                        intent = new Intent(mContext, ShopAlertManagerActivity.class);
                        break;

                    case 6:
                        intent = new Intent(mContext, ShopSubscribeManagerActivity.class);
                        break;

                    case 8:
                        intent = new Intent(mContext, ShopAppraiseActivity.class);
                        break;

                    case 9:
                        intent = new Intent(mContext, ShopVisitActivity.class);
                        break;
                }

                if (null != intent) {
                    mContext.startActivity(intent);
                }

                dismiss();
            }
        });
    }

    /**
     * xUtils binds this private method through the annotation when inject runs, which is why it
     * has no other caller.
     */
    @OnClick(R.id.bDismiss)
    private void bDismiss(View view) {
        dismiss();
    }
}
