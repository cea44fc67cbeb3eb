/*
 * Shows the member-paid entries attached to an order and lets the user remove the amount entry and
 * the package entry one at a time through a server request. The constructor stores the list and
 * order id, and onCreate finds the views and then fills the two rows from the list. Each delete
 * icon posts a removal for its matching entry. A successful removal greys out that row, drops the
 * entry from the shared list and stores the order amount the server returns. Confirm hands the
 * trimmed list and that amount to the listener, then closes the dialog.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.payorder.PrePayListBean;
import com.briviren.merchantsmobile.bean.payorder.SaleOrderDetailBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class MemberRefDialog extends Dialog implements View.OnClickListener {

	private TextView tvTitle, tvAmount, tvTimescard;
	private Button btnConfirm;
	private ImageView ivAmountDelete,ivTimescardDelete;

	private String mTitle;
	private Context mContext;
	/** 会员代付列表 */
	private List<PrePayListBean> mTimescardList;
	/** 订单id */
	private String mOrderId;
	/** 订单总金额 */
	private String totalAmount;
	/**
	 * Created in initialData, so requestRemoveType can only run after onCreate.
	 */
	private HttpSender httpSender;
	/**
	 * Set by initialData to the last list entry whose fid matches VIPPAY or TIMESCARD. They stay
	 * null when no entry matches, and the delete clicks pass them straight to requestRemoveType.
	 */
	private PrePayListBean amountBean, timescardBean;
	private RelativeLayout rlAmount, rlTimescard;
	/** 监听接口 */
	private OnDeleteMemberRefListener mOnDeleteMemberRefListener;

	public void setOnDeleteMemberRefListener(
			OnDeleteMemberRefListener deleteMemberRefListener) {
		mOnDeleteMemberRefListener = deleteMemberRefListener;
	}

	public MemberRefDialog(Context context, String title,
			List<PrePayListBean> memberRefList, String orderId) {
		super(context, R.style.bg_province);
		mContext = context;
		mTitle = title;
		// The caller's list is kept by reference, not copied. Removals made here therefore change
		// that same list object, which is also the one later passed to the listener.
		mTimescardList = memberRefList;
		mOrderId = orderId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_member_ref);

		initialUI();
		initialData();
	}

	private void initialUI() {
		// Back and outside touches cannot close the dialog, so it only closes through confirm,
		// which is where the listener gets the updated list.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);

		// A null or empty title is hidden with INVISIBLE, so it still keeps its space in the
		// layout.
		if (TextUtils.isEmpty(mTitle)) {
			tvTitle.setVisibility(View.INVISIBLE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(mTitle);
		}

		// 金额
		rlAmount = (RelativeLayout) findViewById(R.id.rlAmount);
		tvAmount = (TextView) findViewById(R.id.tvAmount);
		ivAmountDelete = (ImageView) findViewById(R.id.ivAmountDelete);
		ivAmountDelete.setOnClickListener(this);

		// 套餐
		rlTimescard = (RelativeLayout) findViewById(R.id.rlTimescard);
		tvTimescard = (TextView) findViewById(R.id.tvTimescard);
		ivTimescardDelete = (ImageView) findViewById(R.id.ivTimescardDelete);
		ivTimescardDelete.setOnClickListener(this);
	}

	private void initialData() {
		httpSender = new HttpSender(mContext);

		// With no entries, only a toast is shown; both beans stay null and the rows keep their
		// layout visibility.
		if (mTimescardList == null || mTimescardList.size() == 0) {
			Prompt.showToast("没有会员代付信息");
			return;
		}
		// Each match overwrites the earlier one, so with two VIPPAY entries the row shows the
		// second. An entry matching neither type is ignored here but stays in the list passed on
		// confirm.
		for (PrePayListBean bean : mTimescardList) {
			if (PayTypeEnum.VIPPAY.getId().equals(bean.getFid())) {
				rlAmount.setVisibility(View.VISIBLE);
				amountBean = bean;
				tvAmount.setText(bean.getName());
			}
			if (PayTypeEnum.TIMESCARD.getId().equals(bean.getFid())) {
				rlTimescard.setVisibility(View.VISIBLE);
				timescardBean = bean;
				tvTimescard.setText(bean.getName());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivAmountDelete:
			requestRemoveType(amountBean);
			break;
		case R.id.ivTimescardDelete:
			requestRemoveType(timescardBean);
			break;
		case R.id.btnConfirm:
			if(mOnDeleteMemberRefListener!=null){
				// totalAmount is null until at least one removal succeeds, so confirming without
				// removing anything passes a null amount.
				mOnDeleteMemberRefListener.memberRef(mTimescardList,totalAmount);
			}
			dismiss();
			break;
		}
	}

	private void requestRemoveType(final PrePayListBean bean) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", mOrderId);
		params.addBodyParameter("payTypeId", bean.getFid());
		params.addBodyParameter("insteadMemberId", bean.getInsteadMemberId());
		params.addBodyParameter("isMemberRef", "true");
		params.addBodyParameter("entryIds", bean.getEntryId());
		// The post runs asynchronously, and the entry is only removed from the list inside
		// onSuccess. Closing before the reply arrives therefore sends the list unchanged.
		httpSender.sendPost(UrlConfig.getInstance(mContext)
				.getUrlRemovePayType(), params, new HttpCallback() {

			@Override
			public void onSuccess(String response) {
				JsonBean<SaleOrderDetailBean> jsonObject = Global.gson
						.fromJson(
								response,
								new TypeToken<JsonBean<SaleOrderDetailBean>>() {
								}.getType());
				SaleOrderDetailBean saleOrderDetailBean = jsonObject
						.getUserObject();
				// Each successful removal overwrites this with the server's latest order amount,
				// so after removing both entries the second reply wins.
				totalAmount = saleOrderDetailBean.getOrderAmount();

				if (PayTypeEnum.VIPPAY.getId().equals(bean.getFid())) {
					Prompt.showToast("会员代付金额删除成功");
					// Disabling the icon stops the same entry from being posted for removal a
					// second time.
					ivAmountDelete.setEnabled(false);
					ivAmountDelete.setImageResource(R.drawable.icon_remove_gray);
					tvAmount.setTextColor(mContext.getResources().getColor(
							R.color.mistygray));
					// setFlags replaces every paint flag with just strike-through plus anti-alias,
					// rather than adding to the flags already set.
					tvAmount.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
					
					// bean was amountBean, matched by the same fid check, so this removes the
					// entry just deleted on the server.
					mTimescardList.remove(amountBean);
				}
				if (PayTypeEnum.TIMESCARD.getId().equals(bean.getFid())) {
					Prompt.showToast("会员代付套餐删除成功");
					ivTimescardDelete.setEnabled(false);
					ivTimescardDelete.setImageResource(R.drawable.icon_remove_gray);
					tvTimescard.setTextColor(mContext.getResources().getColor(
							R.color.mistygray));
					tvTimescard.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
					
					mTimescardList.remove(timescardBean);
				}
			}

			@Override
			public void onFailure(int errCode, HttpException exception,
					String errMsg) {
				Prompt.showToast(errMsg);
			}

			@Override
			public void onRequestAgain() {
				// Resends the same entry with freshly built parameters. HttpSender decides when
				// this retry callback fires.
				requestRemoveType(bean);
			}
		});
	}

	/** 删除会员代付的监听接口 */
	public interface OnDeleteMemberRefListener {
		/**
		 * Receives the list after any removals and the last order amount from the server, which
		 * may be null.
		 */
		public void memberRef(List<PrePayListBean> payList,String orderAmount);
	}

}
