/*
 * Red-packet list screen with totals, a status filter and a person filter, plus a shortcut to the
 * apply screen. The presenter fills the view through showStatus, showPerson, the three total
 * setters, and setRedPacketList or appendRedPacketList. This activity keeps the chosen filters in
 * mStatus and mPerson and passes both on every search or loadMore. Pull-down triggers search and
 * pull-up triggers loadMore. Picking a filter from a popup also searches at once, and
 * setRefreshing(false) ends the pull animation.
 */
package com.briviren.merchantsmobile.ui.redpacket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.view.OperationPopupWindow;
import com.briviren.merchantsmobile.ui.redpacket.apply.ApplyRedPacketActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包列表
 */
public class RedPacketActivity extends BaseMvpCompatActivity<RedPacketContract.Presenter> implements RedPacketContract.View {

    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.tvTotalCount)
    private TextView tvTotalCount;
    @ViewInject(R.id.tvNotTotalAmount)
    private TextView tvNotTotalAmount;
    @ViewInject(R.id.tvStatus)
    private TextView tvStatus;
    @ViewInject(R.id.tvPerson)
    private TextView tvPerson;
    @ViewInject(R.id.lvItemList)
    private PullToRefreshListView lvItemList;

    /**
     * Starts empty; rows arrive only through setRedPacketList, which replaces them, or
     * appendRedPacketList, which adds to them.
     */
    private EAdapter<RedPacketBean.RedBagListBean> mAdapter;
    /**
     * Filled by showStatus and showPerson; until then the filter popups open with no choices.
     */
    private List<String> mStatusList = new ArrayList<>();
    private List<PersonBean> mPersonList = new ArrayList<>();
    /**
     * Stays null until a status is picked, and the picked display text itself is what goes to the
     * presenter.
     */
    private String mStatus;
    /**
     * Null means no person filter; picking the first person entry sets it back to null.
     */
    private PersonBean mPerson;

    @Override
    public RedPacketContract.Presenter createPresenter(Intent intent) {
        return new RedPacketPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_red_packet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        setTitle("红包");
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("申请红包");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RedPacketActivity.this, ApplyRedPacketActivity.class));
            }
        });

        mAdapter = new EAdapter<RedPacketBean.RedBagListBean>(new ArrayList<RedPacketBean.RedBagListBean>(), this, R.layout.item_red_packet) {
            @Override
            public void setView(EViewHolder holder, RedPacketBean.RedBagListBean bean, int position, View convertView, ViewGroup parent) {
                ((TextView) holder.getViewById(R.id.tvGoodsName)).setText(bean.goodsName);
                ((TextView) holder.getViewById(R.id.tvAmount)).setText(DigitUtils.fitMoney(bean.amount) + "元");
                ((TextView) holder.getViewById(R.id.tvPersonName)).setText(bean.personName);
                ((TextView) holder.getViewById(R.id.tvCreateTime)).setText(bean.createTime);
                // A status code other than 0, 1 or 2 leaves the status label blank.
                String status = "";
                switch (bean.status) {
                    case 0:
                        status = "未领取";
                        break;
                    case 1:
                        status = "已领取";
                        break;
                    case 2:
                        status = "已失效";
                        break;
                }
                ((TextView) holder.getViewById(R.id.tvStatus)).setText(status);
            }
        };
        // BOTH enables pull-down, which runs search, and pull-up, which runs loadMore.
        lvItemList.setMode(PullToRefreshBase.Mode.BOTH);
        lvItemList.getRefreshableView().setAdapter(mAdapter);
        lvItemList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(mStatus, mPerson);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(mStatus, mPerson);
            }
        });
    }

    @OnClick({R.id.tvStatus, R.id.tvPerson})
    private void invokeFilterClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tvStatus:
                OperationPopupWindow statusWindow = new OperationPopupWindow(this, mStatusList.toArray(new String[mStatusList.size()]));
                statusWindow.setOnItemClickListener(new OperationPopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item) {
                        mStatus = item;
                        tvStatus.setText(item);
                        mPresenter.search(mStatus, mPerson);
                    }
                });
                statusWindow.showAsDropDown(tvStatus);
                break;
            case R.id.tvPerson:
                // Built from mPersonList at click time, so names[i] and mPersonList.get(i) always
                // refer to the same person.
                final String[] names = new String[mPersonList.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = mPersonList.get(i).getName();
                }
                OperationPopupWindow personWindow = new OperationPopupWindow(this, names);
                personWindow.setOnItemClickListener(new OperationPopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item) {
                        // Matching is by name and the first match wins. With names ["全部人员", "A",
                        // "A"], picking either "A" gives index 1. If nothing matches, mPerson
                        // keeps its earlier value.
                        for (int i = 0; i < names.length; i++) {
                            if (item.equals(names[i])) {
                                // 第一项 "全部人员" 不按人员过滤
                                mPerson = i == 0 ? null : mPersonList.get(i);
                                break;
                            }
                        }
                        tvPerson.setText(item);
                        mPresenter.search(mStatus, mPerson);
                    }
                });
                personWindow.showAsDropDown(tvPerson);
                break;
        }
    }

    @Override
    public void showStatus(List<String> statusList) {
        // Only the label shows the first status; mStatus is not changed, so the next search still
        // uses the previous pick, or null.
        mStatusList = statusList;
        if (!statusList.isEmpty()) {
            tvStatus.setText(statusList.get(0));
        }
    }

    @Override
    public void showPerson(List<PersonBean> personList) {
        // Only the label shows the first person; mPerson is not changed, so searches keep the
        // previous person filter.
        mPersonList = personList;
        if (!personList.isEmpty()) {
            tvPerson.setText(personList.get(0).getName());
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only false does anything; true is ignored here.
        if (!refreshing) {
            lvItemList.onRefreshComplete();
        }
    }

    @Override
    public void showWechatBindTip() {
        new AlertDialog.Builder(this)
                .setMessage("红包将发放到已绑定的微信群")
                .setPositiveButton("知道了", null)
                .setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the string "false" under this key; this activity never reads the
                        // key, and the positive button only closes the dialog.
                        SPUtils.setString2SP("wechatTipShowAgain", "false");
                    }
                })
                .show();
    }

    @Override
    public void setTotalAmount(double totalAmount) {
        tvTotalAmount.setText(DigitUtils.fitMoney(totalAmount));
    }

    @Override
    public void setTotalCount(int totalCount) {
        tvTotalCount.setText(String.valueOf(totalCount));
    }

    @Override
    public void setNotTotalAmount(double notTotalAmount) {
        tvNotTotalAmount.setText(DigitUtils.fitMoney(notTotalAmount));
    }

    @Override
    public void setRedPacketList(List<RedPacketBean.RedBagListBean> list) {
        // A null list clears the rows instead of leaving the old ones.
        mAdapter.set(list == null ? new ArrayList<RedPacketBean.RedBagListBean>() : list);
    }

    @Override
    public void appendRedPacketList(List<RedPacketBean.RedBagListBean> list) {
        // A null page leaves the rows unchanged.
        if (list != null) {
            mAdapter.addAll(list);
        }
    }

    @Override
    public void skip2WechatUnBind() {
        startActivity(new Intent(this, UnBindWechatActivity.class));
    }
}
