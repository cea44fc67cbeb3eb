/*
 * Shows a fixed list of adjustment records in a ListView. newInstance stores the list in the
 * fragment arguments under the key data, and onCreateView inflates the shared list layout, injects
 * lvData and then reads the list back. This means the fragment must be created through
 * newInstance.
 */
package com.briviren.merchantsmobile.ui.member.stored.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.MemberCardDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class AdjListFragment extends BaseCompatFragment {
    @ViewInject(R.id.lvData)
    private ListView lvData;

    public static AdjListFragment newInstance(List<MemberCardDetailBean.AdjBean> data) {
        AdjListFragment fragment = new AdjListFragment();
        Bundle bundle = new Bundle();
        // The cast needs the runtime List to be Serializable; an ArrayList passes, but a list type
        // that does not implement it throws ClassCastException here.
        bundle.putSerializable("data", (Serializable) data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Injection must come before initialView, because lvData stays null until ViewUtils binds
        // it from the inflated view.
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        List<MemberCardDetailBean.AdjBean> data = (List<MemberCardDetailBean.AdjBean>) getArguments().getSerializable("data");

        lvData.setAdapter(new AdjAdapter(getContext(), data));
    }
}
