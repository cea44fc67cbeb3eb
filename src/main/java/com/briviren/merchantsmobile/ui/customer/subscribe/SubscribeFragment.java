/*
 * Shows the subscribe entries for one licence plate as a pull-to-refresh list, while a presenter
 * built from that plate does the fetching. Pull-down and the keyboard closing both start a fresh
 * search on the search box text, and pull-up asks for the next page. The presenter sends results
 * back through showSubscribe, appendSubscribe, setRefreshing and setTotal. Tapping a row or the
 * add button opens SubscribeDetailActivity for a result, and onActivityResult then either reloads
 * everything or patches the edited row in mData. Keyboard events arrive over EventBus only while
 * the fragment is registered.
 */
package com.briviren.merchantsmobile.ui.customer.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.customer.SubscribeBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.customer.CustomerServiceDetailActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFragment extends BaseMvpCompatFragment<SubscribeContract.Presenter> implements SubscribeContract.View {

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.llNoData)
    private ViewGroup llNoData;

    private SubscribeAdapter mAdapter;
    /**
     * Backing list for the adapter; showSubscribe and appendSubscribe refill this same object in
     * place and never reassign it.
     */
    private List<SubscribeBean> mData = new ArrayList<>(0);
    private String mLicensePlate;
    /**
     * Last keyboard state seen; it stays null until the first event, so that first event is never
     * treated as a repeat.
     */
    private Boolean isKeyboardShowing;

    /**
     * 获取该Fragment的一个新实例
     *
     * @param licensePlate 车牌号
     * @return Fragment
     */
    public static SubscribeFragment newInstance(@NonNull String licensePlate) {
        SubscribeFragment fragment = new SubscribeFragment();
        Bundle bundle = new Bundle();

        // The key "licensePlate" must match the one read back in createPresenter.
        bundle.putString("licensePlate", licensePlate);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public SubscribeContract.Presenter createPresenter() {
        // Requires the fragment to have been built through newInstance, because the plate comes
        // only from the arguments bundle. This field is also what skip2AddSubscribe passes on, so
        // that method relies on this step having run.
        mLicensePlate = getArguments().getString("licensePlate");

        return new SubscribePresenter(this, mLicensePlate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe, container, false);
        ViewUtils.inject(this, view);

        initialView();

        return view;
    }

    private void initialView() {
        // 初始化列表并绑定数据
        mAdapter = new SubscribeAdapter(getContext(), mData);
        lvResult.setAdapter(mAdapter);

        // Pull-down restarts the search from the current box text; pull-up asks the presenter for
        // the next page with the same keyword.
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(getKeyword());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(getKeyword());
            }
        });

        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubscribeBean sb = (SubscribeBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getContext(), SubscribeDetailActivity.class);

                intent.putExtra("uid", sb.subscribeId);
                intent.putExtra("content", sb.subScribeContent);
                intent.putExtra("date", sb.date);
                intent.putExtra("status", sb.status);
                // Request code 1 sends the result to the row-patching branch of onActivityResult.
                startActivityForResult(intent, 1);
            }
        });

        // 设置搜索框的回车事件
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action only closes the keyboard and returns false, so the editor keeps its
                // default handling. The search itself runs when the keyboard-hidden event reaches
                // onEventMainThread.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(getActivity());
                }

                return false;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Registration follows visibility: visible means registered, hidden means unregistered.
        // The isRegistered checks make repeated calls register only once.
        if(isVisibleToUser) {
            if(!EventBus.getDefault().isRegistered(SubscribeFragment.this)) {
                EventBus.getDefault().register(SubscribeFragment.this);
            }
        } else {
            if(EventBus.getDefault().isRegistered(SubscribeFragment.this)) {
                EventBus.getDefault().unregister(SubscribeFragment.this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume registers whether or not the fragment is currently visible; onPause always
        // unregisters.
        if(!EventBus.getDefault().isRegistered(SubscribeFragment.this)) {
            EventBus.getDefault().register(SubscribeFragment.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(EventBus.getDefault().isRegistered(SubscribeFragment.this)) {
            EventBus.getDefault().unregister(SubscribeFragment.this);
        }
    }

    /**
     * 监听键盘状态事件
     *
     * @param event 事件内容
     */
    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        // 上一次的键盘状态跟本次一样
        if((isKeyboardShowing != null) && (isKeyboardShowing == event.isActive())) {
            return;
        }

        // Example: the events true, true, false give exactly one search. The second true is
        // dropped as a repeat, and the false triggers the search.
        isKeyboardShowing = event.isActive();
        // 收起键盘的时候自动搜索一次
        if(!isKeyboardShowing) {
            mPresenter.search(getKeyword());
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // true shows the refresh spinner from code; false ends whatever refresh is running,
        // whether it came from a pull or from code.
        if(isRefreshing) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showSubscribe(List<SubscribeBean> subscribeList) {
        // The list is cleared and refilled, keeping the object that was passed to the adapter. The
        // empty-state panel shows only when the new list is empty.
        mData.clear();
        mData.addAll(subscribeList);
        mAdapter.notifyDataSetChanged();

        if(mData.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendSubscribe(List<SubscribeBean> subscribeList) {
        mData.addAll(subscribeList);
        mAdapter.notifyDataSetChanged();

        // An empty page means no further results, so a toast says so. The empty-state panel is
        // then set from the whole list, not from this page.
        if(subscribeList.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        }

        llNoData.setVisibility((mData.size() > 0) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setKeyword(String keyword) {
        etSearch.setText(keyword);
    }

    @Override
    public String getKeyword() {
        return etSearch.getText().toString();
    }

    @Override
    public void setTotal(int total) {
        // The count is forwarded only when the host is CustomerServiceDetailActivity; under any
        // other host it is dropped.
        if(getActivity() instanceof CustomerServiceDetailActivity) {
            ((CustomerServiceDetailActivity) getActivity()).setTitleCount(3, total);
        }
    }

    @OnClick(R.id.fabSubscribe)
    public void skip2AddSubscribe(View view) {
        // Unlike the row-click intent, this one carries only the plate and no uid. Request code 0
        // makes onActivityResult reload the whole list.
        Intent intent = new Intent(getContext(), SubscribeDetailActivity.class);

        intent.putExtra("licensePlate", mLicensePlate);
        startActivityForResult(intent, 0);
    }

    public void forceRefresh() {
        // setText(null) leaves the box empty, so getKeyword returns "" and the search runs with an
        // empty keyword.
        setKeyword(null);
        mPresenter.search(getKeyword());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 (add) reloads from scratch. Code 1 (edit) patches rows locally without asking the
        // presenter. Any other code, or a non-OK result, goes to super.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
            forceRefresh();
        } else if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                String uid = data.getStringExtra("uid");
                String alertTime = data.getStringExtra("alertTime");
                String content = data.getStringExtra("content");
                int status = data.getIntExtra("status", -1);

                // Each extra overrides a field only when present: a null string, or a status of -1
                // (the default when that extra is absent), keeps the old value. Example: a result
                // carrying uid and status 2 changes only that row's status. The loop does not stop
                // at the first match, so every row with that uid is patched.
                for(SubscribeBean sb : mData) {
                    if(sb.subscribeId.equals(uid)) {
                        if(alertTime != null) {
                            sb.date = alertTime;
                        }
                        if(content != null) {
                            sb.subScribeContent = content;
                        }
                        if(status != -1) {
                            sb.status = status;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
