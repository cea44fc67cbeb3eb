/*
 * Screen for adding a staff member or editing one, backed by an EditPersonContract presenter that
 * performs the loads and saves. A non-empty "fid" extra selects edit mode, which loads the
 * person's detail and offers deletion; otherwise the screen loads the permission list for a new
 * person. The presenter calls back into showDetail, setAuthorityList and setPositionList, which
 * fill the fields kept here, and Save validates the form, joins the selected permission ids and
 * hands everything back to the presenter. A position can be picked from a dialog, created through
 * a second dialog, and a name and phone can be taken from the phone's contacts.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpi.AuthorityBean;
import com.briviren.merchantsmobile.bean.kpi.PersonDetailBean;
import com.briviren.merchantsmobile.bean.kpi.PositionBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.ContactsUtils;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class EditPersonActivity extends BaseMvpCompatActivity<EditPersonContract.Presenter>
        implements EditPersonContract.View {

    @ViewInject(R.id.etName)
    private EditText etName;
    @ViewInject(R.id.etPhone)
    private EditText etPhone;
    @ViewInject(R.id.tvPosition)
    private TextView tvPosition;
    @ViewInject(R.id.lvAuth)
    private ListView lvAuth;
    /**
     * Rebuilt on each setAuthorityList call.
     */
    private AppAuthAdapter mAuthAdapter;

    /**
     * Non-empty means edit mode; both initialView and onSaveClick test it the same way.
     */
    private String fid;
    private PositionBean mPosition;
    private PersonDetailBean mPersonDetail;
    private List<AuthorityBean> mAuthorityList;
    /**
     * Never reassigned, only cleared and refilled, so the picker dialog built from it keeps the
     * same list instance.
     */
    private List<PositionBean> mPositionList = new ArrayList<>(0);
    private PositionPickerDialog mPositionPickerDialog;
    private NewPositionDialog mNewPositionDialog;
    /**
     * Read from the "type" extra, defaulting to 0, and passed to the presenter.
     */
    private int workType;

    @Override
    public EditPersonContract.Presenter createPresenter(Intent intent) {
        // fid is assigned here, and initialView reads it, so the presenter must be created before
        // initialView runs.
        fid = intent.getStringExtra("fid");
        workType = intent.getIntExtra("type", 0);
        return new EditPersonPresenter(this, fid, workType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        // Edit mode shows the delete action and loads the existing detail; add mode only needs the
        // permission list.
        if (!StringUtils.isEmptyString(fid)) {
            mTitle.setText("修改资料");
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText("删除");
            mPresenter.loadNewDetail();
        } else {
            mTitle.setText("添加人员");
            mPresenter.loadNewAuthorityList();
        }
        // The click listener is attached in both modes, but this method makes the button visible
        // only in edit mode; deletion runs after the user confirms.
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.showConfirmDialog(EditPersonActivity.this, "提示", "确定要删除该员工吗",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm(int which) {
                                mPresenter.deletePerson();
                            }
                        });
            }
        });
    }

    @OnClick(R.id.llPosition)
    private void invokePositionClickEvent(View v) {
        // With no positions loaded yet, the first tap only requests them and opens nothing; a
        // later tap opens the picker.
        if (mPositionList.isEmpty()) {
            mPresenter.loadPositionList();
            return;
        }

        // The picker is built once and reused on later taps.
        if (mPositionPickerDialog == null) {
            mPositionPickerDialog = new PositionPickerDialog(this, mPositionList);
            mPositionPickerDialog.setPositionPickerListener(new PositionPickerDialog.PositionPickerListener() {
                @Override
                public void onPositionClick(PositionBean positionBean) {
                    // Picking sets mPosition and its label, the same effect as setPosition.
                    mPosition = positionBean;
                    tvPosition.setText(positionBean.name);
                }

                @Override
                public void onNewClick() {
                    showNewPositionDialog();
                }
            });
        }
        mPositionPickerDialog.show();
    }

    private void showNewPositionDialog() {
        if (mNewPositionDialog == null) {
            mNewPositionDialog = new NewPositionDialog(this);
            mNewPositionDialog.setOnNewPositionListener(new NewPositionDialog.OnNewPositionListener() {
                @Override
                public void onNewPosition(PositionBean position, Integer parentId) {
                    // The new position's name and type, with an optional parent id, go to the
                    // presenter.
                    mPresenter.createPosition(position.name, position.type, parentId);
                }
            });
        }
        mNewPositionDialog.show();
    }

    @OnClick(R.id.flSave)
    private void onSaveClick(View v) {
        if (!StringUtils.isEmptyString(fid)) {
            savePerson();
        } else {
            addPerson();
        }
    }

    @OnClick(R.id.ivContacts)
    private void onContactsClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 0 is the case handled in onActivityResult.
        startActivityForResult(intent, 0);
    }

    /**
     * mAuthorityList and mPersonDetail are set only by showDetail, so saving waits until the
     * detail has loaded.
     */
    private void savePerson() {
        if (checkInput()) {
            if (mAuthorityList == null || mPersonDetail == null) {
                Prompt.showToast("数据正在加载中...");
                return;
            }
            // Selected ids are joined with commas and no trailing comma, e.g. selected ids "a" and
            // "c" give "a,c"; with none selected the string is empty.
            StringBuilder sb = new StringBuilder();
            for (AuthorityBean bean : mAuthorityList) {
                if (bean.selected) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(bean.authorityId);
                }
            }
            // The person id comes from the loaded detail, not from the fid extra.
            mPresenter.modifyNewPerson(mPersonDetail.personId, getName(), getPhone(), getPosition(), sb.toString());
        }
    }

    private void addPerson() {
        if (checkInput()) {
            StringBuilder sb = new StringBuilder();
            // Add mode needs only the permission list; there is no detail to wait for.
            if (mAuthorityList == null) {
                Prompt.showToast("数据正在加载中...");
                return;
            }
            for (AuthorityBean bean : mAuthorityList) {
                if (bean.selected) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(bean.authorityId);
                }
            }
            mPresenter.addNewPerson(getName(), getPhone(), getPosition(), sb.toString());
        }
    }

    /**
     * Checks run in order name, phone, position; the first failure shows a message, focuses the
     * field where there is one, and stops.
     */
    private boolean checkInput() {
        String name = getName();
        if (TextUtils.isEmpty(name)) {
            Prompt.showToast("名称不能为空");
            etName.requestFocus();
            return false;
        }
        if (FilterEmojiUtils.containsEmoji(name)) {
            Prompt.showToast("名称不支持表情符号");
            etName.requestFocus();
            return false;
        }
        // Unlike the name, the phone is not trimmed, so surrounding spaces reach the format check.
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            Prompt.showToast("手机号不能为空");
            etPhone.requestFocus();
            return false;
        }
        if (!PhoneNumberUtils.isPhoneNumber(phone)) {
            Prompt.showToast("手机号格式不正确");
            etPhone.requestFocus();
            return false;
        }
        // The position is only set by the picker or by showDetail; a null result blocks saving.
        PositionBean position = getPosition();
        if (position == null) {
            Prompt.showToast("职位不能为空");
            return false;
        }

        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_auth_edit_person;
    }

    @Override
    public void showDetail(PersonDetailBean t) {
        mPersonDetail = t;
        // A null detail is stored but fills no fields, so savePerson keeps showing the loading
        // message.
        if (mPersonDetail != null) {
            setName(mPersonDetail.personName);
            setPhone(mPersonDetail.phone);

            // The position is rebuilt from the detail's id and name fields, with its type taken
            // from the "type" extra.
            PositionBean position = new PositionBean();
            position.fid = mPersonDetail.positionId;
            position.name = mPersonDetail.positionName;
            position.type = getIntent().getIntExtra("type", 0);
            setPosition(position);

            setAuthorityList(getAuthorityList(t));
        }
    }

    /**
     * Flattens the three permission groups under their section title rows, e.g. two base, one
     * advanced and no super items give title, item, item, title, item, title.
     */
    private List<AuthorityBean> getAuthorityList(PersonDetailBean personDetail) {
        List<AuthorityBean> list = new ArrayList<>();
        AuthorityBean bean1 = new AuthorityBean();
        bean1.TYPE = AuthorityBean.TYPE_BASE_TITLE;
        list.add(bean1);
        // Each group list must be non-null, since addAll throws on null.
        list.addAll(personDetail.baseList);

        AuthorityBean bean2 = new AuthorityBean();
        bean2.TYPE = AuthorityBean.TYPE_ADVANCED_TITLE;
        list.add(bean2);
        list.addAll(personDetail.advancedList);

        AuthorityBean bean3 = new AuthorityBean();
        bean3.TYPE = AuthorityBean.TYPE_SUPER_TITLE;
        list.add(bean3);
        list.addAll(personDetail.superList);

        return list;
    }

    @Override
    public String getName() {
        // Trimmed, so a name of only spaces counts as empty in checkInput.
        return etName.getText().toString().trim();
    }

    @Override
    public void setName(String name) {
        etName.setText(name);
    }

    @Override
    public String getPhone() {
        return etPhone.getText().toString();
    }

    @Override
    public void setPhone(String phone) {
        etPhone.setText(phone);
    }

    @Override
    public PositionBean getPosition() {
        return mPosition;
    }

    @Override
    public void setPosition(PositionBean position) {
        mPosition = position;
        tvPosition.setText(position.name);
    }

    @Override
    public void setAuthorityList(List<AuthorityBean> authorityList) {
        this.mAuthorityList = authorityList;
        // The adapter holds this same list, so its positions index mAuthorityList directly.
        mAuthAdapter = new AppAuthAdapter(this, mAuthorityList);
        mAuthAdapter.setOnChangeListener(new AppAuthAdapter.OnChangeListener() {
            @Override
            public void toggle(int position, boolean checked) {
                // The choice is stored on the bean, which is where savePerson and addPerson read
                // it.
                mAuthorityList.get(position).selected = checked;
                // The same list is passed back only to trigger a redraw.
                mAuthAdapter.setList(mAuthorityList);
            }
        });
        lvAuth.setAdapter(mAuthAdapter);
    }

    @Override
    public void setPositionList(List<PositionBean> positionList) {
        // Cleared and refilled in place rather than replaced, for the reason given on the field.
        mPositionList.clear();
        mPositionList.addAll(positionList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result, as when picking is cancelled, is ignored before the request code is
        // checked.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    String[] contacts = ContactsUtils.getPhoneContacts(this, data.getData());
                    if (contacts == null) {
                        return;
                    }
                    // The returned array is read as name at index 0 and phone at index 1.
                    setName(contacts[0]);
                    setPhone(contacts[1]);
                }
                break;
            default:
                break;
        }
    }
}
