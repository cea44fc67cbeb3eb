/*
 * Binds each AppraiseItemBean to a list row: type label, appraisal text, optional answer, time,
 * follow-up person, optional solver and a phone action. It also wires three action buttons. Type
 * codes 1, 2 and 3 map to the "不满意", "满意" and "未评价" labels. The adapter handles no actions itself:
 * each click passes the row position to the OnCustomerAppraiseListener, and a click does nothing
 * when no listener is set.
 */
package com.briviren.merchantsmobile.ui.customer.appraise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.AppraiseItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;

import java.util.List;

public class CustomerAppraiseAdapter extends EAdapter<AppraiseItemBean>
{
	/**
	 * Single listener, null until setOnCustomerAppraiseListener is called; every click handler
	 * checks it.
	 */
	private OnCustomerAppraiseListener mOnCustomerAppraiseListener;

	/**
	 * Each callback receives the adapter position of the clicked row, and the listener resolves
	 * the item from it.
	 */
	public interface OnCustomerAppraiseListener
	{
		void appraiseReSolved(int position);

		void addAnswerContent(int position);

		void sendCoupon(int position);
	}

	public void setOnCustomerAppraiseListener(OnCustomerAppraiseListener listener)
	{
		mOnCustomerAppraiseListener = listener;
	}

	public CustomerAppraiseAdapter(List<AppraiseItemBean> list, Context context, int layoutResId)
	{
		super(list, context, layoutResId);
	}

	@Override
	public void setView(final EViewHolder holder, final AppraiseItemBean item, final int position, View convertView, ViewGroup parent)
	{
		TextView tvPlateNumber = holder.getViewById(R.id.tvType);
		TextView tvStatus = holder.getViewById(R.id.tvStatus);
		// The R.id.tvType view gets the bracketed label and tvStatus the plain one; a type outside
		// 1 to 3 sets neither text.
		switch (item.getType())
		{
			case 1:
				tvPlateNumber.setText("[不满意]");
				tvStatus.setText("不满意");
				break;
			case 2:
				tvPlateNumber.setText("[满意]");
				tvStatus.setText("满意");
				break;
			case 3:
				tvPlateNumber.setText("[未评价]");
				tvStatus.setText("未评价");
				break;
		}
		TextView tvAppraiseContent = holder.getViewById(R.id.tvAppraiseContent);
		tvAppraiseContent.setText(item.getAppraiseContent());

		LinearLayout llAnswerContent = holder.getViewById(R.id.llAnswerContent);
		TextView tvAnswerContent = holder.getViewById(R.id.tvAnswerContent);
		// Both branches set the visibility so a reused row does not keep the previous item's
		// answer block.
		if (StringUtils.isEmptyString(item.getAnswerContent()))
		{
			llAnswerContent.setVisibility(View.GONE);
		} else
		{
			llAnswerContent.setVisibility(View.VISIBLE);
			tvAnswerContent.setText(item.getAnswerContent());
		}

		TextView tvBizTime = holder.getViewById(R.id.tvBizTime);
		tvBizTime.setText(item.getAppraiseTime());

		TextView tvFollowupPerson = holder.getViewById(R.id.tvFollowupPerson);
		tvFollowupPerson.setText("跟踪人" + "  " + item.getFollowupPerson());

		LinearLayout llFinishPerson = holder.getViewById(R.id.llFinishPerson);
		TextView tvFinishPerson = holder.getViewById(R.id.tvFinishPerson);
		// The solver block works the other way round: it is shown only when a solver name is
		// present.
		if (!StringUtils.isEmptyString(item.getSlovePerson()))
		{
			llFinishPerson.setVisibility(View.VISIBLE);
			tvFinishPerson.setText("解决人" + "  " + item.getSlovePerson());
		} else
		{
			llFinishPerson.setVisibility(View.GONE);
		}

		ImageView ivPhone = holder.getViewById(R.id.ivPhone);
		// The call dialog is given the item's logo, plate, phone and customer name.
		ivPhone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UIUtils.showCallDialog(mContext, item.getLogoUrl(), item.getLicensePlate(), item.getPhone(), item.getCustomerName());
			}
		});


		TextView tvResolved = holder.getViewById(R.id.tvResolved);
		TextView tvAnswer = holder.getViewById(R.id.tvAnswer);
		TextView tvSendCoupon = holder.getViewById(R.id.tvSendCoupon);

		// only unsatisfied appraisals can be marked as resolved
		if (item.getType() == 1)
		{
			// appraiseReSolved fires only after the user confirms the dialog; the which argument
			// is not read.
			tvResolved.setVisibility(View.VISIBLE);
			tvResolved.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					UIUtils.showConfirmDialog(mContext, "提示", "确定标记此评价为解决吗？", "确定", "取消", new OnConfirmListener()
					{
						@Override
						public void onConfirm(int which)
						{
							if (mOnCustomerAppraiseListener != null)
								mOnCustomerAppraiseListener.appraiseReSolved(position);
						}
					});
				}
			});
		} else
		{
			// Hidden for every other type so a recycled unsatisfied row does not keep its button.
			tvResolved.setVisibility(View.GONE);
		}

		// The answer and coupon buttons are wired for every type and need no confirmation. Each
		// setView rebinds them, so the captured position stays current for the row.
		tvAnswer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnCustomerAppraiseListener != null)
					mOnCustomerAppraiseListener.addAnswerContent(position);
			}
		});
		tvSendCoupon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnCustomerAppraiseListener != null)
					mOnCustomerAppraiseListener.sendCoupon(position);
			}
		});
	}
}
