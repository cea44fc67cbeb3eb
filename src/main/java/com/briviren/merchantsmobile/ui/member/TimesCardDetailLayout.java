/*
 * Compound view that shows one package card's details in three tabs (goods, consumption records,
 * adjustment records) and offers actions on it. The constructors only inflate the layout and
 * inject views; initData must then be called with the card detail and member id, which fills the
 * pager, links the tabs and derives a status label. Clicks start other screens, passing the member
 * id and card fields as extras; adjusting and refunding are refused with a toast unless the card
 * status is 10, and that toast uses the derived label.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean;
import com.briviren.merchantsmobile.ui.common.dialog.TimesCardOperationDialog;
import com.briviren.merchantsmobile.ui.member.refund.RefundActivity;
import com.briviren.merchantsmobile.ui.member.times.adjust.AdjustActivity;
import com.briviren.merchantsmobile.ui.member.times.record.AdjListFragment;
import com.briviren.merchantsmobile.ui.member.times.record.ConsumeListFragment;
import com.briviren.merchantsmobile.ui.member.times.record.GoodsListFragment;
import com.briviren.merchantsmobile.ui.member.times.relation.RelationCarNumActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;

public class TimesCardDetailLayout extends LinearLayout {
    /**
     * Its length drives getCount, so it must match the size of pages and the three fragments built
     * in initData.
     */
    private static final String[] PAGE_TITLES = {"套餐卡详情", "消费流水", "调整流水"};

    private Context mContext;
    private TimesCardDetailBean mTimesCardDetail;
    private String parentStatus;
    private String mMemberId;

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;
    @ViewInject(R.id.id_page_vp_times)
    private ViewPager id_page_vp_times;

    /**
     * Filled in initData; until then the pager has no adapter.
     */
    private Fragment[] pages = new Fragment[3];

    public TimesCardDetailLayout(Context context) {
        super(context);

        init(context);
    }

    public TimesCardDetailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public TimesCardDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        mContext = context;

        initUI();
    }

    private void initUI() {
        // With a root given and attach defaulting to true, inflate adds the layout's children to
        // this view and returns this view itself, so the injection scans this layout.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.include_timescard_detail, this);

        ViewUtils.inject(this, rootView);
    }

    public void initData(TimesCardDetailBean detail, String memberId) {
        mTimesCardDetail = detail;
        mMemberId = memberId;

        pages[0] = GoodsListFragment.newInstance(detail.goodsList);
        pages[1] = ConsumeListFragment.newInstance(detail.consumeList);
        pages[2] = AdjListFragment.newInstance(detail.adjList);
        // The cast requires this view to sit inside a FragmentActivity; any other Context throws
        // ClassCastException here. The pages are managed by that activity's support
        // FragmentManager.
        id_page_vp_times.setAdapter(new FragmentStatePagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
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
        // Must follow setAdapter so the tabs are created from the adapter's three page titles.
        tlTopTab.setupWithViewPager(id_page_vp_times);

        // Maps the numeric status to the label used by the refusal toasts; any other value leaves
        // parentStatus as it was.
        switch (mTimesCardDetail.status) {
            case 10:
                parentStatus = "正常";
                break;
            case 20:
                parentStatus = "冻结";
                break;
            case 30:
                parentStatus = "退卡";
                break;
            case 40:
                parentStatus = "协议终止";
                break;
        }
    }

    /**
     * xUtils wires this handler to the four ids during the injection in initUI. Every branch uses
     * fields set by initData, and the adjust branch dereferences mTimesCardDetail, so initData has
     * to run first.
     */
    @OnClick({R.id.tvTimesAdjust, R.id.tvAddSideCar, R.id.tvAddTimesCard, R.id.tvMore})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddTimesCard:
                Intent goToTimesCardIntent = new Intent(mContext, TimesCardListActivity.class);
                // The key is present even when mMemberId is null, and TimesCardListActivity treats
                // its presence as single-choice mode, so rows on that screen lead to payment
                // instead of multi-select.
                goToTimesCardIntent.putExtra("memberId", mMemberId);
                mContext.startActivity(goToTimesCardIntent);
                break;
            case R.id.tvAddSideCar:
                Intent goToSlidCardIntent = new Intent(mContext, SlidCardActivity.class);
                goToSlidCardIntent.putExtra("memberId", mMemberId);
                mContext.startActivity(goToSlidCardIntent);
                break;
            case R.id.tvTimesAdjust:
                // Status 10 is the only value that lets the adjustment screen open; any other
                // value, e.g. 20, shows the toast with parentStatus filled in and returns.
                if (mTimesCardDetail.status != 10){
                    Prompt.showToast(String.format("关联储值卡已被%s，无法进行套餐调整操作", parentStatus));
                    return;
                }

                Intent adjustIntent = new Intent(mContext, AdjustActivity.class);
                adjustIntent.putExtra("memberId", mMemberId);
                adjustIntent.putExtra("timesCardNo", mTimesCardDetail.timesCardNo);
                // The cast selects the Serializable overload of putExtra; it throws at runtime if
                // goodsList's concrete list type is not Serializable.
                adjustIntent.putExtra("goodsInfo", (Serializable) mTimesCardDetail.goodsList);
                adjustIntent.putExtra("date", mTimesCardDetail.validityTime);
                mContext.startActivity(adjustIntent);
                break;
            case R.id.tvMore:
                showOperationDialog();
                break;
        }
    }

    private void showOperationDialog() {
        TimesCardOperationDialog dialog = new TimesCardOperationDialog(mContext);
        dialog.setOnTimesCardOperationListener(new TimesCardOperationDialog.OnTimesCardOperationListener() {
            @Override
            public void availablePlate() {
                Intent rcnIntent = new Intent(mContext, RelationCarNumActivity.class);
                rcnIntent.putExtra("memberId", mMemberId);
                rcnIntent.putExtra("timesCardNo", mTimesCardDetail.timesCardNo);
                rcnIntent.putExtra("relCarNum", mTimesCardDetail.relCarNum);
                mContext.startActivity(rcnIntent);
            }

            @Override
            public void removeTimesCard() {
                // Applies the same status-10 rule as adjusting before opening the refund screen.
                if (mTimesCardDetail.status != 10){
                    Prompt.showToast(String.format("关联储值卡已被%s，无法进行退套餐卡操作", parentStatus));
                    return;
                }

                Intent removesCardIntent = new Intent(mContext, RefundActivity.class);
                removesCardIntent.putExtra("memberId", mMemberId);
                removesCardIntent.putExtra("type", 3);
                removesCardIntent.putExtra("timesCardBalance", mTimesCardDetail.timesCardAmount);
                removesCardIntent.putExtra("timesCardNo", mTimesCardDetail.timesCardNo);
                mContext.startActivity(removesCardIntent);
            }
        });
        dialog.show();
    }
}
