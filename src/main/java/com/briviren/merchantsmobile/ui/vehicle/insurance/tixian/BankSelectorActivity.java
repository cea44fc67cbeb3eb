/*
 * Lists banks and returns the one the user taps to the caller as a "bankInfo" extra with
 * RESULT_OK. The presenter loads the list at start and searches by the trimmed keyword when the
 * keyboard's search or done action fires, or when the keyboard hides while the search field has
 * focus. Results replace the contents of mData, which backs the adapter. A "newStyle" extra
 * selects the white layout.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import android.app.Activity;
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
import com.briviren.merchantsmobile.bean.common.BankInfoBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BankSelectorActivity extends BaseMvpCompatActivity<BankSelectorContract.Presenter> implements BankSelectorContract.View {

    @ViewInject(R.id.etSeatch)
    private EditText etSeatch;
    @ViewInject(R.id.lvResult)
    private ListView lvResult;

    /**
     * The adapter holds this same list, so showBankInfo changes it in place and notifies the
     * adapter rather than assigning a new list.
     */
    private List<BankInfoBean> mData = new ArrayList<>(0);
    private BankAdapter mBankAdapter;

    @Override
    public BankSelectorContract.Presenter createPresenter(Intent starter) {
        return new BankSelectorPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    @Override
    protected int getLayoutResID() {
        if (getIntent().getBooleanExtra("newStyle", false)) {
            return R.layout.activity_bank_selector_white_style;
        }
        return R.layout.activity_bank_selector;
    }

    private void initialUI() {
        etSeatch.setHint("请输入银行名称");
        mBankAdapter = new BankAdapter(this, mData);
        lvResult.setAdapter(mBankAdapter);
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankInfoBean bankInfo = (BankInfoBean) parent.getAdapter().getItem(position);
                // Reuses the starting intent as result data; BankCardInfoActivity reads the bank
                // under the "bankInfo" key.
                setResult(Activity.RESULT_OK, getIntent().putExtra("bankInfo", bankInfo));
                finish();
            }
        });
        etSeatch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only search and done are consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(BankSelectorActivity.this);
                    mPresenter.search(getKeyword());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public String getKeyword() {
        return etSeatch.getText().toString().trim();
    }

    @Override
    public void showBankInfo(List<BankInfoBean> banks) {
        mData.clear();
        mData.addAll(banks);
        mBankAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means keyboard events arrive only
        // while the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. It runs a search when the keyboard becomes inactive
     * while the search field has focus, so hiding the keyboard also searches.
     */
    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        if (etSeatch.hasFocus() && !event.isActive()) {
            mPresenter.search(getKeyword());
        }
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }
}
