/*
 * Hosts the member report screen: a toolbar with day/month switching and a custom date range
 * picker, four summary totals, and three tabbed pages. Each change of period calls the presenter's
 * loadSummary. When the reply reaches showSummary, it fills the totals and sets a new pager
 * adapter whose pages are built from that summary and the current filters. Until the first reply,
 * the tabs hold empty placeholder pages. mLastStartTime and mLastEndTime carry a custom range into
 * the pages and are cleared when a day/month preset is chosen.
 */
package com.briviren.merchantsmobile.ui.report.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.MemberSummaryBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.fragment.EmptyFragment;
import com.briviren.merchantsmobile.ui.common.view.DateRangePickerPopupWindow;
import com.briviren.merchantsmobile.ui.report.ReportToolBarHelper;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MemberReportActivity extends BaseMvpCompatActivity<MemberReportContract.Presenter>
        implements MemberReportContract.View {

    /**
     * The number of titles sets the page count in both pager adapters, and the titles are indexed
     * by page position.
     */
    private static final String[] PAGE_TITLES = new String[]{"会员收入", "会员核销", "累计余额"};
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.tvIncreaseCount)
    private TextView tvIncreaseCount;
    @ViewInject(R.id.tvIncome)
    private TextView tvIncome;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.tvTotalCount)
    private TextView tvTotalCount;

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    private ReportToolBarHelper mReportToolBarHelper;
    private DateRangePickerPopupWindow mDateRangePicker;
    /**
     * The custom range last picked, or null while a day/month preset is active. showSummary passes
     * these to each page fragment it builds.
     */
    private String mLastStartTime;
    private String mLastEndTime;
    private String mShopId;

    @Override
    public MemberReportContract.Presenter createPresenter(Intent intent) {
        // The shop id is kept as a field as well as given to the presenter, because showSummary
        // passes it to every page fragment.
        mShopId = intent.getStringExtra("shopId");
        return new MemberReportPresenter(this, mShopId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On KitKat the status bar is made translucent. On Lollipop and later that flag is cleared
        // again, and the layout is drawn behind a transparent status bar instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            //clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //add the following flag to support drawing the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        super.onCreate(savedInstanceState);
        // Injection must come before initialView, which uses the injected toolbar, pager and tab
        // views.
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        initToolBar();

        // With a limit of 3 and only three pages, every page stays alive once created instead of
        // being rebuilt when swiped away.
        id_page_vp.setOffscreenPageLimit(3);
        // Placeholder pages let the tabs show their titles before any summary has arrived.
        // showSummary swaps in a new adapter with the real pages.
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new EmptyFragment();
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);

        // The first load has no custom range (null times) and uses the period the toolbar reports.
        mPresenter.loadSummary(mReportToolBarHelper.getCurrentType(), null, null);
    }

    private void initToolBar() {
        mReportToolBarHelper = ReportToolBarHelper.genHelper(toolbar, new ReportToolBarHelper.ReportToolBarDayMonthSwitchListener() {
            @Override
            public void onReportToolBarDayMonthSwitch(boolean isDay) {
                // 1: day, 2: month
                mPresenter.loadSummary(isDay ? 1 : 2, null, null);
                // The custom range is cleared right after requesting the preset summary. The reply
                // is handled later on the main thread, so showSummary already sees null times and
                // builds the pages without the old range.
                mLastStartTime = null;
                mLastEndTime = null;
            }
        });
        // The toolbar starts on the period from the intent's "type" extra, defaulting to 1, which
        // the comment above maps to day.
        mReportToolBarHelper.setCurrentSelected(getIntent().getIntExtra("type", 1));

        // mRightButton comes from the base activity. Here it becomes the date-range button.
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setImageResource(R.drawable.icon_header_time);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateRangePicker();
            }
        });
    }

    private void showDateRangePicker() {
        if (mDateRangePicker == null) {
            mDateRangePicker = new DateRangePickerPopupWindow(this);
            mDateRangePicker.setOnDateSetListener(new DateRangePickerPopupWindow.OnDateSetListener() {
                @Override
                public void onDateSet(String startTime, String endTime) {
                    mLastStartTime = startTime;
                    mLastEndTime = endTime;
                    // The day/month selection is cleared so no preset looks active. The type sent
                    // is whatever the helper reports after clearing.
                    mReportToolBarHelper.clearSelected();
                    mPresenter.loadSummary(mReportToolBarHelper.getCurrentType(), startTime, endTime);
                }
            });
        }
        // The same button toggles the picker: a second tap while it is open closes it.
        if (mDateRangePicker.isShowing()) mDateRangePicker.dismiss();
        else mDateRangePicker.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void setIncreaseCount(int count) {
        // A count of 12 shows as "12人".
        tvIncreaseCount.setText(String.format("%s人", count));
    }

    @Override
    public void setIncome(double income) {
        tvIncome.setText(DigitUtils.fitMoney(income));
    }

    @Override
    public void setTotalAmount(double totalAmount) {
        tvTotalAmount.setText(DigitUtils.fitMoney(totalAmount));
    }

    @Override
    public void setTotalCount(int count) {
        // A count of 5 shows as "5次".
        tvTotalCount.setText(String.format("%s次", count));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_report_member;
    }

    @Override
    public void showSummary(final MemberSummaryBean data) {
        setIncreaseCount(data.increaseCount);
        setIncome(data.income);
        setTotalAmount(data.totalAmount);
        setTotalCount(data.totalCount);

        // A new adapter per summary throws away the pages built for the previous one. Pages are
        // created lazily in getItem, reading the toolbar type and last range at that moment. The
        // switch covers positions 0 to 2, which is all that getCount allows.
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = MemberIncomeFragment.newInstance(data.memberTypeList, data.memberGradeList,
                                mReportToolBarHelper.getCurrentType(),
                                mShopId,
                                mLastStartTime,
                                mLastEndTime);
                        break;
                    case 1:
                        fragment = MemberVerifyFragment.newInstance(data.memberVerifyList,
                                mReportToolBarHelper.getCurrentType(),
                                mShopId,
                                mLastStartTime,
                                mLastEndTime);
                        break;
                    case 2:
                        fragment = MemberCardFragment.newInstance(data.memberBalanceList, data.memberTimesList,
                                mReportToolBarHelper.getCurrentType(),
                                mShopId,
                                mLastStartTime,
                                mLastEndTime);
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }
        });
    }
}
