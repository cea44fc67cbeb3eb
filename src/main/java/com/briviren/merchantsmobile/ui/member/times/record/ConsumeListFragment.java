/*
 * Shows a fixed list of consumption entries in a ListView through ConsumeAdapter. The list travels
 * in the fragment arguments under "data": newInstance puts it there, onCreate restores it into
 * mData, and onCreateView inflates the layout, injects lvData and sets the adapter. onCreate
 * precedes onCreateView, so the adapter never sees an unset mData.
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

public class ConsumeListFragment extends BaseCompatFragment {
    @ViewInject(R.id.lvData)
    private ListView lvData;

    private List<TimesCardDetailBean.ConsumeBean> mData;

    public static ConsumeListFragment newInstance(List<TimesCardDetailBean.ConsumeBean> data) {
        ConsumeListFragment fragment = new ConsumeListFragment();
        Bundle args = new Bundle();
        // The list passed in must really be Serializable, such as an ArrayList, or this cast
        // throws ClassCastException. Storing it in arguments keeps it across fragment recreation.
        args.putSerializable("data", (Serializable) data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mData = (List<TimesCardDetailBean.ConsumeBean>) getArguments().getSerializable("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Must run before initialView so that lvData is injected when the adapter is set.
        ViewUtils.inject(this, view);

        initialView();

        return view;
    }

    private void initialView() {
        lvData.setAdapter(new ConsumeAdapter(getContext(), mData));
    }
}
