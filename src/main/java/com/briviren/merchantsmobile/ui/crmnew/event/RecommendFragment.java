/*
 * Shows system-recommended customer statistics. On view creation it fetches a ShopRecommentActBean
 * and writes five counts into text views. Tapping a category row maps it to a type code from 1 to
 * 5 and shows a ShopActivityDescDialog for that type. The description is fetched from
 * CrmManagerImpl the first time and cached in map by type, so later taps skip the request. The
 * host activity can call requestEventData again to refresh the counts.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.ShopRecommentActBean;
import com.briviren.merchantsmobile.bean.crmnew.ShopRecommentDescBean;
import com.briviren.merchantsmobile.module.impl.CrmManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.briviren.merchantsmobile.ui.crmnew.dialog.ShopActivityDescDialog;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 系统推荐
 */

public class RecommendFragment extends BaseCompatFragment {

    @ViewInject(R.id.tvMemberCount)
    private TextView tvMemberCount;

    @ViewInject(R.id.tvCustomerCount)
    private TextView tvCustomerCount;

    @ViewInject(R.id.tvByCount)
    private TextView tvByCount;

    @ViewInject(R.id.tvMrCount)
    private TextView tvMrCount;

    @ViewInject(R.id.tvLossCount)
    private TextView tvLossCount;

    private ShopActivityDescDialog mDialog;

    /**
     * Description cache keyed by the type codes 1 to 5 used in onClick; a type with an entry here
     * is served without a network call, and entries are never removed.
     */
    private SparseArray<ShopRecommentDescBean> map = new SparseArray<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        ViewUtils.inject(this, view);
        requestEventData();
        return view;
    }

    public void requestEventData() {
        // The loading indicator is hidden in both the success and the error callback, so every
        // request ends with it cleared.
        showLoading();
        // Responses are moved to the main thread because refreshUI and the toast touch the UI.
        CrmManagerImpl.getInstance().getShopRecommendActivity()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShopRecommentActBean>() {
                    @Override
                    public void call(ShopRecommentActBean recomment) {
                        hideLoading();
                        refreshUI(recomment);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void refreshUI(ShopRecommentActBean recomment) {
        // Each count is joined to a fixed label; for example, a member quantity of 12 shows as
        // "12位会员".
        tvMemberCount.setText(recomment.getMemberQty() + "位会员");
        tvCustomerCount.setText(recomment.getHighConsumerQty() + "位客户");
        tvByCount.setText(recomment.getNoBaoyangQty() + "位没有进行过保养，您需要一些行动");
        tvMrCount.setText(recomment.getNoMeirongQty() + "位没有进行过美容，您需要一些行动");
        // The percentage value is shown with a % sign appended; for example, 8 becomes
        // "行业平均数为8%，您需要一些行动".
        tvLossCount.setText("行业平均数为" + recomment.getLossCustomerPercentage() + "%，您需要一些行动");
    }

    @OnClick({R.id.llMember, R.id.llCustomer, R.id.llBaoyang, R.id.llMeirong, R.id.llLoss, R.id.llLoss1})
    private void onClick(View view) {
        // Row ids map to the type codes used as both the cache key and the request parameter; an
        // id without a case does nothing.
        switch (view.getId()) {
            case R.id.llMember:
                checkDesc(1);
                break;
            case R.id.llCustomer:
                checkDesc(2);
                break;
            case R.id.llBaoyang:
                checkDesc(3);
                break;
            case R.id.llMeirong:
                checkDesc(4);
                break;
            case R.id.llLoss:
                checkDesc(5);
                break;
        }
    }

    /**
     * For example, the first tap on llBaoyang requests type "3", and a later tap shows the stored
     * bean directly.
     */
    private void checkDesc(int type) {
        ShopRecommentDescBean bean = map.get(type);
        if (bean != null) {
            showDescDialog(type, bean);
        } else {
            requestEventDesc(type);
        }
    }

    /**
     * No loading indicator here; on error only a toast appears and nothing is cached, so the next
     * tap retries the request.
     */
    private void requestEventDesc(final int type) {
        CrmManagerImpl.getInstance().getShopRecommendDesc(String.valueOf(type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShopRecommentDescBean>() {
                    @Override
                    public void call(ShopRecommentDescBean bean) {
                        // Stored before the dialog opens, so a repeat tap reuses it after the
                        // dialog is dismissed.
                        map.put(type, bean);
                        showDescDialog(type, bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void showDescDialog(int type, ShopRecommentDescBean bean) {
        // Only one dialog at a time: a tap while one is showing is ignored, even for a different
        // type.
        if (mDialog != null && mDialog.isShowing()) return;
        // The response may arrive after the fragment is detached, when there is no activity to
        // build the dialog from.
        if (getActivity() == null) return;
        mDialog = new ShopActivityDescDialog(getActivity(), type, bean);
        mDialog.show();
    }
}
