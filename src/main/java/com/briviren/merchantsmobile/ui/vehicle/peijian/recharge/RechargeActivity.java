/*
 * Shows a recharge screen with an end date, a warning text and a list of recharge options, each
 * with a button that starts a WeChat payment for that option's fid through the presenter. Loaded
 * data comes back through showRechargeInfo, which refills the list it shares with RechargeAdapter.
 * The payment outcome arrives separately as a PayResultEventBus event on the main thread. A
 * success reloads the info and sets RESULT_OK for the caller. EventBus registration lasts from the
 * end of onCreate until onDestroy.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarOeRechargeBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseMvpCompatActivity<RechargeContract.Presenter>
        implements RechargeContract.View {

    @ViewInject(R.id.lvPaytype)
    private ListView lvPaytype;
    @ViewInject(R.id.tvEndingDate)
    private TextView tvEndingDate;
    @ViewInject(R.id.tvWarn)
    private TextView tvWarn;

    private RechargeAdapter mAdapter;

    private List<CarOeRechargeBean.RechargeListBean> mData = new ArrayList<>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before lvPaytype is used below, because the injected fields stay null
        // until then.
        ViewUtils.inject(this);

        // The adapter keeps a reference to mData, not a copy, so showRechargeInfo only has to
        // change this list and call notifyDataSetChanged.
        mAdapter = new RechargeAdapter(this, mData);
        mAdapter.setOnRechargeListener(new RechargeAdapter.OnRechargeListener() {
            @Override
            public void onRecharge(CarOeRechargeBean.RechargeListBean bean) {
                mPresenter.recharge(bean.fid);
            }
        });
        lvPaytype.setAdapter(mAdapter);

        EventBus.getDefault().register(this);
    }

    @Override
    public RechargeContract.Presenter createPresenter(Intent intent) {
        return new RechargePresenter(this,
                WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID"));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_recharge_car_oe;
    }

    @Override
    public void showRechargeInfo(CarOeRechargeBean carOeRechargeBean) {
        tvEndingDate.setText(carOeRechargeBean.enddingDate);
        tvWarn.setText(carOeRechargeBean.tipMsg);

        mData.clear();
        // A null list still triggers a notify, so rows from an earlier load are removed instead of
        // staying on screen.
        if (carOeRechargeBean.rechargeList == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        mData.addAll(carOeRechargeBean.rechargeList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 支付结果
     *
     * @param resultEventBus container the pay result
     */
    public void onEventMainThread(CEventBus.PayResultEventBus resultEventBus) {
        if (resultEventBus.isSuccessful()) {
            Prompt.showToast("充值成功");
            mPresenter.loadRechargeInfo();
            setResult(Activity.RESULT_OK);
        } else {
            Prompt.showToast("充值发生异常，请重新再试");
        }
    }
}
