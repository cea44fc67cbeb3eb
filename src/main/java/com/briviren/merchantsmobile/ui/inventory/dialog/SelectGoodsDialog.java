/*
 * Shows a full-screen dialog for choosing one supplier goods item and entering its stock details.
 * The fields are pre-filled from a SupplierGoodsBean, and a description line is built from its
 * type code, model and sale price. Cost price, quantity and total amount are linked: whichever of
 * them last had focus drives the recalculation of the other, and all three are cut back to two
 * decimals. In outbound mode the inbound price and total fields are hidden and a separate outbound
 * quantity is used. Confirm first runs checkInput, which snapshots the inputs into fields.
 * selectGoods then writes those snapshots back into the same bean and passes it to the listener.
 */
package com.briviren.merchantsmobile.ui.inventory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择商品弹框
 */
public class SelectGoodsDialog extends Dialog {
    @ViewInject(R.id.llOutQty)
    private LinearLayout llOutQty;
    @ViewInject(R.id.cbShowOrder)
    private CheckBox cbShowOrder;
    @ViewInject(R.id.llSalePrice)
    private LinearLayout llSalePrice;
    @ViewInject(R.id.llCheckBox)
    private LinearLayout llCheckBox;
    @ViewInject(R.id.tvGoodsDesc)
    private TextView tvGoodsDesc;
    @ViewInject(R.id.tvGoodsName)
    private TextView tvGoodsName;
    @ViewInject(R.id.etCostPrice)
    private EditText etCostPrice;
    @ViewInject(R.id.etQty)
    private EditText etQty;
    @ViewInject(R.id.etRemark)
    private EditText etRemark;
    @ViewInject(R.id.etInventoryIdentifier)
    private EditText etInventoryIdentifier;
    @ViewInject(R.id.etSku)
    private EditText etSku;
    @ViewInject(R.id.etWarrantyPeriod)
    private EditText etWarrantyPeriod;
    @ViewInject(R.id.llMore1)
    private LinearLayout llMore1;
    @ViewInject(R.id.llMore2)
    private LinearLayout llMore2;
    @ViewInject(R.id.tvMoreInfo)
    private TextView tvMoreInfo;
    @ViewInject(R.id.etTotalAmount)
    private EditText etTotalAmount;
    @ViewInject(R.id.etOutQty)
    private EditText etOutQty;
    @ViewInject(R.id.etSalePrice)
    private EditText etSalePrice;
    @ViewInject(R.id.llInPriceQty)
    private LinearLayout llInPriceQty;
    @ViewInject(R.id.llInTotalAmount)
    private LinearLayout llInTotalAmount;

    //入库价格+数量
    private String qty;
    /**
     * These snapshots, together with qty above, are filled by checkInput and copied into the bean
     * by selectGoods, so selectGoods depends on checkInput having run just before it.
     */
    private String costPrice;
    private String totalAmount;
    private String warrantyPeriod;
    private String remark;
    private String inventoryIdentifier;
    private String sku;

    /**
     * Maps the bean's type code "1" to "5" to a category label for the description; any other code
     * adds no prefix.
     */
    private Map<String, String> typeMap = new HashMap<>();
    private SupplierGoodsBean mGoodsBean;
    private OnSelectGoodsListener mListener;
    /**
     * Holds the id of the linked field that last gained focus and starts at 0. Each watcher pushes
     * a derived value only when its own field is the focused one, so the setText it causes on
     * another field does not trigger a recalculation back.
     */
    private int focusId;
    private boolean isShowCheckBox;
    /**
     * Both flags are read in initialUI during onCreate, so they must be set through their setters
     * before the dialog is shown.
     */
    private boolean isInventoryOut;

    public SelectGoodsDialog(@NonNull Context context, SupplierGoodsBean bean) {
        super(context, R.style.AppCompatTheme_Dialog);
        this.mGoodsBean = bean;
        typeMap.put("1", "机修");
        typeMap.put("2", "配件");
        typeMap.put("3", "精品");
        typeMap.put("4", "业务");
        typeMap.put("5", "耗材");
    }

    public void setInventoryOut(boolean isInventoryOut) {
        this.isInventoryOut = isInventoryOut;
    }

