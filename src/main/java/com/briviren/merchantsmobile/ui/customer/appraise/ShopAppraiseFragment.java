/*
 * Shows one tab of shop appraisals: the tab index given to newInstance selects a type code, and
 * that code, the keyword and the chosen follow-up person id are sent to the presenter on every
 * search and page load. Row actions from ShopAppraiseAdapter set mCurrentPosition before calling
 * the presenter, and the later presenter callbacks (refreshRemark, refeshStatus, coupon sending)
 * read that field to find the affected row. The coupon list is loaded once at start, gets a
 * trailing TYPE 0 entry, and is shown in a CouponSelectedDialog that is built once and reused. The
 * person filter list arrives through showPerson and drives a drop-down panel that re-runs the
 * search.
 */
package com.briviren.merchantsmobile.ui.customer.appraise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.AppraiseItemBean;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.dialog.CouponSelectedDialog;
import com.briviren.merchantsmobile.ui.common.dialog.EditTextDialog;
import com.briviren.merchantsmobile.ui.common.dialog.SendAnswerDialog;
import com.briviren.merchantsmobile.ui.common.dialog.SendCouponDialog;
import com.briviren.merchantsmobile.ui.customer.FilterAdapter;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShopAppraiseFragment extends BaseMvpCompatFragment<ShopAppraiseContact.Presenter> implements ShopAppraiseContact.View {

    @ViewInject(R.id.tvFollow)
    private TextView tvFollow;
    @ViewInject(R.id.llFilter)
    private LinearLayout llFilter;
    @ViewInject(R.id.flFilter)
    private ViewGroup flFilter;
    @ViewInject(R.id.lvFilter)
    private ListView lvFilter;
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;

    private FilterAdapter mPersonFilterAdapter;
    private List<PersonBean> mPersonFilterList;

    private List<AppraiseItemBean> mList = new ArrayList<>();
    private ShopAppraiseAdapter mAdapter;

    /**
     * Index into mList of the row the last action was for; it is shared by the resolve, reply and
     * coupon flows and must be set before their presenter calls return.
     */
    private int mCurrentPosition;

    /**
     * 1 while the follow-up person panel is open, -1 otherwise; a second tap on the filter bar
     * uses it to close the panel.
     */
    private int mCurFilterType = -1;
    /**
     * Becomes true after a person is picked and is never reset here; from then on an empty result
     * keeps the list and filter bar visible.
     */
    private boolean isChoosedFilter;

    /**
     * Null until a person is picked in the filter, so the first searches go out with no person id.
     */
    private String followupId;
    private String keyword;
    private String type;
    private int position;

    // 优惠券列表
    private List<CouponCustItemBean> mCouponList;
    private CouponSelectedDialog selectedDialog;
    private List<CouponCustItemBean> selectedList;

    /**
     * java.util.Timer runs its tasks on a background thread; each timer here only delays a
     * dialog's showKeyboard by 200 ms.
     */
    private Timer timer = new Timer();
    private Timer timer2 = new Timer();

    @Override
    public ShopAppraiseContact.Presenter createPresenter() {
        return new ShopAppraisePresenter(this);
    }

    /**
     * The tab index is stored in the arguments and read back in initialView, where it selects the
     * type code; it is also passed back to the host activity as the tab whose count is updated.
     */
    public static ShopAppraiseFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        ShopAppraiseFragment shopAppraiseFragment = new ShopAppraiseFragment();
        shopAppraiseFragment.setArguments(bundle);
        return shopAppraiseFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_appraise, container, false);
        ViewUtils.inject(this, rootView);

        initialView();
        return rootView;
    }

    // 初始化控件
    private void initialView() {

        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        keyword = bundle.getString("keyword");
        // Tab 0 maps to type "1", 1 to "2", 2 to "3" and 3 to "0"; any other index leaves type
        // null.
        if (position == 0) {
            type = "1";
        } else if (position == 1) {
            type = "2";
        } else if (position == 2) {
            type = "3";
        } else if (position == 3) {
            type = "0";
        }

        mAdapter = new ShopAppraiseAdapter(mList, getActivity(), R.layout.item_shop_appraise);
        lvResult.setAdapter(mAdapter);

        // 设置刷新事件
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The keyword goes into the presenter's second argument, which the contract names
                // orderByType.
                mPresenter.search(type, keyword, followupId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(type, keyword, followupId);
            }
        });

        mAdapter.setOnShopAppraiseListener(new ShopAppraiseAdapter.OnShopAppraiseListener() {
            @Override
            public void appraiseReSolved(int position) {
                // The position is saved first because refeshStatus, called later by the presenter,
                // uses mCurrentPosition to pick the row to update.
                mCurrentPosition = position;
                mPresenter.appraiseResovled(mList.get(position).getAppraiseId());
            }

            @Override
            public void addAnswerContent(int position) {
                showEditTextDialog(position);
            }

            @Override
            public void sendCoupon(int position) {
                mCurrentPosition = position;
                showCouponSelectedDiaog(mList.get(mCurrentPosition).getPhone());
            }
        });

        // The first page and the coupon list are both requested as soon as the view is built, so
        // coupon sending may be tried before showCouponList has run; showCouponSelectedDiaog
        // guards against that.
        mPresenter.search(type, keyword, followupId);

        mPresenter.loadCouponList();
    }

    private void showEditTextDialog(final int position) {
        final EditTextDialog editTextDialog = new EditTextDialog(getActivity(), new EditTextDialog.OnContentListener() {
            @Override
            public void getContent(final String content) {
                // An empty reply closes the flow without asking the presenter anything.
                if (StringUtils.isEmptyString(content)) {
                    return;
                }

                mCurrentPosition = position;
                SendAnswerDialog answerDialog = new SendAnswerDialog(getActivity(), mList.get(mCurrentPosition).getPhone());

                answerDialog.setOnAnswerListenter(new SendAnswerDialog.OnAnswerListenter() {
                    // Both buttons save the same reply text: confirm sends flag "1" with the
                    // entered points, cancel sends flag "0" with no points.
                    @Override
                    public void onConfirm(String point) {
                        mPresenter.modifyAnswerContent(mList.get(position).getAppraiseId(), content, "1", point);
                    }

                    @Override
                    public void onCancel() {
                        mPresenter.modifyAnswerContent(mList.get(position).getAppraiseId(), content, "0", null);
                    }
                });

                answerDialog.show();
            }
        });
        editTextDialog.show();
        editTextDialog.setEtContentHint("请输入回复内容，此信息将发送给车主");

        // Opening the keyboard is delayed 200 ms, after show(), so the dialog is on screen before
        // it gets focus.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                editTextDialog.showKeyboard();
            }
        }, 200);
    }

    public void forceRefresh() {
        mPresenter.search(type, keyword, followupId);
    }

    @OnClick({R.id.llFilter, R.id.vMask})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.llFilter:
                // The adapter only exists after showPerson has delivered the person list, so taps
                // before that just show a toast.
                if (mPersonFilterAdapter == null) {
                    Prompt.showToast("数据加载中，请稍候");
                    return;
                }

                if (mCurFilterType == 1) {
                    flFilter.setVisibility(View.GONE);
                    mCurFilterType = -1;
                    return;
                }

                mCurFilterType = 1;

                lvFilter.setAdapter(mPersonFilterAdapter);
                lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked index is used both for the displayed name and for
                        // mPersonFilterList, which works because showPerson builds the names in
                        // the same order as the person list.
                        mPersonFilterAdapter.setCheckedItem(position);
                        String text = (String) parent.getAdapter().getItem(position);
                        tvFollow.setText(text);
                        flFilter.setVisibility(View.GONE);
                        mCurFilterType = -1;

                        followupId = mPersonFilterList.get(position).getFid();

                        isChoosedFilter = true;
                        // A new filter starts a fresh search that replaces the list rather than
                        // appending to it.
                        mPresenter.search(type, keyword, followupId);
                    }
                });

                flFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.vMask:
                // The mask only hides the panel and leaves mCurFilterType unchanged.
                flFilter.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showPerson(List<PersonBean> list) {
        mPersonFilterList = list;
        List<String> filters = new ArrayList<>(list.size());
        for (PersonBean personBean : list) {
            filters.add(personBean.getName());
        }

        mPersonFilterAdapter = new FilterAdapter(getActivity(), filters);
        // The filter bar's label starts as the first person's name, so this expects at least one
        // entry in the list.
        tvFollow.setText(mPersonFilterAdapter.getItem(0));
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showShopAppraise(List<AppraiseItemBean> list) {
        // mList is the list the adapter was built with; it is cleared and then refilled through
        // the adapter.
        mList.clear();
        mAdapter.addAll(list);

        // With no filter chosen, an empty result hides the list and the filter bar and shows the
        // empty view. After a filter has been picked, the list and filter bar stay visible so the
        // user can change the person again.
        if (list == null || (list.size() == 0 && !isChoosedFilter)) {
            llEmpty.setVisibility(View.VISIBLE);
            lvResult.setVisibility(View.GONE);
            llFilter.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            lvResult.setVisibility(View.VISIBLE);
            llFilter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void appendShopAppraise(List<AppraiseItemBean> list) {
        // An empty page means paging has reached the end; the toast reports that and the list
        // stays as it is.
        if (list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(list);
        }
    }

    @Override
    public void setTotalCount(int totalCount) {
        // The count is forwarded only when the host is ShopAppraiseActivity, tagged with this
        // tab's position so the right tab title changes.
        if (getActivity() instanceof ShopAppraiseActivity)
            ((ShopAppraiseActivity) getActivity()).setTitleCount(position, totalCount);
    }

    @Override
    public void refreshRemark(String remark) {
        // The updated row is found through mCurrentPosition, which was set when the reply dialog
        // was confirmed.
        mList.get(mCurrentPosition).setAnswerContent(remark);
        mAdapter.set(mList);
    }

    @Override
    public void refeshStatus(String slovePerson) {
        mList.get(mCurrentPosition).setSlovePerson(slovePerson);
        mAdapter.set(mList);
        // Besides updating the resolver locally, the host activity is asked to refresh, since a
        // resolved record can also change other tabs' contents and counts.
        if (getActivity() instanceof ShopAppraiseActivity)
            ((ShopAppraiseActivity) getActivity()).forceRefresh();
    }


    @Override
    public void showCouponList(List<CouponCustItemBean> selectedCoupons) {
        // A fresh list is built each time, and a null response still yields a list, so
        // showCouponSelectedDiaog then stops reporting that data is loading.
        mCouponList = new ArrayList<>();
        if (selectedCoupons != null) {
            mCouponList.addAll(selectedCoupons);
        }

        // A TYPE 0 entry is always kept last; addDisposableCoupon inserts before it. For example,
        // three loaded coupons give a size of 4 with this entry at index 3.
        CouponCustItemBean dsc = new CouponCustItemBean();
        dsc.TYPE = 0;
        mCouponList.add(dsc);
    }

    // 显示选择优惠券对话框
    private void showCouponSelectedDiaog(final String phone) {
        if (mCouponList == null) {
            Prompt.showToast("数据加载中，请稍候");
            return;
        }

        // The dialog is built only once, with the phone of the first row used; later calls just
        // refresh its data, so the phone argument matters only on the first call.
        if (selectedDialog == null) {

            selectedDialog = new CouponSelectedDialog(getActivity(), mCouponList, phone);

            selectedDialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedList = selectedDialog.getSelectedList();
                    // With no coupon selected nothing is sent, but the dialog is still dismissed.
                    if (getCouponList() != null) {
                        // A row with no phone first asks for one through SendCouponDialog;
                        // otherwise the coupons go straight to the row's stored phone.
                        if (StringUtils.isEmptyString(mList.get(mCurrentPosition).getPhone())) {
                            showSendCouponDailog(mList.get(mCurrentPosition).getOrderId());
                        } else {
                            mPresenter.sendCoupon(mList.get(mCurrentPosition).getOrderId(), getCouponList(), mList.get(mCurrentPosition).getPhone());
                        }
                    }

                    selectedDialog.dismiss();
                }
            });

        } else {
            selectedDialog.notifyDataSetChanged();
        }

        if (!selectedDialog.isShowing()) {
            selectedDialog.show();
        }
    }

    /**
     * Returns null when nothing is selected, and otherwise the selected coupons as a Gson JSON
     * array string, which is the form the presenter's sendCoupon takes.
     */
    private String getCouponList() {
        if (selectedList == null || selectedList.size() == 0) {
            return null;
        } else {
            return Global.gson.toJson(selectedList);
        }
    }

    private void showSendCouponDailog(final String orderId) {
        final SendCouponDialog sendCouponDialog = new SendCouponDialog(getActivity());
        sendCouponDialog.setOnInputPhoneListener(new SendCouponDialog.OnInputPhoneListener() {
            @Override
            public void getPhone(String couponPhone) {
                // The order id was captured when the dialog opened, but the coupons are read again
                // from selectedList at the time the phone is entered.
                mPresenter.sendCoupon(orderId, getCouponList(), couponPhone);
            }

            @Override
            public void close() {

            }
        });
        sendCouponDialog.show();

        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                sendCouponDialog.showKeyboard();
            }
        }, 200);
    }

    // 添加一次性优惠券并重新显示选择对话框
    public void addDisposableCoupon(String json) {
        // Requires showCouponList to have run so that mCouponList exists and ends with the TYPE 0
        // entry.
        CouponCustItemBean couponCustItemBean = Global.gson.fromJson(json, new TypeToken<CouponCustItemBean>() {
        }.getType());
        // Inserting at size - 1 keeps the TYPE 0 entry last: with 4 entries the new coupon goes to
        // index 3 and the TYPE 0 entry moves to 4.
        mCouponList.add(mCouponList.size() - 1, couponCustItemBean);
        // Reopening uses the dialog that already exists, so this only refreshes its data and shows
        // it again for the same row.
        showCouponSelectedDiaog(mList.get(mCurrentPosition).getPhone());
    }

}
