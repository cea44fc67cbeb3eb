/*
 * Form screen for adding a custom order item: it collects a name, optional spec, unit price,
 * quantity and a category picked from two radio groups. It shows a live total and then hands the
 * values to the presenter, which creates the item remotely. On success the created item is
 * returned to the calling screen. The two radio groups act as one choice, and choosing rbMeirong
 * fixes the quantity at 1.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 新增定制项目
 */
public class CustomerProjectActivity extends BaseMvpCompatActivity<CustomerProjectContract.Presenter>
        implements CustomerProjectContract.View {
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_order_project_custom;
    }

    /**
     * The launching intent is not used; the presenter only needs this view.
     */
    @Override
    public CustomerProjectContract.Presenter createPresenter(Intent intent) {
        return new CustomerProjectPresenter(this);
    }

    @ViewInject(R.id.etName)
    private EditText etName;
    @ViewInject(R.id.etModel)
    private EditText etModel;
    @ViewInject(R.id.etPrice)
    private EditText etPrice;
    @ViewInject(R.id.etCount)
    private EditText etCount;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.ivNameClear)
    private View ivNameClear;
    @ViewInject(R.id.ivModelClear)
    private View ivModelClear;
    @ViewInject(R.id.ivPriceClear)
    private View ivPriceClear;
    @ViewInject(R.id.ivCountClear)
    private View ivCountClear;
    @ViewInject(R.id.rgCategory1)
    private RadioGroup rgCategory1;
    @ViewInject(R.id.rgCategory2)
    private RadioGroup rgCategory2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields. It must run before initialView, which uses every one of
        // them.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        // The right-hand text becomes the save action; it only submits after checkInput passes.
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("保存");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProject();
            }
        });

        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text, and the same pattern
                // repeats for name, spec and price.
                ivCountClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        rgCategory1.setOnCheckedChangeListener(listener1);
        rgCategory2.setOnCheckedChangeListener(listener2);

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivNameClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        ivNameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the field's watchers, which hide the clear icon again
                // and recompute the total.
                etName.setText(null);
                etName.requestFocus();
            }
        });

        etModel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivModelClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        ivModelClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etModel.setText(null);
                etModel.requestFocus();
            }
        });

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps at most two decimals and rejects a lone leading dot. For "12.345", index
                // is 2 and 6-2-1=3 > 2, so delete(5,6) leaves "12.34"; "." alone is cleared, while
                // ".5" stays.
                String string = s.toString();
                int index = string.indexOf(".");
                if (index > 0) {
                    if (string.length() - index - 1 > 2) {
                        // Editing s here re-enters afterTextChanged, so this runs again on the
                        // shortened text before the icon is updated.
                        s.delete(index + 3, index + 4);
                    }
                } else if (index == 0) {
                    if (s.length() == 1) {
                        s.clear();
                    }
                }
                ivPriceClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        ivPriceClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPrice.setText(null);
                etPrice.requestFocus();
            }
        });

        ivCountClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etCount.setText(null);
                etCount.requestFocus();
            }
        });

        // One shared watcher on price and count, so a change to either field recomputes the total.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double price = getPrice();
                int count = getCount();
                // Either field being empty or unparsable (-1) blanks the total instead of showing
                // a misleading product. Price 12.5 and count 3 pass 37.5 to fixDouble.
                if (price == -1 || count == -1) {
                    tvTotalAmount.setText(null);
                } else {
                    tvTotalAmount.setText(DigitUtils.fixDouble(price * count));
                }
            }
        };
        etPrice.addTextChangedListener(textWatcher);
        etCount.addTextChangedListener(textWatcher);

        // Runs after all listeners are attached, so listener1 fires at once: count becomes "1" and
        // is locked, and the total watcher clears the total while price is still empty.
        rgCategory1.check(R.id.rbMeirong);
    }

    private void saveProject() {
        // Values are read again from the fields rather than cached, so the presenter sees exactly
        // what was validated.
        if (checkInput()) {
            mPresenter.saveProject(getName(), getModel(), getPrice(), getCount(), getCategory());
        }
    }

    /**
     * Checks run in field order and stop at the first failure with a toast. Spec is optional and
     * is only checked for emoji when present, while price and count must parse.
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
        String model = getModel();
        if (!TextUtils.isEmpty(model) && FilterEmojiUtils.containsEmoji(model)) {
            Prompt.showToast("规格不支持表情符号");
            return false;
        }
        if (getPrice() == -1) {
            Prompt.showToast("单价不能为空");
            etPrice.requestFocus();
            return false;
        }
        if (getCount() == -1) {
            Prompt.showToast("数量不能为空");
            etCount.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public String getName() {
        // Name and spec are trimmed, so whitespace-only input counts as empty in checkInput.
        return etName.getText().toString().trim();
    }

    @Override
    public String getModel() {
        return etModel.getText().toString().trim();
    }

    @Override
    public double getPrice() {
        try {
            // Empty or non-numeric text throws and becomes -1, which every caller treats as "not
            // entered".
            return Double.parseDouble(etPrice.getText().toString());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getCount() {
        try {
            return Integer.parseInt(etCount.getText().toString());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public String getCategory() {
        // Whichever group holds the checked button supplies the category. The listeners keep only
        // one group checked at a time, so group 2 is used only when group 1 is empty.
        RadioGroup radioGroup = rgCategory1.getCheckedRadioButtonId() == -1 ? rgCategory2 : rgCategory1;
        RadioButton button = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        // The button's visible label is sent as the category name.
        return button.getText().toString();
    }

    @Override
    public void callbackNewProject(ProjectItemBean item) {
        // Puts the created item into the launching intent under "projectItem" and returns it with
        // RESULT_OK.
        setResult(RESULT_OK, getIntent().putExtra("projectItem", item));
        finish();
    }

    /**
     * Makes the two groups behave as a single radio set. Group 2's listener is detached while it
     * is cleared, so clearing it does not bounce back and clear group 1.
     */
    RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // clearCheck notifies with -1, so that case is ignored.
            if (checkedId != -1) {
                rgCategory2.setOnCheckedChangeListener(null);
                rgCategory2.clearCheck();
                rgCategory2.setOnCheckedChangeListener(listener2);
                if (checkedId == R.id.rbMeirong) {
                    // rbMeirong forces the quantity to exactly 1 and locks the field; any other
                    // choice unlocks it but keeps the current value.
                    etCount.setText("1");
                    etCount.setEnabled(false);
                    ivCountClear.setVisibility(View.GONE);
                } else {
                    etCount.setEnabled(true);
                }
            }
        }
    };
    /**
     * Mirror of listener1: it clears group 1 without triggering it and always re-enables the
     * quantity field.
     */
    RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != -1) {
                rgCategory1.setOnCheckedChangeListener(null);
                rgCategory1.clearCheck();
                rgCategory1.setOnCheckedChangeListener(listener1);
                etCount.setEnabled(true);
            }
        }
    };
}
