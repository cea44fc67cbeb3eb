/*
 * Lets the user pick one stored card from a list and hands it back to the screen that launched
 * this one. The presenter built in createPresenter delivers cards through showCardList, which
 * refills mData in place; because the adapter holds that same list object, notifyDataSetChanged is
 * enough to redraw. A tap packs the chosen bean into the result intent and closes the activity.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.MemberCardBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class StoredCardListActivity extends BaseMvpCompatActivity<StoredCardListContract.Presenter> implements StoredCardListContract.View {
    @ViewInject(R.id.lvData)
    private ListView lvData;

    private StoredCardAdapter mAdapter;
    private List<MemberCardBean> mData = new ArrayList<>();


    @Override
    public StoredCardListContract.Presenter createPresenter(Intent intent) {
        return new StoredCardListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialView();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_stored_card_list;
    }

    private void initialView(){
        mAdapter = new StoredCardAdapter(this, mData);
        lvData.setAdapter(mAdapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberCardBean bean = (MemberCardBean) parent.getAdapter().getItem(position);

                // putExtra returns the launching intent itself, so the result carries every extra
                // the caller sent plus "storedCard".
                setResult(RESULT_OK, getIntent().putExtra("storedCard", bean));
                finish();
            }
        });
    }

    @Override
    public void showCardList(List<MemberCardBean> cardList) {
        // List.equals compares element by element, so a reload with equal contents skips the
        // redraw; otherwise the list is refilled rather than replaced so the adapter's reference
        // stays current.
        if(mData.equals(cardList)){
            return ;
        } else {
            mData.clear();
            mData.addAll(cardList);
            mAdapter.notifyDataSetChanged();
        }
    }
}
