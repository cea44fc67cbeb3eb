/*
 * Shows one employee's commission detail for a day or a month, picked by the "type" extra. Without
 * a "groupType" extra it loads the summary and merges the construction, sales and member lists
 * into one list, with a title row before each non-empty group. Tapping a non-title row reopens
 * this activity with the same extras plus that row's group type. With "groupType" present it loads
 * the goods-level detail for that group instead. Both paths show the total and set a new list
 * adapter on the main thread.
 */
package com.briviren.merchantsmobile.ui.kpinew.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpinew.KpiDetailBean;
import com.briviren.merchantsmobile.bean.kpinew.KpiDetailItemBean;
import com.briviren.merchantsmobile.bean.kpinew.KpiGoodsDetailBean;
import com.briviren.merchantsmobile.bean.kpinew.KpiGoodsDetailItemBean;
import com.briviren.merchantsmobile.module.KpiManager;
import com.briviren.merchantsmobile.module.impl.KpiManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 员工提成明细
 * type 1: 按日  2: 按月; 带 groupType 时显示该分组的商品提成明细
 */
public class KpiCheckDetailActivity extends BaseCompatActivity {

    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;

    /**
     * Read from "type" with default 2; only the value 1 selects the by-day requests, so any other
     * value asks by month.
     */
    private int mType;
    private String mPersonId;
    private String mPersonName;
    /**
     * Passed as-is to the manager together with mPersonId in both request paths.
     */
    private String mDate;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_kpi_check_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        mType = getIntent().getIntExtra("type", 2);
        mPersonId = getIntent().getStringExtra("fid");
        mPersonName = getIntent().getStringExtra("username");
        mDate = getIntent().getStringExtra("date");
        // Only a null groupType means the summary; an empty string, which the click handler sends
        // for a row with no group type, still takes the goods path.
        String groupType = getIntent().getStringExtra("groupType");
        setTitle(mPersonName);

        if (groupType == null) {
            requestPersonKpi();
        } else {
            requestPersonGoodsKpi(groupType);
        }
    }

    private void requestPersonKpi() {
        KpiManager manager = KpiManagerImpl.getInstance();
        // For example, type 1 calls getPersonKpiByDate, while type 2 or a missing extra calls
        // getPersonKpiByMonth.
        Observable<KpiDetailBean> observable = mType == 1 ? manager.getPersonKpiByDate(mDate, mPersonId)
                : manager.getPersonKpiByMonth(mDate, mPersonId);
        showLoading();
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<KpiDetailBean>() {
                    @Override
                    public void call(KpiDetailBean bean) {
                        hideLoading();
                        showPersonKpi(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void showPersonKpi(KpiDetailBean bean) {
        // A null result only hides loading and leaves the screen as it was.
        if (bean == null) return;
        tvTotalAmount.setText("提成总额" + DigitUtils.fixDouble(bean.getTotalAmount()));
        // For example, a check list of 2, an empty sale list and a member list of 1 give five
        // rows: title, 2 items, title, 1 item.
        List<KpiDetailItemBean> list = new ArrayList<>();
        addGroup(list, "施工提成", bean.getCheckList());
        addGroup(list, "销售提成", bean.getSaleList());
        addGroup(list, "会员提成", bean.getMemberList());
        // Each arriving result replaces both the adapter and the click listener.
        lvItemList.setAdapter(new KpiPersonDetailAdapter(list, this, R.layout.item_kpi_person_detail));
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KpiDetailItemBean item = (KpiDetailItemBean) parent.getAdapter().getItem(position);
                // Title rows, built by addGroup with TYPE 1, are headers and open nothing.
                if (item.TYPE == 1) {
                    return;
                }
                Intent intent = new Intent(KpiCheckDetailActivity.this, KpiCheckDetailActivity.class);
                intent.putExtra("type", mType);
                intent.putExtra("fid", mPersonId);
                intent.putExtra("username", mPersonName);
                intent.putExtra("date", mDate);
                // A null group type is sent as "", which onCreate still treats as a group, so the
                // new screen requests goods detail.
                intent.putExtra("groupType", item.getGroupType() == null ? "" : item.getGroupType());
                startActivity(intent);
            }
        });
    }

    /**
     * 分组前加一行标题, 空分组不显示
     */
    private void addGroup(List<KpiDetailItemBean> list, String title, List<KpiDetailItemBean> group) {
        if (group == null || group.isEmpty()) {
            return;
        }
        KpiDetailItemBean titleBean = new KpiDetailItemBean();
        // TYPE 1 is what the click handler uses to skip header rows; the title text is carried in
        // the goods name field.
        titleBean.TYPE = 1;
        titleBean.setGoodsName(title);
        list.add(titleBean);
        // Group items are added by reference, in the order the server returned them.
        list.addAll(group);
    }

    private void requestPersonGoodsKpi(String groupType) {
        KpiManager manager = KpiManagerImpl.getInstance();
        Observable<KpiGoodsDetailBean> observable = mType == 1 ? manager.getPersonGoodsKpiByDate(mDate, mPersonId, groupType)
                : manager.getPersonGoodsKpiByMonth(mDate, mPersonId, groupType);
        showLoading();
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<KpiGoodsDetailBean>() {
                    @Override
                    public void call(KpiGoodsDetailBean bean) {
                        hideLoading();
                        // A null result leaves the total and list untouched.
                        if (bean == null) return;
                        tvTotalAmount.setText("提成总额" + DigitUtils.fixDouble(bean.getTotalAmount()));
                        // A null goods list becomes an empty one, so the adapter shows no rows
                        // instead of receiving null.
                        List<KpiGoodsDetailItemBean> list = bean.getGoodsList() == null
                                ? new ArrayList<KpiGoodsDetailItemBean>() : bean.getGoodsList();
                        lvItemList.setAdapter(new KpiPersonGoodsDetailAdapter(list, KpiCheckDetailActivity.this,
                                R.layout.item_kpi_person_goods_detail));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }
}
