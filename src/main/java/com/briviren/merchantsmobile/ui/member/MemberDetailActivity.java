/*
 * Shows one member's cards as a horizontally paged carousel with a detail panel beneath it. The
 * member id comes from the launching intent's memberId extra and goes to the presenter.
 * showMemberDetail runs on every detail load: it sizes and fills the pager and switches between
 * the VIP panel for page 0 and the times-card panel for later pages. mCurrentIndex keeps the
 * selected page so a reload returns to it.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.MemberDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MemberDetailActivity extends BaseMvpCompatActivity<MemberDetailContact.Presenter> implements MemberDetailContact.View {

    @ViewInject(R.id.vpMemberCard)
    private ViewPager vpMemberCard;
    @ViewInject(R.id.layoutVipCardDetail)
    private VipCardDetailLayout layoutVipCardDetail;
    @ViewInject(R.id.layoutTimesCardDetail)
    private TimesCardDetailLayout layoutTimesCardDetail;

    private MemberDetailBean mDetailBean;
    private int mCurrentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
    }

    @Override
    public MemberDetailContact.Presenter createPresenter(Intent intent) {
        String memberId = getIntent().getStringExtra("memberId");
        return new MemberDetailPresenter(this, memberId);
    }

    @Override
    public void showMemberDetail(MemberDetailBean memberDetailBean) {
        mDetailBean = memberDetailBean;

        //设置ViewPager的宽度
        int marginH = (int) (4.2f * getResources().getDisplayMetrics().widthPixels / 5);
        // The pager is 4.2/5 of the screen width: on a 1080 px screen 4.2 × 1080 / 5 = 907.2, cast
        // to 907 px, leaving room for neighbouring cards at the sides.
        ViewGroup.LayoutParams layoutParams = vpMemberCard.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(marginH, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = marginH;
        }
        vpMemberCard.setLayoutParams(layoutParams);
        ViewPagerCardAdapter adapter = new ViewPagerCardAdapter(this, memberDetailBean);
        vpMemberCard.setAdapter(adapter);
        //设置页面之间的间距
        vpMemberCard.setOffscreenPageLimit(2);
        // With clipping off and two pages kept alive on each side, the narrowed pager can draw the
        // cards beside the current one, 8 dp apart.
        vpMemberCard.setClipChildren(false);
        vpMemberCard.setPageMargin(ScreenUtils.dip2px(this, 8));
        vpMemberCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                if(position == 0){
                    layoutVipCardDetail.setVisibility(View.VISIBLE);
                    layoutTimesCardDetail.setVisibility(View.INVISIBLE);
                    layoutVipCardDetail.initData(mDetailBean.getVipDetail(),
                            mPresenter);
                } else {
                    layoutVipCardDetail.setVisibility(View.INVISIBLE);
                    layoutTimesCardDetail.setVisibility(View.VISIBLE);
                    // Page n from 1 up shows entry n-1 of the times card list, since page 0 is the
                    // VIP card; memberId still comes from the VIP detail.
                    layoutTimesCardDetail.initData(mDetailBean.getTimesDetailList().get(position - 1),
                            mDetailBean.getVipDetail().memberId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Returns to the page that was selected before a reload, such as the one after a gift.
        vpMemberCard.setCurrentItem(mCurrentIndex);

        // Fills the VIP panel directly rather than relying on onPageSelected for the initial
        // state.
        layoutVipCardDetail.initData(mDetailBean.getVipDetail(), mPresenter);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_detail;
    }
}
