/*
 * Form for creating a card of one of two kinds, chosen by the rgType radio group. A stored-value
 * card has a purchase amount, a minimum top-up and a list of discounts. A package card has a
 * price, a validity in months, two switches and a list of items. Both lists live in fields here.
 * Both are shown by one RecyclerView, whose adapter showType swaps. Rows are added through
 * goods-picker activities that return a bean, and are edited through dialogs or deleted in place.
 * "保存" asks for confirmation, then save() checks the fields and passes only the current kind's
 * data to the presenter.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.SwipeRecyclerView;
import com.briviren.merchantsmobile.ui.member.mgr.goods.DiscountsDialog;
import com.briviren.merchantsmobile.ui.member.mgr.goods.GoodsListActivity;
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

/**
 * 新增卡：储值卡（会员级别及其折扣）或套餐卡（项目及次数）
 */
public class NewCardActivity extends BaseMvpCompatActivity<NewCardContract.Presenter> implements NewCardContract.View {

    /**
     * The two request codes tell onActivityResult which picker returned.
     */
    private static final int REQUEST_CODE_DISCOUNT = 0;
    private static final int REQUEST_CODE_PROJECT_ENTITY = 1;

    @ViewInject(R.id.rgType)
    private RadioGroup rgType;
    @ViewInject(R.id.etName)
    private EditText etName;
    @ViewInject(R.id.llStored)
    private View llStored;
    @ViewInject(R.id.etAmount)
    private EditText etAmount;
    @ViewInject(R.id.etMinFillAmount)
    private EditText etMinFillAmount;
    @ViewInject(R.id.llTimes)
    private View llTimes;
    @ViewInject(R.id.etSalePrice)
    private EditText etSalePrice;
    @ViewInject(R.id.etValidityMonth)
    private EditText etValidityMonth;
    @ViewInject(R.id.cbMultiCar)
    private SwitchCompat cbMultiCar;
    @ViewInject(R.id.cbCard)
    private SwitchCompat cbCard;
    @ViewInject(R.id.etRemark)
    private EditText etRemark;
    @ViewInject(R.id.lvItemList)
    private SwipeRecyclerView lvItemList;

    /**
     * Both lists keep their rows when the type is switched. Only the one for the checked type is
     * sent on save.
     */
    private List<DiscountBean> mDiscount = new ArrayList<>();
    private RecyclerDiscountAdapter mDiscountAdapter;
    private List<ProjectEntityBean> mProjectEntities = new ArrayList<>();
    private RecyclerProjectEntityAdapter mProjectEntityAdapter;

