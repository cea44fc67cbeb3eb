/*
 * Shows one withdrawal's line items in a list, with a failure-reason banner when the launching
 * Intent carries a reason. createPresenter reads the "fid" and "reason" extras and builds a
 * presenter for that fid. The presenter fetches the items and calls showDetail, which refills the
 * list shared with the adapter.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.insurance.TixianRecordDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TixianRecordDetailActivity extends BaseMvpCompatActivity<TixianRecordDetailContract.Presenter> implements TixianRecordDetailContract.View {

    @ViewInject(R.id.lvRecord)
    private ListView lvRecord;
    @ViewInject(R.id.tvReason)
    private TextView tvReason;
    @ViewInject(R.id.llReason)
    private ViewGroup llReason;
    private TixianRecordDetailAdapter mAdapter;
    private List<TixianRecordDetailBean> mData = new ArrayList<>(0);
    /**
     * Set only in createPresenter, from the "reason" extra.
     */
    private String mReason;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_tixian_record_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        // mReason is assigned only in createPresenter, so this check sees it only if that ran
        // first; a null or empty reason hides the banner.
        if (TextUtils.isEmpty(mReason)) {
            llReason.setVisibility(View.GONE);
        } else {
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(mReason);
        }
        mAdapter = new TixianRecordDetailAdapter(this, mData);
        lvRecord.setAdapter(mAdapter);
    }

    @Override
    public TixianRecordDetailContract.Presenter createPresenter(Intent intent) {
        // "fid" and "reason" are the extras the record list screen puts in the Intent.
        String fid = intent.getStringExtra("fid");
        mReason = intent.getStringExtra("reason");
        return new TixianRecordDeatilPresenter(this, fid);
    }

    @Override
    public void showDetail(List<TixianRecordDetailBean> data) {
        // Refilled in place, since the adapter holds this same list.
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }
}
