/*
 * Two-pane picker that turns a chosen goods group into a discount and returns it to the activity's
 * caller. The presenter delivers parent groups through setGroupList, which selects the first one.
 * ParentGroupAdapter then reports that parent's groups through its click listener, and the
 * fragment copies them into the right-hand list. Tapping a right-hand group opens DiscountsDialog,
 * and confirming it builds a DiscountBean, sets it as the activity result and finishes the
 * activity.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.bean.member.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.member.GoodsGroupWrapBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Discount by goods group: parent groups on the left, their groups on the right; choosing a group
 * returns its discount to the activity's caller.
 */
public class GroupListFragment extends BaseMvpCompatFragment<GroupListContract.Presenter> implements GroupListContract.View {
    @ViewInject(R.id.lvGroup)
    private ListView lvGroup;
    @ViewInject(R.id.lvData)
    private ListView lvData;

    /**
     * Both lists are shared by reference with their adapters, so they are only cleared and
     * refilled in place, never reassigned.
     */
    private List<GoodsGroupWrapBean> mParentGroup = new ArrayList<>(0);
    private List<GoodsGroupBean> mSubGroup = new ArrayList<>(0);
    private ParentGroupAdapter mParentGroupAdapter;
    private SubGroupAdapter mSubGroupAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_mgr_group_list, container, false);
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        mSubGroupAdapter = new SubGroupAdapter(getContext(), mSubGroup);
        lvData.setAdapter(mSubGroupAdapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from the adapter, which reads mSubGroup, so it is the group shown
                // at the tapped row.
                final GoodsGroupBean item = (GoodsGroupBean) adapterView.getAdapter().getItem(i);
                DiscountsDialog dialog = new DiscountsDialog(getContext(), item.name, -1.0, false);
                dialog.setOnConfirmListener(new DiscountsDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(double value, int priority, int type) {
                        // A fresh bean is built for each confirm; value and priority come from the
                        // dialog, and the group's id and name come from the tapped item.
                        DiscountBean bean = new DiscountBean();
                        bean.type = 10;
                        bean.goodsGroupId = item.groupId;
                        bean.value = value;
                        bean.priority = priority;
                        bean.goodsOrGroupName = item.name;
                        // The bean travels under the "discount" extra, and finishing the activity
                        // means one confirm returns exactly one discount.
                        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("discount", bean));
                        getActivity().finish();
                    }
                });
                dialog.show();
            }
        });

        mParentGroupAdapter = new ParentGroupAdapter(getContext(), mParentGroup);
        mParentGroupAdapter.setOnGroupClickListener(new ParentGroupAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(String code, List<GoodsGroupBean> data) {
                // A null group list from the parent leaves the right-hand list empty rather than
                // keeping the previous parent's groups.
                mSubGroup.clear();
                if (data != null) {
                    mSubGroup.addAll(data);
                }
                mSubGroupAdapter.notifyDataSetChanged();
            }
        });
        lvGroup.setAdapter(mParentGroupAdapter);
    }

    @Override
    public void setGroupList(List<GoodsGroupWrapBean> data) {
        mParentGroup.clear();
        mParentGroup.addAll(data);
        mParentGroupAdapter.notifyDataSetChanged();
        // Runs after the refill so index 0 is in range. With three parents, parent 0's groups fill
        // the right list. With an empty list the call is ignored, and the right list keeps
        // whatever it showed before.
        mParentGroupAdapter.setCurSelectedItem(0);
    }

    @Override
    public GroupListContract.Presenter createPresenter() {
        return new GroupListPresenter(this);
    }
}