    public void setShowCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_goods, null, false);
        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        ViewUtils.inject(this, view);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
        initialUI();
    }

    private void initialUI() {
        // In outbound mode only the outbound quantity is editable; price and total are later taken
        // unchanged from the bean.
        if (isInventoryOut) {
            llInPriceQty.setVisibility(View.GONE);
            llInTotalAmount.setVisibility(View.GONE);
            llOutQty.setVisibility(View.VISIBLE);
        }
        if (isShowCheckBox) {
            llCheckBox.setVisibility(View.VISIBLE);
            //设置默认选中
            if (mGoodsBean.getShowOrderType() == 0) {
                cbShowOrder.setChecked(true);
                llSalePrice.setVisibility(View.GONE);
            }
            cbShowOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        llSalePrice.setVisibility(View.GONE);
                    } else {
                        llSalePrice.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        if (mGoodsBean == null) {
            return;
        }

        tvGoodsName.setText(mGoodsBean.getGoodsName());
        // Example: type "2" with model "X" gives "配件，X，销售价" followed by the sale price formatted
        // by DigitUtils.fixDouble. An empty model and an unknown type are simply left out.
        String goodsDesc = (typeMap.get(mGoodsBean.getType()) == null ? "" : (typeMap.get(mGoodsBean.getType()) + "，"))
                + (StringUtils.isEmptyString(mGoodsBean.getModel()) ? "" : mGoodsBean.getModel() + "，")
                + "销售价" + DigitUtils.fixDouble(mGoodsBean.getSalePrice());
        tvGoodsDesc.setText(goodsDesc);
        // An empty cost price becomes "0" and an empty quantity becomes "1", so the Double.valueOf
        // calls on the next lines get parseable text.
        String costPrice = StringUtils.isEmptyString(mGoodsBean.getCostPrice()) ? "0" : DigitUtils.fixDouble(mGoodsBean.getCostPrice());
        etCostPrice.setText(costPrice);
        etInventoryIdentifier.setText(StringUtils.getAvailableString(mGoodsBean.getInventoryIdentifier()));
        String qty = StringUtils.isEmptyString(mGoodsBean.getQty()) ? "1" : mGoodsBean.getQty();
        etQty.setText(qty);
        etRemark.setText(StringUtils.getAvailableString(mGoodsBean.getRemark()));
        etSku.setText(StringUtils.getAvailableString(mGoodsBean.getSku()));
        etWarrantyPeriod.setText(StringUtils.getAvailableString(mGoodsBean.getWarrantyPeriod()));
        // This total comes from String.valueOf, so "0" × "1" shows as "0.0". All these setText
        // calls happen before any watcher is attached, so they trigger no linked recalculation.
        etTotalAmount.setText(String.valueOf(Double.valueOf(costPrice) * Double.valueOf(qty)));

        //联动监听
        etCostPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the cost price clears the total as well.
                if (s.length() == 0) {
                    etTotalAmount.setText("");
                    return;
                }
                //排除过度符号导致的异常崩溃
                if (".".equals(etCostPrice.getText().toString())) {
                    etCostPrice.setText("");
                    return;
                }
                // With no quantity there is nothing to multiply by, so the total is blanked
                // instead.
                if (etQty.getText().length() == 0) {
                    etTotalAmount.setText("");
                    return;
                }
                String temp = s.toString();
                // 保留两位小数
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                } else if (posDot == 0) {
                    if (s.length() == 1) {
                        s.clear();
                    }
                }
                //源头定夺，保证联动安全
                if (focusId == R.id.etCostPrice) {
                    String costPrice = DigitUtils.fixDouble(Double.valueOf(etCostPrice.getText().toString())
                            * Double.valueOf(etQty.getText().toString()));
                    etTotalAmount.setText(costPrice);
                }
            }
        });
        etCostPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusId = v.getId();
                }
            }
        });
        etTotalAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty total is left empty and does not touch the cost price.
                if (s.length() == 0) {
                    return;
                }
                //排除过度符号导致的异常崩溃
                if (".".equals(etTotalAmount.getText().toString())) {
                    etTotalAmount.setText("");
                    return;
                }
                // A zero or empty quantity skips the division, so no infinite cost price is
                // produced. Example: total 100 with quantity 4 sets the cost price to 25.
                if (etQty.getText().length() == 0 || Double.valueOf(etQty.getText().toString()) == 0) {
                    return;
                }
                String temp = s.toString();
                // 保留两位小数
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                } else if (posDot == 0) {
                    if (s.length() == 1) {
                        s.clear();
                    }
                }
                if (focusId == R.id.etTotalAmount) {
                    String costPrice = DigitUtils.fixDouble(Double.valueOf(etTotalAmount.getText().toString())
                            / Double.valueOf(etQty.getText().toString()));
                    etCostPrice.setText(costPrice);
                }
            }

        });
        etTotalAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusId = v.getId();
                }
            }
        });
        etQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    return;
                }
                //排除过度符号导致的异常崩溃
                if (".".equals(etQty.getText().toString())) {
                    etQty.setText("");
                    return;
                }
                // With no cost price the total cannot be derived, so a quantity change is only
                // trimmed when a price exists.
                if (etCostPrice.getText().length() == 0) {
                    return;
                }
                String temp = s.toString();
                // 保留两位小数
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                } else if (posDot == 0) {
                    if (s.length() == 1) {
                        s.clear();
                    }
                }
                // The quantity drives the same multiplication as the cost price watcher, but only
                // while the quantity field holds focus.
                if (focusId == R.id.etQty) {
                    String costPrice = DigitUtils.fixDouble(Double.valueOf(etCostPrice.getText().toString())
                            * Double.valueOf(etQty.getText().toString()));
                    etTotalAmount.setText(costPrice);
                }
            }
        });
        etQty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusId = v.getId();
                }
            }
        });
    }

    @OnClick({R.id.bDismiss, R.id.ibClose})
    private void bDismiss(View view) {
        dismiss();
    }

    /**
     * The more-info link hides itself and reveals the two extra rows; it cannot be toggled back.
     */
    @OnClick({R.id.tvConfirm, R.id.tvMoreInfo})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvConfirm:
                if (checkInput()) {
                    selectGoods();
                }
                break;
            case R.id.tvMoreInfo:
                tvMoreInfo.setVisibility(View.GONE);
                llMore1.setVisibility(View.VISIBLE);
                llMore2.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void selectGoods() {
        // Without a listener the bean is not modified at all and the dialog just closes.
        if (mListener != null) {
            mGoodsBean.setCostPrice(costPrice);
            mGoodsBean.setQty(qty);
            mGoodsBean.setSku(sku);
            mGoodsBean.setRemark(remark);
            mGoodsBean.setCostTotalAmount(totalAmount);
            mGoodsBean.setInventoryIdentifier(inventoryIdentifier);
            mGoodsBean.setWarrantyPeriod(warrantyPeriod);
            mGoodsBean.setSelected(true);
            // A checked box stores show-order type 0 and an unchecked box stores 1. The sale price
            // text is copied in either case, even while its row is hidden.
            if (cbShowOrder.isChecked()) {
                mGoodsBean.setShowOrderType(0);
            } else {
                mGoodsBean.setShowOrderType(1);
            }
            mGoodsBean.setSalePrice(etSalePrice.getText().toString());
            mListener.selectGoods(mGoodsBean);
        }
        dismiss();
    }


    private boolean checkInput() {
        // In outbound mode cost price and total are copied from the bean, so the empty checks for
        // them below are skipped.
        if (isInventoryOut) {
            qty = etOutQty.getText().toString();
            costPrice = mGoodsBean.getCostPrice();
            totalAmount = mGoodsBean.getCostTotalAmount();
        } else {
            qty = etQty.getText().toString();
            costPrice = etCostPrice.getText().toString();
            totalAmount = etTotalAmount.getText().toString();
        }
        sku = etSku.getText().toString();
        warrantyPeriod = etWarrantyPeriod.getText().toString();
        inventoryIdentifier = etInventoryIdentifier.getText().toString();
        remark = etRemark.getText().toString();

        if (!isInventoryOut) {
            if (costPrice.length() == 0) {
                Prompt.showToast("进货单价不能为空");
                return false;
            }
        }
        if (qty.length() == 0) {
            Prompt.showToast("数量不能为空");
            return false;
        }
        if (!isInventoryOut) {
            if (totalAmount.length() == 0) {
                Prompt.showToast("进货总价不能为空");
                return false;
            }
        }
        // The sale price is required only when the checkbox row is shown and the box is unchecked,
        // which is exactly when the price row is visible.
        if (isShowCheckBox && !cbShowOrder.isChecked()) {
            if (etSalePrice.length() == 0) {
                Prompt.showToast("销售价格不能为空");
                return false;
            }
        }
        return true;
    }

    public void setOnSelectGoodsListener(OnSelectGoodsListener listener) {
        this.mListener = listener;
    }

    public interface OnSelectGoodsListener {
        void selectGoods(SupplierGoodsBean bean);
    }
}
