/*
 * Dialog that asks for a decimal quantity of one project item and, on confirm, adds it to the
 * item's chosen count before handing the item to a listener whose type comes from
 * CustomerPriceDialog. Callers construct it, attach the listener with setChooseCustomPriceLister,
 * then show it. onCreate binds the views, and initData sets up the keyboard, the two-decimal input
 * filter and the dismiss handler. The confirm handler validates the text and may check it against
 * the remaining package uses in the map passed to the four-argument constructor. It then updates
 * the item in place and dismisses.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;

import java.util.Map;

/**
 * 自定义项目数量
 */
public class CustomerCountDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Optional callback. When it is null, confirm skips all validation and simply dismisses.
     */
    private CustomerPriceDialog.OnChooseCustomPriceLister mChooseCustomPriceLister;
    private InputMethodManager imm;
    private TextView tvTitle;
    private EditText etCount;
    private Button btnConfirm, btnCancel;
    private String mTitle;
    private ProjectItemBean mProjectItem;

    /**
     * Amount already chosen per group name, read on confirm to enforce the remaining-use limit. It
     * is null with the three-argument constructor, which turns that check off.
     */
    private Map<String, Double> mTcMap;

    public void setChooseCustomPriceLister(CustomerPriceDialog.OnChooseCustomPriceLister chooseCustomPriceLister) {
        mChooseCustomPriceLister = chooseCustomPriceLister;
    }

    public CustomerCountDialog(Context context, String title, ProjectItemBean projectItem) {
        super(context, R.style.bg_province);
        mContext = context;
        mTitle = title;
        mProjectItem = projectItem;
    }

    public CustomerCountDialog(Context context, String title, ProjectItemBean projectItem, Map<String, Double> tcMap){
        super(context,R.style.bg_province);
        mContext = context;
        mTitle = title;
        mProjectItem = projectItem;
        mTcMap = tcMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_count);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etCount = (EditText) findViewById(R.id.etCount);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // Together with showSoftInput and toggleSoftInput below, this asks for the keyboard when
        // the dialog opens. imm must be set here because the dismiss listener uses it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // An empty or null title hides the title view but keeps its space (INVISIBLE, not GONE).
        if(TextUtils.isEmpty(mTitle)){
            tvTitle.setVisibility(View.INVISIBLE);
        }else{
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mTitle);
        }

        imm.showSoftInput(etCount, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps at most two digits after the point. In "12.345" the point is at index 2
                // and 6-1-2 = 3 > 2, so the text is cut at index 5, giving "12.34". setText fires
                // this watcher again on the new text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etCount.setText(s);
                        etCount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etCount.setText(s);
                    etCount.setSelection(2);
                }

                // A leading zero that is not followed by a point collapses to just "0", so "05"
                // becomes "0" while "0.5" is left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etCount.setText(s.subSequence(0, 1));
                        etCount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                imm.hideSoftInputFromWindow(etCount.getWindowToken(), 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm: // 确定
                ScreenUtils.closeKeyBoard(mContext, etCount);
                if (mChooseCustomPriceLister != null) {
                    String count = etCount.getText().toString();
                    if ("".equals(count)) {
                        Prompt.showToast("数量不能为空");
                        return;
                    }

                    // The parse only validates; the value is parsed again below. Text that fails,
                    // such as "1.2.3", shows an error and leaves the dialog open.
                    try {
                        Double.parseDouble(count);
                    } catch (Exception e) {
                        Prompt.showToast("数量输入不正确");
                        return;
                    }

                    /**
                     * 总数为传入的数量相加 减1
                     */
                    if ("套餐".equals(mProjectItem.getParentGroupName())
                            && mProjectItem.getTcType() == 2
                            && mProjectItem.getLeftTcCount() != -1
                            && mTcMap != null) {

                        // The limit applies only when the parent group name matches the literal
                        // above, tcType is 2, leftTcCount is not -1 and a map was given. A missing
                        // map entry counts as 0. With 3 uses left, 1 already chosen and an entry
                        // of 3, 3 + 1 > 3 rejects the entry.
                        Double choosedCount = mTcMap.get(mProjectItem.getGroupName());
                        double choosed = choosedCount != null ? choosedCount : 0;
                        if (Double.parseDouble(count) + choosed > mProjectItem.getLeftTcCount()) {
                            Prompt.showToast("套餐剩余次数不足！");
                            return;
                        }
                    }

                    // Adds the entered amount minus one to the stored count, so a current count of
                    // 1 and an entry of 3 give 3. The bean is changed in place before the listener
                    // receives it.
                    mProjectItem.setChoosedCount(mProjectItem.getChoosedCount() + Double.parseDouble(count) - 1);
                    mChooseCustomPriceLister.chooseCustomProject(mProjectItem);
                }
                // Reached after a successful update or when no listener is set. Validation
                // failures return earlier and keep the dialog showing.
                dismiss();

                break;
            case R.id.btnCancel: // 取消
                ScreenUtils.closeKeyBoard(mContext, etCount);
                dismiss();
                break;
            default:
                break;
        }
    }

}
