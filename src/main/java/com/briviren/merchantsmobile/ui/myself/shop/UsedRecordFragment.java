/*
 * Shows one tab of SMS usage records in a pull-to-refresh list. newInstance stores the tab type in
 * the arguments, and onCreateView inflates the layout, injects views and runs initialUI. initialUI
 * reads the type, binds UsedAdapter over mList, wires pull-down and pull-up to the presenter with
 * that type, and starts the first load. The presenter's callbacks then replace or extend the list
 * through showSmsList and appendSmsList.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.SmsUsedRecordBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用记录
 */
public class UsedRecordFragment extends BaseMvpCompatFragment<UsedRecordContact.Presenter> implements UsedRecordContact.View
{
    @ViewInject(R.id.lvResult) private PullToRefreshListView lvResult;
    private UsedAdapter mAdapter;
    private List<SmsUsedRecordBean> mList = new ArrayList<>();
    /**
     * Tab type from the "type" argument, 0 or 1 as built by UsedRecordActivity. It is passed on
     * every load and loadMore.
     */
    private int mType;


    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_used_record, container, false);

        // Injects against the inflated view so that lvResult is set before initialUI uses it.
        ViewUtils.inject(this, view);
        initialUI();

        return view;
    }

    public static UsedRecordFragment newInstance(int type)
    {
        Bundle args = new Bundle();
        // The type lives in the arguments Bundle rather than only in a field, so it comes back
        // with the fragment.
        args.putInt("type", type);

        UsedRecordFragment ret = new UsedRecordFragment();
        ret.setArguments(args);

        return ret;
    }

    private void initialUI()
    {
        // getArguments() returns null for a fragment that was not created through newInstance, and
        // this line would then fail.
        mType = getArguments().getInt("type");

        // Rows are built from mList with the item_used_record layout.
        mAdapter = new UsedAdapter(mList, getActivity(), R.layout.item_used_record);
        lvResult.setAdapter(mAdapter);

        //设置刷新监听
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passing mType keeps each tab's requests tied to its own type.
                mPresenter.load(mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(mType);
            }
        });


        //首次加载数据
        mPresenter.load(mType);
    }



    @Override
    public UsedRecordContact.Presenter createPresenter() {
        return new UsedRecordPresenter(this);
    }


    @Override
    public void setRefreshing(boolean isRefreshing) {
        if( isRefreshing ) {
            // true shows the refreshing indicator; false ends it after the presenter's callback.
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showSmsList(List<SmsUsedRecordBean> list) {
        // A fresh load replaces every shown row with page 0.
        mList.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void appendSmsList(List<SmsUsedRecordBean> list) {
        // An empty later page gets a toast, and the list is left unchanged.
        if( list.size() == 0 )
        {
            Prompt.showToast("已经没有更多数据了");
        }
        else
        {
            mAdapter.addAll(list);
        }
    }
}
