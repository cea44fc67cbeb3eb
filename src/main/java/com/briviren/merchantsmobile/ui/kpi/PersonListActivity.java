/*
 * Shows the loaded person groups in a ListView and opens EditPersonActivity either to edit a
 * tapped member or to add a new one. The presenter loads the data and delivers it through
 * showPersonList. That method refills the same mData list the adapter reads, then asks the adapter
 * to redraw. ViewUtils.inject must run before initialView, because it is what fills lvPerson.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpi.PersonListBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店机构
 */
public class PersonListActivity extends BaseMvpCompatActivity<PersonListContract.Presenter> implements PersonListContract.View {
    /**
     * The same list instance is handed to the adapter, so it is changed in place and never
     * reassigned.
     */
    private List<PersonListBean> mData = new ArrayList<>(0);
    private PersonListAdapter mAdapter;

    @ViewInject(R.id.lvPerson)
    private ListView lvPerson;

    @Override
    public PersonListContract.Presenter createPresenter(Intent intent) {
        return new PersonListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields such as lvPerson; initialView uses lvPerson immediately
        // afterwards.
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        mAdapter = new PersonListAdapter(this, mData);
        mAdapter.setOnItemClickListener(new PersonListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String name, PersonListBean.DataBean bean, int workType) {
                Intent intent = new Intent(PersonListActivity.this, EditPersonActivity.class);
                // The member's id is sent as "fid" and its group's workType as "type".
                intent.putExtra("fid", bean.id);
                intent.putExtra("type", workType);
                startActivity(intent);
            }
        });
        lvPerson.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_person_list;
    }

    @Override
    public void showPersonList(List<PersonListBean> personListBean) {
        // Clearing before addAll replaces the contents instead of appending duplicates on a
        // repeated load.
        mData.clear();
        mData.addAll(personListBean);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tvNew)
    public void onclick(View view) {
        skip2AddPerson();
    }

    private void skip2AddPerson() {
        // Starts the editor with no "fid" or "type" extras, unlike the member tap.
        startActivity(new Intent(this, EditPersonActivity.class));
    }
}
