/*
 * Shows a fixed list of adjustment entries in a ListView backed by AdjAdapter. newInstance stores
 * the list in the fragment arguments, onCreate reads it back, and onCreateView inflates the
 * layout, injects lvData and attaches the adapter. Because onCreate runs before onCreateView,
 * mData is already set when the adapter is built.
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

public class AdjListFragment extends BaseCompatFragment {
    @ViewInject(R.id.lvData)
    private ListView lvData;

    private List<TimesCardDetailBean.AdjBean> mData;

    public static AdjListFragment newInstance(List<TimesCardDetailBean.AdjBean> data) {
        AdjListFragment fragment = new AdjListFragment();
        Bundle args = new Bundle();
        // The cast needs the passed list to be Serializable at runtime, such as an ArrayList, or
        // it throws ClassCastException. Keeping it in the arguments lets it survive fragment
        // recreation.
        args.putSerializable("data", (Serializable) data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mData = (List<TimesCardDetailBean.AdjBean>) getArguments().getSerializable("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Injection must come before initialView, which reads the injected lvData.
        ViewUtils.inject(this, view);

        initialView();

        return view;
    }

    private void initialView() {
        lvData.setAdapter(new AdjAdapter(getContext(), mData));
    }
}
