/*
 * Shows a list of quotations: the quotations of one vehicle when a "carno" extra is present,
 * otherwise every quotation of the store. onCreate sets up a "new" action and item clicks, then
 * starts the query once. Item clicks open the detail screen for a result and remember the tapped
 * row in mPosition. When the detail screen returns, onActivityResult uses that index to remove or
 * patch the one row locally instead of querying again. onDestroy cancels the query if it is still
 * pending.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.quotation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.quotation.QuotationRecordBean;
import com.briviren.merchantsmobile.module.QuotationManager;
import com.briviren.merchantsmobile.module.impl.QuotationManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 报价单列表：带 carno 时为该车的报价单，否则为门店全部报价单
 */
public class QuotationHistoryActivity extends BaseCompatActivity {

    @ViewInject(R.id.lvQuotation)
    private ListView lvQuotation;

    private QuotationHistoryAdapter mAdapter;
    private QuotationManager mQuotationManager = QuotationManagerImpl.getInstance();
    private Subscription mSubscription;
    /**
     * Null when no "carno" extra was passed. Null and empty both select the store-wide query, and
     * the value is passed on unchanged to the creation screen.
     */
    private String carno;
    /**
     * -1 means no row has been opened yet. onActivityResult ignores results while this is negative
     * or beyond the current row count.
     */
    private int mPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        carno = getIntent().getStringExtra("carno");
        setTitle("报价单");
        // mRightText belongs to the base activity. When it is null the "new" action is simply not
        // offered.
        if (mRightText != null) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText("新建");
            mRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(QuotationHistoryActivity.this, QuotationOpenOrderActivity.class);
                    intent.putExtra("carno", carno);
                    startActivity(intent);
                    // Finishing after starting the creation screen means going back from it does
                    // not return to this list.
                    finish();
                }
            });
        }
        // The adapter starts without data. requestQuotationList fills it later.
        mAdapter = new QuotationHistoryAdapter(null, this, R.layout.item_quotation_history);
        lvQuotation.setAdapter(mAdapter);
        lvQuotation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                Intent intent = new Intent(QuotationHistoryActivity.this, QuotationDetailActivity.class);
                // Request code 0 is the only code onActivityResult handles.
                intent.putExtra("fid", mAdapter.getItem(position).getFid());
                startActivityForResult(intent, 0);
            }
        });
        requestQuotationList();
    }

    private void requestQuotationList() {
        // TextUtils.isEmpty is true for null and "". With no extra this calls searchQuotation("",
        // ""). With carno set it calls searchVehicleQuotation with that plate.
        Observable<List<QuotationRecordBean>> observable = TextUtils.isEmpty(carno)
                ? mQuotationManager.searchQuotation("", "")
                : mQuotationManager.searchVehicleQuotation("", carno, "");
        showLoading();
        // Results are delivered on the main thread because both callbacks touch the adapter and
        // the loading view. The subscription is kept so onDestroy can cancel it.
        mSubscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<QuotationRecordBean>>() {
                    @Override
                    public void call(List<QuotationRecordBean> list) {
                        hideLoading();
                        // A null result leaves the adapter as it was, which is empty on first
                        // load.
                        if (list != null) {
                            mAdapter.set(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        // On failure the error text is shown and the list is left unchanged.
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情页以 RESULT_CANCELED 带回操作结果
        if (requestCode != 0 || data == null || mPosition < 0 || mPosition >= mAdapter.getCount()) {
            return;
        }
        // Only the exact value "delete" removes the row. Any other result, including one without
        // "operate", is treated as an edit.
        if ("delete".equals(data.getStringExtra("operate"))) {
            // This removes the row from the adapter's own list in place, so the refresh below is
            // what makes it disappear on screen.
            mAdapter.getList().remove(mPosition);
        } else {
            QuotationRecordBean bean = mAdapter.getItem(mPosition);
            // Each field is overwritten only when its extra is present. Missing extras keep the
            // current value.
            if (data.hasExtra("quoteName")) {
                bean.setQuoteName(data.getStringExtra("quoteName"));
            }
            if (data.hasExtra("balAmount")) {
                // The bean's current amount is the fallback, so an extra of the wrong type leaves
                // the amount unchanged.
                bean.setBalAmount(data.getDoubleExtra("balAmount", bean.getBalAmount()));
            }
        }
        // One refresh covers both the delete branch and the edit branch.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            // Cancelling stops a late response from touching the views of a destroyed activity.
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_quotation_history;
    }
}
