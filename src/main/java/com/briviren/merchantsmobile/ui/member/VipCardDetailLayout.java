/*
 * Shows one member's stored-value card: a balance line, a gift-amount line, and three record lists
 * in tabs. It also routes taps on its action buttons to other screens or dialogs. The constructors
 * only inflate the layout and bind the views. initData must run before any click handler, because
 * the handlers read mMemberCardDetail and mPresenter, which stay null until then. Recharge and
 * most dialog actions go ahead only when the card's status is 10. Card return also accepts status
 * 20. jiedong, tvAddSideCar and tvAddTimesCard have no status check.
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
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.MemberCardDetailBean;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.ui.common.dialog.VipCardOperationDialog;
import com.briviren.merchantsmobile.ui.member.pay.PayAmountDialog;
import com.briviren.merchantsmobile.ui.member.refund.RefundActivity;
import com.briviren.merchantsmobile.ui.member.stored.adjust.AdjustAmountActivity;
import com.briviren.merchantsmobile.ui.member.stored.adjust.AdjustLevelActivity;
import com.briviren.merchantsmobile.ui.member.stored.adjust.FrozenCardActivity;
import com.briviren.merchantsmobile.ui.member.stored.recharge.RechargeActivity;
import com.briviren.merchantsmobile.ui.member.stored.record.AdjListFragment;
import com.briviren.merchantsmobile.ui.member.stored.record.ConsumeListFragment;
import com.briviren.merchantsmobile.ui.member.stored.record.FillListFragment;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;

/**
 * 会员详情卡信息
 */
public class VipCardDetailLayout extends LinearLayout {

    /**
     * Tab titles in the same order as the pages array (consume, fill, adjust). getCount and
     * getPageTitle read this array, so its length must stay equal to the three slots in pages.
     */
    private static final String[] PAGE_TITLES;

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    @ViewInject(R.id.tvLeftAmount)
    private TextView tvLeftAmount;
    @ViewInject(R.id.tvGiftAmount)
    private TextView tvGiftAmount;

    private Context mContext;
    private MemberCardDetailBean mMemberCardDetail;
    /**
     * Always gives two decimals and at least one integer digit, e.g. 5 becomes "5.00" and 0.5
     * becomes "0.50".
     */
    private DecimalFormat mMoneyFormat = new DecimalFormat("######0.00");

    /**
     * Set by initData and used only when a gift amount is confirmed.
     */
    private MemberDetailContact.Presenter mPresenter;

    static {
        PAGE_TITLES = new String[]{"消费流水", "充值流水", "调整流水"};
    }

    public VipCardDetailLayout(Context context) {
        super(context);
        init(context);
    }

    public VipCardDetailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipCardDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The same context is later cast to FragmentActivity for its fragment manager and used to
        // start every activity.
        mContext = context;

