/*
 * Shows one tab of shop opportunities in a pull-to-refresh list and forwards every load and edit
 * to a ShopOpportunityManagerPresenter. The tab's position picks a status filter, and that filter
 * is sent with the keyword and the chosen follow-up person on every search and load-more. The
 * presenter calls back into the View methods at the bottom of the class to fill, append or patch
 * rows. Row edits first record the row index in mCurrentPosition, and the completion callbacks
 * then update that row.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityItemBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.dialog.EditTextDialog;
import com.briviren.merchantsmobile.ui.customer.FilterAdapter;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShopOpportunityManagerFragment extends BaseMvpCompatFragment<ShopOpportunityManagerContact.Presenter> implements ShopOpportunityManagerContact.View{

    /**
     * Row index of the latest status or follow-up edit. It is set before the presenter call so
     * that refreshStatus and refreshRemark, which run when the request completes, patch that row.
     */
    private int mCurrentPosition;

    @Override
    public ShopOpportunityManagerContact.Presenter createPresenter() {
        return new ShopOpportunityManagerPresenter(this);
    }
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;
    @ViewInject(R.id.llFilter)
    private LinearLayout llFilter;
    @ViewInject(R.id.lvFilter)
    private ListView lvFilter;
    @ViewInject(R.id.flFilter)
    private ViewGroup flFilter;
    @ViewInject(R.id.tvFollow)
    private TextView tvFollow;

    /**
     * Stays null until a person is picked in the filter panel, and is then sent unchanged with
     * every search and load-more.
     */
    private String followupId;
    private String keyword;
    private String status;
    /**
     * Becomes true once a person has been picked, and changes how showShopOpportunity treats an
     * empty result.
     */
    private boolean isChoosedFilter;
    private ShopOpportunityManagerAdapter mAdapter;
    /**
     * This same list is passed to the adapter's constructor, and refreshStatus and refreshRemark
     * change its elements in place before handing it back through set.
     */
    private List<OpportunityItemBean> mList = new ArrayList<OpportunityItemBean>();
    private int position;		//当前指定item

    public static ShopOpportunityManagerFragment newInstance(int position){
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        ShopOpportunityManagerFragment fragment = new ShopOpportunityManagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_opportunity_manager, container, false);
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        // newInstance stores only "position", so for fragments it builds, keyword reads as null.
        position = getArguments().getInt("position");
        keyword = getArguments().getString("keyword");
        // Maps the tab to a status value: 0 gives "0", 1 gives "2", 2 gives "1", and 3 gives null,
        // so no status is sent. Any other position leaves the field at its default of null.
        switch (position){
            case 0:
                status = "0";
                break;
            case 1:
                status = "2";
                break;
            case 2:
                status = "1";
                break;
            case 3:
                status = null;
                break;
            default:
                break;
        }

        mAdapter = new ShopOpportunityManagerAdapter(mList, getActivity(), R.layout.item_shop_opportunity);
        lvResult.setAdapter(mAdapter);
        // Pull-down restarts at the first page through search, while pull-up asks for the next
        // page through loadMore, both with the same three filters.
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(status, keyword, followupId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(status, keyword, followupId);
            }
        });
        mAdapter.setOnShopOpportunityOperationListener(new ShopOpportunityManagerAdapter.OnShopOpportunityOperationListener() {
            @Override
            public void changeStatus(int position,int status) {
                mCurrentPosition = position;
                mPresenter.modifyOpportunityStatus(mList.get(position).getOpportunityId(), status);
            }

            @Override
            public void addFollowupContent(int position) {
                showEditTextDialog(position);
            }
        });
        // Initial load for this tab, run as soon as the views are injected.
        mPresenter.search(status, keyword, followupId);
    }

    private Timer timer = new Timer();

    /**
     * Opens a text dialog for the row at position, and sends the follow-up text only once the
     * dialog returns content.
     */
    private void showEditTextDialog(final int position) {
        final EditTextDialog dialog = new EditTextDialog(getActivity(), new EditTextDialog.OnContentListener() {

            @Override
            public void getContent(String content) {
                // Blank input sends no request and leaves mCurrentPosition unchanged.
                if (StringUtils.isEmptyString(content)) {
                    return;
                }
                //调用修改接口
                mCurrentPosition = position;
                mPresenter.modifyOpportunityFollowupContent(mList.get(position).getOpportunityId(), content);
            }
        });
        dialog.show();
        // Asks for the keyboard 200 ms after show, and the call runs on the Timer's own thread,
        // not the UI thread. One Timer field is reused for every dialog.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.showKeyboard();
            }
        }, 200);
    }
    /**
     * 1 means the person filter panel is open and -1 means it is closed, so a second click on
     * llFilter while it is 1 closes the panel.
     */
    private int mCurFilterType = -1;
    private FilterAdapter mPersonFilterAdapter ;
    private List<PersonBean> mPersonFilterList;
    @OnClick({R.id.tvAdd,R.id.llFilter,R.id.vMask })
    private void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvAdd:
                Intent intent = new Intent(getActivity(),AddOpportunityNewActivity.class);
                getActivity().startActivityForResult(intent, 0);
                break;
            case R.id.llFilter:
                // The adapter exists only after showPerson has run, so a click before the person
                // list arrives shows a toast instead.
                if(mPersonFilterAdapter == null){
                    Prompt.showToast("数据加载中，请稍候");
                    return;
                }
                if(mCurFilterType == 1){
                    flFilter.setVisibility(View.GONE);
                    mCurFilterType = -1;
                    return;
                }
                mCurFilterType = 1;
                lvFilter.setAdapter(mPersonFilterAdapter);
                lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        mPersonFilterAdapter.setCheckedItem(position);
                        // The click index also reads mPersonFilterList because showPerson built
                        // the name list in the same order. Index 0 is the entry the presenter
                        // prepends, which has only a name set.
                        String value = (String) parent.getAdapter().getItem(position);
                        tvFollow.setText(value);
                        flFilter.setVisibility(View.GONE);
                        mCurFilterType = -1;
                        followupId = mPersonFilterList.get(position).getFid();
                        // The flag is set before the search so that an empty result for this
                        // person still keeps the filter bar visible.
                        isChoosedFilter = true;
                        mPresenter.search(status, keyword, followupId);
                    }
                });
                flFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.vMask:
                flFilter.setVisibility(View.GONE);
        }
    }
    //刷新
    public void forceRefresh(){
        mPresenter.search(status, keyword, followupId);
    }
    @Override
    public void showPerson(List<PersonBean> list) {
        mPersonFilterList = list;
        List<String> mFilterList2 = new ArrayList<String>(
                list.size());
        for (PersonBean followFilter : list) {
            mFilterList2.add(followFilter.getName());
        }
        mPersonFilterAdapter = new FilterAdapter(getActivity(),mFilterList2);
        // Labels the filter with the first entry, which is the one the presenter inserts ahead of
        // the real people.
        tvFollow.setText(mPersonFilterAdapter.getItem(0));
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        if(isRefresh){
            lvResult.setRefreshing(true,true);
        }else{
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showShopOpportunity(List<OpportunityItemBean> mList) {
        // Replaces the rows rather than appending them: the shared list is cleared and then
        // refilled through the adapter.
        this.mList.clear();
        mAdapter.addAll(mList);
        // With no filter chosen, an empty first page hides the list and the filter bar and shows
        // the empty view. Once a person has been picked, an empty page keeps both visible so
        // another person can still be chosen.
        if(mList == null || (mList.size() == 0 && !isChoosedFilter)){
            llEmpty.setVisibility(View.VISIBLE);
            lvResult.setVisibility(View.GONE);
            llFilter.setVisibility(View.GONE);
        }else{
            llEmpty.setVisibility(View.GONE);
            lvResult.setVisibility(View.VISIBLE);
            llFilter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void appendShopOpportunity(List<OpportunityItemBean> list) {
        // An empty page only shows a toast, and the presenter's page index stays advanced.
        if(list.size() == 0){
            Prompt.showToast("已经没有更多数据了");
        }
        else{
            mAdapter.addAll(list);
        }
    }

    @Override
    public void setTotalCount(int totalCount) {
        // The count is reported only when the host is ShopOpportunityManagerActivity, with this
        // tab's position so the host can tell which title to update.
        if (getActivity() instanceof ShopOpportunityManagerActivity)
            ((ShopOpportunityManagerActivity) getActivity()).setTitleCount(position, totalCount);
    }

    @Override
    public void refreshStatus(int status) {
        // Patches the remembered row, then pushes the list back to the adapter so the row redraws.
        mList.get(mCurrentPosition).setStatus(status);
        mAdapter.set(mList);
    }

    @Override
    public void refreshRemark(String followupContent) {
        mList.get(mCurrentPosition).setRemark(followupContent);
        mAdapter.set(mList);
    }
}
