/*
 * Full-screen dialog that shows business figures fetched from OperationManagerImpl and cannot be
 * cancelled. onCreate binds the views, wires the SwitchButton and at once requests type "1".
 * Flipping the switch swaps the two period label colours and the title, then requests "2" when
 * checked or "1" when unchecked. Each request shows one shared LoadingDialog. Both the success
 * path and the error path hide it, then either fill the views through setData or toast the error
 * message.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.operation.BossOperationBean;
import com.briviren.merchantsmobile.module.impl.OperationManagerImpl;
import com.briviren.merchantsmobile.ui.common.view.SwitchButton;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/** Boss经营数据 */

public class BossOperationDialog extends Dialog {

    @ViewInject(R.id.sbToggle)
    private SwitchButton sbToggle;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.tvToday)
    private TextView tvToday;
    @ViewInject(R.id.tvMonth)
    private TextView tvMonth;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.tvVipCardAmount)
    private TextView tvVipCardAmount;
    @ViewInject(R.id.tvJpAmount)
    private TextView tvJpAmount;
    @ViewInject(R.id.tvMrAmount)
    private TextView tvMrAmount;
    @ViewInject(R.id.tvYwAmount)
    private TextView tvYwAmount;
    @ViewInject(R.id.tvGsAmount)
    private TextView tvGsAmount;
    @ViewInject(R.id.tvPjAmount)
    private TextView tvPjAmount;
    @ViewInject(R.id.tvBpAmount)
    private TextView tvBpAmount;
    @ViewInject(R.id.tvLicensePlateCount)
    private TextView tvLicensePlateCount;
    @ViewInject(R.id.tvProjectLicensePlateCount)
    private TextView tvProjectLicensePlateCount;
    @ViewInject(R.id.tvNewCustomerCount)
    private TextView tvNewCustomerCount;
    @ViewInject(R.id.tvNewMemberCount)
    private TextView tvNewMemberCount;
    @ViewInject(R.id.tvFollowCount)
    private TextView tvFollowCount;
    @ViewInject(R.id.tvFollowFinishCount)
    private TextView tvFollowFinishCount;
    @ViewInject(R.id.tvAlertCount)
    private TextView tvAlertCount;
    @ViewInject(R.id.tvAlertFinishCount)
    private TextView tvAlertFinishCount;
    @ViewInject(R.id.tvVisitCount)
    private TextView tvVisitCount;
    @ViewInject(R.id.tvVisitFinishCount)
    private TextView tvVisitFinishCount;
    @ViewInject(R.id.tvAppraiseCount)
    private TextView tvAppraiseCount;
    @ViewInject(R.id.tvAppraiseBadCount)
    private TextView tvAppraiseBadCount;

    /**
     * Created lazily on the first request and reused after that, so repeated toggles never build a
     * second loading dialog.
     */
    private LoadingDialog mLoading;
    /**
     * Kept for reading colour resources and for building the LoadingDialog.
     */
    private Context mContext;

    public BossOperationDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_boss_operation, null, false);
        setContentView(view,new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        ViewUtils.inject(this, view);
        if (getWindow() != null) {
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // Both calls are needed: one blocks outside touches and the other blocks the back press,
        // so the dialog closes only through the bound dismiss click.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initialView();
        // The first load uses "1", the same type the switch listener sends when unchecked.
        requestBossOperation("1");
    }

    private void initialView(){
        sbToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked pairs type "2" with the month title and unchecked pairs "1" with the
                // today title; each branch swaps the two label colours and reloads.
                if (b) {
                    tvToday.setTextColor(mContext.getResources().getColor(R.color.color_7385cb));
                    tvMonth.setTextColor(mContext.getResources().getColor(R.color.color_4156a8));
                    tvTitle.setText("本月营业收入金额");
                    requestBossOperation("2");
                }else {
                    tvToday.setTextColor(mContext.getResources().getColor(R.color.color_4156a8));
                    tvMonth.setTextColor(mContext.getResources().getColor(R.color.color_7385cb));
                    tvTitle.setText("今日营业收入金额");
                    requestBossOperation("1");
                }
            }
        });
    }

    /**
     * Each call starts its own subscription; results are observed on the main thread so the
     * callbacks can update views directly.
     */
    private void requestBossOperation(String type){
        showLoading();
        OperationManagerImpl.getInstance().getBossOperation(type).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BossOperationBean>() {
                    @Override
                    public void call(BossOperationBean bossOperationBean) {
                       // The loading dialog is hidden before the views are filled, and on error
                       // before the toast, so it does not stay up after either outcome.
                       hideLoading();
                       setData(bossOperationBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void setData(BossOperationBean operationBean){
        // A null result leaves the previous figures on screen; the loading dialog has already been
        // hidden by then.
        if (operationBean == null) {
            return;
        }
        // Every figure goes through DigitUtils.fixDouble. The total gets a leading "+" and each
        // category amount a short label, while counts are shown bare or with a short finished or
        // bad-review prefix.
        tvTotalAmount.setText("+"+DigitUtils.fixDouble(operationBean.getTotalAmount()));
        tvVipCardAmount.setText("办卡收入 "+DigitUtils.fixDouble(operationBean.getVipCardAmount()));
        tvJpAmount.setText("精品 "+DigitUtils.fixDouble(operationBean.getJpAmount()));
        tvMrAmount.setText("美容 "+DigitUtils.fixDouble(operationBean.getMrAmount()));
        tvYwAmount.setText("业务 "+DigitUtils.fixDouble(operationBean.getYwAmount()));
        tvGsAmount.setText("工时 "+DigitUtils.fixDouble(operationBean.getGsAmount()));
        tvPjAmount.setText("配件 "+DigitUtils.fixDouble(operationBean.getPjAmount()));
        tvBpAmount.setText("钣喷 "+DigitUtils.fixDouble(operationBean.getBpAmount()));
        tvLicensePlateCount.setText(DigitUtils.fixDouble(operationBean.getLicensePlateCount()));
        tvProjectLicensePlateCount.setText(DigitUtils.fixDouble(operationBean.getProjectLicensePlateCount()));
        tvNewCustomerCount.setText(DigitUtils.fixDouble(operationBean.getNewCustomerCount()));
        tvNewMemberCount.setText(DigitUtils.fixDouble(operationBean.getNewMemberCount()));
        tvFollowCount.setText(DigitUtils.fixDouble(operationBean.getFollowCount()));
        tvFollowFinishCount.setText("完成"+DigitUtils.fixDouble(operationBean.getFollowFinishCount()));
        tvAlertCount.setText(DigitUtils.fixDouble(operationBean.getAlertCount()));
        tvAlertFinishCount.setText("完成"+DigitUtils.fixDouble(operationBean.getAlertFinisCount()));
        tvVisitCount.setText(DigitUtils.fixDouble(operationBean.getVisitCount()));
        tvVisitFinishCount.setText("完成"+DigitUtils.fixDouble(operationBean.getVisitFinishCount()));
        tvAppraiseCount.setText(DigitUtils.fixDouble(operationBean.getAppraiseCount()));
        tvAppraiseBadCount.setText("差评"+DigitUtils.fixDouble(operationBean.getAppraiseBadCount()));
    }

    /**
     * 显示加载中的Dialog
     */
    public void showLoading() {
        // Failures while creating or showing the loading dialog are only printed, so they do not
        // stop the request that follows.
        try {
            if (mLoading == null) {
                mLoading = new LoadingDialog(mContext);
            }
            if (!mLoading.isShowing()) {
                mLoading.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭加载中的Dialog
     */
    public void hideLoading() {
        // Dismisses only when the dialog exists and is showing; exceptions are printed and
        // swallowed, as in showLoading.
        try {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the dialog through the numeric view id bound during injection in onCreate.
     */
    @OnClick(2131296709)
    private void bDismiss(View view) {
        dismiss();
    }

}
