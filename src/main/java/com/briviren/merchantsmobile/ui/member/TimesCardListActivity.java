/*
 * Lists package cards in one of two modes, chosen by whether the launching intent carries
 * "memberId". Without it, the list is multi-select and a confirm button returns the checked cards
 * as the result. With it, a tap opens PayActivity for that card, and a successful payment closes
 * this list too. Cards arrive from the presenter through showCardList, which refills the list
 * shared with the adapter.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.TimesCardBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.member.pay.PayActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimesCardListActivity extends BaseMvpCompatActivity<TimesCardListContract.Presenter> implements TimesCardListContract.View {
    @ViewInject(R.id.lvData)
    private ListView lvData;

    private List<TimesCardBean> mData = new ArrayList<>();
    private TimesCardAdapter mAdapter;
    /**
     * Set in createPresenter and read in initialView; if createPresenter has not run by then, it
     * stays false and the single-choice branch is built.
     */
    private boolean isMultiChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialView();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_times_card_list;
    }

    private void initialView(){
        if(isMultiChoice){
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText("确定");
            mRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A confirm with nothing checked only shows a toast and keeps the screen open.
                    if(mAdapter.getCheckedItemCount() == 0){
                        Prompt.showToast("请先选择套餐卡");
                        return ;
                    }

                    List<TimesCardBean> data = mAdapter.getCheckedItem();
                    // getCheckedItem returns an ArrayList, so the cast to Serializable holds; the
                    // list is added to the launching intent, which is then returned as the result.
                    setResult(RESULT_OK, getIntent().putExtra("timesCard", (Serializable) data));
                    finish();
                }
            });

            mAdapter = new TimesCardAdapter(this, mData, true);
        } else {
            mRightText.setVisibility(View.GONE);
            lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TimesCardBean bean = (TimesCardBean) parent.getAdapter().getItem(position);

                    Intent payIntent = new Intent(TimesCardListActivity.this, PayActivity.class);
                    payIntent.putExtra("totalPrice", bean.salePrice);
                    payIntent.putExtra("memberId", getIntent().getStringExtra("memberId"));
                    payIntent.putExtra("timesCardId", bean.fid);
                    // Request code 0 ties the payment result to the check in onActivityResult.
                    startActivityForResult(payIntent, 0);
                }
            });

            mAdapter = new TimesCardAdapter(this, mData, false);
        }
        lvData.setAdapter(mAdapter);
    }

    @Override
    public TimesCardListContract.Presenter createPresenter(Intent intent) {
        // hasExtra checks only the key, so a memberId extra holding null still selects
        // single-choice mode.
        isMultiChoice = !intent.hasExtra("memberId");
        return new TimesCardListPresenter(this);
    }

    @Override
    public void showCardList(List<TimesCardBean> cardList) {
        mData.clear();
        mData.addAll(cardList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A payment that ends with RESULT_OK closes this list as well; any other result leaves it
        // open.
        if(requestCode == 0 && resultCode == RESULT_OK){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
