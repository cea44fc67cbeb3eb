/*
 * Shows one tab of shop visits as a paged, pull-to-refresh list, with a follow-up-person filter
 * and per-row reply, resolve and coupon-sending actions. The rows live in mList, which the adapter
 * renders. Every network step goes through ShopVisitPresenter, which reports back through the View
 * methods below. Row actions store the row index in mCurrentPosition before their asynchronous
 * step; refreshRemark, refeshStatus, addDisposableCoupon and the coupon dialog read it back later,
 * so they act on whichever row was touched last. initialView starts the first search and the
 * coupon-list load, and the filter entries arrive through showPerson.
 */
package com.briviren.merchantsmobile.ui.customer.visit;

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
import com.briviren.merchantsmobile.bean.cm.VisitItemBean;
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

public class ShopVisitFragment extends BaseMvpCompatFragment<ShopVisitContact.Presenter> implements ShopVisitContact.View {

    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.llFilter)
    private LinearLayout llFilter;
    @ViewInject(R.id.flFilter)
    private ViewGroup flFilter;
    @ViewInject(R.id.lvFilter)
    private ListView lvFilter;
    @ViewInject(R.id.tvFollow)
    private TextView tvFollow;

    /**
     * Server list type taken from the tab position: 0 gives "1", 1 gives "2", 2 gives "3" and 3
     * gives "0"; any other position leaves it null.
     */
    private String type;

    private ShopVisitAdapter mAdapter;
    /**
     * Given to the adapter at construction; row callbacks and the refresh methods look rows up
     * here by the position the adapter reports.
     */
    private List<VisitItemBean> mList = new ArrayList<>();
    private FilterAdapter mPersonFilterAdapter;
    private List<PersonBean> mPersonFilterList;

    /**
     * Set to 1 while the person filter panel is open and to -1 when it is closed; the llFilter
     * click toggles on this value.
     */
    private int mCurFilterType = -1;

    /**
     * Null until a person is picked in the filter, then passed unchanged to every search and
     * loadMore.
     */
    private String followupId;
    private String keyword;
    private int position;

    /**
     * Becomes true once a person is picked and stays true, so showShopVisit keeps the list and
     * filter bar visible even when a filtered search returns no rows.
     */
    private boolean isChoosedFilter;

    private List<CouponCustItemBean> selectedList;

    private List<CouponCustItemBean> mCouponList;
    private CouponSelectedDialog selectedDialog;

    /**
     * Row index of the last reply, resolve or coupon action, read back by the presenter callbacks
     * and the coupon dialog's confirm button.
     */
    private int mCurrentPosition;

    /**
     * Each timer runs one 200 ms delayed keyboard show for a dialog; the task runs on the Timer's
     * own background thread.
     */
    private Timer timer = new Timer();
    private Timer timer2 = new Timer();

    @Override
    public ShopVisitContact.Presenter createPresenter() {
        return new ShopVisitPresenter(this);
    }

    /**
     * Only position is put into the arguments, so getString("keyword") in initialView returns null
     * for a fragment made this way.
     */
    public static ShopVisitFragment newInstance(int position) {
        Bundle bundle = new Bundle();

        bundle.putInt("position", position);

        ShopVisitFragment fragment = new ShopVisitFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_visit, container, false);

        // Must run before initialView, which reads the @ViewInject fields; it also binds the
        // @OnClick handler.
        ViewUtils.inject(this, view);

        initialView();

        return view;
    }

    private void initialView() {
        position = getArguments().getInt("position");
        keyword = getArguments().getString("keyword");

        if (position == 0) {
            type = "1";
        } else if (position == 1) {
            type = "2";
        } else if (position == 2) {
            type = "3";
        } else if (position == 3) {
            type = "0";
        }

        mAdapter = new ShopVisitAdapter(mList, getActivity(), R.layout.item_shop_visit);
        lvResult.setAdapter(mAdapter);

        // Pulling down restarts from the first page, and pulling up asks for the next one; both
        // use the current type, keyword and followupId.
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(type, keyword, followupId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(type, keyword, followupId);
            }
        });

        mAdapter.setOnShopVisitListener(new ShopVisitAdapter.OnShopVisitListener() {
            @Override
            public void visitReSolved(int position) {
                // Stored before the request so refeshStatus updates this row when the result
                // arrives.
                mCurrentPosition = position;
                mPresenter.visitResovled(mList.get(position).getVisitId());
            }

            @Override
            public void addAnswerContent(int position) {
                showEditTextDialog(position);
            }

            @Override
            public void sendCoupon(int position) {
                mCurrentPosition = position;
                // The phone passed here only matters the first time, because
                // showCouponSelectedDiaog builds its dialog once.
                showCouponSelectedDiaog(mList.get(mCurrentPosition).getPhone());
            }
        });

        // The coupon list is loaded up front because the coupon selector refuses to open until
        // showCouponList has run.
        mPresenter.search(type, keyword, followupId);
        mPresenter.loadCouponList();
    }

    /**
     * Two steps: the reply text, then SendAnswerDialog. Confirm sends status "1" with the answer,
     * cancel sends "0" with a null answer, and empty text ends with no request.
     */
    private void showEditTextDialog(int position) {
        final int mPosition = position;

        final EditTextDialog dialog = new EditTextDialog(getActivity(), new EditTextDialog.OnContentListener() {
            @Override
            public void getContent(final String content) {
                if(StringUtils.isEmptyString(content)){
                    return;
                }
                // Set only after text was entered, so refreshRemark writes the reply into this row
                // once modifyVisitContent completes.
                mCurrentPosition = mPosition;
                final SendAnswerDialog dialog = new SendAnswerDialog(getActivity(),mList.get(mCurrentPosition).getPhone());
                dialog.setOnAnswerListenter(new SendAnswerDialog.OnAnswerListenter() {
                    @Override
                    public void onConfirm(String answer) {
                        mPresenter.modifyVisitContent(mList.get(mPosition).getVisitId(),content,"1",answer);
                    }

                    @Override
                    public void onCancel() {
                        mPresenter.modifyVisitContent(mList.get(mPosition).getVisitId(),content,"0",null);
                    }
                });
                dialog.show();
            }
        });
        dialog.show();
        dialog.setEtContentHint("请输入回复内容，此信息将发送给车主");
        // The 200 ms delay gives the dialog time to appear before the keyboard is requested for
        // it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.showKeyboard();
            }
        }, 200);
    }

    /**
     * Reloads from the first page with the same type, keyword and filter.
     */
    public void forceRefresh() {
        mPresenter.search(type, keyword, followupId);
    }

    @OnClick({R.id.llFilter, R.id.vMask})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.llFilter:
                // The adapter is built in showPerson, so the filter cannot open before the person
                // list has arrived.
                if (mPersonFilterAdapter == null) {
                    Prompt.showToast("数据加载中，请稍候");
                    return;
                }

                if (mCurFilterType == 1) {
                    flFilter.setVisibility(View.GONE);
                    mCurFilterType = -1;
                } else {
                    mCurFilterType = 1;

                    lvFilter.setAdapter(mPersonFilterAdapter);
                    lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The filter position equals the index in mPersonFilterList, because
                            // showPerson builds the name list from it in the same order.
                            mPersonFilterAdapter.setCheckedItem(position);
                            String name = (String) parent.getAdapter().getItem(position);

                            tvFollow.setText(name);

                            flFilter.setVisibility(View.GONE);
                            mCurFilterType = -1;
                            followupId = mPersonFilterList.get(position).getFid();
                            isChoosedFilter = true;
                            // A new filter choice restarts the search from the first page.
                            mPresenter.search(type, keyword, followupId);
                        }
                    });

                    flFilter.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.vMask:
                // Hides the panel without changing mCurFilterType.
                flFilter.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showPerson(List<PersonBean> personList) {
        // Kept so a filter click can map its position back to the person's fid; the first entry's
        // name becomes the initial label.
        mPersonFilterList = personList;
        List<String> filterList = new ArrayList<String>(personList.size());
        for (PersonBean bean : personList) {
            filterList.add(bean.getName());
        }
        mPersonFilterAdapter = new FilterAdapter(getActivity(), filterList);
        tvFollow.setText(mPersonFilterAdapter.getItem(0));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Passing true to both arguments shows the refresh header.
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showShopVisit(List<VisitItemBean> beans) {
        // The adapter then receives the new rows. Example: zero rows with no person chosen shows
        // llEmpty and hides the list and filter bar; zero rows after choosing a person keeps the
        // list and bar so the filter can be changed.
        mList.clear();
        mAdapter.addAll(beans);
        if (beans != null && (beans.size() != 0 || isChoosedFilter)) {
            llEmpty.setVisibility(View.GONE);
            lvResult.setVisibility(View.VISIBLE);
            llFilter.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            lvResult.setVisibility(View.GONE);
            llFilter.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendShopVisit(List<VisitItemBean> beans) {
        // An empty page appends nothing and only tells the user there is no more data.
        if (beans.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(beans);
        }
    }

    @Override
    public void setTotalCount(int count) {
        // Passes the tab position so the hosting activity can show the count for this tab.
        if (getActivity() instanceof ShopVisitActivity)
            ((ShopVisitActivity) getActivity()).setTitleCount(position, count);
    }

    @Override
    public void refreshRemark(String answerContent) {
        // Writes the reply into the row at mCurrentPosition and hands the whole list back to the
        // adapter.
        mList.get(mCurrentPosition).setAnswerContent(answerContent);
        mAdapter.set(mList);
    }

    @Override
    public void refeshStatus(String slovePerson) {
        mList.get(mCurrentPosition).setSlovePerson(slovePerson);
        mAdapter.set(mList);
        // After updating the row locally, asks the hosting activity to refresh as well.
        if (getActivity() instanceof ShopVisitActivity)
            ((ShopVisitActivity) getActivity()).forceRefresh();
    }


    @Override
    public void showCouponList(List<CouponCustItemBean> couponList) {
        // A new list each time, so a null result still gives a usable list.
        mCouponList = new ArrayList<>();

        if (couponList != null) {
            mCouponList.addAll(couponList);
        }

        CouponCustItemBean itemBean = new CouponCustItemBean();
        // An item with TYPE 0 is added last; addDisposableCoupon inserts before it, so it always
        // stays the final entry.
        itemBean.TYPE = 0;

        mCouponList.add(itemBean);
    }

    private void showCouponSelectedDiaog(final String phone) {
        // The coupon list arrives asynchronously from loadCouponList. Until it does, the
        // selector cannot open and a toast is shown instead.
        if (mCouponList == null) {
            Prompt.showToast("数据加载中，请稍候");
            return;
        }
        // The dialog is made once, holding mCouponList and the first phone given; later calls only
        // tell it that the data changed.
        if (selectedDialog == null) {
            selectedDialog = new CouponSelectedDialog(getActivity(), mCouponList, phone);
            selectedDialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing selected means getCouponList returns null and nothing is sent. A row
                    // with no phone asks for one first; otherwise the coupons go straight to that
                    // phone. The dialog closes either way.
                    selectedList = selectedDialog.getSelectedList();
                    if (getCouponList() != null) {
                        if(StringUtils.isEmptyString(mList.get(mCurrentPosition).getPhone())){
                            showSendCouponDailog(mList.get(mCurrentPosition).getOrderId());
                        }else{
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
     * Returns the selection as JSON through the shared Gson, or null when nothing is selected.
     */
    private String getCouponList() {
        if (selectedList == null || selectedList.size() == 0) {
            return null;
        }
        return Global.gson.toJson(selectedList);
    }

    /**
     * Sends the current selection with the phone typed into the dialog; closing it sends nothing.
     */
    private void showSendCouponDailog(final String orderId) {
        final SendCouponDialog dialog = new SendCouponDialog(getActivity());
        dialog.setOnInputPhoneListener(new SendCouponDialog.OnInputPhoneListener() {
            @Override
            public void getPhone(String phone) {
                mPresenter.sendCoupon(orderId,getCouponList(),phone);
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

    public void addDisposableCoupon(String json) {
        // Parses one coupon and puts it just before the TYPE 0 item. This needs showCouponList to
        // have run, because mCouponList must exist and hold that item.
        CouponCustItemBean bean = Global.gson.fromJson(json, new TypeToken<CouponCustItemBean>(){}.getType());
        mCouponList.add(mCouponList.size() - 1, bean);
        // Reopens the selector for the row last acted on.
        showCouponSelectedDiaog(mList.get(mCurrentPosition).getPhone());
    }
}
