/*
 * Binds each PersonBean to a row of the layout passed to the constructor, putting the person's
 * name into tvName inside setView; all other adapter behaviour is inherited from EAdapter.
 */
package com.briviren.merchantsmobile.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

public class QuotationPersonAdapter extends EAdapter<PersonBean>{

	public QuotationPersonAdapter(List<PersonBean> list, Context context,
			int layoutId) {
		super(list, context, layoutId);
	}

	@Override
	public void setView(EViewHolder holder, PersonBean item, int index,
			View parentView, ViewGroup parentGroup) {

		TextView tvName = (TextView) holder.getViewById(R.id.tvName);
		tvName.setText(item.getName());
	}
	
	
}
