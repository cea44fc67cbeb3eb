/*
 * Shows the items of a times card in a ListView through GoodsAdapter. newInstance packs the list
 * into the fragment arguments under "data", onCreate unpacks it into mData, and onCreateView
 * inflates the layout, injects lvData and attaches the adapter. onCreate runs first in the
 * fragment lifecycle, so mData is ready before the adapter is built.
 */
package com.briviren.merchantsmobile.ui.member.times.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class GoodsListFragment extends BaseCompatFragment {
    @ViewInject(R.id.lvData)
    private ListView lvData;

    private List<TimesCardDetailBean.GoodsBean> mData;

    public static GoodsListFragment newInstance(List<TimesCardDetailBean.GoodsBean> data) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();
        // The cast requires the runtime list to be Serializable, for example an ArrayList, or
        // ClassCastException is thrown. Arguments are kept when the fragment is recreated.
        args.putSerializable("data", (Serializable) data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mData = (List<TimesCardDetailBean.GoodsBean>) getArguments().getSerializable("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Injection has to happen before initialView, which uses lvData.
        ViewUtils.inject(this, view);

        initialView();

        return view;
    }

    private void initialView() {
        lvData.setAdapter(new GoodsAdapter(getContext(), mData));
    }
}
