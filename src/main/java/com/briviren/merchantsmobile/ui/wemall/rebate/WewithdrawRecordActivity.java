/*
 * Lists past withdrawals. onCreate binds the adapter to the list view first and then requests the
 * records once, so the adapter exists before the response handler uses it. The response arrives on
 * the main thread, hides the loading indicator and hands the list to the adapter. An error prints
 * the trace and shows its message as a toast.
 */
package com.briviren.merchantsmobile.ui.wemall.rebate;

import android.os.Bundle;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.wechatmall.WesupRebateItemBean;
import com.briviren.merchantsmobile.module.impl.WemallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WewithdrawRecordActivity extends BaseCompatActivity {

    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;

    /**
     * Given to the adapter as its data when the adapter is constructed.
     */
    private List<WesupRebateItemBean> mList = new ArrayList<>();
    private WewithdrawRecordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialUI();
        // Must follow initialUI, because the success handler calls mAdapter.
        requestWithdrawRecord();
    }

    private void initialUI(){
        mAdapter = new WewithdrawRecordAdapter(mList,this,R.layout.item_wewithdraw_record);
        lvItemList.setAdapter(mAdapter);
    }

    private void requestWithdrawRecord(){
        showLoading();
        WemallManagerImpl.getInstance().getWithdrawList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<WesupRebateItemBean>>() {
                    @Override
                    public void call(List<WesupRebateItemBean> list) {
                        hideLoading();
                        mAdapter.addAll(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        throwable.printStackTrace();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wewithdraw_record;
    }
}
