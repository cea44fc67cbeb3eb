/*
 * Collects an optional stored card and any number of times cards, then confirms the price and
 * hands off to payment. Each picker returns through onActivityResult under its own request code: 0
 * for the stored card, 1 for times cards, 2 for the payment screen. The Next action needs at least
 * one selection, writes the stored card into the baseInfo received with the intent, and goes
 * through PayConfirmDialog before starting PayActivity; a successful payment finishes this screen
 * with RESULT_OK. Removals of times cards arrive as EventBus events while the screen is resumed.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.MemberCardBean;
import com.briviren.merchantsmobile.bean.vip.TimesCardBean;
import com.briviren.merchantsmobile.bean.vip.VipCardBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.SwipeRecyclerView;
import com.briviren.merchantsmobile.ui.member.mgr.NewCardActivity;
import com.briviren.merchantsmobile.ui.member.pay.PayActivity;
import com.briviren.merchantsmobile.utils.DoubleUtil;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberCardPickerActivity extends BaseCompatActivity {
    @ViewInject(R.id.lvStoredCard) private SwipeRecyclerView lvStoredCard;
    @ViewInject(R.id.lvTimescard) private SwipeRecyclerView lvTimescard;
    private MemberCardBean mMemberCard;
    /**
     * Shared with mTimesCardSelectedAdapter; the code mutates this list and then calls
     * notifyDataSetChanged, so both must stay the same list object.
     */
    private List<TimesCardBean> mTimesCard = new ArrayList<TimesCardBean>(0);
    private VipCardBean.BaseInfo mBaseInfo;
    private TimesCardSelectedAdapter mTimesCardSelectedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
        // Read after initialView, which works because mBaseInfo is used only when Next is tapped.
        mBaseInfo = (VipCardBean.BaseInfo) getIntent().getSerializableExtra("baseInfo");
    }

    private void initialView() {
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("下一步");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMemberCard == null && mTimesCard.isEmpty()) {
                    Prompt.showToast("请先选择储值卡/套餐卡");
                    return;
                }
                // A chosen stored card copies its fid and buyAmount into baseInfo; without one,
                // baseInfo.amount keeps whatever value it arrived with, and that value is what the
                // dialog is given.
                if (mMemberCard != null) {
                    mBaseInfo.memberLevelId = mMemberCard.fid;
                    mBaseInfo.amount = mMemberCard.buyAmount;
                }
                // Sums times-card sale prices through DoubleUtil.add, e.g. cards priced 100 and
                // 50.5 give 150.5.
                double amountSum = 0;
                for (TimesCardBean card : mTimesCard) {
                    amountSum = DoubleUtil.add(amountSum, card.salePrice);
                }
                PayConfirmDialog dialog = new PayConfirmDialog(MemberCardPickerActivity.this,
                        mBaseInfo.amount, amountSum);
                dialog.setOnConfirmClickListener(new PayConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(double moncalAmout, double cardAmount) {
                        // With a first amount of 200 and a card amount of 150.5, the payment
                        // screen receives 350.5 as totalPrice while baseInfo.amount keeps the 200.
                        double totalAmount = cardAmount + moncalAmout;
                        mBaseInfo.amount = moncalAmout;
                        List<VipCardBean.TcCard> tcCards = new ArrayList<VipCardBean.TcCard>();
                        for (TimesCardBean card : mTimesCard) {
                            VipCardBean.TcCard tcCard = new VipCardBean.TcCard();
                            tcCard.id = card.fid;
                            tcCard.amount = card.salePrice;
                            tcCards.add(tcCard);
                        }
                        Intent intent = new Intent(MemberCardPickerActivity.this, PayActivity.class);
                        intent.putExtra("baseInfo", mBaseInfo);
                        intent.putExtra("totalPrice", totalAmount);
                        // The cast selects the Serializable overload of putExtra; the ArrayList
                        // built above is Serializable.
                        intent.putExtra("timesCard", (Serializable) tcCards);
                        startActivityForResult(intent, 2);
                    }
                });
                dialog.show();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        lvStoredCard.setLayoutManager(layoutManager);
        lvStoredCard.setAdapter(new StoredCardSelectedAdapter(this, new ArrayList<MemberCardBean>(0)));


        layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        lvTimescard.setLayoutManager(layoutManager);
        mTimesCardSelectedAdapter = new TimesCardSelectedAdapter(this,
                mTimesCard);
        lvTimescard.setAdapter(mTimesCardSelectedAdapter);
    }

    @OnClick(R.id.tvAddStoredCard)
    private void invokeAddStoredCardClickEvent(View view) {
        Intent intent = new Intent(this, StoredCardListActivity.class);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.tvAddTimesCard)
    private void invokeAddTimesCardClickEvent(View view) {
        Intent intent = new Intent(this, TimesCardListActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            mMemberCard = (MemberCardBean) data.getSerializableExtra("storedCard");
            // 更新UI
            lvStoredCard.setAdapter(new StoredCardSelectedAdapter(this, Collections.singletonList(mMemberCard)));
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            List<TimesCardBean> timesCardBeen = (List<TimesCardBean>) data.getSerializableExtra("timesCard");
            // Picks are appended to the current selection, so a card chosen twice appears twice.
            mTimesCard.addAll(timesCardBeen);
            mTimesCardSelectedAdapter.notifyDataSetChanged();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Passes the payment success back to this screen's caller.
            setResult(RESULT_OK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_card_picker;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so deletion events posted while the screen
        // is paused are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CEventBus.DeleteTimesCardEvent event) {
        lvTimescard.smoothLast();
        // remove(Object) matches by equals, so a card not found in the list leaves it unchanged.
        mTimesCard.remove(event.card);
        mTimesCardSelectedAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tvAddCard)
    private void invokeAddCardClickEvent(View view) {
        startActivity(new Intent(this, NewCardActivity.class));
    }
}
