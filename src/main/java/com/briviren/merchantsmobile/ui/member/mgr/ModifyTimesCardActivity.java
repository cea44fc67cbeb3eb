/*
 * Edits an existing times card and saves the changes through the presenter. createPresenter stores
 * the TimesCardDetailBean from the intent, and onCreate then builds the views and calls setData to
 * fill the fields and the item list from it. The single list mProjectEntities is shared by
 * reference with the adapter: the edit dialog changes entries in place, the delete listener
 * removes them, and the result from SingleGoodsListActivity appends them, each time followed by
 * notifyDataSetChanged. Saving asks for confirmation, validates the input and hands the values and
 * the live list to the presenter.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.bean.member.TimesCardDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.SwipeRecyclerView;
import com.briviren.merchantsmobile.ui.member.mgr.goods.ProjectEntityDialog;
import com.briviren.merchantsmobile.ui.member.mgr.goods.SingleGoodsListActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ModifyTimesCardActivity extends BaseMvpCompatActivity<ModifyTimesCardContract.Presenter> implements ModifyTimesCardContract.View {

    /**
     * Request code for the goods picker; onActivityResult acts only on results carrying this code.
     */
    private static final int REQUEST_CODE_GOODS_LIST = 0;

    @ViewInject(R.id.etName)
    private EditText etName;
    @ViewInject(R.id.etSalePrice)
    private EditText etSalePrice;
    @ViewInject(R.id.etValidityMonth)
    private EditText etValidityMonth;
    @ViewInject(R.id.lvItemList)
    private SwipeRecyclerView lvItemList;
    @ViewInject(R.id.cbMultiCar)
    private SwitchCompat cbMultiCar;
    @ViewInject(R.id.cbCard)
    private SwitchCompat cbCard;
    @ViewInject(R.id.etRemark)
    private EditText etRemark;
    @ViewInject(R.id.ivNameClear)
    private View ivNameClear;
    @ViewInject(R.id.ivSalePriceClear)
    private View ivSalePriceClear;
    @ViewInject(R.id.ivValidityMonthClear)
    private View ivValidityMonthClear;
    @ViewInject(R.id.ivRemarkClear)
    private View ivRemarkClear;

    /**
     * Item list shown by the adapter; every change to it must be followed by notifyDataSetChanged
     * so the RecyclerView stays in sync.
     */
    private List<ProjectEntityBean> mProjectEntities = new ArrayList<>();
    private RecyclerProjectEntityAdapter mProjectEntityAdapter;
    private TimesCardDetailBean mTimesCardDetail;

    @Override
    public ModifyTimesCardContract.Presenter createPresenter(Intent intent) {
        // Stored here so that setData in onCreate can prefill the form from it.
        mTimesCardDetail = (TimesCardDetailBean) intent.getSerializableExtra("timesCard");
        // Only the card id reaches the presenter; the other values are read from the form when the
        // user saves.
        return new ModifyTimesCardPresenter(this, intent.getStringExtra("timesCardId"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // initialView must run before setData, because setData calls notifyDataSetChanged on the
        // adapter that initialView creates.
        initialView();
        setData(mTimesCardDetail);
    }

    private void initialView() {
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("保存");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs inside the confirm callback, so the user confirms first and may
                // then get a toast and stay on the screen.
                UIUtils.showConfirmDialog(ModifyTimesCardActivity.this, "", "确定要修改吗", new OnConfirmListener() {
                    @Override
                    public void onConfirm(int which) {
                        String name = getName();
                        if (TextUtils.isEmpty(name)) {
                            Prompt.showToast("卡名称不能为空");
                            etName.requestFocus();
                            return;
                        } else if (FilterEmojiUtils.containsEmoji(name)) {
                            Prompt.showToast("卡名称不支持表情符号");
                            etName.requestFocus();
                            return;
                        }

                        double salePrice = getSalePrice();
                        // getSalePrice and getValidityMonth show their own toast and focus the
                        // field when it is empty, returning -1, so here the save only has to stop.
                        if (salePrice == -1) return;
                        int validityMonth = getValidityMonth();
                        if (validityMonth == -1) return;

                        String remark = getRemark();
                        // The remark is optional, so the emoji check runs only when the remark is
                        // not empty.
                        if (!TextUtils.isEmpty(remark) && FilterEmojiUtils.containsEmoji(remark)) {
                            Prompt.showToast("备注不支持表情符号");
                            etRemark.requestFocus();
                            return;
                        }

                        // A card must contain at least one item.
                        if (mProjectEntities.isEmpty()) {
                            Prompt.showToast("套餐项目不能为空");
                            return;
                        }
                        // The live list is passed, not a copy, so later edits to the screen would
                        // also change what the presenter holds.
                        mPresenter.modifyTimesCard(name, salePrice, validityMonth, isMultiCar(), isCard(), mProjectEntities, remark);
                    }
                });
            }
        });

        addTextWatcher(etName);
        addTextWatcher(etSalePrice);
        addTextWatcher(etValidityMonth);
        addTextWatcher(etRemark);

        LinearLayoutManager lm = new LinearLayoutManager(ModifyTimesCardActivity.this, LinearLayoutManager.VERTICAL, false);
        // Lets the RecyclerView take the height of its content.
        lm.setAutoMeasureEnabled(true);
        lvItemList.setLayoutManager(lm);

        mProjectEntityAdapter = new RecyclerProjectEntityAdapter(ModifyTimesCardActivity.this, mProjectEntities);
        mProjectEntityAdapter.setOnEditListener(new RecyclerProjectEntityAdapter.OnEditListener() {
            @Override
            public void onEdit(int position, final ProjectEntityBean projectEntity) {
                ProjectEntityDialog dialog = new ProjectEntityDialog(ModifyTimesCardActivity.this, projectEntity);
                dialog.setOnConfirmListener(new ProjectEntityDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(ProjectEntityBean data) {
                        // Copies the dialog's values into the object already in the list, so the
                        // entry changes in place without reordering, and any field not copied here
                        // keeps its old value.
                        projectEntity.goodsName = data.goodsName;
                        projectEntity.qty = data.qty;
                        projectEntity.saleAmount = data.saleAmount;
                        projectEntity.unlimit = data.unlimit;
                        mProjectEntityAdapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });
        mProjectEntityAdapter.setOnDeleteListener(new RecyclerProjectEntityAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position, ProjectEntityBean data) {
                // Removes by object rather than by the position given, using the list's
                // equals-based removal.
                mProjectEntities.remove(data);
                mProjectEntityAdapter.notifyDataSetChanged();
            }
        });
        lvItemList.setAdapter(mProjectEntityAdapter);
    }

    private void setData(TimesCardDetailBean timesCard) {
        // String concatenation turns the numeric fields into text for the EditTexts.
        etName.setText(timesCard.name);
        etSalePrice.setText("" + timesCard.salePrice);
        etValidityMonth.setText("" + timesCard.validityMonth);
        cbMultiCar.setChecked(timesCard.mulitCar);
        cbCard.setChecked(timesCard.card);
        etRemark.setText(timesCard.remark);

        // Appends to the list, which is still empty at this point because setData runs only once,
        // from onCreate.
        mProjectEntities.addAll(timesCard.entry);
        mProjectEntityAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ivAddItem)
    private void invokeAddItemClickEvent(View v) {
        Intent intent = new Intent(ModifyTimesCardActivity.this, SingleGoodsListActivity.class);
        // The chosen item comes back in onActivityResult under the "projectEntity" extra.
        startActivityForResult(intent, REQUEST_CODE_GOODS_LIST);
    }

    private void addTextWatcher(final EditText text) {
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Sale price: at most two decimals, "." becomes "0.", no leading zeros
                if (R.id.etSalePrice == text.getId()) {
                    // Keeps at most two digits after the dot: for "12.345" the dot is at index 2
                    // and 6 - 1 - 2 = 3 > 2, so the text is cut to indexOf(".") + 3 = 5
                    // characters, giving "12.34". The caret then moves to the end.
                    if (charSequence.toString().contains(".") && charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
                        // setText inside the watcher fires the watcher again with the new text,
                        // which then passes these checks unchanged.
                        text.setText(charSequence);
                        text.setSelection(charSequence.length());
                    }
                    // A lone "." becomes "0.", and the caret goes after the dot.
                    if (charSequence.toString().trim().equals(".")) {
                        charSequence = "0" + charSequence;
                        text.setText(charSequence);
                        text.setSelection(2);
                    }
                    // A leading zero may only be followed by a dot: for "05", the character at
                    // index 1 is "5", so the text becomes "0"; "0.5" is left as it is.
                    if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                        if (!charSequence.toString().substring(1, 2).equals(".")) {
                            text.setText(charSequence.subSequence(0, 1));
                            text.setSelection(1);
                            // Stops here because the text has already been replaced and the
                            // rewrite has already fired the watcher again.
                            return;
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows each field's clear icon only while that field has text, and uses INVISIBLE
                // so the layout does not shift.
                switch (text.getId()) {
                    case R.id.etName:
                        ivNameClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        break;
                    case R.id.etRemark:
                        ivRemarkClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        break;
                    case R.id.etSalePrice:
                        ivSalePriceClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        break;
                    case R.id.etValidityMonth:
                        ivValidityMonthClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public String getName() {
        return etName.getText().toString().trim();
    }

    @Override
    public double getSalePrice() {
        // Returns -1 as the empty marker; this method is both the View getter and the validator
        // used on save.
        String sSalePrice = etSalePrice.getText().toString().trim();
        if (TextUtils.isEmpty(sSalePrice)) {
            Prompt.showToast("优惠价不能为空");
            etSalePrice.requestFocus();
            return -1;
        } else {
            // By this point the sale price watcher has limited the text to at most two decimals
            // and no leading zeros.
            return Double.parseDouble(sSalePrice);
        }
    }

    @Override
    public int getValidityMonth() {
        String sValidityMonth = etValidityMonth.getText().toString().trim();
        if (TextUtils.isEmpty(sValidityMonth)) {
            Prompt.showToast("有效期不能为空");
            etValidityMonth.requestFocus();
            return -1;
        } else {
            // Empty input is handled above with the -1 marker; non-empty text is parsed as is.
            return Integer.parseInt(sValidityMonth);
        }
    }

    @OnClick({R.id.ivNameClear, R.id.ivSalePriceClear, R.id.ivValidityMonthClear, R.id.ivRemarkClear})
    private void invokeClearClickEvent(View v) {
        // Clearing a field fires afterTextChanged with an empty text, which hides that field's
        // clear icon again.
        switch (v.getId()) {
            case R.id.ivNameClear:
                etName.setText(null);
                break;
            case R.id.ivSalePriceClear:
                etSalePrice.setText(null);
                break;
            case R.id.ivValidityMonthClear:
                etValidityMonth.setText(null);
                break;
            case R.id.ivRemarkClear:
                etRemark.setText(null);
                break;
        }
    }

    @Override
    public String getRemark() {
        return etRemark.getText().toString().trim();
    }

    @Override
    public boolean isMultiCar() {
        return cbMultiCar.isChecked();
    }

    @Override
    public boolean isCard() {
        return cbCard.isChecked();
    }

    @Override
    public List<ProjectEntityBean> getProjectEntity() {
        // Returns the live list that the adapter shows, not a copy.
        return mProjectEntities;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GOODS_LIST && resultCode == RESULT_OK) {
            ProjectEntityBean projectEntity = (ProjectEntityBean) data.getSerializableExtra("projectEntity");
            // Uses ProjectEntityBean's equals, so picking an item already in the list replaces the
            // old entry and moves it to the end instead of adding it twice.
            if (mProjectEntities.contains(projectEntity)) {
                mProjectEntities.remove(projectEntity);
            }
            mProjectEntities.add(projectEntity);

            if (lvItemList.getAdapter() == null || !(lvItemList.getAdapter() instanceof RecyclerDiscountAdapter)) {
                lvItemList.setAdapter(mProjectEntityAdapter);
            }
            // Refreshes the list for the item just added, whether or not the adapter was set again
            // above.
            mProjectEntityAdapter.notifyDataSetChanged();
        }
        // The base class still receives every result, including ones this screen handles.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_card_times_detail_modify;
    }
}
