/*
 * Binds each GoodsGroupBean to a row of the layout passed to the constructor, writing the bean's
 * group name into the tvText view inside setView; all other adapter behaviour is inherited from
 * EAdapter.
 */
package com.briviren.merchantsmobile.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.GoodsGroupBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

public class GoodsGroupAdapter extends EAdapter<GoodsGroupBean>{


	public GoodsGroupAdapter(List<GoodsGroupBean> list, Context context,
			int layoutId) {
		super(list, context, layoutId);
	}

	@Override
	public void setView(EViewHolder holder, GoodsGroupBean item, int index,
			View parentView, ViewGroup parentGroup) {

		TextView textView = (TextView) holder.getViewById(R.id.tvText);
		textView.setText(item.getGroupName());
	}
	
	
}
