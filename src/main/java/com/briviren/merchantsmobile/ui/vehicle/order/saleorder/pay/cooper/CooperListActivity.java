/*
 * Lists the cooperating merchants that match a search keyword and opens CooperActivity for the one
 * tapped. The presenter fills mData through showCooper. A search runs when the keyboard closes,
 * which the activity learns from keyboard events it receives over EventBus while resumed. An OK
 * result from CooperActivity is passed to this screen's caller and the screen closes, so a choice
 * made deeper in the flow reaches the original caller.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.cooper;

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
import com.briviren.merchantsmobile.bean.payorder.CooperBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CooperListActivity extends BaseMvpCompatActivity<CooperListContract.Presenter> implements CooperListContract.View {

    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.lvData)
    private ListView lvData;

    /**
     * Backing list shared with mCooperAdapter. showCooper replaces its contents in place instead
     * of assigning a new list, so the adapter keeps seeing the current data.
     */
    private List<CooperBean> mData = new ArrayList<>();
    private CooperAdapter mCooperAdapter;

    @Override
    public CooperListContract.Presenter createPresenter(Intent intent) {
        return new CooperListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        mCooperAdapter = new CooperAdapter(this, mData);
        lvData.setAdapter(mCooperAdapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CooperBean item = (CooperBean) parent.getAdapter().getItem(position);

                Intent intent = new Intent(CooperListActivity.this, CooperActivity.class);
                // order_id and goodsIds are forwarded from this activity's intent, and the screens
                // further on read them under the same keys.
                intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
                intent.putExtra("cooper", item);
                intent.putExtra("goodsIds", getIntent().getSerializableExtra("goodsIds"));
                startActivityForResult(intent, 0);
            }
        });
        // The search and done keys only hide the keyboard, and returning false keeps the key's
        // default handling. The search itself starts from the keyboard-hidden event.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(CooperListActivity.this);
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay_order_cooper_list;
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @Override
    public String getKeyword() {
        // The text is trimmed, so surrounding spaces don't make a keyword look different to the
        // presenter's equals check.
        return etSearch.getText().toString().trim();
    }

    @Override
    public void showCooper(List<CooperBean> data) {
        mData.clear();
        mData.addAll(data);
        mCooperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity is registered only while resumed, so keyboard events are not handled in the
        // background. The isRegistered checks stop a second register or unregister.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Last keyboard state seen. It starts as null so that the first event is always handled.
     */
    private Boolean isKeyboardShowing = null;

    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        // An event with the same state as the last one is ignored, so two "hidden" events in a row
        // start only one search.
        if (isKeyboardShowing != null && isKeyboardShowing == event.isActive()) return;
        isKeyboardShowing = event.isActive();
        // A search starts only when the keyboard becomes hidden. The presenter still skips it if
        // the keyword equals the last one recorded.
        if (!isKeyboardShowing) {
            mPresenter.loadCooper(getKeyword());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from CooperActivity is forwarded to the caller and this screen closes.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
