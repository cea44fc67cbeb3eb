/*
 * Lets the user enter one commission total for a set of chosen items, split it among chosen
 * people, and return the split to the caller. The people and the items arrive as JSON intent
 * extras, and each person starts at 0. Every edit of the total re-divides it evenly in the
 * TextWatcher. On submit the total must be non-zero and equal the sum of the people's amounts.
 * getOrderEntryList then spreads each person's amount over the items in proportion to the items'
 * totals, and the result is put back on the launching intent with RESULT_OK.
 */
package com.briviren.merchantsmobile.ui.kpinew.assign;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.kpinew.AssignDetailItemBean;
import com.briviren.merchantsmobile.bean.kpinew.OrderEntryKpiBean;
import com.briviren.merchantsmobile.bean.kpinew.PersonKpiBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细分配：分配具体金额
 */
public class KpiAssignDetailDetailActivity extends BaseCompatActivity {

    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.etAmount)
    private EditText etAmount;
    private List<PersonKpiBean> mList;
    private PersonKpiAdapter mAdapter;
    /**
     * The type extra, which defaults to 1, is used here only to be passed back unchanged on
     * submit.
     */
    private int mType;
    private List<AssignDetailItemBean> mChoosedList;
    /**
     * Sum of the chosen items' non-empty totals; it is the denominator for the proportional split
     * in getOrderEntryList.
     */
    private double choosedTotalAmount;//选中项的分配总额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        // The personBean and choosedList extras must be JSON arrays of PersonBean and
        // AssignDetailItemBean; Gson needs the TypeToken to build typed lists.
        String mPersonList = getIntent().getStringExtra("personBean");
        List<PersonBean> mChoosedPersonList = Global.gson.fromJson(mPersonList, new TypeToken<List<PersonBean>>() {
        }.getType());
        initList(mChoosedPersonList);
        String mChoosedProjectList = getIntent().getStringExtra("choosedList");
        mChoosedList = Global.gson.fromJson(mChoosedProjectList, new TypeToken<List<AssignDetailItemBean>>() {
        }.getType());
        // Must run after mChoosedList is parsed, since it iterates over that list.
        initChoosedTotalAmount();
        mType = getIntent().getIntExtra("type", 1);
        mAdapter = new PersonKpiAdapter(mList, this, R.layout.item_person_kpi);
        lvItemList.setAdapter(mAdapter);
        //金额输入
        etAmount = (EditText) findViewById(R.id.etAmount);
        etAmount.setSelection(etAmount.length());
        SpannableString ss = new SpannableString("请输入项目提成金额");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etAmount.setHint(ss);
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                UIUtils.save2Decimals(s, etAmount);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field resets every share to 0.
                if (s.length() == 0) {
                    int mSize = mList.size();
                    for (int i = 0; i < mSize; i++) {
                        PersonKpiBean mPerson = mList.get(i);
                        mPerson.setAmount("0");
                    }
                    mAdapter.set(mList);
                } else {//重新平均分配
                    // Splits the total evenly and puts the remainder on the last person, so the
                    // shares add up to the total. For example, if fitMoney turns 100 / 3 into
                    // 33.33, the first two people get 33.33 and the last gets 100 - 66.66 = 33.34.
                    String mAverage = "0";
                    if (s.length() > 0) {
                        double mAmount = Double.parseDouble(etAmount.getText().toString()) / mList.size();
                        mAverage = DigitUtils.fitMoney(mAmount);
                    }
                    double mTemp = 0;
                    int mSize = mList.size();
                    for (int i = 0; i < mSize; i++) {
                        PersonKpiBean mPerson = mList.get(i);
                        // The last person's share is the full total minus the running sum of the
                        // earlier shares, not the average.
                        if (i == mList.size() - 1) {
                            double mTotalAmount = Double.parseDouble(etAmount.getText().toString());
                            mPerson.setAmount(DigitUtils.fixDouble(mTotalAmount - mTemp));
                        } else {
                            mTemp += Double.parseDouble(mAverage);
                            mPerson.setAmount(DigitUtils.fixDouble(mAverage));
                        }
                    }
                    mAdapter.set(mList);
                }
            }
        });
    }

    /**
     * 初始化List
     */
    private void initList(List<PersonBean> mChoosedPersonList) {
        if (mChoosedPersonList == null) {
            return;
        }
        // Each chosen person becomes a PersonKpiBean with the same id and name and a starting
        // amount of 0.
        mList = new ArrayList<>();
        for (PersonBean mPersonBean : mChoosedPersonList) {
            PersonKpiBean mPerson = new PersonKpiBean();
            mPerson.setPersonId(mPersonBean.getFid());
            mPerson.setPersonName(mPersonBean.getName());
            mPerson.setAmount("0");
            mList.add(mPerson);
        }
    }

    /**
     * 初始已选中分配总额
     */
    private void initChoosedTotalAmount() {
        for (AssignDetailItemBean mAssignDetail : mChoosedList) {
            // Items with an empty total add nothing to the sum.
            if (StringUtils.isEmptyString(mAssignDetail.getTotalAmount())) {
                continue;
            }
            choosedTotalAmount += Double.parseDouble(mAssignDetail.getTotalAmount());
        }
    }

    @OnClick(value = {R.id.tvSubmit})
    private void onClick(View v) {
        // Checks run in order: empty input, then zero, then whether the per-person amounts sum to
        // the entered total.
        if (etAmount.length() == 0) {
            Prompt.showToast("请输入提成金额");
            return;
        }
        String mAmount = etAmount.getText().toString();
        double mD = Double.parseDouble(mAmount);
        if (mD == 0) {
            Prompt.showToast("提成金额不能为0");
            return;
        }

        double mTemp = 0;
        // Reads the amounts from the adapter's list, so the shares it holds at submit time are the
        // ones checked.
        for (PersonKpiBean mPerson : mAdapter.getList()) {
            mTemp += Double.parseDouble(mPerson.getAmount());
        }
        // Submission requires the per-person shares to add up to the entered total exactly,
        // compared after rounding both to money precision.
        if (!DigitUtils.fitMoney(Double.parseDouble(mAmount)).equals(DigitUtils.fitMoney(mTemp))) {
            Prompt.showToast("项目提成总额和个人提成总额不相等，请重新输入");
            return;
        }
        //返回分配具体金额
        List<OrderEntryKpiBean> mEntryList = getOrderEntryList();
        // Results go back on this activity's own launching intent: the per-item split as JSON, the
        // entered total as text, and the unchanged type.
        this.getIntent().putExtra("entryList", Global.gson.toJson(mEntryList));
        this.getIntent().putExtra("balAmount", mAmount);
        this.getIntent().putExtra("type", mType);
        this.setResult(RESULT_OK, this.getIntent());
        finish();
    }

    /**
     * 按照比例分配项目金额
     */
    private List<OrderEntryKpiBean> getOrderEntryList() {
        List<OrderEntryKpiBean> mEntryList = new ArrayList<>();
        for (AssignDetailItemBean mItem : mChoosedList) {
            OrderEntryKpiBean mEntry = new OrderEntryKpiBean();
            mEntry.setEntryId(mItem.getEntryId());
            if (mItem.isMember()) {
                mEntry.setIsMember(1);
            }
            List<PersonKpiBean> mPersonList = new ArrayList<>();
            // Each person's amount is spread over the items by each item's share of
            // choosedTotalAmount. For example, items totalling 60 and 40 with a person at 50 give
            // 30 and 20. When choosedTotalAmount is not positive, each item gets an equal part
            // instead, so 50 / 2 = 25 each. An item with an empty total gets 0 when the sum is
            // positive.
            for (PersonKpiBean mPerson : mAdapter.getList()) {
                //根据比例分配项目金额
                double mDouble = Double.parseDouble(mPerson.getAmount()) / mChoosedList.size();
                if (choosedTotalAmount > 0) {
                    mDouble = StringUtils.isEmptyString(mItem.getTotalAmount()) ? 0
                            : Double.parseDouble(mItem.getTotalAmount()) * Double.parseDouble(mPerson.getAmount())
                            / choosedTotalAmount;
                }
                // A fresh copy per item keeps each entry's amounts separate from the adapter's
                // beans and from the other entries.
                PersonKpiBean mCopyPerson = new PersonKpiBean();
                mCopyPerson.setPersonId(mPerson.getPersonId());
                mCopyPerson.setPersonName(mPerson.getPersonName());
                mCopyPerson.setAmount(DigitUtils.fixDouble(DigitUtils.fitMoney(mDouble)));
                mPersonList.add(mCopyPerson);
            }
            mEntry.setPersonList(mPersonList);
            mEntryList.add(mEntry);
        }
        return mEntryList;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_kpi_assign_detail_detail;
    }
}
