/*
 * Looks up a member by plate or phone for the current order and lets the user choose a
 * stored-value amount and times-card items to pay with. A successful search stores the response in
 * mMemberPayBean and shows its times-card names as a multiple-choice list. Confirm maps checked
 * row indexes back to that same bean's list, so it depends on a prior search and refuses to run
 * without one. It sends the item fids and the typed amount to confirmMemberRef. Both requests
 * share one CompositeSubscription, which onDestroy cancels.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.MemberPayBean;
import com.briviren.merchantsmobile.bean.payorder.OrderPayTypePackageBean;
import com.briviren.merchantsmobile.bean.payorder.PrePayListBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 会员代付：按车牌/手机号查会员，选储值金额和次卡项目，确认后以 RESULT_CANCELED 带回 memberRef 和 totalPrice
 */
public class MemberRefActivity extends BaseCompatActivity {

    @ViewInject(R.id.etPlate)
    private EditText etPlate;
    @ViewInject(R.id.etPhone)
    private EditText etPhone;
    @ViewInject(R.id.tvMember)
    private TextView tvMember;
    @ViewInject(R.id.etAmount)
    private EditText etAmount;
    @ViewInject(R.id.lvTimescard)
    private ListView lvTimescard;

    private MemberManager mMemberManager = MemberManagerImpl.getInstance();
    private CompositeSubscription mSubscription = new CompositeSubscription();
    private String mOrderId;
    /**
     * Null until a search returns a member, and reset to null when a search finds none.
     * confirmMemberRef refuses to run while it is null.
     */
    private MemberPayBean mMemberPayBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setTitle("会员代付");
        mOrderId = getIntent().getStringExtra("order_id");
        // Multiple-choice mode lets isItemChecked report each row independently in
        // confirmMemberRef.
        lvTimescard.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @OnClick({R.id.btnSearch, R.id.btnConfirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                requestMemberPayInfo(etPlate.getText().toString().trim(), etPhone.getText().toString().trim());
                break;
            case R.id.btnConfirm:
                confirmMemberRef();
                break;
        }
    }

    private void requestMemberPayInfo(String plate, String phone) {
        // One field is enough to search. Only the case where both are empty after trimming is
        // rejected.
        if (TextUtils.isEmpty(plate) && TextUtils.isEmpty(phone)) {
            Prompt.showToast("请输入车牌号或手机号");
            return;
        }
        showLoading();
        Subscription subscription = mMemberManager.getMemberPayInfo(plate, phone, mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MemberPayBean>() {
                    @Override
                    public void call(MemberPayBean bean) {
                        hideLoading();
                        showMemberPayInfo(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        hideLoading();
                        Prompt.showToast(e.getMessage());
                    }
                });
        mSubscription.add(subscription);
    }

    private void showMemberPayInfo(MemberPayBean bean) {
        // The response is stored before the null check, so an unsuccessful search also clears the
        // previous member and blocks confirm.
        mMemberPayBean = bean;
        if (bean == null) {
            tvMember.setText("");
            // Removing the adapter clears rows left from an earlier member.
            lvTimescard.setAdapter(null);
            Prompt.showToast("没有找到会员");
            return;
        }
        // The balance is concatenated as the bean returns it, without formatting.
        tvMember.setText(bean.getMemberName() + "  余额：￥" + bean.getBalanceAmount());
        List<String> names = new ArrayList<>();
        if (bean.getTimescardList() != null) {
            for (PrePayListBean item : bean.getTimescardList()) {
                names.add(item.getName());
            }
        }
        // Rows follow the order of the times-card list, so row i stands for item i.
        // confirmMemberRef relies on this when it reads the check marks.
        lvTimescard.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    private void confirmMemberRef() {
        if (mMemberPayBean == null) {
            Prompt.showToast("请先查询会员");
            return;
        }
        List<String> refItems = new ArrayList<>();
        if (mMemberPayBean.getTimescardList() != null) {
            // For example, with 3 items and rows 0 and 2 checked, the fids of items 0 and 2 are
            // collected.
            for (int i = 0; i < mMemberPayBean.getTimescardList().size(); i++) {
                if (lvTimescard.isItemChecked(i)) {
                    refItems.add(mMemberPayBean.getTimescardList().get(i).getFid());
                }
            }
        }
        String refAmount = etAmount.getText().toString().trim();
        // At least one of an amount or a checked item is required. The amount is sent as text and
        // is not parsed here.
        if (refItems.size() == 0 && TextUtils.isEmpty(refAmount)) {
            Prompt.showToast("请输入代付金额或选择次卡项目");
            return;
        }
        showLoading();
        // The chosen fids are passed as a String array sized to the number of checked rows.
        Subscription subscription = mMemberManager.confirmMemberRef(mOrderId, mMemberPayBean.getMemberId(),
                refItems.toArray(new String[refItems.size()]), refAmount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderPayTypePackageBean>() {
                    @Override
                    public void call(OrderPayTypePackageBean bean) {
                        hideLoading();
                        // A null response only hides loading. The screen stays open and no result
                        // is set.
                        if (bean == null) {
                            return;
                        }
                        // 支付页在 RESULT_CANCELED 时读取 memberRef 和 totalPrice
                        setResult(RESULT_CANCELED, getIntent()
                                .putExtra("memberRef", Global.gson.toJson(bean.getPrePayList()))
                                .putExtra("totalPrice", bean.getOrderAmount()));
                        // Finishing here returns the result set above to the calling screen.
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        hideLoading();
                        Prompt.showToast(e.getMessage());
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // Cancels any search or confirm still in flight.
        mSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_ref;
    }
}
