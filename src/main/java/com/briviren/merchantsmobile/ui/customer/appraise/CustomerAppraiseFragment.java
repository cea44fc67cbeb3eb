/*
 * Shows one license plate's appraisals in a paged pull-to-refresh list, filtered by a type code
 * chosen from the tab position, and lets the user reply to an appraisal, mark it resolved, or send
 * it coupons. initialView reads the arguments, wires the list and row callbacks to the presenter,
 * and starts the first search and the coupon load; the presenter answers through the View methods
 * below. Row actions store their index in mCurrentPosition before calling the presenter, so the
 * later refreshRemark, refeshStatus and coupon callbacks know which row to update. Coupons must
 * arrive through showCouponList before the coupon dialog can open, and that list always ends with
 * a TYPE 0 entry that added coupons are inserted in front of.
 */
package com.briviren.merchantsmobile.ui.customer.appraise;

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
import com.briviren.merchantsmobile.bean.cm.AppraiseItemBean;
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

public class CustomerAppraiseFragment extends BaseMvpCompatFragment<CustomerAppraiseContact.Presenter> implements CustomerAppraiseContact.View{
	@ViewInject(R.id.lvResult)
	private PullToRefreshListView lvResult;
	@ViewInject(R.id.llEmpty)
	private LinearLayout llEmpty;
	private CustomerAppraiseAdapter mAdapter;
	/**
	 * Backing list handed to the adapter; indexes received from the adapter callbacks are looked
	 * up here.
	 */
	private List<AppraiseItemBean> mList = new ArrayList<>();

	private int position;
	private String licensePlate;
	/**
	 * Row index of the latest row action, read again when the presenter's asynchronous results
	 * arrive.
	 */
	private int mCurrentPosition;

	/**
	 * Filter code sent with every search and loadMore: position 0 gives "1", 1 gives "2", 2 gives
	 * "3", 3 gives "0"; any other position leaves it null.
	 */
	private String type;

	/**
	 * Each timer delays a dialog's showKeyboard call by 200 ms after the dialog is shown.
	 */
	private Timer timer = new Timer();
	private Timer timer2 = new Timer();

	/**
	 * Built on the first coupon send and then reused; later opens only refresh its data, so the
	 * phone given at creation stays in it.
	 */
	private CouponSelectedDialog selectedDialog;

	/**
	 * Stays null until the presenter delivers coupons, which showCouponSelectedDiaog treats as
	 * still loading.
	 */
	private List<CouponCustItemBean> mCouponList;

	private List<CouponCustItemBean> selectedList;

	@Override
	public CustomerAppraiseContact.Presenter createPresenter() {
		return new CustomerAppraisePresenter(this);
	}

