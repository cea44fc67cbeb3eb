/*
 * Home screen fragment that shows a banner carousel, a paged mall strip with indicator dots, a
 * list of CRM items and rows of shortcut buttons, and opens other activities when they are tapped.
 * Views are injected by xUtils in onCreateView, then initialUI wires the pager, touch and list
 * listeners. Data arrives through the presenter callbacks showHomeData and showFlag, which are
 * requested again whenever onHiddenChanged reports the fragment visible. setBannerList,
 * setMallList and setCrmList each skip rebuilding when the new list equals the cached one. Banner
 * taps reuse the shortcut buttons' performClick, so they pass through the same click handlers and
 * authority checks.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.briviren.merchantsmobile.ui.common.view.BannerView;
import com.briviren.merchantsmobile.ui.crm.CrmStatisticsActivity;
import com.briviren.merchantsmobile.ui.customer.CustomerServiceActivity;
import com.briviren.merchantsmobile.ui.customer.alert.AlertManagerActivity;
import com.briviren.merchantsmobile.ui.customer.opportunity.OpportunityManagerActivity;
import com.briviren.merchantsmobile.ui.customer.subscribe.SubscribeManagerActivity;
import com.briviren.merchantsmobile.ui.mall.goods.GoodsDetailActivity;
import com.briviren.merchantsmobile.ui.member.OpenVipCardActivity;
import com.briviren.merchantsmobile.ui.myself.qrcode.QRCodeActivity;
import com.briviren.merchantsmobile.ui.redpacket.RedPacketActivity;
import com.briviren.merchantsmobile.ui.report.ReportActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.InsuranceActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop.CouponShopActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.PeijianSearchActivity;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class IndexFragment extends BaseMvpCompatFragment<IndexContract.Presenter> implements IndexContract.View {

    /**
     * Filled by ViewUtils.inject in onCreateView and null before it, so nothing may touch these
     * views earlier.
     */
    @ViewInject(R.id.ivLogo)            private ImageView ivLogo;
    @ViewInject(R.id.tvTitle)           private TextView tvTitle;
    @ViewInject(R.id.ivDefault)         private ImageView ivDefault;
    @ViewInject(R.id.vBanner)           private BannerView vBanner;

    @ViewInject(R.id.lvMall)            private ViewPager lvMall;
    @ViewInject(R.id.llMall)            private ViewGroup llMall;
    @ViewInject(R.id.llMallDots)        private ViewGroup llMallDots;
    @ViewInject(R.id.lvData)            private ListView lvData;

    @ViewInject(R.id.btnInsured)        private View btnInsured;
    @ViewInject(R.id.btnPeijian)        private View btnPeijian;
    @ViewInject(R.id.btnCrm)            private View btnCrm;
    @ViewInject(R.id.btnRedEnvelope)    private View btnRedEnvelope;
    @ViewInject(R.id.btnOpportunity)    private Button btnOpportunity;
    @ViewInject(R.id.btnAlert)          private Button btnAlert;
    @ViewInject(R.id.btnSubscribe)      private Button btnSubscribe;

    @ViewInject(R.id.btnQuote)          private Button btnQuote;
    @ViewInject(R.id.tvVehicleCount)    private TextView tvVehicleCount;
    @ViewInject(R.id.tvCustomerCount)   private TextView tvCustomerCount;
    @ViewInject(R.id.tvWechatCount)     private TextView tvWechatCount;
    @ViewInject(R.id.tvMemberCount)     private TextView tvMemberCount;

    /**
     * Set in onActivityCreated and may stay null if the activity has no support action bar, hence
     * the null checks wherever it is used.
     */
    private ActionBar mActionBar;

    /*商城相关变量*/
    private List<HomeDataBean.MallListBean> mMallListData;
    /**
     * Six dp converted to pixels once in initialUI, used as the left margin of every dot after the
     * first.
     */
    private int mDotOffset;
    /**
     * Null until the first initDot call; the page listener returns early while it is null.
     */
    private List<ImageView>  mDots;

    /*CRM 客户关联商机*/
    private List<HomeDataBean.CrmListBean> mCrmListData;
    /**
     * Bound to mCrmList, so that list instance must be refilled in place rather than replaced.
     */
    private CrmAdapter mCrmAdapter;
    /**
     * Backing list shared with mCrmAdapter, while mCrmListData keeps the last received list only
     * for the equality check in setCrmList.
     */
    private List<HomeDataBean.CrmListBean> mCrmList = new ArrayList<>(0);

    /*Banner 相关变量*/
    private List<HomeDataBean.BannerListBean> mBannerListData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        // Injection must run before initialUI, which dereferences the injected views.
        ViewUtils.inject(this, view);
        initialUI();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        mActionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (null != mActionBar)
            mActionBar.hide();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (null != mActionBar)
                mActionBar.hide();
            // Both requests are repeated on every reshow; the equality checks in the setters keep
            // unchanged data from resetting the banner, pager and list.
            mPresenter.loadFlag();
            mPresenter.loadHomeData();
        }
    }

    private void initialUI() {
        ivLogo.setImageResource(R.drawable.icon_index_shop_full);
        tvTitle.setText("促销商城");

        /*商城初始化*/
        mDotOffset = ScreenUtils.dip2px(getContext(), 6);
        // Highlights only the dot at the selected page: with three dots and position 1, dots 0 and
        // 2 get the gray image and dot 1 the red one.
        lvMall.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // setAdapter may fire this for a restored page before initDot has built the dots.
                if (mDots == null) {
                    return;
                }
                for (int index = 0; index < mDots.size(); index++) {
                    mDots.get(index).setImageResource(index == position ? R.drawable.icon_banner_dot_selected_red : R.drawable.icon_banner_dot_normal_gray);
                }
            }
        });
        // Turns a gesture into a tap when the finger never moved past the touch slop on either
        // axis, then opens the goods detail for the page currently shown.
        lvMall.setOnTouchListener(new View.OnTouchListener() {
            float lastDownX;
            float lastDownY;
            // With a slop of 16 px, for example, a drift of 10 px right and 5 px down still counts
            // as a tap, while 20 px right marks the gesture as a move.
            int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            boolean hasMove;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float currX = event.getX();
                float currY = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hasMove = false;
                        // Positions are stored only on DOWN, so each MOVE is measured against the
                        // DOWN point.
                        lastDownX = currX;
                        lastDownY = currY;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        float distanceX = currX - lastDownX;
                        float distanceY = currY - lastDownY;
                        if (Math.abs(distanceX) > touchSlop || Math.abs(distanceY) > touchSlop)
                            hasMove = true;
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        if (!hasMove) {
                            // Null until the first non-null mall list arrives, so taps before data
                            // loads do nothing.
                            if (null != mMallListData) {
                                // The current pager index maps straight into mMallListData because
                                // setMallList gives the adapter the same list it stores there.
                                HomeDataBean.MallListBean MallListBean = mMallListData.get(lvMall.getCurrentItem());
                                Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                                intent.putExtra("uid", MallListBean.goodsId);
                                startActivity(intent);
                            }
                        }
                    }
                    break;
                }
                // Returning false leaves the event to the ViewPager, so swiping between pages
                // keeps working.
                return false;
            }
        });
        // Only has an effect when the layout itself supplies dots; initDot later clears and
        // rebuilds them when mall data arrives.
        if (llMallDots.getChildCount() > 0)
            ((ImageView) llMallDots.getChildAt(0)).setImageResource(R.drawable.icon_banner_dot_selected_red);

        /*CRM 数据初始化*/
        mCrmAdapter = new CrmAdapter(getContext(), mCrmList);
        // The adapter reads mCrmList, which setCrmList fills later.
        lvData.setAdapter(mCrmAdapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // The item comes from the list's own adapter, so the clicked position needs no
                // translation.
                HomeDataBean.CrmListBean crmListBean = (HomeDataBean.CrmListBean) parent.getAdapter().getItem(position);
                // Type 1 opens subscriptions, 2 vehicle alerts and 3 sales opportunities; any
                // other type leaves intent null and nothing starts.
                switch (crmListBean.type) {
                    case 1: {
                        /*订阅*/
                        intent = new Intent(getContext(), SubscribeManagerActivity.class);
                    }break;
                    case 2: {
                        /*车辆提醒*/
                        intent = new Intent(getContext(), AlertManagerActivity.class);
                    }break;
                    case 3: {
                        /*销售商机*/
                        intent = new Intent(getContext(), OpportunityManagerActivity.class);
                    }
                    break;
                }
                if (null != intent)
                    startActivity(intent);
            }
        });

        /*Banner 初始化*/
        vBanner.hideDots();
    }

    /**
     * xUtils binds this method to the listed ids; the banner listener also reaches it through
     * performClick on btnInsured, btnPeijian, btnCrm and btnRedEnvelope.
     */
    @OnClick({R.id.ivScan, R.id.ivQrCode, R.id.flSearch, R.id.btnPeijian, R.id.btnInsured, R.id.btnCrm, R.id.btnRedEnvelope})
    private void invokeToolBarButtonClickEvent(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btnInsured:
                intent = new Intent(getContext(), InsuranceActivity.class);
                break;
            case R.id.btnPeijian:
                intent = new Intent(getContext(), PeijianSearchActivity.class);
                break;
            case R.id.btnRedEnvelope:
                intent = new Intent(getContext(), RedPacketActivity.class);
                break;
            case R.id.btnCrm:
                // Without the sales promotion authority the method returns before building an
                // intent, so no screen opens.
                if (!AuthorityHelper.authSalesPromotion())
                    return;
                intent = new Intent(getContext(), CrmStatisticsActivity.class);
                break;
            case R.id.ivScan:
                intent = new Intent(getContext(), ScanActivity.class);
                break;
            case R.id.ivQrCode:
                intent = new Intent(getContext(), QRCodeActivity.class);
                break;
            case R.id.flSearch:
                intent = new Intent(getContext(), CustomerServiceActivity.class);
                break;
        }
        if (null != intent)
            startActivity(intent);
    }

    /**
     * Four of these buttons are gated by their own AuthorityHelper check, and a failed check
     * returns without opening anything.
     */
    @OnClick({R.id.btnOpportunity, R.id.btnAlert, R.id.btnSubscribe, R.id.btnQuote, R.id.btnBaobiao, R.id.btnPingjia, R.id.btnVip, R.id.btnKucun})
    private void invokeToolButtonClickEvent(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btnOpportunity:
                intent = new Intent(getContext(), OpportunityManagerActivity.class);
                break;
            case R.id.btnAlert:
                intent = new Intent(getContext(), AlertManagerActivity.class);
                break;
            case R.id.btnSubscribe:
                intent = new Intent(getContext(), SubscribeManagerActivity.class);
                break;
            case R.id.btnQuote:
                intent = new Intent(getContext(), CouponShopActivity.class);
                break;
            case R.id.btnBaobiao:
                if (!AuthorityHelper.authReport())
                    return;
                intent = new Intent(getContext(), ReportActivity.class);
                break;
            case R.id.btnPingjia:
                if (!AuthorityHelper.authAppraise())
                    return;
                // The page address comes from UrlConfig and is passed with a title under the keys
                // web_url and title.
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("web_url", UrlConfig.getInstance(getContext()).getUrlAppraise());
                intent.putExtra("title", "客户评价");
                break;
            case R.id.btnVip:
                if (!AuthorityHelper.authMember())
                    return;
                intent = new Intent(getContext(), OpenVipCardActivity.class);
                break;
            case R.id.btnKucun:
                if (!AuthorityHelper.authInventory())
                    return;
                // Same WebViewActivity route as the appraisal button, pointed at the inventory
                // search address instead.
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "库存查询");
                intent.putExtra("web_url", UrlConfig.getInstance(getContext()).getUrlInventorySearch());
                break;
        }
        if (null != intent)
            startActivity(intent);
    }

    @Override
    public void showBossOperation(BossOperationBean bossOperationBean) {
    }

    @Override
    public void showDayOperation(List<OperationAdviceItemBean> operationAdviceItemBeanList) {
    }

    /**
     * Each part is handled by its own setter, which decides separately whether its section is
     * rebuilt or hidden.
     */
    @Override
    public void showHomeData(HomeDataBean data) {
        /*加载 Home 数据*/
        setBannerList(data.bannerList);
        setMallList(data.mallList);
        setCrmList(data.crmList);
    }

    /**
     * On the first call the cache is null, so the banner is always built once; after that, an
     * equal list returns early so the carousel is not restarted by each reload.
     */
    private void setBannerList(List<HomeDataBean.BannerListBean> bannerList) {
        // A null new list never equals a cached list, so it falls through and shows the default
        // image.
        if (null != mBannerListData && mBannerListData.equals(bannerList))
            return;
        mBannerListData = bannerList;
        if (null != bannerList && !bannerList.isEmpty()) {
            ivDefault.setVisibility(View.GONE);
            vBanner.setVisibility(View.VISIBLE);
            // Image addresses are collected in list order so that a banner position indexes the
            // same entry in bannerList.
            List<String> uriList = new ArrayList<>();
            for (HomeDataBean.BannerListBean b : bannerList)
                uriList.add(b.imgUrl);
            vBanner.initBanner(uriList, getChildFragmentManager(), ImageView.ScaleType.CENTER_CROP);
            vBanner.setOnBannerClickedListener(new BannerView.OnBannerClickedListener() {
                @Override
                public void onBannerClicked(int position) {
                    // Types 0 to 4 map to insurance, parts, CRM, red envelope and opportunity;
                    // other values are ignored. Going through performClick means the CRM authority
                    // check in the click handler still applies.
                    switch (bannerList.get(position).type) {
                        case 4: {
                            /*机会*/
                            btnOpportunity.performClick();
                        }break;
                        case 3: {
                            /*红包*/
                            btnRedEnvelope.performClick();
                        }break;
                        case 0: {
                            /*保险*/
                            btnInsured.performClick();
                        }break;
                        case 1: {
                            /*配件*/
                            btnPeijian.performClick();
                        }break;
                        case 2: {
                            /*CRM*/
                            btnCrm.performClick();
                        }break;
                        default:
                            break;
                    }
                }
            });
        } else {
            ivDefault.setVisibility(View.VISIBLE);
            vBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Each count is concatenated with an empty string so setText receives text; passing the int
     * directly would be taken as a string resource id.
     */
    @Override
    public void showFlag(ServiceFlagBean serviceFlagBean) {
        /*更新快速工具区域的标识*/
        tvVehicleCount.setText(serviceFlagBean.vehicleCount + "");
        tvCustomerCount.setText(serviceFlagBean.customerCount + "");
        tvWechatCount.setText(serviceFlagBean.wechatCount + "");
        tvMemberCount.setText(serviceFlagBean.memberCount + "");

        /*机会、提醒、预定、报价有变化时显示红点*/
        int pointColor = getResources().getColor(R.color.firebrick);
        // Radius is 3.5 dp in pixels, shared with the color by all four red points.
        int pointRadius = ScreenUtils.dip2px(getContext(), 3.5f);
        // A point is drawn only when the flag equals 1; any other value passes false.
        RedPointAwareDrawable.setRedPoint(btnOpportunity, pointColor, pointRadius, serviceFlagBean.opportunityType == 1);
        RedPointAwareDrawable.setRedPoint(btnAlert, pointColor, pointRadius, serviceFlagBean.alertType == 1);
        RedPointAwareDrawable.setRedPoint(btnSubscribe, pointColor, pointRadius, serviceFlagBean.subscribeType == 1);
        RedPointAwareDrawable.setRedPoint(btnQuote, pointColor, pointRadius, serviceFlagBean.quoteType == 1);
    }

    /**
     * A new adapter is created for each changed list and captures that list, so getItem and
     * getCount always agree with mMallListData.
     */
    private void setMallList(List<HomeDataBean.MallListBean> list) {
        if (null != mMallListData && mMallListData.equals(list))
            return;
        mMallListData = list;
        if (null != list && !list.isEmpty()) {
            llMall.setVisibility(View.VISIBLE);
            // setAdapter may fire onPageSelected before initDot has rebuilt the dots, which is why
            // the page listener checks mDots for null.
            lvMall.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

                @Override
                public Fragment getItem(int position) {
                    return MallItemFragment.newInstance(list.get(position));
                }

                @Override
                public int getCount() {
                    return list.size();
                }
            });
            // initDot already marks dot 0 red, which matters because setCurrentItem(0) may not
            // report a selection when the pager is already on page 0.
            initDot(list.size());
            lvMall.setCurrentItem(0);
        } else {
            llMall.setVisibility(View.GONE);
        }
    }

    /**
     * Like the other setters, an equal list returns early and a null cache always proceeds.
     */
    private void setCrmList(List<HomeDataBean.CrmListBean> crmList) {
        if (null != mCrmListData && mCrmListData.equals(crmList))
            return;
        mCrmListData = crmList;
        if (null != crmList && !crmList.isEmpty()) {
            lvData.setVisibility(View.VISIBLE);
            // Clearing and refilling keeps the adapter's list instance; an empty or null list only
            // hides the ListView and leaves the old items in mCrmList.
            mCrmList.clear();
            mCrmList.addAll(crmList);
            mCrmAdapter.notifyDataSetChanged();
        } else {
            lvData.setVisibility(View.GONE);
        }
    }

    @Override
    public IndexContract.Presenter createPresenter() {
        // Called by the base fragment to create mPresenter, which onHiddenChanged uses to request
        // data.
        return new IndexPresenter(this);
    }

    /**
     * Rebuilds the dots from scratch: for size 3, dot 0 is red with no margin, and dots 1 and 2
     * are gray with a left margin of mDotOffset.
     */
    private void initDot(int size) {
        llMallDots.removeAllViews();
        mDots = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            ImageView dot = createDot();
            llMallDots.addView(dot);
            mDots.add(dot);
            if (index == 0)
                dot.setImageResource(R.drawable.icon_banner_dot_selected_red);
            // The margin is set after addView, since the layout params only exist once the dot is
            // in llMallDots, and the cast needs that container to give margin params.
            if (index > 0)
                ((ViewGroup.MarginLayoutParams)dot.getLayoutParams()).leftMargin = mDotOffset;
        }
    }

    /**
     * Every dot starts gray; initDot and the page listener switch the selected one to red.
     */
    private ImageView createDot() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.icon_banner_dot_normal_gray);
        return imageView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Flipping runs only between onStart and onStop, so the banner does not advance while the
        // fragment is stopped.
        vBanner.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with startFlipping in onStart.
        vBanner.stopFlipping();
    }
}
