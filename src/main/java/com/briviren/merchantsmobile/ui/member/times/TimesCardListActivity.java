/*
 * Lists a member's times cards and routes taps from them. The presenter is built from the memberId
 * extra and passes the fetched list back through setCardList. That list is copied into mData, the
 * same list the adapter holds. A tapped row opens TimesCardDetailActivity with the card's id,
 * number and type, and the right button opens a screen from the parent package for adding a card.
 */
package com.briviren.merchantsmobile.ui.member.times;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.TimesCardInfoBean;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员次卡列表
 */
public class TimesCardListActivity extends BaseMvpCompatActivity<TimesCardListContract.Presenter>
        implements TimesCardListContract.View {


    @ViewInject(R.id.lvData)
    private ListView lvData;

    /**
     * The adapter holds this very list, so setCardList refills it in place rather than replacing
     * it, then calls notifyDataSetChanged.
     */
    private List<TimesCardInfoBean> mData = new ArrayList<TimesCardInfoBean>(0);
    private TimesCardAdapter mTimesCardAdapter;

    @Override
    public TimesCardListContract.Presenter createPresenter(Intent intent) {
        return new TimesCardListPresenter(this, intent.getStringExtra("memberId"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setImageResource(R.drawable.icon_add_light);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without member permission the add button does nothing.
                if (!AuthorityHelper.authMember())
                    return;
                // Fully qualified because a class with the same simple name lives in the parent
                // member package.
                Intent intent = new Intent(TimesCardListActivity.this, com.briviren.merchantsmobile.ui.member.TimesCardListActivity.class);
                intent.putExtra("memberId", getIntent().getStringExtra("memberId"));
                startActivity(intent);
            }
        });

        mTimesCardAdapter = new TimesCardAdapter(this, mData);
        lvData.setAdapter(mTimesCardAdapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back from the adapter. Its type becomes the detail screen's
                // "type" extra, which picks that screen's background and name prefix.
                TimesCardInfoBean dataBean = (TimesCardInfoBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(TimesCardListActivity.this, TimesCardDetailActivity.class);
                intent.putExtra("memberId", getIntent().getStringExtra("memberId"));
                intent.putExtra("timesCardId", dataBean.timesCardId);
                intent.putExtra("timesCardNo", dataBean.timesCardNo);
                intent.putExtra("type", dataBean.type);
                startActivity(intent);
            }
        });
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_times_card_list;
    }

    @Override
    public void setCardList(final List<TimesCardInfoBean> list) {
        // A list equal to the current contents is skipped, avoiding a needless redraw.
        if (mData.equals(list))
            return;
        mData.clear();
        mData.addAll(list);
        mTimesCardAdapter.notifyDataSetChanged();
    }
}
