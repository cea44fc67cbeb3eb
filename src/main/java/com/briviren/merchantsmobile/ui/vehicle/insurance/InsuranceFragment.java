/*
 * Shows the insurance home screen: a rotating banner, the total insurance amount and the
 * withdrawable amount, plus entries to the insurance purchase page, the order list, a withdrawal
 * flow and a support call. xUtils injects views and click handlers in onCreateView, and then
 * initialUI sets up the banner. The presenter built in createPresenter delivers the amounts
 * through setTotalInsuranceAmount and setTotalWithdrawalsAmount. The last withdrawable amount is
 * kept in a field and passed to whichever bank screen the presenter picks after a withdrawal
 * request.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.insurance.InsuranceBankBean;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.activity.WebViewActivity;
import com.briviren.merchantsmobile.ui.common.view.BannerView;
import com.briviren.merchantsmobile.ui.vehicle.insurance.order.InsuranceOrderActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.tixian.BankCardInfoActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.tixian.TixianActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class InsuranceFragment extends BaseMvpCompatFragment<InsuranceContract.Presenter> implements InsuranceContract.View {

    private ActionBar mActionBar;

    @ViewInject(R.id.vBanner)
    private BannerView vBanner;

    @ViewInject(R.id.tvTotalInsuranceAmount)
    private TextView tvTotalInsuranceAmount;

    @ViewInject(R.id.tvTotalWithdrawalsAmount)
    private TextView tvTotalWithdrawalsAmount;

    /**
     * Boxed so that null means no amount has arrived yet. Both bank-card navigations do nothing
     * until setTotalWithdrawalsAmount has run at least once.
     */
    private Double mTotalWithdrawalsAmount;

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_insurance, container, false);
        // Binds the @ViewInject fields and @OnClick handlers to this inflated view; it must run
        // before initialUI touches vBanner.
        ViewUtils.inject(this, view);
        initialUI();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept in a field so onHiddenChanged can hide the bar again each time this fragment
        // becomes visible after being hidden.
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mActionBar.hide();
        }
    }

    private void initialUI() {
        vBanner.initBanner(
                new int[]{R.drawable.insurance_banner1, R.drawable.insurance_banner2, R.drawable.insurance_banner3},
                getChildFragmentManager(),
                ImageView.ScaleType.CENTER_CROP);
        // Every banner tap opens the same purchase page whatever the position; passing null is
        // harmless because skip2Pingan never reads its view argument.
        vBanner.setOnBannerClickedListener(new BannerView.OnBannerClickedListener() {
            @Override
            public void onBannerClicked(int position) {
                skip2Pingan(null);
            }
        });
    }

    @OnClick(R.id.ibBack)
    private void invokeBackPressed(android.view.View view) {
        getActivity().onBackPressed();
    }

    @Override
    public InsuranceContract.Presenter createPresenter() {
        return new InsurancePresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner flips only while the fragment is resumed; onPause stops it again.
        vBanner.startFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();
        vBanner.stopFlipping();
    }

    @Override
    public void setTotalInsuranceAmount(double totalInsuranceAmount) {
        // The raw double is appended after a yuan sign, so 1200.5 shows as ￥1200.5 and 100 shows
        // as ￥100.0.
        tvTotalInsuranceAmount.setText("￥" + totalInsuranceAmount);
    }

    @Override
    public void setTotalWithdrawalsAmount(double totalWithdrawalsAmount) {
        mTotalWithdrawalsAmount = totalWithdrawalsAmount;
        tvTotalWithdrawalsAmount.setText("￥" + totalWithdrawalsAmount);
    }

    @Override
    public void skip2Tixian(InsuranceBankBean bankBean) {// 已有银行卡
        // Returns silently while the withdrawable amount is unknown; otherwise the bound card and
        // the amount travel to the withdrawal screen as extras.
        if (mTotalWithdrawalsAmount == null) {
            return;
        }
        Intent intent = new Intent(getContext(), TixianActivity.class);
        intent.putExtra("bankInfo", bankBean);
        intent.putExtra("withdrawals", mTotalWithdrawalsAmount);
        startActivity(intent);
    }

    @Override
    public void skip2NewBankCard() {// 没有银行卡
        // Same guard as skip2Tixian; only the amount is passed here because there is no bank card
        // to send.
        if (mTotalWithdrawalsAmount == null) {
            return;
        }
        Intent intent = new Intent(getContext(), BankCardInfoActivity.class);
        intent.putExtra("withdrawals", mTotalWithdrawalsAmount);
        startActivity(intent);
    }

    @OnClick(R.id.llPingan)
    public void skip2Pingan(android.view.View view) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        // Opens the shared web view with the configured purchase address, a fixed title and the
        // fixed parameter string insuranceType=1.
        intent.putExtra("web_url", UrlConfig.getInstance(getContext()).getUrlAddInsurancePingan());
        intent.putExtra("title", "平安保险");
        intent.putExtra("web_params", "insuranceType=1");
        startActivity(intent);
    }

    @OnClick(R.id.llWithdrawals)
    public void invokeTixian(android.view.View view) {
        final String position = "boss";
        // Withdrawal is allowed only when the stored position_name equals boss, ignoring case. A
        // missing value falls back to 无 and is refused with a toast.
        if (!position.equalsIgnoreCase(SPUtils.getStringFromSP("position_name", "无"))) {
            Prompt.showToast("你没有提现权限");
            return;
        }
        // The presenter refreshes the totals first and looks up the bank card only afterwards, so
        // the amount handed on is current.
        mPresenter.tixian();
    }

    @OnClick(R.id.tvMyOrder)
    public void skip2Dingdan(android.view.View view) {
        startActivity(new Intent(getContext(), InsuranceOrderActivity.class));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_right_in, 0);
    }

    @OnClick(R.id.ivCall)
    private void invokeCall(android.view.View view) {
        String tel = getContext().getResources().getString(R.string.tel);
        // Reads the support number from string resources and shows a call dialog for it.
        UIUtils.showCallDialog(getContext(), null, null, tel, "i店客服");
    }
}
