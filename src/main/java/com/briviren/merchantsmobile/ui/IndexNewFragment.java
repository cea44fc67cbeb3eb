/*
 * Runs the home screen. Once the presenter pushes data in, the fragment shows a banner carousel,
 * red-point flags on four service buttons, a pager of daily operation advice with its own dot
 * indicators, and boss-only revenue figures. Views are injected by xUtils and wired in initialUI
 * before the fragment returns its view. Button clicks open activities, some only after an
 * AuthorityHelper check. Banner taps call performClick on those same buttons, so they go through
 * the same handlers and checks. Whenever the fragment is shown again, it reloads flags and home
 * data, and the banner flips only between onStart and onStop.
 */
package com.briviren.merchantsmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.HomeDataBean;
import com.briviren.merchantsmobile.bean.customer.ServiceFlagBean;
import com.briviren.merchantsmobile.bean.operation.BossOperationBean;
import com.briviren.merchantsmobile.bean.operation.OperationAdviceItemBean;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.helper.RedPointAwareDrawable;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.activity.ScanActivity;
import com.briviren.merchantsmobile.ui.common.activity.WebViewActivity;
import com.briviren.merchantsmobile.ui.common.dialog.BossOperationDialog;
import com.briviren.merchantsmobile.ui.common.dialog.DayOperationDialog;
import com.briviren.merchantsmobile.ui.common.dialog.IndexMoreDialog;
import com.briviren.merchantsmobile.ui.common.view.BannerView;
import com.briviren.merchantsmobile.ui.crmnew.event.ShopEventActivity;
import com.briviren.merchantsmobile.ui.customer.CustomerServiceActivity;
import com.briviren.merchantsmobile.ui.customer.alertnew.ShopAlertManagerActivity;
import com.briviren.merchantsmobile.ui.customer.appraise.ShopAppraiseActivity;
import com.briviren.merchantsmobile.ui.customer.opportunitynew.ShopOpportunityManagerActivity;
import com.briviren.merchantsmobile.ui.customer.subscribenew.ShopSubscribeManagerActivity;
import com.briviren.merchantsmobile.ui.customer.visit.ShopVisitActivity;
import com.briviren.merchantsmobile.ui.inventory.InventoryMainActivity;
import com.briviren.merchantsmobile.ui.kpinew.KpiMainActivity;
import com.briviren.merchantsmobile.ui.member.MemberActivity;
import com.briviren.merchantsmobile.ui.myself.qrcode.QRCodeActivity;
import com.briviren.merchantsmobile.ui.redpacket.RedPacketActivity;
import com.briviren.merchantsmobile.ui.report.ReportActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.InsuranceActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.quotation.QuotationHistoryActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop.CouponShopActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.PeijianSearchActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.briviren.merchantsmobile.utils.TimeUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：首页
 */

public class IndexNewFragment extends BaseMvpCompatFragment<IndexContract.Presenter> implements IndexContract.View {

