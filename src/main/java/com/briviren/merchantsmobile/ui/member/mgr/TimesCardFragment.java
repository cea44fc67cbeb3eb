/*
 * Lists package cards through TimesCardListPresenter, which lives in the parent member package.
 * onCreateView inflates the shared card-list layout, injects views and binds a TimesCardAdapter to
 * mData. showCardList refills mData and notifies the adapter, or shows the empty placeholder.
 * Tapping a row opens TimesCardDetailActivity with the card's fid as "timesCardId".
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.TimesCardBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.member.TimesCardListContract;
import com.briviren.merchantsmobile.ui.member.TimesCardListPresenter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐卡列表
 */
public class TimesCardFragment extends BaseMvpCompatFragment<TimesCardListContract.Presenter> implements TimesCardListContract.View {


    @ViewInject(R.id.vgEmpty)
    private ViewGroup vgEmpty;
    @ViewInject(R.id.lvData)
    private ListView lvData;
    /**
     * Kept as a field so showCardList can notify it without reading it back from the ListView.
     */
    private TimesCardAdapter mTimesCardAdapter;
    /**
     * The same list instance the adapter reads; it is only cleared and refilled.
     */
    private List<TimesCardBean> mData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_card_list, container, false);
        // Injection must precede initialView, which uses lvData.
        ViewUtils.inject(this,view);

        initialView();

        return view;
    }

    private void initialView() {
        mTimesCardAdapter = new TimesCardAdapter(getContext(),mData);
        lvData.setAdapter(mTimesCardAdapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The fid stored under "timesCardId" is the key that TimesCardDetailActivity reads
                // when it builds its presenter.
                TimesCardBean item = (TimesCardBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getContext(), TimesCardDetailActivity.class);
                intent.putExtra("timesCardId",item.fid);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showCardList(List<TimesCardBean> cardList) {
        // With an empty result, the placeholder replaces the list, and any cards shown earlier
        // stay in mData.
        if (cardList.isEmpty()){
            vgEmpty.setVisibility(View.VISIBLE);
            lvData.setVisibility(View.GONE);
        }else {
            vgEmpty.setVisibility(View.GONE);
            lvData.setVisibility(View.VISIBLE);
            // Clear then addAll means that receiving 4 cards after 6 leaves exactly those 4.
            mData.clear();
            mData.addAll(cardList);
            mTimesCardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public TimesCardListContract.Presenter createPresenter() {
        // The presenter is bound to this fragment as its list view.
        return new TimesCardListPresenter(this);
    }
}
