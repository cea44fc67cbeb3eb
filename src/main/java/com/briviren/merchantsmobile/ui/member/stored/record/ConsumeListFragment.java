/*
 * Lists consumption records and opens the matching sale order when a row is tapped. newInstance
 * puts the list in the arguments under the key data. onCreateView inflates the shared list layout,
 * injects lvData and builds the adapter from those arguments. A row click takes the record from
 * the adapter and starts SaleOrderInfoActivity with that record's license plate and order id.
 */
package com.briviren.merchantsmobile.ui.member.stored.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.MemberCardDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.SaleOrderInfoActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class ConsumeListFragment extends BaseCompatFragment {
    @ViewInject(R.id.lvData)
    private ListView lvData;

    public static ConsumeListFragment newInstance(List<MemberCardDetailBean.ConsumeBean> data) {
        ConsumeListFragment fragment = new ConsumeListFragment();
        Bundle bundle = new Bundle();
        // The cast needs the runtime List to be Serializable, otherwise it throws
        // ClassCastException before the arguments are set.
        bundle.putSerializable("data", (Serializable) data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Must run before initialView, which uses lvData for both the adapter and the click
        // listener.
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        List<MemberCardDetailBean.ConsumeBean> data = (List<MemberCardDetailBean.ConsumeBean>) getArguments().getSerializable("data");

        lvData.setAdapter(new ConsumeAdapter(getContext(), data));

        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Going through parent.getAdapter() returns the same entry the row displays, since
                // ConsumeAdapter.getItem reads the list at that position.
                MemberCardDetailBean.ConsumeBean bean = (MemberCardDetailBean.ConsumeBean) parent.getAdapter().getItem(position);
                // The target activity receives the plate under carno and the order id under
                // order_id.
                Intent intent = new Intent(getContext(), SaleOrderInfoActivity.class);
                intent.putExtra("carno", bean.licensePlate);
                intent.putExtra("order_id", bean.orderId);
                startActivity(intent);
            }
        });

    }
}
