/*
 * Loads marketing statistics as soon as the view is created. requestData posts with no parameters
 * and parses the reply into a package bean. It then fills four count labels and hands the
 * per-salesman list to MarketingStatisticsAdapter. requestData is public, so the host can call it
 * again to refresh both the header counts and the list.
 */
package com.briviren.merchantsmobile.ui.vehicle.marketing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.marketing.MarketingStatisticsBean;
import com.briviren.merchantsmobile.bean.marketing.MarketingStatisticsPackageBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseFragment;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>统计界面</p>
 */
public class StatisticsFragment extends BaseFragment {

    @ViewInject(R.id.tvMaintenanceCount)
    private TextView tvMaintenanceCount;// 维修次数
    @ViewInject(R.id.tvBeautyCount)
    private TextView tvBeautyCount;// 美容次数
    @ViewInject(R.id.tvCardCount)
    private TextView tvCardCount;// 开卡次数
    @ViewInject(R.id.tvOtherCount)
    private TextView tvOtherCount;// 其他次数
    @ViewInject(R.id.lvStatistics)
    private ListView lvStatistics;

    private MarketingStatisticsAdapter mAdapter;
    /**
     * Replaced on every successful load, never appended to.
     */
    private List<MarketingStatisticsBean> mList;

    private HttpSender httpSender;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_statistics, container, false);
        // Binds the @ViewInject fields from the inflated view. It must run before initailUI, which
        // uses lvStatistics.
        ViewUtils.inject(this, view);
        initailUI();
        return view;
    }

    private void initailUI() {
        httpSender = new HttpSender(getActivity());

        // The adapter starts with no data. Rows appear once requestData's reply calls set.
        mAdapter = new MarketingStatisticsAdapter(null, getActivity(), R.layout.item_marketing_statistics);
        lvStatistics.setAdapter(mAdapter);
        requestData();
    }

    /**
     * Head and List refresh
     */
    public void requestData() {
        RequestParams params = new RequestParams();
        httpSender.sendPost(UrlConfig.getInstance(getActivity()).getUrlGetSalesDetailsList(), params, new HttpCallback() {

            @Override
            public void onSuccess(String s) {
                Type type = new TypeToken<JsonBean<MarketingStatisticsPackageBean>>() {
                }.getType();// 指定反序列化类型
                JsonBean<MarketingStatisticsPackageBean> jsonBean = Global.gson.fromJson(s, type);
                MarketingStatisticsPackageBean packageBean = jsonBean.getUserObject();
                // String.valueOf turns each count into text. If a getter returns an int, this
                // keeps setText from treating the number as a resource id.
                tvBeautyCount.setText(String.valueOf(packageBean.getMrCount()));
                tvMaintenanceCount.setText(String.valueOf(packageBean.getJxCount()));
                tvCardCount.setText(String.valueOf(packageBean.getCardCount()));
                tvOtherCount.setText(String.valueOf(packageBean.getOtherCount()));

                // 用户列表数据
                mList = new ArrayList<MarketingStatisticsBean>(packageBean.getLists());
                mAdapter.set(mList);

            }

            @Override
            public void onFailure(int i, HttpException e, String s) {
                Prompt.showToast(s);
            }

            @Override
            public void onRequestAgain() {
                // Retries the same request when HttpCallback asks for it.
                requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

}
