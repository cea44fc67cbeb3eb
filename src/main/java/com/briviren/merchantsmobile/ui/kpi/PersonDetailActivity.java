/*
 * Read-only screen for one staff member, showing name, phone, position and the authority list. The
 * title-bar button deletes after a confirmation dialog, and the modify button opens
 * EditPersonActivity. The presenter is built from the "fid" and "type" intent extras. showDetail
 * caches the loaded bean, which the modify button needs before it does anything.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpi.AuthorityBean;
import com.briviren.merchantsmobile.bean.kpi.PersonDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class PersonDetailActivity extends BaseMvpCompatActivity<PersonDetailContract.Presenter>
        implements PersonDetailContract.View {

    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvPhone)
    private TextView tvPhone;
    @ViewInject(R.id.tvPosition)
    private TextView tvPosition;
    @ViewInject(R.id.lvAuth)
    private ListView lvAuth;

    /**
     * The adapter holds this same list instance, so showDetail refills it in place rather than
     * replacing it.
     */
    private List<AuthorityBean> mAuthList = new ArrayList<AuthorityBean>(0);
    private ReadOnlyAuthAdapter mReadOnlyAuthAdapter;
    /**
     * Stays null until showDetail runs; the modify handler checks it for that reason.
     */
    private PersonDetailBean mPersonDetail;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_auth_person_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection binds the @ViewInject fields and the @OnClick handler. It must run before
        // initialView, which uses lvAuth.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        // mRightText comes from the base activity and is turned into the delete action here.
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("删除");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.showConfirmDialog(PersonDetailActivity.this, "提示",
                        "确定要删除该员工吗", new OnConfirmListener() {
                            @Override
                            public void onConfirm(int which) {
                                // Deletion runs only after the user confirms; the which argument
                                // is not used.
                                mPresenter.deletePerson();
                            }
                        });
            }
        });

        mReadOnlyAuthAdapter = new ReadOnlyAuthAdapter(this, mAuthList);
        lvAuth.setAdapter(mReadOnlyAuthAdapter);
    }

    @OnClick(R.id.btnModify)
    private void invokeModifyClickEvent(View v) {
        // Taps that come before the detail has loaded are ignored.
        if (mPersonDetail == null) {
            return;
        }

        Intent intent = new Intent(this, EditPersonActivity.class);
        intent.putExtra("personBean", mPersonDetail);
        // Forwards the same "type" extra this screen received, defaulting to 0.
        intent.putExtra("type", getIntent().getIntExtra("type", 0));
        startActivity(intent);
    }

    @Override
    public PersonDetailContract.Presenter createPresenter(Intent intent) {
        return new PersonDetailPresenter(this, intent.getStringExtra("fid"),
                intent.getIntExtra("type", 0));
    }

    @Override
    public void showDetail(PersonDetailBean personDetailBean) {
        mPersonDetail = personDetailBean;
        tvName.setText(personDetailBean.personName);
        tvPhone.setText(personDetailBean.phone);
        tvPosition.setText(personDetailBean.positionName);

        // clear and addAll keep the list reference the adapter holds, so notifyDataSetChanged is
        // enough to redraw.
        mAuthList.clear();
        mAuthList.addAll(personDetailBean.list);
        mReadOnlyAuthAdapter.notifyDataSetChanged();
    }


}
