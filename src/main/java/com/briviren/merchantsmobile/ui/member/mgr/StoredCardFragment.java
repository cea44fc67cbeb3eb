/*
 * Lists stored-value cards (member levels) supplied by StoredCardPresenter. onCreateView inflates
 * the layout, injects the annotated views and attaches an adapter over mData. showStoredCard later
 * refills mData in place and notifies that adapter. Tapping a row opens StoredCardDetailActivity
 * with the row's fid under "memberLevelId".
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.MemberLevelBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 储值卡列表
 */
public class StoredCardFragment extends BaseMvpCompatFragment<StoredCardContract.Presenter> implements StoredCardContract.View {

    @ViewInject(R.id.lvData)
    private ListView lvData;
    @ViewInject(R.id.vgEmpty)
    private ViewGroup vgEmpty;
    /**
     * Backing list shared with the adapter. It is mutated in place and never replaced, so the
     * adapter keeps reading the same list.
     */
    private List<MemberLevelBean> mData = new ArrayList<>(0);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_card_list, container, false);
        // Injection must run before initialView, which dereferences lvData.
        ViewUtils.inject(this, view);

        initialView();

        return view;
    }

    private void initialView() {
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the tapped item from the adapter and passes its fid under the key the
                // detail screen reads.
                MemberLevelBean item = (MemberLevelBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getContext(), StoredCardDetailActivity.class);
                intent.putExtra("memberLevelId", item.fid);
                startActivity(intent);
            }
        });
        lvData.setAdapter(new StoredCardAdapter(getContext(),mData));
    }

    @Override
    public void showStoredCard(List<MemberLevelBean> storedCardList) {
        // An empty result swaps the list for the empty placeholder; mData and the adapter are left
        // untouched.
        if (storedCardList.isEmpty()){
            vgEmpty.setVisibility(View.VISIBLE);
            lvData.setVisibility(View.GONE);
        }else {
            vgEmpty.setVisibility(View.GONE);
            lvData.setVisibility(View.VISIBLE);
            // Clear then addAll replaces the contents: with 3 old cards and 2 new ones, the list
            // ends with exactly the 2 new ones.
            mData.clear();
            mData.addAll(storedCardList);
            ((BaseAdapter)lvData.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public StoredCardContract.Presenter createPresenter() {
        return new StoredCardPresenter(this);
    }
}