	/**
	 * The plate and tab position travel in the arguments Bundle, which initialView reads back.
	 */
	public static CustomerAppraiseFragment newInstance(String existLicensePlatePara, int positionPara){
		Bundle args = new Bundle();
		args.putInt("position", positionPara);
		args.putString("licensePlate", existLicensePlatePara);
		CustomerAppraiseFragment fragment = new CustomerAppraiseFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customer_appraise, container, false);
		ViewUtils.inject(this, view);
		initialView();
		return view;
	}

	private void initialView(){
		// getArguments() is expected to be non-null, which holds when the fragment is built
		// through newInstance.
		position = getArguments().getInt("position");
		licensePlate = getArguments().getString("licensePlate");
		if(position == 0){
			type = "1";
		}else if(position == 1){
			type = "2";
		}else if(position == 2){
			type = "3";
		}else if(position == 3){
			type = "0";
		}

		mAdapter = new CustomerAppraiseAdapter(mList, getActivity(), R.layout.item_customer_appraise);
		lvResult.setAdapter(mAdapter);
		// Pulling down restarts at the first page; pulling up asks the presenter for the next
		// page.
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
		mAdapter.setOnCustomerAppraiseListener(new CustomerAppraiseAdapter.OnCustomerAppraiseListener() {
			@Override
			public void appraiseReSolved(int position) {
				mCurrentPosition = position;
				// The index is stored first so that refeshStatus updates this row when the server
				// replies.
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
		// The first page and the coupon list are requested together as soon as the view exists.
		mPresenter.search(licensePlate, type);
		mPresenter.loadCouponList();
	}

	/**
	 * Two-step reply: the edit dialog collects the text, and empty text ends the flow;
	 * SendAnswerDialog then asks whether to also send it to the customer. Confirm saves it with
	 * "1" and the answer, cancel saves it with "0" and null, so the reply is saved either way.
	 */
	private void showEditTextDialog(final int position){
		final EditTextDialog mEditTextDialog = new EditTextDialog(getActivity(), new EditTextDialog.OnContentListener() {
			@Override
			public void getContent(final String content) {
				if(StringUtils.isEmptyString(content)){
					return;
				}
				mCurrentPosition = position;
				final SendAnswerDialog mSendAnswerDialog = new SendAnswerDialog(getActivity(), mList.get(mCurrentPosition).getPhone());
				mSendAnswerDialog.setOnAnswerListenter(new SendAnswerDialog.OnAnswerListenter() {
					@Override
					public void onConfirm(String answer) {
						// Uses the captured position rather than mCurrentPosition, which another
						// row action may have changed in the meantime.
						mPresenter.modifyAnswerContent(mList.get(position).getAppraiseId(), content, "1", answer);
					}

					@Override
					public void onCancel() {
						mPresenter.modifyAnswerContent(mList.get(position).getAppraiseId(), content, "0", null);
					}
				});
				mSendAnswerDialog.show();
			}
		});
		mEditTextDialog.show();
		mEditTextDialog.setEtContentHint("请输入回复内容，此信息将发送给车主");
		// The keyboard is requested 200 ms after show(), on the Timer's own thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mEditTextDialog.showKeyboard();
			}
		}, 200);

	}

	/**
	 * Reloads the first page with the current plate and type.
	 */
	public void forceRefresh(){
		mPresenter.search(licensePlate, type);
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		if(refreshing){
			lvResult.setRefreshing(true, true);
		}else{
			lvResult.onRefreshComplete();
		}
	}

	@Override
	public void showCustomerAppraise(List<AppraiseItemBean> list) {
		// Clearing first makes this replace the rows rather than add to them; a null or empty list
		// swaps the list for the empty view.
		mList.clear();
		mAdapter.addAll(list);
		if(list == null || list.size() == 0){
			llEmpty.setVisibility(View.VISIBLE);
			lvResult.setVisibility(View.GONE);
		}else{
			llEmpty.setVisibility(View.GONE);
			lvResult.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void appendCustomerAppraise(List<AppraiseItemBean> list) {
		// An empty page only shows a toast and leaves the rows unchanged.
		if(list.size() == 0){
			Prompt.showToast("已经没有更多数据了");
		}else{
			mAdapter.addAll(list);
		}
	}

	/**
	 * Casts the host to CustomerAppraiseActivity, so the fragment only works inside that activity;
	 * position selects the tab whose count is updated.
	 */
	@Override
	public void setTotalCount(int totalCount) {
		((CustomerAppraiseActivity) getActivity()).setTitleCount(position, totalCount);
	}

	@Override
	public void refreshRemark(String remark) {
		// Writes the saved reply onto the row recorded in mCurrentPosition and pushes the list
		// back to the adapter.
		mList.get(mCurrentPosition).setAnswerContent(remark);
		mAdapter.set(mList);
	}

	@Override
	public void refeshStatus(String newStatus) {
		// Stores the status string returned by the server through setSlovePerson.
		mList.get(mCurrentPosition).setSlovePerson(newStatus);
		mAdapter.set(mList);
	}

	@Override
	public void showCouponList(List<CouponCustItemBean> couponCustList) {
		// Rebuilds the list and always appends one TYPE 0 entry at the end; null input yields a
		// list holding only that entry.
		mCouponList = new ArrayList<>();
		if(couponCustList != null) mCouponList.addAll(couponCustList);

		CouponCustItemBean myCouponCustItemBean = new CouponCustItemBean();
		myCouponCustItemBean.TYPE = 0;
		mCouponList.add(myCouponCustItemBean);
	}

	private void showCouponSelectedDiaog(final String phone){
		if(mCouponList == null){
			Prompt.showToast("数据加载中，请稍候");
			return;
		}
		if(selectedDialog == null){
			selectedDialog = new CouponSelectedDialog(getActivity(), mCouponList, phone);
			selectedDialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saves the current selection; with nothing selected, nothing is sent and the
					// dialog just closes. A row without a phone asks for one through
					// SendCouponDialog; otherwise the coupons go straight to the row's phone.
					selectedList = selectedDialog.getSelectedList();
					if(getCouponList() != null){
						if(StringUtils.isEmptyString(mList.get(mCurrentPosition).getPhone())){
							showSendCouponDailog(mList.get(mCurrentPosition).getOrderId());
						}else{
							mPresenter.sendCoupon(mList.get(mCurrentPosition).getOrderId(), getCouponList(), mList.get(mCurrentPosition).getPhone());
						}
					}

					selectedDialog.dismiss();
				}
			});
		}else{
			selectedDialog.notifyDataSetChanged();
		}

		if(!selectedDialog.isShowing()){
			selectedDialog.show();
		}
	}

	/**
	 * Serialises the selection to JSON with the shared Gson, or returns null for a null or empty
	 * selection.
	 */
	private String getCouponList(){
		if(selectedList != null && selectedList.size() != 0){
			return Global.gson.toJson(selectedList);
		}else{
			return null;
		}
	}

	/**
	 * The entered phone replaces the row's missing one; closing the dialog sends nothing.
	 */
	private void showSendCouponDailog(final String orderId){
		final SendCouponDialog mSendCouponDialog = new SendCouponDialog(getActivity());
		mSendCouponDialog.setOnInputPhoneListener(new SendCouponDialog.OnInputPhoneListener() {
			@Override
			public void getPhone(String phone) {
				mPresenter.sendCoupon(orderId, getCouponList(), phone);
			}

			@Override
			public void close() {

			}
		});
		mSendCouponDialog.show();
		timer2.schedule(new TimerTask() {
			@Override
			public void run() {
				mSendCouponDialog.showKeyboard();
			}
		}, 200);
	}

	//添加临时优惠券
	public void addDisposableCoupon(String newCoupon){
		// Inserting at size - 1 keeps the TYPE 0 entry last, e.g. [A, B, end] becomes [A, B, new,
		// end]. A list that hasn't loaded yet is first created holding only that end entry. The
		// dialog then reopens for the current row.
		CouponCustItemBean couponBean = Global.gson.fromJson(newCoupon, new TypeToken<CouponCustItemBean>(){}.getType());
		if(mCouponList == null) showCouponList(null);
		mCouponList.add(mCouponList.size() - 1, couponBean);
		showCouponSelectedDiaog(mList.get(mCurrentPosition).getPhone());
	}
}
