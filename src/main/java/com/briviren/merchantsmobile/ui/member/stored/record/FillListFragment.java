/*
 * Shows a fixed list of top-up records in a ListView. newInstance stores the list in the arguments
 * under data, and onCreateView inflates the shared list layout, injects lvData and hands the
 * stored list to a FillAdapter. This means the fragment has to come from newInstance.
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

public class FillListFragment extends BaseCompatFragment {
    @ViewInject(R.id.lvData)
    private ListView lvData;

    public static FillListFragment newInstance(List<MemberCardDetailBean.FillBean> data) {
        FillListFragment fragment = new FillListFragment();
        Bundle bundle = new Bundle();
        // The cast needs a Serializable List implementation such as ArrayList, otherwise it throws
        // ClassCastException.
        bundle.putSerializable("data", (Serializable) data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Injection has to come before initialView, since lvData is null until ViewUtils binds it.
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        List<MemberCardDetailBean.FillBean> data = (List<MemberCardDetailBean.FillBean>) getArguments().getSerializable("data");

        lvData.setAdapter(new FillAdapter(getContext(), data));
    }
}
