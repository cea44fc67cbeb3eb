/*
 * Edits a stored-value card member level. The form is filled from a MemberLevelDetailBean passed
 * in the launching intent, and the user can change the name, purchase amount, minimum top-up,
 * remark and a list of discount items, then save after confirming. Discount items live in
 * mDiscount, a single list shared with the adapter and handed to the presenter, so every add, edit
 * or delete changes it in place and then calls notifyDataSetChanged. New items come back from
 * GoodsListActivity through onActivityResult, and existing ones are edited through
 * DiscountsDialog. Validation runs inside the confirm callback before the presenter's
 * modifyMemberLevel is called.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.bean.member.MemberLevelDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.SwipeRecyclerView;
import com.briviren.merchantsmobile.ui.member.mgr.goods.DiscountsDialog;
import com.briviren.merchantsmobile.ui.member.mgr.goods.GoodsListActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ModifyStoredCardActivity extends BaseMvpCompatActivity<ModifyStoredCardContract.Presenter> implements ModifyStoredCardContract.View {

    /**
     * Identifies the GoodsListActivity result in onActivityResult; results with any other request
     * code are ignored there.
     */
    private static final int REQUEST_CODE_GOODS_LIST = 0;

    @ViewInject(R.id.etName)
    private EditText etName;
    @ViewInject(R.id.ivNameClear)
    private View ivNameClear;
    @ViewInject(R.id.etAmount)
    private EditText etAmount;
    @ViewInject(R.id.ivAmountClear)
    private View ivAmountClear;
    @ViewInject(R.id.etMinFillAmount)
    private EditText etMinFillAmount;
    @ViewInject(R.id.ivMinFillAmountClear) private View ivMinFillAmountClear;
    @ViewInject(R.id.etRemark)
    private EditText etRemark;
    @ViewInject(R.id.ivRemarkClear)
    private View ivRemarkClear;

    @ViewInject(R.id.lvItemList)
    private SwipeRecyclerView lvItemList;

    /**
     * The adapter is built on this same instance, so the list must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<DiscountBean> mDiscount = new ArrayList<>();
    private RecyclerDiscountAdapter mDiscountAdapter;
    /**
     * Taken from the "memberLevel" extra in createPresenter and read once by setData to prefill
     * the form.
     */
    private MemberLevelDetailBean mMemberLevelDetail;

    @Override
    public ModifyStoredCardContract.Presenter createPresenter(Intent intent) {
        // The detail is captured here because this is where the intent is handed over; the level
        // id goes to the presenter, which sends it on save.
        mMemberLevelDetail = (MemberLevelDetailBean) intent.getSerializableExtra("memberLevel");
        return new ModifyStoredCardPresenter(this,intent.getStringExtra("memberLevelId"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();

        // setData must come after initialView because it notifies mDiscountAdapter, which
        // initialView creates; its setText calls also fire the text watchers, so prefilled fields
        // show their clear icons.
        setData(mMemberLevelDetail);
    }

    private void initialView() {

        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("保存");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run only after the user confirms; each failing check shows a toast,
                // focuses its field where it has one, and returns without calling the presenter.
                UIUtils.showConfirmDialog(ModifyStoredCardActivity.this, "", "确定要修改吗", new OnConfirmListener() {
                    @Override
                    public void onConfirm(int which) {
                        String name = getName();
                        if(TextUtils.isEmpty(name)){
                            Prompt.showToast("卡名称不能为空");
                            etName.requestFocus();
                            return;
                        }
                        if(FilterEmojiUtils.containsEmoji(name)){
                            Prompt.showToast("卡名称不支持表情符号");
                            etName.requestFocus();
                            return;
                        }

                        double amount = getAmount();
                        // -1 is getAmount's sentinel for an empty field, which has already shown
                        // its toast and taken focus.
                        if(amount == -1){
                            return;
                        }

                        double minFillAmount = getMinFillAmount();
                        if(minFillAmount == -1){
                            return;
                        }

                        String remark = getRemark();
                        // The remark is optional: an empty remark passes and only emoji are
                        // rejected.
                        if(!TextUtils.isEmpty(remark) && FilterEmojiUtils.containsEmoji(remark)){
                            Prompt.showToast("备注不支持表情符号");
                            etRemark.requestFocus();
                            return;
                        }

                        // mDiscount is passed as the live list, including any changes the discount
                        // dialog made in place.
                        mPresenter.modifyMemberLevel(name, amount, minFillAmount, mDiscount, remark);
                    }
                });
            }
        });

        addTextWatcher(etName);
        addTextWatcher(etAmount);
        addTextWatcher(etMinFillAmount);
        addTextWatcher(etRemark);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        lvItemList.setLayoutManager(layoutManager);
        mDiscountAdapter = new RecyclerDiscountAdapter(this, mDiscount);
        mDiscountAdapter.setOnEditListener(new RecyclerDiscountAdapter.OnEditListener() {
            @Override
            public void onEdit(int position, final DiscountBean discount) {
                DiscountsDialog discountsDialog = new DiscountsDialog(ModifyStoredCardActivity.this, discount);
                discountsDialog.setOnConfirmListener(new DiscountsDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(double value, int priority, int type) {
                        // The dialog's values are written into the bean already held in mDiscount,
                        // so only a refresh is needed, not a replacement in the list.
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
                // Removes by equals on the bean, not by the reported position.
                mDiscount.remove(discount);
                mDiscountAdapter.notifyDataSetChanged();
            }
        });
        lvItemList.setAdapter(mDiscountAdapter);
    }

    private void setData(MemberLevelDetailBean memberLevel){
        etName.setText(memberLevel.name);
        etAmount.setText(""+memberLevel.buyAmount);
        etMinFillAmount.setText(""+memberLevel.minfFillAmount);
        etRemark.setText(memberLevel.remark);
        // Copies the level's discounts into the shared list instead of replacing it, which keeps
        // the adapter's reference valid.
        mDiscount.addAll(memberLevel.discountList);
        mDiscountAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.tvAddItem})
    private void invokeAddItemClickEvent(View view){
        // The chosen item is handled in onActivityResult under REQUEST_CODE_GOODS_LIST.
        startActivityForResult(new Intent(this, GoodsListActivity.class), REQUEST_CODE_GOODS_LIST);
    }

    private void addTextWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the two money fields are reformatted: at most two decimals, a lone dot
                // becomes "0.", and a leading 0 may be followed only by a dot. For example,
                // "12.345" has its dot at index 2 and 6-1-2=3 digits after it, so it is cut to
                // subSequence(0,5), giving "12.34". Each setText re-enters this watcher, which
                // then finds nothing more to change.
                if(R.id.etAmount == editText.getId() || R.id.etMinFillAmount == editText.getId()) {
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            editText.setText(s);
                            editText.setSelection(s.length());
                        }
                    }
                    if (s.toString().trim().equals(".")) {
                        s = "0" + s;
                        editText.setText(s);
                        editText.setSelection(2);
                    }

                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        // "0." followed by digits is allowed; any other second character, as in
                        // "05", resets the field to "0".
                        if (!s.toString().substring(1, 2).equals(".")) {
                            editText.setText(s.subSequence(0, 1));
                            editText.setSelection(1);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows each field's clear icon only while that field has text; INVISIBLE keeps
                // the icon's layout space.
                switch (editText.getId()){
                    case R.id.etName:
                        ivNameClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        break;
                    case R.id.etAmount:
                        ivAmountClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        break;
                    case R.id.etMinFillAmount:
                        ivMinFillAmountClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        break;
                    case R.id.etRemark:
                        ivRemarkClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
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
    public double getAmount() {
        // An empty field prompts, focuses the field and returns -1; non-empty text goes straight
        // to Double.parseDouble.
        String amount = etAmount.getText().toString().trim();
        if(TextUtils.isEmpty(amount)){
            Prompt.showToast("购买金额不能为空");
            etAmount.requestFocus();
            return -1;
        }
        return Double.parseDouble(amount);
    }

    @Override
    public double getMinFillAmount() {
        // Same contract as getAmount: -1 with a prompt when the field is empty.
        String amount = etMinFillAmount.getText().toString().trim();
        if(TextUtils.isEmpty(amount)){
            Prompt.showToast("最低充值不能为空");
            etMinFillAmount.requestFocus();
            return -1;
        }
        return Double.parseDouble(amount);
    }

    @OnClick({R.id.ivNameClear,R.id.ivAmountClear,R.id.ivMinFillAmountClear,R.id.ivRemarkClear})
    private void invokeClearClickEvent(View view){
        // Setting null empties the field, and afterTextChanged then hides the matching icon.
        switch (view.getId()){
            case R.id.ivNameClear:
                etName.setText(null);
                break;
            case R.id.ivAmountClear:
                etAmount.setText(null);
                break;
            case R.id.ivMinFillAmountClear:
                etMinFillAmount.setText(null);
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
    public List<DiscountBean> getDiscounts() {
        // Returns the live list shared with the adapter, not a copy.
        return mDiscount;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GOODS_LIST && resultCode == RESULT_OK) {
            DiscountBean discount = (DiscountBean) data.getSerializableExtra("discount");
            // contains and remove use DiscountBean.equals. An equal entry is removed first, so the
            // returned item replaces it and moves to the end instead of appearing twice; for
            // example, [A, B] with a returned B' equal to B becomes [A, B'].
            if (mDiscount.contains(discount)) {
                mDiscount.remove(discount);
            }
            mDiscount.add(discount);

            // Reattaches the shared adapter if the list has none, or one of another type, before
            // refreshing.
            if (lvItemList.getAdapter() == null || !(lvItemList.getAdapter() instanceof RecyclerDiscountAdapter)) {
                lvItemList.setAdapter(mDiscountAdapter);
            }
            mDiscountAdapter.notifyDataSetChanged();
        }
        // Every result is still passed on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_card_stored_detail_modify;
    }

}
