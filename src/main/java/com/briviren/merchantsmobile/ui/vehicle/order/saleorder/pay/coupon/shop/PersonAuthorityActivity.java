/*
 * Lets the user pick persons grouped under PersonListBean entries and returns the picks to the
 * caller. The presenter loads groups into mData through showPersonList. The adapter reports group
 * and person clicks, which flip isSelected flags in mData while keeping group and member flags
 * consistent. Submit joins the selected ids and names into comma-separated strings and finishes
 * with RESULT_OK.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpi.PersonListBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class PersonAuthorityActivity extends BaseMvpCompatActivity<PersonAuthorityContract.Presenter>
        implements PersonAuthorityContract.View {
    @ViewInject(R.id.lvPerson)
    private ListView lvPerson;
    private List<PersonListBean> mData = new ArrayList<>(0);
    private PersonAuthorityAdapter mAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_auth_person_list;
    }

    @Override
    public PersonAuthorityContract.Presenter createPresenter(Intent intent) {
        return new PersonAuthorityPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialView();
        mPresenter.loadPersonList();
    }


    private void initialView() {
        mAdapter = new PersonAuthorityAdapter(this, mData);
        mAdapter.setOnSelectedListener(new PersonAuthorityAdapter.OnSelectedListener() {
            @Override
            public void onClick(int position) {
                // Toggling a group copies its new state to every member, so one group tick selects
                // or clears all of its persons.
                PersonListBean item = mData.get(position);
                item.isSelected = !item.isSelected;
                for (PersonListBean.DataBean dataBean : item.data) {
                    dataBean.isSelected = item.isSelected;
                }
                mAdapter.setList(mData);
            }

            @Override
            public void onItemClick(int groupPosition, int itemPosition) {
                PersonListBean item = mData.get(groupPosition);
                PersonListBean.DataBean dataBean = item.data.get(itemPosition);
                dataBean.isSelected = !dataBean.isSelected;

                // The group counts as selected only when every member is selected. For example,
                // with three members, ticking the last unticked one sets the group flag, and
                // unticking any member clears it.
                boolean isGroupSelected = true;
                for (PersonListBean.DataBean d : item.data) {
                    if (!d.isSelected) {
                        isGroupSelected = false;
                        break;
                    }
                }
                item.isSelected = isGroupSelected;
                mAdapter.setList(mData);
            }
        });
        lvPerson.setAdapter(mAdapter);
    }

    @Override
    public void showPersonList(List<PersonListBean> list) {
        // New groups are appended to mData rather than replacing it.
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btnSubmit)
    public void onClick(View view) {
        StringBuffer sbPersonIds = new StringBuffer();
        StringBuffer sbPersonNames = new StringBuffer();
        for (PersonListBean item : mData) {
            for (PersonListBean.DataBean dataBean : item.data) {
                if (dataBean.isSelected) {
                    // Each selected person adds a leading comma, so ids 5 and 8 give ",5,8";
                    // substring(1) below drops the first comma to give "5,8".
                    sbPersonIds.append(",");
                    sbPersonIds.append(dataBean.id);
                    sbPersonNames.append(",");
                    sbPersonNames.append(dataBean.name);
                }
            }
        }
        // With nothing selected, a toast asks for a choice and the screen stays open.
        if (sbPersonIds.length() == 0) {
            Prompt.showToast("请选择使用授权人");
            return;
        }

        // The results are put into the intent that started this activity, under personIds and
        // personNames, and returned as the result data.
        getIntent().putExtra("personIds", sbPersonIds.substring(1));
        getIntent().putExtra("personNames", sbPersonNames.substring(1));
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
