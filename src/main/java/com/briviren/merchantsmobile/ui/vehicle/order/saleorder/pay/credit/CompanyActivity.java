/*
 * Lists companies available for credit payment on an order and lets the user narrow them with a
 * search keyword. The presenter is built from the incoming order_id. Searching is driven by
 * keyboard events from EventBus: each change to a hidden state, including a first hidden event,
 * sends the current keyword to the presenter, whose results arrive in setCompanyList. Picking a
 * company opens LicensePlateActivity. If that screen returns RESULT_OK, this screen passes the
 * same result back and closes.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.CompanyBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CompanyActivity extends BaseMvpCompatActivity<CompanyContract.Presenter> implements CompanyContract.View {
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.lvData)
    private ListView lvData;

    private CompanyAdapter mAdapter;
    /**
     * The same instance is given to the adapter, so setCompanyList edits it in place instead of
     * replacing it.
     */
    private List<CompanyBean> mData = new ArrayList<>(0);
    /**
     * Boxed so that null can mean no keyboard event has arrived yet.
     */
    private Boolean isKeyboardShowing;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay_order_credit;
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        mAdapter = new CompanyAdapter(this, mData);
        lvData.setAdapter(mAdapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from the adapter, which indexes this activity's mData by
                // position.
                CompanyBean bean = (CompanyBean) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(CompanyActivity.this, LicensePlateActivity.class);
                // order_id and licensePlate are copied unchanged from this screen's own intent.
                // The company's balanceAmount is sent as balanceAmountLimit.
                intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
                intent.putExtra("fid", bean.fid);
                intent.putExtra("company", bean.name);
                intent.putExtra("balanceAmountLimit", bean.balanceAmount); //信用额度
                intent.putExtra("licensePlate",getIntent().getStringExtra("licensePlate"));
                // Request code 0 is the one checked in onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Search or done only closes the keyboard; the load itself comes from the
                // resulting keyboard-hidden event. Returning false leaves the action to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE)
                    ScreenUtils.closeKeyBoard(CompanyActivity.this);
                return false;
            }
        });
    }

    @Override
    public CompanyContract.Presenter createPresenter(Intent intent) {
        return new CompanyPresenter(this, getIntent().getStringExtra("order_id"));
    }

    @Override
    public void setCompanyList(List<CompanyBean> list) {
        // Clearing and refilling keeps the list the adapter holds, so one notify is enough.
        mData.clear();
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getKeyword() {
        return etSearch.getText().toString().trim();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so keyboard events during a pause are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        // Repeated events with the same state are ignored. For example, two hidden events in a row
        // trigger a single load.
        if (isKeyboardShowing != null && isKeyboardShowing == event.isActive())
            return;
        isKeyboardShowing = event.isActive();
        if (!isKeyboardShowing) {
            // The presenter also skips a keyword equal to the one it last queried.
            mPresenter.loadCompanyList(getKeyword());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the child's result intent unchanged. Other results leave this screen open.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
