/*
 * Shows one member's stored-value card. setDetail fills the header texts and a three-tab pager of
 * consumption, recharge and adjustment records, and keeps the bean that the title-bar button's
 * operation menu then checks. The presenter built in createPresenter, keyed by the memberId extra,
 * loads that bean and passes it in through setDetail; until it arrives the button does nothing.
 * Most menu choices open another screen with memberId and values taken from the bean, while a gift
 * asks for an amount and hands it to the presenter.
 */
package com.briviren.merchantsmobile.ui.member.stored;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.MemberCardDetailBean;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.OperationPopupWindow;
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

import java.text.DecimalFormat;

/**
 * Description:会员储值卡详情界面
 */

public class StoredCardDetailActivity extends BaseMvpCompatActivity<StoredCardDetailContract.Presenter>
        implements StoredCardDetailContract.View {

    /**
     * Tab strip that setDetail binds to the pager, so its tabs exist only after the first detail
     * arrives.
     */
    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;
    @ViewInject(R.id.tvVipCardName)
    private TextView tvVipCardName;
    @ViewInject(R.id.tvVipCardNo)
    private TextView tvVipCardNo;
    @ViewInject(R.id.tvStatus)
    private TextView tvStatus;
    @ViewInject(R.id.tvLeftAmount)
    private TextView tvLeftAmount;
    @ViewInject(R.id.tvGiftAmount)
    private TextView tvGiftAmount;
    @ViewInject(R.id.tvCosumeAmount)
    private TextView tvCosumeAmount;
    @ViewInject(R.id.tvFillAmount)
    private TextView tvFillAmount;
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    /**
     * Menu labels in display order. Index 4 is rewritten on every button press to freeze or
     * unfreeze, and because the array is static the last label written is shared with any later
     * instance.
     */
    private static final String[] OPERATIONS = {"充值", "赠送", "储值余额调整", "级别调整", "冻结", "退款", "退卡"};
    /**
     * Titles of the three pager tabs. Its length also sets the adapter's page count, so positions
     * 0 to 2 must match the cases in getItem.
     */
    private static final String[] PAGE_TITLES = {"消费流水", "充值流水", "调整流水"};
    private OperationPopupWindow mOperationPopupWindow;
    /**
     * Prints amounts with at least one integer digit, exactly two decimals and no grouping: 0
     * becomes 0.00 and 1234.5 becomes 1234.50.
     */
    private DecimalFormat mMoneyFormat = new DecimalFormat("######0.00");
    /**
     * Last bean shown. It stays null until the first load, which keeps the menu disabled, and it
     * supplies the status and balances every operation reads.
     */
    private MemberCardDetailBean mMemberCardDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields from the activity's views; setDetail writes into them.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press before any detail has loaded is ignored, since every operation reads
                // this bean.
                if (mMemberCardDetail == null) {
                    return;
                }
                // Status 20 is the one setDetail shows as frozen, so the menu offers unfreeze in
                // that slot; any other status shows freeze.
                if (mMemberCardDetail.status == 20) {
                    OPERATIONS[4] = "解冻";
                } else {
                    OPERATIONS[4] = "冻结";
                }
                // A new popup is built on each press so it shows the current label, and the field
                // is kept so onBackPressed can close it.
                mOperationPopupWindow = new OperationPopupWindow(StoredCardDetailActivity.this, OPERATIONS);
                mOperationPopupWindow.setOnItemClickListener(new OperationPopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String operation) {
                        // When the member-permission check returns false the choice is dropped and
                        // no screen opens.
                        if (!AuthorityHelper.authMember()) {
                            return;
                        }
                        // Stays null for the gift case and for any unmatched label, so the
                        // startActivity guard below skips them.
                        Intent intent = null;
                        switch (operation) {
                            case "充值":
                                // Status 10 is the one shown as normal. Recharge, gift, balance
                                // adjustment, level adjustment, freeze and refund all require it.
                                if (mMemberCardDetail.status != 10) {
                                    Prompt.showToast("此状态下不允许进行充值");
                                    return;
                                }
                                intent = new Intent(StoredCardDetailActivity.this, RechargeActivity.class);
                                intent.putExtra("balanceAmount", mMemberCardDetail.leftAmount);
                                // memberId comes from the extra this activity was launched with
                                // and is passed unchanged to each started screen.
                                intent.putExtra("memberId", getIntent().getStringExtra("memberId"));
                                break;
                            case "赠送":
                                if (mMemberCardDetail.status != 10) {
                                    Prompt.showToast("此状态下不允许进行赠送");
                                    return;
                                }
                                // Gift opens an amount dialog starting at 0.0 instead of a screen.
                                // The chosen amount goes to the presenter, which reloads the
                                // detail on success.
                                PayAmountDialog payAmountDialog = new PayAmountDialog(
                                        StoredCardDetailActivity.this, PayTypeEnum.GIFT, 0.0);
                                payAmountDialog.setOnPayAmountListener(new PayAmountDialog.OnPayAmountListener() {
                                    @Override
                                    public void payAmount(PayTypeEnum payType, double payAmount) {
                                        mPresenter.giftAmount(payAmount);
                                    }
                                });
                                payAmountDialog.show();
                                break;
                            case "储值余额调整":
                                if (mMemberCardDetail.status != 10) {
                                    Prompt.showToast("此状态下不允许进行储值余额调整");
                                    return;
                                }
                                intent = new Intent(StoredCardDetailActivity.this, AdjustAmountActivity.class);
                                intent.putExtra("memberId", getIntent().getStringExtra("memberId"));
                                intent.putExtra("balanceAmount", mMemberCardDetail.leftAmount);
                                break;
                            case "级别调整":
                                if (mMemberCardDetail.status != 10) {
                                    Prompt.showToast("此状态下不允许进行级别调整");
                                    return;
                                }
                                intent = new Intent(StoredCardDetailActivity.this, AdjustLevelActivity.class);
                                intent.putExtra("memberId", getIntent().getStringExtra("memberId"));
                                intent.putExtra("memberLevel", mMemberCardDetail.vipCardName);
                                break;
                            case "冻结":
                                if (mMemberCardDetail.status != 10) {
                                    Prompt.showToast("此状态下不允许进行冻结");
                                    return;
                                }
                                intent = new Intent(StoredCardDetailActivity.this, FrozenCardActivity.class);
                                intent.putExtra("memberId", getIntent().getStringExtra("memberId"));
                                // type 1 marks the freeze request; the unfreeze case below sends
                                // type 2 to the same screen.
                                intent.putExtra("type", 1);
                                break;
                            // No status check is made here, because this label only appears when
                            // the status was 20 at the time the menu was built.
                            case "解冻":
                                intent = new Intent(StoredCardDetailActivity.this, FrozenCardActivity.class);
                                intent.putExtra("memberId", getIntent().getStringExtra("memberId"));
                                intent.putExtra("type", 2);
                                break;
                            case "退款":
                                if (mMemberCardDetail.status != 10) {
                                    Prompt.showToast("此状态下不允许进行退款");
                                    return;
                                }
                                intent = new Intent(StoredCardDetailActivity.this, RefundActivity.class);
                                intent.putExtra("memberId", getIntent().getStringExtra("memberId"));
                                // RefundActivity gets type 1 for a refund and type 2 for a card
                                // return; only the card return also passes the times-card balance.
                                intent.putExtra("type", 1);
                                intent.putExtra("balanceAmount", mMemberCardDetail.leftAmount);
                                break;
                            case "退卡":
                                // Card return is allowed for normal (10) or frozen (20) cards, so
                                // a frozen card can still be returned.
                                if (mMemberCardDetail.status != 10
                                        && mMemberCardDetail.status != 20) {
                                    Prompt.showToast("此状态下不允许进行退卡");
                                    return;
                                }
                                intent = new Intent(StoredCardDetailActivity.this, RefundActivity.class);
                                intent.putExtra("memberId", getIntent().getStringExtra("memberId"));
                                intent.putExtra("type", 2);
                                intent.putExtra("balanceAmount", mMemberCardDetail.leftAmount);
                                intent.putExtra("timesCardBalance", mMemberCardDetail.timesCardAmount);
                                break;
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                });
                mOperationPopupWindow.showAsDropDown(v);
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_stored_card_detail;
    }

    @Override
    public StoredCardDetailContract.Presenter createPresenter(Intent intent) {
        // The presenter loads the detail for the memberId extra of the launching intent.
        return new StoredCardDetailPresenter(this, intent.getStringExtra("memberId"));
    }

    @Override
    public void setDetail(final MemberCardDetailBean bean) {
        // A bean equal to the current one skips the whole redraw, pager rebuild included, so the
        // selected tab and its pages stay as they are.
        if (mMemberCardDetail != null && mMemberCardDetail.equals(bean)) {
            return;
        }
        mMemberCardDetail = bean;
        tvCosumeAmount.setText(mMoneyFormat.format(bean.cosumeAmount));
        // Only the recharge total gets the 元 (yuan) suffix.
        tvFillAmount.setText(mMoneyFormat.format(bean.fillAmount) + "元");
        tvVipCardName.setText(bean.vipCardName);
        // An empty or null card number shows as 卡号 无, meaning none.
        tvVipCardNo.setText(String.format("卡号 %s", TextUtils.isEmpty(bean.vipCardNo) ? "无" : bean.vipCardNo));
        // Codes 10, 20, 30 and 40 show as normal, frozen, card returned and agreement terminated;
        // any other value leaves the previous status text.
        switch (bean.status) {
            case 10:
                tvStatus.setText(String.format("状态 %s", "正常"));
                break;
            case 20:
                tvStatus.setText(String.format("状态 %s", "冻结"));
                break;
            case 30:
                tvStatus.setText(String.format("状态 %s", "退卡"));
                break;
            case 40:
                tvStatus.setText(String.format("状态 %s", "协议终止"));
                break;
        }
        tvLeftAmount.setText(mMoneyFormat.format(bean.leftAmount));
        tvGiftAmount.setText(mMoneyFormat.format(bean.giftAmount));

        // A new adapter is set for each new bean. Its pages are built lazily from the lists of
        // that bean, which is captured as final.
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return ConsumeListFragment.newInstance(bean.consumeList);
                    case 1:
                        return FillListFragment.newInstance(bean.fillList);
                    case 2:
                        return AdjListFragment.newInstance(bean.adjList);
                }
                // Not reached while getCount returns three.
                return null;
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
        // Links the tabs to the pager and takes the tab labels from getPageTitle.
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open operation menu, and only when none is showing does it leave
        // the screen.
        if (mOperationPopupWindow != null && mOperationPopupWindow.isShowing()) {
            mOperationPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
