/*
 * Lists all subscribe entries with a keyword box and two dropdown filters, status and creator,
 * which share one overlay list. Every search sends the keyword, the selected person and the status
 * text to the presenter. The presenter fills the filters through showStatus and showPerson, and
 * returns results through showSubscribe, appendSubscribe, setRefreshing and setTotal.
 * mCurFilterType records which dropdown the overlay currently holds; tapping the empty area or
 * showing the keyboard hides it. Rows open SubscribeDetailActivity for editing, and
 * onActivityResult patches the edited row in place. Keyboard events arrive over EventBus between
 * onResume and onPause.
 */
package com.briviren.merchantsmobile.ui.customer.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.SubscribeBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.customer.FilterAdapter;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SubscribeManagerActivity extends BaseMvpCompatActivity<SubscribeManagerContract.Presenter> implements SubscribeManagerContract.View {

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.etSearchInner)
    private EditText etSearchInner;
    @ViewInject(R.id.tvStatus)
    private TextView tvStatus;
    @ViewInject(R.id.tvCreator)
    private TextView tvCreator;
    @ViewInject(R.id.lvFilter)
    private ListView lvFilter;
    @ViewInject(R.id.flFilter)
    private ViewGroup flFilter;
    @ViewInject(R.id.tvNoData)
    private TextView tvNoData;

    private SubscribeAdapter mSubscribeAdapter;
    private FilterAdapter mStatusFilterAdapter;
    /**
     * Null until showPerson runs. getPerson and showCreatorFilter both read that null as "creators
     * not loaded yet".
     */
    private FilterAdapter mPersonFilterAdapter;

    private List<SubscribeBean> mData = new ArrayList<>(0);
    /**
     * Kept in the same order as the names in mPersonFilterAdapter, so a checked index maps
     * straight to a PersonBean.
     */
    private List<PersonBean> mPersonFilterList;
    /**
     * -1 means no dropdown is open, 0 means status and 1 means creator.
     */
    private int mCurFilterType = -1;
    /**
     * Last keyboard state seen; it stays null until the first event, so that event always gets
     * through.
     */
    private Boolean isKeyboardShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // 初始化内容
        initialView();
    }

    @Override
    public SubscribeManagerContract.Presenter createPresenter(Intent intent) {
        // The launching intent is not read; the presenter receives only the view.
        return new SubscribeManagerPresenter(this);
    }

    private void initialView() {
        // 初始化列表并绑定数据
        mSubscribeAdapter = new SubscribeAdapter(this, mData);
        lvResult.setAdapter(mSubscribeAdapter);

        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both pulls pass the current keyword, creator and status, so paging uses the
                // filters as they stand at that moment.
                mPresenter.search(getKeyword(), getPerson(), getStatus());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(getKeyword(), getPerson(), getStatus());
            }
        });

        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubscribeBean sb = (SubscribeBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(SubscribeManagerActivity.this, SubscribeDetailActivity.class);

                intent.putExtra("uid", sb.subscribeId);
                intent.putExtra("content", sb.subScribeContent);
                intent.putExtra("date", sb.date);
                intent.putExtra("status", sb.status);
                startActivityForResult(intent, 1);
            }
        });

        // 设置搜索框的回车事件
        etSearchInner.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This only closes the keyboard. The search runs when the keyboard-hidden event
                // reaches onEventMainThread.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(SubscribeManagerActivity.this);
                }

                return false;
            }
        });
    }

    @OnClick(R.id.vgEmpty)
    private void hideFilter(View view) {
        // Closes the dropdown overlay when the space around it is tapped.
        flFilter.setVisibility(View.GONE);
    }

    @OnClick(R.id.llStatusFilter)
    private void showStatusFilter(View view) {
        ScreenUtils.closeKeyBoard(SubscribeManagerActivity.this);

        // Does nothing until showStatus has built the adapter, unlike the creator header, which
        // shows a toast in that case.
        if(mStatusFilterAdapter == null) return;

        // Tapping the open header again closes it; otherwise the overlay switches to status.
        // Example: with the creator list open (type 1), tapping status sets the type to 0 and
        // swaps the adapter, and the overlay stays visible.
        if(mCurFilterType == 0) {
            flFilter.setVisibility(View.GONE);
            mCurFilterType = -1;
            return;
        } else {
            mCurFilterType = 0;
        }

        lvFilter.setAdapter(mStatusFilterAdapter);
        // A pick marks the row and copies its text into tvStatus, which getStatus reads back. It
        // then closes the overlay and searches at once.
        lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mStatusFilterAdapter.setCheckedItem(position);
                String status = (String) parent.getAdapter().getItem(position);
                tvStatus.setText(status);
                flFilter.setVisibility(View.GONE);
                mCurFilterType = -1;
                mPresenter.search(getKeyword(), getPerson(), getStatus());
            }
        });
        flFilter.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.llPersonFilter)
    private void showCreatorFilter(View view) {
        ScreenUtils.closeKeyBoard(SubscribeManagerActivity.this);

        // Until showPerson has run, a "loading, please wait" toast is shown and nothing opens.
        if(mPersonFilterAdapter == null) {
            Prompt.showToast("数据加载中，请稍候");
            return;
        }

        if(mCurFilterType == 1) {
            flFilter.setVisibility(View.GONE);
            mCurFilterType = -1;
            return;
        } else {
            mCurFilterType = 1;
        }

        lvFilter.setAdapter(mPersonFilterAdapter);
        // Reopening the creator dropdown sets the header to the name still checked, so the label
        // matches the selection sent to getPerson.
        tvCreator.setText(mPersonFilterAdapter.getItem(mPersonFilterAdapter.getCheckedItemIndex()));
        lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checked position is what getPerson reads during the search below, so it is
                // set first. The label is updated from the same row.
                mPersonFilterAdapter.setCheckedItem(position);
                String person = (String) parent.getAdapter().getItem(position);
                tvCreator.setText(person);
                flFilter.setVisibility(View.GONE);
                mCurFilterType = -1;
                mPresenter.search(getKeyword(), getPerson(), getStatus());
            }
        });
        flFilter.setVisibility(View.VISIBLE);
    }

    @Override
    public String getStatus() {
        // The status filter is simply the header's visible text: either the last picked row or the
        // last value passed to setStatus.
        return tvStatus.getText().toString();
    }

    @Override
    public void setStatus(String status) {
        tvStatus.setText(status);
    }

    @Override
    public void showStatus(List<String> statusList) {
        mStatusFilterAdapter = new FilterAdapter(this, statusList);
        // Marks index 1 as checked but leaves tvStatus unchanged; the label comes from setStatus
        // or from a pick.
        mStatusFilterAdapter.setCheckedItem(1);
    }

    @Override
    public PersonBean getPerson() {
        // Returns null before the creator list arrives, which the contract allows. After that, the
        // checked index selects the matching bean.
        if(mPersonFilterAdapter == null) {
            return null;
        } else {
            int index = mPersonFilterAdapter.getCheckedItemIndex();
            return mPersonFilterList.get(index);
        }
    }

    @Override
    public void showPerson(List<PersonBean> personList) {
        mPersonFilterList = personList;
        // Names are built in personList order, which keeps adapter positions and mPersonFilterList
        // indexes aligned. The header starts on the first name.
        List<String> personNameList = new ArrayList<>(personList.size());

        for(PersonBean bean : personList) {
            personNameList.add(bean.getName());
        }
        mPersonFilterAdapter = new FilterAdapter(this, personNameList);
        tvCreator.setText(mPersonFilterAdapter.getItem(0));
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if(isRefreshing) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showSubscribe(List<SubscribeBean> subscribeList) {
        // The list is cleared and refilled, keeping the object given to the adapter. tvNoData
        // shows only for an empty result.
        mData.clear();
        mData.addAll(subscribeList);
        mSubscribeAdapter.notifyDataSetChanged();

        tvNoData.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void appendSubscribe(List<SubscribeBean> subscribeList) {
        // An empty page leaves the list untouched and shows a "no more data" toast.
        if(subscribeList.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mData.addAll(subscribeList);
            mSubscribeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!EventBus.getDefault().isRegistered(SubscribeManagerActivity.this)) {
            EventBus.getDefault().register(SubscribeManagerActivity.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(EventBus.getDefault().isRegistered(SubscribeManagerActivity.this)) {
            EventBus.getDefault().unregister(SubscribeManagerActivity.this);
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

        // Example: showing then hiding the keyboard first closes any open dropdown and resets the
        // type, then runs one search. A second hide in a row is dropped above as a repeat.
        isKeyboardShowing = event.isActive();
        // 收起键盘的时候自动搜索一次
        if(isKeyboardShowing) {
            flFilter.setVisibility(View.GONE);
            mCurFilterType = -1;
        } else {
            mPresenter.search(getKeyword(), getPerson(), getStatus());
        }
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @Override
    public void setKeyword(String keyword) {
        etSearchInner.setText(keyword);
    }

    @Override
    public String getKeyword() {
        return etSearchInner.getText().toString();
    }

    @Override
    public void setTotal(int total) {
        // Example: a total of 12 sets the title to "预约管理(12)".
        setTitle(String.format("预约管理(%d)", total));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 1 (a row edit) is handled, because this screen starts no other request. Other
        // codes and non-OK results go to super.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                String uid = data.getStringExtra("uid");
                String alertTime = data.getStringExtra("alertTime");
                String content = data.getStringExtra("content");
                int status = data.getIntExtra("status", -1);

                // Each field changes only if its extra came back: a null string or a status of -1
                // keeps the old value. Every row whose id equals uid is updated, and then the
                // adapter redraws.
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
                mSubscribeAdapter.notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_customer_service_manager;
    }
}
