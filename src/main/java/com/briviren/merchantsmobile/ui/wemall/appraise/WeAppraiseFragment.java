/*
 * Shows one appraisal type for one goods item as a pull-to-refresh list. The goods id and position
 * come from the arguments built by newInstance, and the position doubles as the appraisal type
 * string sent to the presenter. Pulling down asks the presenter for the first page, and pulling up
 * asks for the next one. The presenter calls back into this view to replace or extend the rows and
 * to push the total into the host activity's tab.
 */
package com.briviren.merchantsmobile.ui.wemall.appraise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderAppraiseBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class WeAppraiseFragment extends BaseMvpCompatFragment<WeAppraiseContact.Presenter> implements WeAppraiseContact.View {
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    private List<WesupOrderAppraiseBean> mList = new ArrayList<>();
    private WeAppraiseAdapter mAdapter;
    private int position;//type
    private String mGoodsId;

    public static WeAppraiseFragment newInstance(String goodsId, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("goodsId", goodsId);
        WeAppraiseFragment fragment = new WeAppraiseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weappraise, container, false);
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        position = getArguments().getInt("position");
        mGoodsId = getArguments().getString("goodsId");
        // The adapter is built over mList, the same list showAppraiseList clears before adding a
        // fresh page.
        mAdapter = new WeAppraiseAdapter(mList, getActivity(), R.layout.item_wemall_appraise);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(mGoodsId, position + "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(mGoodsId, position + "");
            }

        });
        // Starts the first load as soon as the view exists, without waiting for a pull.
        mPresenter.search(mGoodsId, position + "");
    }

    @Override
    public WeAppraiseContact.Presenter createPresenter() {
        return new WeAppraisePresenter(this);
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        if (isRefresh) {
            lvResult.setRefreshing(true, true);
        } else {
            // Ends whichever pull, down or up, is in progress.
            lvResult.onRefreshComplete();

        }
    }

    @Override
    public void showAppraiseList(List<WesupOrderAppraiseBean> appraiseList) {
        // Clearing first means a new first page replaces the rows rather than adding to them.
        mList.clear();
        mAdapter.addAll(appraiseList);
    }

    @Override
    public void appendAppraiseList(List<WesupOrderAppraiseBean> appraiseList) {
        // An empty page means the end has been reached, so a toast tells the user instead of the
        // list changing.
        if (appraiseList.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(appraiseList);
        }
    }

    @Override
    public void setTotalCount(int totalCount) {
        // The cast holds only while this fragment sits in WeAppaiseActivity.
        WeAppaiseActivity activity = (WeAppaiseActivity) getActivity();
        activity.setTitleCount(position, totalCount);
    }
}