    @ViewInject(R.id.vBanner)
    private BannerView vBanner;
    @ViewInject(R.id.btnInsured)
    private View btnInsured;
    @ViewInject(R.id.btnPeijian)
    private View btnPeijian;
    @ViewInject(R.id.btnCrm)
    private View btnCrm;
    @ViewInject(R.id.btnRedEnvelope)
    private View btnRedEnvelope;
    @ViewInject(R.id.btnOpportunity)
    private Button btnOpportunity;
    @ViewInject(R.id.btnAlert)
    private Button btnAlert;
    @ViewInject(R.id.btnSubscribe)
    private Button btnSubscribe;
    @ViewInject(R.id.btnVisit)
    private Button btnVisit;
    @ViewInject(R.id.llDayReport)
    private ViewGroup llDayReport;
    @ViewInject(R.id.lvDayReport)
    private ViewPager lvDayReport;
    @ViewInject(R.id.llDayReportDots)
    private ViewGroup llDayReportDots;
    @ViewInject(R.id.ivDefault)
    private ImageView ivDefault;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.tvVipAmount)
    private TextView tvVipAmount;

    /**
     * Cached in onActivityCreated so that onHiddenChanged can hide the bar again without looking
     * it up.
     */
    private ActionBar mActionBar;
    /**
     * One ImageView per day-report page, kept in page order, so a page position indexes its dot
     * directly; null until initDot first runs.
     */
    private List<ImageView> mDots;
    /**
     * Left margin in pixels placed between dots, computed once from 6dp in initialUI.
     */
    private int mDotOffset;
    /**
     * Items shown by the day-report pager and its dialog; after showDayOperation it is never null
     * and never empty.
     */
    private List<OperationAdviceItemBean> mData;
    /**
     * Built on first use and then reused, so its listener is attached only once.
     */
    private IndexMoreDialog mDialog;
    /**
     * Last banner list applied, used by setBannerList to skip rebuilding the carousel for an equal
     * list.
     */
    private List<HomeDataBean.BannerListBean> mBannerListData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_new, container, false);
        // Injection must run before initialUI, because initialUI uses the injected pager, dot
        // container and banner, which are null until inject fills them.
        ViewUtils.inject(this, view);
        initialUI();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast means the host must be an AppCompatActivity.
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only reacts on becoming visible; day operation and boss figures are not reloaded here,
        // only flags and banner data.
        if (!hidden) {
            // mActionBar is set in onActivityCreated and may be null if the activity has no
            // support action bar.
            if (mActionBar != null) {
                mActionBar.hide();
            }
            mPresenter.loadFlag();
            mPresenter.loadHomeData();
        }
    }

    private void initialUI() {
        // For example, at a density of 2.0 this gives 12 pixels of spacing between dots.
        mDotOffset = ScreenUtils.dip2px(getContext(), 6);
        lvDayReport.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // mDots is only assigned in initDot, which runs after setAdapter, and setAdapter
                // may fire page changes for a restored page. Until the dots exist there is nothing to mark.
                if (mDots == null) {
                    return;
                }
                for (int i = 0; i < mDots.size(); i++) {
                    ImageView ivDot = mDots.get(i);
                    ivDot.setImageResource(i == position ? R.drawable.icon_banner_dot_selected_red : R.drawable.icon_banner_dot_normal_gray);
                }
            }
        });

        // Tells a tap from a swipe on the day-report pager, so a tap opens the full dialog while a
        // swipe still changes pages.
        lvDayReport.setOnTouchListener(new View.OnTouchListener() {

            // lastDownX/lastDownY hold the down position, so the slop test measures each move
            // against where the finger went down.
            float lastDownX, lastDownY;
            boolean hasMove;
            int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float eventX = event.getX();
                float eventY = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hasMove = false;
                        lastDownX = eventX;
                        lastDownY = eventY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A gesture counts as a tap only if no move since ACTION_DOWN went past
                        // the slop. With a slop of 16px, a finger going from x=100 to x=110 is
                        // still a tap; one going to x=120 is not.
                        if (!hasMove) {
                            // Before showDayOperation has run, mData is null and a tap does
                            // nothing.
                            if (mData != null && mData.size() > 0) {
                                showDayOperationDialog(mData);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = eventX - lastDownX;
                        float dy = eventY - lastDownY;
                        //两次down的误差超过此值，表示滑了一下屏幕，否则仍视为 点击
                        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            hasMove = true;
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still gets it and
                // can swipe.
                return false;
            }
        });
        // Marks the first dot that the layout may already contain. initDot later clears and
        // rebuilds every dot.
        if (llDayReportDots.getChildCount() > 0)
            ((ImageView) llDayReportDots.getChildAt(0)).setImageResource(R.drawable.icon_banner_dot_selected_red);

        // The banner's own dots are hidden; the only dots managed here are the day-report ones.
        vBanner.hideDots();
    }

    private void showDayOperationDialog(List<OperationAdviceItemBean> data) {
        new DayOperationDialog(getContext(), data).show();
    }

    /**
     * Stored position_name is compared to "BOSS" ignoring case. Any other value, including the
     * empty default, only shows a toast saying the data is for the boss.
     */
    @OnClick(R.id.boss_operation)
    private void onBossOperationClick(View view) {
        String position = SPUtils.getStringFromSP("position_name", "");
        if (!"BOSS".equalsIgnoreCase(position)) {
            Prompt.showToast("只有老板才可查看此数据");
            return;
        }
        new BossOperationDialog(getActivity()).show();
    }

    @OnClick({R.id.ivQrCode, R.id.ivScan, R.id.btnCrm, R.id.flSearch,
            R.id.btnPeijian, R.id.btnReport, R.id.btnCoupon})
    private void invokeToolBarButtonClickEvent(View view) {
        // Stays null for an id not matched below, so nothing starts. The cases guarded by an
        // authority check return before an intent is built.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ivQrCode:
                intent = new Intent(getContext(), QRCodeActivity.class);
                break;
            case R.id.ivScan:
                intent = new Intent(getContext(), ScanActivity.class);
                break;
            case R.id.btnCrm:
                if (!AuthorityHelper.authSalesPromotion())
                    return;
                intent = new Intent(getContext(), ShopEventActivity.class);
                break;
            case R.id.flSearch:
                intent = new Intent(getContext(), CustomerServiceActivity.class);
                break;
            //配件
            case R.id.btnPeijian:
                intent = new Intent(getContext(), PeijianSearchActivity.class);
                break;
            case R.id.btnReport:
                if (!AuthorityHelper.authReport())
                    return;
                intent = new Intent(getContext(), ReportActivity.class);
                break;
            case R.id.btnCoupon:
                intent = new Intent(getContext(), CouponShopActivity.class);
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    @OnClick({R.id.btnOpportunity, R.id.btnAlert, R.id.btnSubscribe, R.id.btnVisit, R.id.ivFunctionHighLights, R.id.btnVip, R.id.btnKucun, R.id.btnPingjia, R.id.btnKpi})
    private void invokeToolButtonClickEvent(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btnOpportunity:
                intent = new Intent(getContext(), ShopOpportunityManagerActivity.class);
                break;
            case R.id.btnAlert:
                intent = new Intent(getContext(), ShopAlertManagerActivity.class);
                break;
            case R.id.btnSubscribe:
                intent = new Intent(getContext(), ShopSubscribeManagerActivity.class);
                break;
            case R.id.btnVisit:
                intent = new Intent(getContext(), ShopVisitActivity.class);
                break;
            // Opens the shared web view with the highlights URL from UrlConfig and a fixed title.
            case R.id.ivFunctionHighLights:
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("web_url", UrlConfig.getInstance(getContext()).getUrlFunctionalHighlights());
                intent.putExtra("title", "功能亮点");
                break;
            case R.id.btnVip:
                if (!AuthorityHelper.authMember())
                    return;
                intent = new Intent(getContext(), MemberActivity.class);
                break;
            case R.id.btnKucun:
                if (!AuthorityHelper.authInventory())
                    return;
                intent = new Intent(getContext(), InventoryMainActivity.class);
                break;
            case R.id.btnPingjia:
                if (!AuthorityHelper.authAppraise())
                    return;
                intent = new Intent(getContext(), ShopAppraiseActivity.class);
                break;
            case R.id.btnKpi:
                intent = new Intent(getContext(), KpiMainActivity.class);
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Both buttons open the same more-options dialog rather than a screen of their own. This is
     * also where banner types 0 and 3 end up.
     */
    @OnClick({R.id.btnInsured, R.id.btnRedEnvelope})
    private void invokeMoreClickEvent(View view) {
        showIndexMoreDialog();
    }

    private void showIndexMoreDialog() {
        if (mDialog == null) {
            mDialog = new IndexMoreDialog(getContext());
            mDialog.setOnIndexMoreListener(new IndexMoreDialog.OnIndexMoreListener() {
                @Override
                public void vehicleInsure() {
                    Intent intent = new Intent(getContext(), InsuranceActivity.class);
                    startActivity(intent);
                }

                @Override
                public void quote() {
                    // Quotation history opens only when authQuoteOrder passes; the other two
                    // entries are not checked.
                    if (!AuthorityHelper.authQuoteOrder())
                        return;
                    Intent intent = new Intent(getContext(), QuotationHistoryActivity.class);
                    startActivity(intent);
                }

                @Override
                public void redPacket() {
                    Intent intent = new Intent(getContext(), RedPacketActivity.class);
                    startActivity(intent);
                }
            });
        }

        mDialog.show();
    }

    @Override
    public void showHomeData(HomeDataBean data) {
        // Dereferences data directly, so the presenter has to deliver a non-null bean.
        setBannerList(data.bannerList);
    }

    private void setBannerList(final List<HomeDataBean.BannerListBean> list) {
        // List.equals compares elements in order, so a newly fetched list whose elements are equal
        // by their own equals counts as unchanged. Each reload from onHiddenChanged then leaves
        // the carousel alone.
        if (mBannerListData != null && (mBannerListData.equals(list))) {
            return;
        }
        // Saved before the empty check, so a null or empty list is remembered too, and a later
        // empty list returns at the equality test.
        mBannerListData = list;
        // A null or empty list shows the default image in place of the banner and configures
        // nothing else.
        if (list != null && !list.isEmpty()) {
            ivDefault.setVisibility(View.GONE);
            vBanner.setVisibility(View.VISIBLE);
        } else {
            ivDefault.setVisibility(View.VISIBLE);
            vBanner.setVisibility(View.GONE);
            return;
        }

        // The banner takes only the image URLs, in list order, so a click position indexes
        // straight back into list.
        List<String> urls = new ArrayList<>();
        for (HomeDataBean.BannerListBean bean : list) {
            urls.add(bean.imgUrl);
        }
        vBanner.initBanner(urls, getChildFragmentManager(), ImageView.ScaleType.CENTER_CROP);
        vBanner.setOnBannerClickedListener(new BannerView.OnBannerClickedListener() {
            @Override
            public void onBannerClicked(int position) {
                //0-车险 1-配件订单 2-促销 3-红包 4-商机
                switch (list.get(position).type) {
                    //车险
                    case 0:
                        // Simulates a button press so the click routes through
                        // invokeMoreClickEvent and its dialog, as if the user tapped the button.
                        btnInsured.performClick();
                        break;
                    //配件订单
                    case 1:
                        btnPeijian.performClick();
                        break;
                    //促销
                    case 2:
                        // Goes through the btnCrm case in invokeToolBarButtonClickEvent, so the
                        // sales-promotion check still applies.
                        btnCrm.performClick();
                        break;
                    //红包
                    case 3:
                        btnRedEnvelope.performClick();
                        break;
                    //商机
                    case 4:
                        btnOpportunity.performClick();
                        break;
                }
            }
        });
    }

    @Override
    public void showFlag(ServiceFlagBean serviceFlagBean) {
        // Each dot uses the same color and a 3.5dp size; a flag value of 1 shows the dot, and any
        // other value hides it.
        int color = getResources().getColor(R.color.firebrick);
        int size = ScreenUtils.dip2px(getContext(), 3.5f);
        RedPointAwareDrawable.setRedPoint(btnOpportunity, color, size, serviceFlagBean.opportunityType == 1);
        RedPointAwareDrawable.setRedPoint(btnAlert, color, size, serviceFlagBean.alertType == 1);
        RedPointAwareDrawable.setRedPoint(btnSubscribe, color, size, serviceFlagBean.subscribeType == 1);
        // The visit button's dot follows quoteType, not a visit field.
        RedPointAwareDrawable.setRedPoint(btnVisit, color, size, serviceFlagBean.quoteType == 1);
    }

    @Override
    public void showDayOperation(List<OperationAdviceItemBean> data) {
        // A non-null list is used as given, not copied, so an empty one gets the placeholder added
        // to that same list.
        mData = data == null ? new ArrayList<OperationAdviceItemBean>() : data;
        // With no advice, one placeholder maintenance entry with type 4 is used, saying no car
        // owners are due. The pager and dialog then always have at least one page.
        if (data == null || data.isEmpty()) {
            OperationAdviceItemBean bean = new OperationAdviceItemBean();
            bean.setItemName("保养");
            bean.setAdviceInfo("有0位车主到期");
            bean.setRemark("无需提醒车主保养");
            bean.setType(4);
            mData.add(bean);
        }
        llDayReport.setVisibility(View.VISIBLE);
        // Creates a new adapter on every call. It reads mData when asked, so getCount and getItem
        // follow the field rather than a snapshot.
        lvDayReport.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ReportItemFragment.newInstance(mData.get(position));
            }

            @Override
            public int getCount() {
                return mData.size();
            }
        });

        // Dots are built after the adapter is set, which is why the page listener tolerates mDots
        // being null.
        initDot(mData.size());
        lvDayReport.setCurrentItem(0);

        // The dialog opens automatically once per calendar day. The first call on a given day
        // shows it and stores the date, and later calls that day find the date equal and skip it.
        String today = TimeUtils.formateSimpleDate(System.currentTimeMillis());
        if (!today.equals(SPUtils.getStringFromSP("dayOperation", ""))) {
            showDayOperationDialog(mData);
            SPUtils.setString2SP("dayOperation", today);
        }
    }

    @Override
    public void showBossOperation(BossOperationBean data) {
        if (data == null)
            return;

        // Checked again here because the view can receive data without doFirst's position check. A
        // non-boss sees both amounts masked as "***".
        String position = SPUtils.getStringFromSP("position_name", "");
        if (!"BOSS".equalsIgnoreCase(position)) {
            tvTotalAmount.setText("***");
            tvVipAmount.setText("***");
            return;
        }

        // Shows the total with a leading plus sign, and the card amount after a label meaning
        // card-issuing income.
        tvTotalAmount.setText("+" + data.getTotalAmount());
        tvVipAmount.setText("办卡收入" + data.getVipCardAmount());
    }

    @Override
    public IndexContract.Presenter createPresenter() {
        // The presenter gets this fragment as its view, so callbacks land in the show methods
        // above.
        return new IndexPresenter(this);
    }

    private void initDot(int count) {
        // Clears old dots first, so repeated calls never add to the indicators already there.
        llDayReportDots.removeAllViews();
        mDots = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ImageView dot = createDot();
            llDayReportDots.addView(dot);
            mDots.add(dot);
            // Only the first dot starts selected, matching setCurrentItem(0) in showDayOperation.
            if (i == 0) {
                dot.setImageResource(R.drawable.icon_banner_dot_selected_red);
            }
            if (i > 0) {
                // getLayoutParams is only filled in after addView, which is why the margin is set
                // after adding. The cast assumes the container gives children margin-capable
                // params.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dot.getLayoutParams();
                lp.leftMargin = mDotOffset;
            }
        }
    }

    /**
     * New dots start gray and unselected; onPageSelected and initDot switch them to red.
     */
    private ImageView createDot() {
        ImageView dot = new ImageView(getContext());
        dot.setImageResource(R.drawable.icon_banner_dot_normal_gray);
        return dot;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Flipping starts only while the fragment is started and is stopped in onStop, so the
        // carousel does not run while off screen.
        vBanner.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        vBanner.stopFlipping();
    }
}
