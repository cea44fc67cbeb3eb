/*
 * Screen for viewing or choosing the licence plates tied to a member's times card, in two modes
 * picked by whether the intent carries memberId. With it, a presenter is built and the confirm
 * button shown, and the list appears once the presenter passes candidate plates to
 * setRelationCarList, which pre-ticks those already in the relCarNum extra. Confirming sends the
 * ticked plates through the presenter. Without it, no presenter is made and the comma-separated
 * relCarNum extra is shown read-only.
 */
package com.briviren.merchantsmobile.ui.member.times.relation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class RelationCarNumActivity extends BaseMvpCompatActivity<RelationCarNumContract.Presenter> implements RelationCarNumContract.View {
    @ViewInject(R.id.btnConfirm)
    private View btnConfirm;
    @ViewInject(R.id.lvData)
    private ListView lvData;

    private RelationCarNumAdapter mRelationCarNumAdapter;

    @Override
    public RelationCarNumContract.Presenter createPresenter(Intent intent) {
        // Left null when memberId is absent, which is the read-only mode. timesCardNo is read the
        // same way and is null if that extra is missing.
        RelationCarNumPresenter presenter = null;
        if (intent.hasExtra("memberId"))
            presenter = new RelationCarNumPresenter(this, intent.getStringExtra("memberId"), intent.getStringExtra("timesCardNo"));
        return presenter;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_times_card_rel_car_num;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must precede initialView, which touches btnConfirm and lvData.
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        String relCarNum;
        if (getIntent().hasExtra("memberId")) {
            // In edit mode the list stays empty here; the adapter is set only when
            // setRelationCarList receives data.
            btnConfirm.setVisibility(View.VISIBLE);
        } else {
            relCarNum = getIntent().getStringExtra("relCarNum");
            btnConfirm.setVisibility(View.GONE);

            // Each comma-separated part becomes one row, so "A1,B2" gives two rows. The adapter is
            // built read-only, so no checkboxes show.
            String[] data = relCarNum.split(",");
            mRelationCarNumAdapter = new RelationCarNumAdapter(this, data, true);
            lvData.setAdapter(mRelationCarNumAdapter);
        }
    }

    @Override
    public String[] getSelectCar() {
        return mRelationCarNumAdapter.getSelectedItem();
    }

    @Override
    public void setRelationCarList(List<String> data) {
        // 获取已存在车牌
        String relCarNum = getIntent().getStringExtra("relCarNum");
        String[] existCars = relCarNum.split(",");
        // 获取关联车牌列表
        String[] relCarList = data.toArray(new String[data.size()]);

        boolean[] selectedStatus = new boolean[relCarList.length];

        // A plate is ticked when it exactly equals one of the existing plates. With relCarNum
        // "A1,B2" and data [B2, C3], the status becomes [true, false]; since equals is used, a
        // space after a comma prevents a match.
        if (existCars.length > 0) {
            for (int i = 0; i < relCarList.length; i++) {
                for (String s : existCars) {
                    if (s.equals(relCarList[i])) {
                        selectedStatus[i] = true;
                        break;
                    }
                }
            }
        }

        mRelationCarNumAdapter = new RelationCarNumAdapter(this, relCarList, selectedStatus);
        lvData.setAdapter(mRelationCarNumAdapter);
    }

    @OnClick({R.id.btnConfirm})
    private void invokeConfirmClickEvent(View v) {
        // The adapter is null until the candidate list has arrived, so a click before then does
        // nothing.
        if (mRelationCarNumAdapter == null)
            return;
        String[] selectCars = getSelectCar();
        mPresenter.setRelationCarNum(selectCars);
    }
}
