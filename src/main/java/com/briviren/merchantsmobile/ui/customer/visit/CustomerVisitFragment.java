/*
 * Shows one page of a customer's visits. The licence plate and page index come from the arguments;
 * the index maps to a type filter string. On view creation it asks the presenter for the first
 * page of results and for the coupon list, then shows rows through CustomerVisitAdapter. Row
 * actions store the row in mCurrentPosition, and refreshRemark, refeshStatus and the coupon send
 * later read that field to know which row to update. The coupon list always ends with an item of
 * TYPE 0. setTotalCount casts the host to CustomerVisitActivity, so this fragment works only
 * inside that activity.
 */
package com.briviren.merchantsmobile.ui.customer.visit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.VisitItemBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.dialog.CouponSelectedDialog;
import com.briviren.merchantsmobile.ui.common.dialog.EditTextDialog;
import com.briviren.merchantsmobile.ui.common.dialog.SendAnswerDialog;
import com.briviren.merchantsmobile.ui.common.dialog.SendCouponDialog;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CustomerVisitFragment extends BaseMvpCompatFragment<CustomerVisitContact.Presenter> implements CustomerVisitContact.View {

    private String licensePlate;
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;
    private CustomerVisitAdapter mAdapter;
    private List<VisitItemBean> mList = new ArrayList<>();
    private int position;
    private String type;
    private int mCurrentPosition;
    private List<CouponCustItemBean> mCouponList;
    private CouponSelectedDialog selectedDialog;
    private List<CouponCustItemBean> chooseList;
    /**
     * Each timer delays opening the soft keyboard by 200 ms after its dialog is shown.
     */
    private Timer timer = new Timer();
    private Timer timer2 = new Timer();

    @Override
    public CustomerVisitContact.Presenter createPresenter() {
        return new CustomerVisitPresenter(this);
    }

    public static CustomerVisitFragment newInstance(String licensePlate, int position) {
        Bundle args = new Bundle();
        args.putString("licensePlate", licensePlate);
        args.putInt("position", position);
        CustomerVisitFragment customerVisitFragment = new CustomerVisitFragment();
        customerVisitFragment.setArguments(args);
        return customerVisitFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_visit, container, false);
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        // The arguments come from newInstance, which sets both keys.
        position = getArguments().getInt("position");
        licensePlate = getArguments().getString("licensePlate");
        // Maps the page to a type filter: 0→"1", 1→"2", 2→"3", 3→"0". The first three match the
        // adapter's type codes 1 to 3, and "0" is used by the page titled "全部". Any other index
        // leaves type null.
        if (position == 0) {
            type = "1";
        }else if (position == 1) {
            type = "2";
        }else if (position == 2) {
            type = "3";
        }else if (position == 3) {
            type = "0";
        }
        // mList is given to the adapter when it is built. showCustomerVisit clears it and refills
        // it through the adapter, and row callbacks index into it by adapter position.
        mAdapter = new CustomerVisitAdapter(mList, getActivity(), R.layout.item_customer_visit);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(licensePlate, type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(licensePlate, type);
            }
        });
        //回复回访信息
        mAdapter.setOnCustomerVisitListener(new CustomerVisitAdapter.OnCustomerVisitListener() {
            @Override
            public void visitReSolved(int position) {
                //解决回访
                mCurrentPosition = position;
                // mCurrentPosition is saved before the call so that refeshStatus marks this row
                // when the presenter replies.
                mPresenter.visitResovled(mList.get(position).getVisitId());
            }

            @Override
            public void addAnswerContent(int position) {
                //回复内容
                showEditTextDialog(position);
            }

            @Override
            public void sendCoupon(int position) {
                //发送优惠券
                mCurrentPosition = position;
                // The row is stored first because the dialog's positive handler reads
                // mCurrentPosition when it is clicked.
                showCouponSelectedDiaog(mList.get(mCurrentPosition).getPhone());
            }
        });
        // Both loads start together. The coupon list may arrive later, which is why
        // showCouponSelectedDiaog checks for null.
        mPresenter.search(licensePlate, type);
        mPresenter.loadCouponList();
    }

    /**
     * 回复内容
     * @param position
     */
    private void showEditTextDialog(final int position) {
        final EditTextDialog dialog = new EditTextDialog(getActivity(), new EditTextDialog.OnContentListener() {
            @Override
            public void getContent(final String content) {
                // Empty input ends the flow without calling the presenter.
                if (StringUtils.isEmptyString(content)) {
                    return;
                }
                mCurrentPosition = position;
                // Whether the user confirms or cancels the send dialog, the typed content is saved
                // as the remark. Confirm uses answerType "1" with the answer text; cancel uses "0"
                // with a null answer.
                SendAnswerDialog dialog = new SendAnswerDialog(getActivity(), mList.get(mCurrentPosition).getPhone());
                dialog.setOnAnswerListenter(new SendAnswerDialog.OnAnswerListenter() {
                    @Override
                    public void onConfirm(String answer) {
                        mPresenter.modifyVisitContent(mList.get(position).getVisitId(), content, "1", answer);
                    }

                    @Override
                    public void onCancel() {
                        mPresenter.modifyVisitContent(mList.get(position).getVisitId(), content, "0", null);
                    }
                });
                dialog.show();
            }
        });
        dialog.show();

        dialog.setEtContentHint("请输入回复内容，此信息将发送给车主");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.showKeyboard();
            }
        }, 200);
    }

    /**
     * 数据变化的时候刷新数据
     */
    public void forceRefresh() {
        // Reloads the first page with the same plate and type filter.
        mPresenter.search(licensePlate, type);
    }

    /**
     * 设置刷新
     *
     * @param refreshing
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            lvResult.setRefreshing(true, true);
        }else {
            lvResult.onRefreshComplete();
        }
    }

    /**
     * 界面显示数据
     * @param list
     */
    @Override
    public void showCustomerVisit(List<VisitItemBean> list) {
        // The list is cleared before the new results are added, so a search replaces the rows. An
        // empty or null result shows the empty placeholder in place of the list.
        mList.clear();
        mAdapter.addAll(list);
        if (list == null || list.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            lvResult.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            lvResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载更多
     * @param list
     */
    @Override
    public void appendCustomerVisit(List<VisitItemBean> list) {
        // An empty page leaves the rows unchanged and shows a toast saying there is no more data.
        if (list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        }else {
            mAdapter.addAll(list);
        }
    }

    /**
     * 设置总数
     * @param count
     */
    @Override
    public void setTotalCount(int count) {
        CustomerVisitActivity mActivity = (CustomerVisitActivity) getActivity();
        // position is this page's index, so the matching tab is updated. For example, page 1 with
        // count 7 gives the tab "没问题7".
        mActivity.setTitleCount(position,count);
    }

    /**
     * 刷新回复的数据
     * @param remark
     */
    @Override
    public void refreshRemark(String remark) {
        // Writes to the row stored when the reply flow began, then hands the list back to the
        // adapter so the rows redraw.
        mList.get(mCurrentPosition).setAnswerContent(remark);
        mAdapter.set(mList);
    }

    /**
     * 刷新回访完结状态
     * @param status
     */
    @Override
    public void refeshStatus(String status) {
        // The status is stored as the solver name. When it is non-empty, the adapter shows the
        // solver line for this row and hides its resolve button.
        mList.get(mCurrentPosition).setSlovePerson(status);
        mAdapter.set(mList);
    }

    /**
     * 保存优惠券列表，末尾追加一个 TYPE 为 0 的条目
     * @param couponlist
     */
    @Override
    public void showCouponList(List<CouponCustItemBean> couponlist) {
        // A new list is built on every call, and the TYPE 0 item is added even when the input is
        // null. For example, 3 coupons give 4 items, with the TYPE 0 item last.
        mCouponList = new ArrayList<>();
        if (couponlist != null) {
            mCouponList.addAll(couponlist);
        }
        CouponCustItemBean item = new CouponCustItemBean();
        item.TYPE = 0;
        mCouponList.add(item);
    }

    /**
     * 发送优惠券
     */
    private void showCouponSelectedDiaog(String phone) {
        // mCouponList stays null until the first showCouponList, so the user sees a loading toast
        // until then.
        if (mCouponList == null) {
            Prompt.showToast("数据加载中，请稍候");
            return;
        }
        // The dialog is created once with mCouponList; later calls only refresh it.
        if (selectedDialog == null) {
            // The dialog is built on the first call only, with the phone known at that moment. The
            // positive handler looks up the row through mCurrentPosition at click time.
            selectedDialog = new CouponSelectedDialog(getActivity(), mCouponList,phone);
            selectedDialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseList = selectedDialog.getSelectedList();
                    // When nothing is selected, getCouponList returns null: nothing is sent, but
                    // the dialog still closes. A row with no phone asks for one first; otherwise
                    // the coupons go straight to the row's phone.
                    if (getCouponList() != null) {
                        if (StringUtils.isEmptyString(mList.get(mCurrentPosition).getPhone())) {
                            showSendCouponDailog(mList.get(mCurrentPosition).getOrderId());
                        }else {
                            mPresenter.sendCoupon(mList.get(mCurrentPosition).getOrderId(),
                                    getCouponList(), mList.get(mCurrentPosition).getPhone());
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
     * Gives the selected coupons as a JSON array through Global.gson, or null when none are
     * selected.
     */
    private String getCouponList() {
        if (chooseList == null || chooseList.size() == 0) {
            return null;
        }else {
            return Global.gson.toJson(chooseList);
        }
    }


    /**
     * The order id is captured for the phone-entry dialog. The phone the user types is sent with
     * the currently selected coupons; closing the dialog sends nothing.
     */
    private void showSendCouponDailog(final String orderId) {
        final SendCouponDialog dialog = new SendCouponDialog(getActivity());
        dialog.setOnInputPhoneListener(new SendCouponDialog.OnInputPhoneListener() {
            @Override
            public void getPhone(String phone) {
                mPresenter.sendCoupon(orderId, getCouponList(), phone);
            }

            @Override
            public void close() {

            }
        });
        dialog.show();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.showKeyboard();
            }
        }, 200);
    }

    public void addDisposableCoupon(String newCoupon) {
        // Parses the returned JSON into a single coupon item.
        CouponCustItemBean item = Global.gson.fromJson(newCoupon, new TypeToken<CouponCustItemBean>() {}.getType());
        // Inserting at size - 1 keeps the TYPE 0 item last. For example, with 4 items the coupon
        // goes in at index 3 and the TYPE 0 item moves to index 4. mCouponList must already be
        // loaded.
        mCouponList.add(mCouponList.size() - 1, item);
        // Reopens the selection dialog, or refreshes it if it is open, for the row stored in
        // mCurrentPosition.
        showCouponSelectedDiaog(mList.get(mCurrentPosition).getPhone());
    }
}
