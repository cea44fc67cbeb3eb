/*
 * Shows business, member, inventory, finance and WeChat follower figures for the day or month
 * chosen in the toolbar, and opens the matching detail report when a section is tapped.
 * ReportToolBarHelper holds the day/month state: onCreate selects day silently and loads once, and
 * every later user switch calls loadReport again. Each detail screen receives the current report
 * type in the "type" extra, so it opens on the same period as the summary.
 */
package com.briviren.merchantsmobile.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.ReportSummaryBean;
import com.briviren.merchantsmobile.module.impl.ReportManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.report.business.BusinessReportActivity;
import com.briviren.merchantsmobile.ui.report.finance.FinanceSummaryDetailActivity;
import com.briviren.merchantsmobile.ui.report.inventory.InventoryReportActivity;
import com.briviren.merchantsmobile.ui.report.member.MemberReportActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 经营报表 首页: 日报/月报汇总, 进入各报表
 */
public class ReportActivity extends BaseCompatActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tvBusiness)
    private TextView tvBusiness;
    @ViewInject(R.id.tvMember)
    private TextView tvMember;
    @ViewInject(R.id.tvInventory)
    private TextView tvInventory;
    @ViewInject(R.id.tvFinance)
    private TextView tvFinance;
    @ViewInject(R.id.tvWechat)
    private TextView tvWechat;

    /**
     * Created in onCreate after view injection, because it looks up the radio group inside the
     * injected toolbar; every load and every click reads the period from it.
     */
    private ReportToolBarHelper mReportToolBarHelper;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // The callback ignores isDay and simply reloads, because loadReport reads the period back
        // from the helper itself.
        mReportToolBarHelper = ReportToolBarHelper.genHelper(toolbar,
                new ReportToolBarHelper.ReportToolBarDayMonthSwitchListener() {
                    @Override
                    public void onReportToolBarDayMonthSwitch(boolean isDay) {
                        loadReport();
                    }
                });
        // Selecting day through setCurrentSelected does not fire the switch callback, so the
        // explicit loadReport below is the only first load.
        mReportToolBarHelper.setCurrentSelected(ReportToolBarHelper.TYPE_DAY);
        loadReport();
    }

    private void loadReport() {
        showLoading();
        // The helper's type is 1 for day, 2 for month, or 3 when neither button is checked.
        // Results are observed on the main thread because showReport writes to views.
        ReportManagerImpl.getInstance().getMainReport(mReportToolBarHelper.getCurrentType(), null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReportSummaryBean>() {
                    @Override
                    public void call(ReportSummaryBean bean) {
                        hideLoading();
                        showReport(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void showReport(ReportSummaryBean bean) {
        // A null summary leaves whatever the text views already show.
        if (bean == null) {
            return;
        }
        // Money values pass through DigitUtils.fitMoney and are inserted as strings, while counts
        // are formatted with %d. Each block starts with its section title on its own line.
        tvBusiness.setText(String.format("业务收入\n总收入%s  总成本%s  总毛利%s",
                DigitUtils.fitMoney(bean.businessTotalAmount), DigitUtils.fitMoney(bean.businessCostAmount),
                DigitUtils.fitMoney(bean.businessProfitAmount)));
        tvMember.setText(String.format("会员\n收款%s  余额%s  会员总数%d  新增%d",
                DigitUtils.fitMoney(bean.memberIncomeAmount), DigitUtils.fitMoney(bean.memberBalanceAmount),
                bean.memberTotalCount, bean.memberIncreaseCount));
        tvInventory.setText(String.format("进销存\n库存结余%s  进库%s  出库%s",
                DigitUtils.fitMoney(bean.inventoryCurAmount), DigitUtils.fitMoney(bean.inventoryInAmount),
                DigitUtils.fitMoney(bean.inventoryOutAmount)));
        tvFinance.setText(String.format("财务收支\n总收入%s  总支出%s",
                DigitUtils.fitMoney(bean.financeIncomeAmount), DigitUtils.fitMoney(bean.financePayAmount)));
        tvWechat.setText(String.format("微信会员\n公众号总人数%d  新增%d", bean.wechatTotalCount, bean.wechatIncreaseCount));
    }

    /**
     * tvWechat is not among the listed ids, so tapping the WeChat block opens nothing.
     */
    @OnClick({R.id.tvBusiness, R.id.tvMember, R.id.tvInventory, R.id.tvFinance})
    private void invokeReportClickEvent(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tvBusiness:
                intent = new Intent(this, BusinessReportActivity.class);
                break;
            case R.id.tvMember:
                intent = new Intent(this, MemberReportActivity.class);
                break;
            case R.id.tvInventory:
                intent = new Intent(this, InventoryReportActivity.class);
                break;
            case R.id.tvFinance:
                intent = new Intent(this, FinanceSummaryDetailActivity.class);
                // The finance screen is the only one that also receives a title extra.
                intent.putExtra("title", "财务收支");
                break;
        }
        // The null check covers any id outside the switch; every screen that is opened gets the
        // current report type.
        if (intent != null) {
            intent.putExtra("type", mReportToolBarHelper.getCurrentType());
            startActivity(intent);
        }
    }
}