    @Override
    public NewCardContract.Presenter createPresenter(Intent intent) {
        return new NewCardPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_card_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private boolean isStoredCard() {
        return rgType.getCheckedRadioButtonId() == R.id.rbStored;
    }

    private void initialView() {
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("保存");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.showConfirmDialog(NewCardActivity.this, "", "确定要新增吗", new OnConfirmListener() {
                    @Override
                    public void onConfirm(int which) {
                        save();
                    }
                });
            }
        });

        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the list take its height from its rows instead of a fixed size.
        lm.setAutoMeasureEnabled(true);
        lvItemList.setLayoutManager(lm);

        mDiscountAdapter = new RecyclerDiscountAdapter(this, mDiscount);
        mDiscountAdapter.setOnEditListener(new RecyclerDiscountAdapter.OnEditListener() {
            @Override
            public void onEdit(int position, final DiscountBean discount) {
                DiscountsDialog discountsDialog = new DiscountsDialog(NewCardActivity.this, discount);
                discountsDialog.setOnConfirmListener(new DiscountsDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(double value, int priority, int type) {
                        // The dialog's values are written into the same bean the list holds, so
                        // refreshing the adapter is enough to show them.
                        discount.value = value;
                        discount.priority = priority;
                        discount.type = type;
                        mDiscountAdapter.notifyDataSetChanged();
                    }
                });
                discountsDialog.show();
            }
        });
        mDiscountAdapter.setOnDeleteListener(new RecyclerDiscountAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position, DiscountBean discount) {
                // Removes by object, which uses the bean's equals; the position argument is not
                // used.
                mDiscount.remove(discount);
                mDiscountAdapter.notifyDataSetChanged();
            }
        });

        mProjectEntityAdapter = new RecyclerProjectEntityAdapter(this, mProjectEntities);
        mProjectEntityAdapter.setOnEditListener(new RecyclerProjectEntityAdapter.OnEditListener() {
            @Override
            public void onEdit(int position, final ProjectEntityBean projectEntity) {
                ProjectEntityDialog dialog = new ProjectEntityDialog(NewCardActivity.this, projectEntity);
                dialog.setOnConfirmListener(new ProjectEntityDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(ProjectEntityBean data) {
                        // The dialog returns a separate bean, so its fields are copied one by one
                        // into the listed bean.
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
                mProjectEntities.remove(data);
                mProjectEntityAdapter.notifyDataSetChanged();
            }
        });

        // The one item list shows the discounts of a stored-value card or the items of a package card
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                showType();
            }
        });
        // Called once here so that the visible section and the adapter match the button checked at
        // start.
        showType();
    }

    private void showType() {
        // If no button is checked, isStoredCard is false and the package layout is shown.
        boolean stored = isStoredCard();
        llStored.setVisibility(stored ? View.VISIBLE : View.GONE);
        llTimes.setVisibility(stored ? View.GONE : View.VISIBLE);
        lvItemList.setAdapter(stored ? mDiscountAdapter : mProjectEntityAdapter);
    }

    @OnClick(R.id.tvAddItem)
    private void invokeAddItemClickEvent(View view) {
        if (isStoredCard()) {
            // Stored-value cards pick a goods discount, and package cards pick a single item. Each
            // picker returns its bean through onActivityResult.
            startActivityForResult(new Intent(this, GoodsListActivity.class), REQUEST_CODE_DISCOUNT);
        } else {
            startActivityForResult(new Intent(this, SingleGoodsListActivity.class), REQUEST_CODE_PROJECT_ENTITY);
        }
    }

    /**
     * Checks run in the order name, remark, then the fields of the current type. Each one stops at
     * the first problem with a toast, and most move focus to the field at fault.
     */
    private void save() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Prompt.showToast("卡名称不能为空");
            etName.requestFocus();
            return;
        }
        if (FilterEmojiUtils.containsEmoji(name)) {
            Prompt.showToast("卡名称不支持表情符号");
            etName.requestFocus();
            return;
        }
        String remark = etRemark.getText().toString().trim();
        // The remark is optional; only a non-empty one is checked for emoji.
        if (!TextUtils.isEmpty(remark) && FilterEmojiUtils.containsEmoji(remark)) {
            Prompt.showToast("备注不支持表情符号");
            etRemark.requestFocus();
            return;
        }
        if (isStoredCard()) {
            String amount = etAmount.getText().toString().trim();
            if (TextUtils.isEmpty(amount)) {
                Prompt.showToast("购买金额不能为空");
                etAmount.requestFocus();
                return;
            }
            String minFillAmount = etMinFillAmount.getText().toString().trim();
            if (TextUtils.isEmpty(minFillAmount)) {
                Prompt.showToast("最低充值不能为空");
                etMinFillAmount.requestFocus();
                return;
            }
            // A stored-value card may be saved with no discounts; only package cards require at
            // least one item.
            mPresenter.createMemberLevel(name, Double.parseDouble(amount), Double.parseDouble(minFillAmount), mDiscount, remark);
        } else {
            String salePrice = etSalePrice.getText().toString().trim();
            if (TextUtils.isEmpty(salePrice)) {
                Prompt.showToast("优惠价不能为空");
                etSalePrice.requestFocus();
                return;
            }
            String validityMonth = etValidityMonth.getText().toString().trim();
            if (TextUtils.isEmpty(validityMonth)) {
                Prompt.showToast("有效期不能为空");
                etValidityMonth.requestFocus();
                return;
            }
            if (mProjectEntities.isEmpty()) {
                Prompt.showToast("套餐项目不能为空");
                return;
            }
            // Example: sale price "199.9" and validity "12" are sent as 199.9 and 12 months,
            // together with the two switch states.
            mPresenter.createTimesCard(name, Double.parseDouble(salePrice), Integer.parseInt(validityMonth),
                    cbMultiCar.isChecked(), cbCard.isChecked(), mProjectEntities, remark);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_DISCOUNT && resultCode == RESULT_OK) {
            DiscountBean discount = (DiscountBean) data.getSerializableExtra("discount");
            // An entry equal to the returned one, by the bean's equals, is removed first. Picking
            // the same goods again then replaces the old row, and the new one goes to the end of
            // the list.
            if (mDiscount.contains(discount)) {
                mDiscount.remove(discount);
            }
            mDiscount.add(discount);
            mDiscountAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_PROJECT_ENTITY && resultCode == RESULT_OK) {
            ProjectEntityBean projectEntity = (ProjectEntityBean) data.getSerializableExtra("projectEntity");
            // The same replace-and-append rule applies to package items.
            if (mProjectEntities.contains(projectEntity)) {
                mProjectEntities.remove(projectEntity);
            }
            mProjectEntities.add(projectEntity);
            mProjectEntityAdapter.notifyDataSetChanged();
        }
        // The base activity gets every result after this screen has handled its own two request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