        initUI();
    }

    private void initUI() {
        // Passing this as the root attaches the inflated children to this LinearLayout. The
        // @ViewInject fields are only filled by the inject call that follows, so it must run
        // before initData touches them.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.include_vipcard_detail, this);
        ViewUtils.inject(this, rootView);
    }

    /**
     * Precondition: mContext must be a FragmentActivity, or the cast below throws
     * ClassCastException. Each call builds new fragments and a new adapter from the given bean.
     */
    public void initData(MemberCardDetailBean cardDetail, MemberDetailContact.Presenter presenter) {
        mMemberCardDetail = cardDetail;
        mPresenter = presenter;

        // The fragments are created up front and getItem hands back these same instances, so each
        // tab shows the list that was passed in here.
        pages[0] = ConsumeListFragment.newInstance(cardDetail.consumeList);
        pages[1] = FillListFragment.newInstance(cardDetail.fillList);
        pages[2] = AdjListFragment.newInstance(cardDetail.adjList);

        tvLeftAmount.setText(mMoneyFormat.format(cardDetail.leftAmount));
        tvGiftAmount.setText(mMoneyFormat.format(cardDetail.giftAmount));
        // The pager counts its pages from PAGE_TITLES and takes its fragments from pages, so both
        // arrays must stay three long.
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager()) {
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
        // Builds the tabs from the adapter's page titles and keeps tab selection and pager
        // position linked.
        tlTopTab.setupWithViewPager(id_page_vp);

    }

    /**
     * A field initializer, so this runs at construction, before initData can fill the slots.
     */
    private Fragment[] pages = new Fragment[3];

    /**
     * xUtils binds this private method to clicks on the four ids, and the switch dispatches on the
     * clicked view's id.
     */
    @OnClick({R.id.tvFill, R.id.tvMore, R.id.tvAddSideCar, R.id.tvAddTimesCard})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFill:
                // Only status 10 opens recharge. The current balance and member id go along as
                // extras.
                if (mMemberCardDetail.status == 10) {
                    Intent i = new Intent(mContext, RechargeActivity.class);
                    i.putExtra("balanceAmount", mMemberCardDetail.leftAmount);
                    i.putExtra("memberId", mMemberCardDetail.memberId);
                    mContext.startActivity(i);
                } else {
                    Prompt.showToast("此状态下不允许进行充值");
                }
                break;
            case R.id.tvMore://显示操作按钮
                showOperationDialog();
                break;
            case R.id.tvAddSideCar:
                Intent inta = new Intent(mContext, SlidCardActivity.class);
                inta.putExtra("memberId", mMemberCardDetail.memberId);
                mContext.startActivity(inta);
                break;
            case R.id.tvAddTimesCard:
                Intent intb = new Intent(mContext, TimesCardListActivity.class);
                intb.putExtra("memberId", mMemberCardDetail.memberId);
                mContext.startActivity(intb);
                break;
        }
    }

    private void showOperationDialog() {
        // The dialog is given the current status, but every callback below still checks the status
        // on its own before acting.
        VipCardOperationDialog dialog = new VipCardOperationDialog(mContext, mMemberCardDetail.status);
        dialog.setOnVipCardOperationListener(new VipCardOperationDialog.OnVipCardOperationListener() {
            @Override
            public void zongsong() {//赠送
                if (mMemberCardDetail.status != 10) {
                    Prompt.showToast("此状态下不允许进行赠送");
                    return;
                }
                // The amount picked in this dialog goes straight to the presenter as a gift.
                // Nothing else happens here.
                PayAmountDialog dialog = new PayAmountDialog(mContext, PayTypeEnum.GIFT, 0);
                dialog.setOnPayAmountListener(new PayAmountDialog.OnPayAmountListener() {
                    @Override
                    public void payAmount(PayTypeEnum payType, double amount) {
                        mPresenter.giftAmount(amount);
                    }
                });
                dialog.show();
            }

            @Override
            public void yuE() {
                if (mMemberCardDetail.status != 10) {
                    Prompt.showToast("此状态下不允许进行储值余额调整");
                    return;
                }


                Intent i = new Intent(mContext, AdjustAmountActivity.class);
                i.putExtra("memberId", mMemberCardDetail.memberId);
                i.putExtra("balanceAmount", mMemberCardDetail.leftAmount);
                mContext.startActivity(i);
            }

            @Override
            public void jiebietiaozheng() {
                if (mMemberCardDetail.status != 10) {
                    Prompt.showToast("此状态下不允许进行级别调整");
                    return;
                }

                Intent intent = new Intent(mContext, AdjustLevelActivity.class);
                intent.putExtra("memberId", mMemberCardDetail.memberId);
                intent.putExtra("memberLevel", mMemberCardDetail.vipCardName);
                mContext.startActivity(intent);
            }

            @Override
            public void dongjie() {
                if (mMemberCardDetail.status != 10) {
                    Prompt.showToast("此状态下不允许进行冻结");
                    return;
                }

                Intent intent = new Intent(mContext, FrozenCardActivity.class);
                intent.putExtra("memberId", mMemberCardDetail.memberId);
                // FrozenCardActivity gets type 1 here and type 2 from jiedong, so the type extra
                // tells the same screen which action to perform.
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }

            @Override
            public void jiedong() {
                // Unlike the other actions, this one opens FrozenCardActivity with no status
                // check.
                Intent intent = new Intent(mContext, FrozenCardActivity.class);
                intent.putExtra("memberId", mMemberCardDetail.memberId);
                intent.putExtra("type", 2);
                mContext.startActivity(intent);
            }

            @Override
            public void tuikuan() {
                if (mMemberCardDetail.status != 10) {
                    Prompt.showToast("此状态下不允许进行退款");
                    return;
                }

                Intent intent = new Intent(mContext, RefundActivity.class);
                intent.putExtra("memberId", mMemberCardDetail.memberId);
                // RefundActivity gets type 1 here. tuika sends type 2 and also passes
                // timesCardAmount.
                intent.putExtra("type", 1);
                intent.putExtra("balanceAmount", mMemberCardDetail.leftAmount);
                mContext.startActivity(intent);
            }

            @Override
            public void tuika() {
                // Passes when the status is 10 or 20; any other value shows the toast and stops.
                if(!(mMemberCardDetail.status == 10 || mMemberCardDetail.status==20)){
                    Prompt.showToast("此状态下不允许进行退卡");
                    return;
                }

                Intent intent = new Intent(mContext, RefundActivity.class);
                intent.putExtra("memberId", mMemberCardDetail.memberId);
                intent.putExtra("type", 2);
                intent.putExtra("balanceAmount", mMemberCardDetail.leftAmount);
                intent.putExtra("timesCardBalance", mMemberCardDetail.timesCardAmount);
                mContext.startActivity(intent);
            }
        });
        dialog.show();
    }
}
