package com.briviren.merchantsmobile.ui.myself;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.kpi.PersonListActivity;
import com.briviren.merchantsmobile.ui.mall.push.PushMessageActivity;
import com.briviren.merchantsmobile.ui.myself.shop.ShopManagerActivity;
import com.briviren.merchantsmobile.ui.myself.shop.SmsTopupActivity;
import com.briviren.merchantsmobile.ui.myself.shop.SwitchIShopActivity;
import com.briviren.merchantsmobile.ui.vehicle.construction.ConstructionActivity;
import com.briviren.merchantsmobile.ui.vehicle.marketing.MarketingActivity;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * "Mine" tab screen: shows the cached employee and shop names and opens the shop, marketing and
 * settings screens. The presenter reports whether there are unread push messages.
 */
public class MyFragment extends BaseMvpCompatFragment<MyContract.Presenter> implements MyContract.View {


    @ViewInject(R.id.tvTitle)
    private TextView mTitle;

    @ViewInject(R.id.imgBtBack)
    private ImageButton mLeftButton;

    @ViewInject(R.id.btnManage)
    private ImageButton mRightButton;

    @ViewInject(R.id.tvUsername)
    private TextView tvUsername;

    @ViewInject(R.id.tvPosition)
    private TextView tvPosition;

    @ViewInject(R.id.tvShopName)
    private TextView tvShopName;

    @ViewInject(R.id.ivLeftDot)
    private ImageView ivLeftDot;

    @ViewInject(R.id.ivRightDot)
    private ImageView ivRightDot;

    @ViewInject(R.id.llQiehuandianpu)
    private ViewGroup llQiehuandianpu;//切换店铺

    private ActionBar mActionBar;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_my, container, false);

        // On KitKat and above, a status-bar-high view in the primary colour goes at index 0 so the
        // content sits below the status bar. Below KitKat the layout is used as inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBar = new View(getContext());
            statusBar.setBackgroundResource(R.color.colorPrimary);
            view.addView(statusBar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getContext())));
        }
        // Injection has to run before initialUI(), because initialUI() uses the injected views.
        ViewUtils.inject(this, view);
        initialUI();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This casts without a check, so the fragment may only be hosted by an AppCompatActivity.
        // The action bar is hidden because the layout draws its own title row.
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (mActionBar != null) {
            mActionBar.hide();
        }
    }


    /**
     * Every id listed here needs a case below. An id without one only falls through to the "in
     * development" toast.
     */
    @OnClick({R.id.llServicePhone, R.id.llYingxiao, R.id.llShigong, R.id.llSmsTopup, R.id.llShopManager, R.id.llQuanxian, R.id.llQiehuandianpu})
    protected void skip(View view) {
        Intent i = null;
        switch (view.getId()) {
            case R.id.llServicePhone:
                PhoneNumberUtils.callPhone(getActivity(), "13800000000");
                break;
            case R.id.llYingxiao:
                i = new Intent(getActivity(), MarketingActivity.class);
                break;
            case R.id.llShigong:
                i = new Intent(getActivity(), ConstructionActivity.class);
                break;
            case R.id.llSmsTopup:
                i = new Intent(getActivity(),SmsTopupActivity.class);
                break;
            case R.id.llShopManager:
                i = new Intent(getActivity(),ShopManagerActivity.class);
                break;

            // If the authority check fails, nothing is opened. The helper decides whether anything
            // is shown to the user.
            case R.id.llQuanxian://成员管理
                if (!AuthorityHelper.authAuthorityManager()) {
                    return;
                }
                i = new Intent(getActivity(), PersonListActivity.class);
                break;
            case R.id.llQiehuandianpu://切换店铺
                i = new Intent(getActivity(), SwitchIShopActivity.class);
                break;
            default:
                Prompt.showToast("攻城狮正在努力开发中......");
                break;
        }

        if (i != null) {

            // Only the shop switch is started for a result, with request code 1, so
            // onActivityResult can refresh the names. Changing the code here means changing it
            // there as well.
            if (view.getId() == R.id.llQiehuandianpu) {
                startActivityForResult(i, 1);
            } else {
                getActivity().startActivity(i);
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again re-hides the action bar, since another tab may have shown it.
        if (!hidden && mActionBar != null) mActionBar.hide();

    }

    private void initialUI() {
        tvUsername.setText(SPUtils.getStringFromSP("emp_name", "未知"));
        tvShopName.setText(SPUtils.getStringFromSP("shop_name", "未知"));

        // Both the position label and the shop-switch check read "position_name". The switch row
        // is visible only when the name is "boss", in any letter case. With no value, the default
        // "无" hides it.
        String positionAll = SPUtils.getStringFromSP("position_name", "无");
        tvPosition.setText(positionAll);

        if ("boss".equalsIgnoreCase(SPUtils.getStringFromSP("position_name", "无"))){
            llQiehuandianpu.setVisibility(View.VISIBLE);
        } else{
            llQiehuandianpu.setVisibility(View.GONE);
        }

        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("我的");

        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setImageResource(R.drawable.icon_settings);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                getActivity().startActivity(intent);
            }
        });

        mLeftButton.setVisibility(View.VISIBLE);
        mLeftButton.setImageResource(R.drawable.icon_remind_header_style);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PushMessageActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The right dot is shown only when "expire" is "1" or "2". A missing value defaults to
        // "0", which hides it. This is re-read on every resume, so changes made on other screens
        // show up.
        boolean flag = SPUtils.getStringFromSP("expire", "0").equals("1") || SPUtils.getStringFromSP("expire", "0").equals("2") ? true : false;
        ivRightDot.setVisibility(!flag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This handles request code 1, the shop switch, and runs only when it returns result code
        // 1. Unlike initialUI, the refreshed shop name gets a "店铺：" prefix.
        if (requestCode == 1 && resultCode == 1) {
            tvUsername.setText(SPUtils.getStringFromSP("emp_name", "未知"));
            tvShopName.setText(String.format("店铺：%s", SPUtils.getStringFromSP("shop_name", "未知")));
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setHasNewsPushMessage(boolean b) {
        // Called by MyPresenter on the main thread once the unread-push check returns.
        ivLeftDot.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public MyContract.Presenter createPresenter() {
        return new MyPresenter(this);
    }


}
