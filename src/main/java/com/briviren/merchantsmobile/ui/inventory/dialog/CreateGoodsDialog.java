/*
 * Collects the fields of a new supplier goods item, keeps cost price, quantity and total amount
 * consistent while the user types, and submits the item through InventoryManagerImpl. initialUI
 * wires three text watchers that share focusId, so only the field the user is editing drives the
 * recalculation of the others. On confirm, checkInput copies every field into the String members,
 * then createGoods sends them and, on success, builds a SupplierGoodsBean from those same members
 * for OnCreateGoodsListener. The goods group code lives in mType, set by the constructor or by
 * GoodsGroupTypeDialog, and is shown by setGroupName.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.common.dialog.GoodsGroupTypeDialog;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 创建新商品
 */

public class CreateGoodsDialog extends Dialog {

    @ViewInject(R.id.etCostPrice)
    private EditText etCostPrice;
    @ViewInject(R.id.etTotalAmount)
    private EditText etTotalAmount;
    @ViewInject(R.id.etQty)
    private EditText etQty;
    @ViewInject(R.id.etSku)
    private EditText etSku;
    @ViewInject(R.id.etRemark)
    private EditText etRemark;
    @ViewInject(R.id.etGoodsName)
    private EditText etGoodsName;
    @ViewInject(R.id.etSalePrice)
    private EditText etSalePrice;
    @ViewInject(R.id.etModel)
    private EditText etModel;
    @ViewInject(R.id.etWarrantyPeriod)
    private EditText etWarrantyPeriod;
    @ViewInject(R.id.etInventoryIdentifier)
    private EditText etInventoryIdentifier;
    @ViewInject(R.id.tvGoodsGroup)
    private TextView tvGoodsGroup;
    @ViewInject(R.id.tvMoreInfo)
    private TextView tvMoreInfo;
    @ViewInject(R.id.llMore1)
    private LinearLayout llMore1;
    @ViewInject(R.id.llMore2)
    private LinearLayout llMore2;
    @ViewInject(R.id.llCheckBox)
    private LinearLayout llCheckBox;

    private Context mContext;
    private OnCreateGoodsListener mListener;

    /**
     * Supplier the goods is created for; passed unchanged to createSupplierGoods.
     */
    private String supplierId;
    /**
     * Goods group code; setGroupName labels 1 to 5, and it is sent to the server as a decimal
     * string.
     */
    private int mType;
    /**
     * Snapshot of the form filled by checkInput; createGoods reads these rather than the views, so
     * checkInput must run first.
     */
    private String goodsName, salePrice, costPrice, model, qty, totalAmount, sku, warrantyPeriod, inventoryIdentifier,
            remark;
    private GoodsGroupTypeDialog typeDialog;
    /**
     * View id of the last of the three price/quantity fields to gain focus; each watcher
     * recomputes the linked field only when its own field holds focus, which stops the cost and
     * total watchers from re-triggering each other when one writes into the other.
     */
    private int focusId;
    @ViewInject(R.id.cbShowOrder)
    private CheckBox cbShowOrder;
    /**
     * Read once in initialUI, so setShowCheckBox must be called before the dialog is first shown.
     */
    private boolean isShowCheckBox;


    public CreateGoodsDialog(@NonNull Context context, String id, int type) {
        super(context, R.style.AppCompatTheme_Dialog);
        mContext = context;
        supplierId = id;
        mType = type;
    }

    /**
     * Only affects the checkbox row if called before onCreate, which runs on the first show().
     */
    public void setShowCheckBox(boolean tag) {
        isShowCheckBox = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_goods, null, false);
        setContentView(v, new WindowManager.LayoutParams(-1, -1));
        // Injection must precede initialUI, which uses the annotated views.
        ViewUtils.inject(this, v);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
        initialUI();
    }

    @OnClick({2131298058, R.id.tvCancel})
    private void bDismiss(View view) {
        dismiss();
    }

    @OnClick({R.id.tvMoreInfo, R.id.tvConfirm, R.id.llGoodsGroup})
    private void onClick(View view) {
        switch (view.getId()) {
            // Expands the optional fields once; the link is hidden so it cannot be pressed again.
            case R.id.tvMoreInfo:
                tvMoreInfo.setVisibility(View.GONE);
                llMore1.setVisibility(View.VISIBLE);
                llMore2.setVisibility(View.VISIBLE);
                break;
            case R.id.tvConfirm:
                // Nothing is sent unless every required field is filled; checkInput shows a toast
                // for the first missing one.
                if (checkInput()) {
                    createGoods();
                }
                break;
            case R.id.llGoodsGroup:
                showGoodsGroupTypeDialog();
                break;
        }
    }

    private void showGoodsGroupTypeDialog() {
        // Prevents stacking a second group picker while one is already open.
        if (typeDialog != null && typeDialog.isShowing()) {
            return;
        }
        typeDialog = new GoodsGroupTypeDialog(mContext);
        typeDialog.setOnSelectGoodsGroupTypeListener(new GoodsGroupTypeDialog.OnSelectGoodsGroupTypeListener() {
            @Override
            public void selectGoodsGroupType(String typeCode) {
                // The picker's code is parsed as an integer and the label updates immediately.
                mType = Integer.parseInt(typeCode);
                setGroupName();
            }
        });
        typeDialog.show();
    }

    private void setGroupName() {
        // Codes outside 1 to 5 leave the label's existing text unchanged.
        switch (mType) {
            case 1:
                tvGoodsGroup.setText("机修");
                break;
            case 2:
                tvGoodsGroup.setText("配件");
                break;
            case 3:
                tvGoodsGroup.setText("精品");
                break;
            case 4:
                tvGoodsGroup.setText("业务");
                break;
            case 5:
                tvGoodsGroup.setText("耗材");
                break;
        }
    }

    private void createGoods() {
        // mType is sent as a string, e.g. 2 becomes "2"; the result is observed on the main thread
        // so the views and listener can be touched in the callbacks.
        InventoryManagerImpl.getInstance().createSupplierGoods(supplierId, goodsName, mType + "", salePrice,
                costPrice, model, qty, totalAmount, sku, warrantyPeriod, inventoryIdentifier, remark).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String goodsId) {
                if (null != mListener) {
                    // Builds the bean from the submitted snapshot plus the server-returned
                    // goodsId; qty fills both the inventory and the order quantity, and the item
                    // arrives pre-selected.
                    SupplierGoodsBean goods = new SupplierGoodsBean();
                    goods.setGoodsId(goodsId);
                    goods.setGoodsName(goodsName);
                    goods.setCostPrice(costPrice);
                    goods.setSalePrice(salePrice);
                    goods.setModel(model);
                    goods.setInventoryQty(qty);
                    goods.setQty(qty);
                    goods.setSku(sku);
                    goods.setType(mType + "");
                    goods.setRemark(remark);
                    goods.setCostTotalAmount(totalAmount);
                    goods.setInventoryIdentifier(inventoryIdentifier);
                    goods.setWarrantyPeriod(warrantyPeriod);
                    goods.setSelected(true);

                    // Checked maps to show order type 0, unchecked to 1.
                    if(cbShowOrder.isChecked()){
                        goods.setShowOrderType(0);
                    }else{
                        goods.setShowOrderType(1);
                    }

                    mListener.selectGoods(goods);
                }
                // Closes after success even if no listener is registered.
                dismiss();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // On failure the dialog stays open with the form intact so the user can retry.
                Prompt.showToast(e.getMessage());
            }
        });
    }

    private void initialUI() {
        // Shows the label for the group code given to the constructor.
        setGroupName();
        if (isShowCheckBox) {
            llCheckBox.setVisibility(View.VISIBLE);
        }

        etCostPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the cost price clears the total too, since it can no longer be derived.
                if (s.length() == 0) {
                    etTotalAmount.setText("");
                    return;
                }

                CharSequence text = etCostPrice.getText().toString();
                // A lone decimal point is removed rather than kept as a value.
                if (".".equals(text)) {
                    etCostPrice.setText("");
                    return;
                }

                // Without a quantity there is no total, so it is cleared.
                if (etQty.getText().length() == 0) {
                    etTotalAmount.setText("");
                    return;
                }

                String s1 = s.toString();
                // Keeps at most two decimals: for "12.345" the point is at index 2 and three
                // digits follow, so the character at index 5 is deleted, leaving "12.34"; that
                // edit fires this watcher again with the shortened text.
                int start = s1.indexOf(".");
                if (start > 0) {
                    int i = s1.length() - start - 1;
                    if (i > 2) {
                        s.delete(start + 3, start + 4);
                    }
                } else if (start == 0) {
                    if (s.length() == 1) {
                        s.clear();
                    }
                }
                // Cost 12.5 with quantity 4 writes 50, as formatted by DigitUtils.fixDouble, into
                // the total; skipped when the change came from the total watcher writing here.
                if (focusId == R.id.etCostPrice) {
                    double costPrice = Double.valueOf(etCostPrice.getText().toString());
                    double qty = Double.valueOf(etQty.getText().toString());
                    String fixDouble = DigitUtils.fixDouble(costPrice * qty);
                    etTotalAmount.setText(fixDouble);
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty total is left as is and the cost price is not touched.
                if (s.length() == 0) {
                    return;
                }
                CharSequence text = etTotalAmount.getText().toString();
                if (".".equals(text)) {
                    etTotalAmount.setText("");
                    return;
                }
                // Skips when quantity is empty or zero, so the division below never divides by
                // zero.
                if (etQty.getText().length() == 0 || Double.valueOf(etQty.getText().toString()) == 0) {
                    return;
                }

                String s1 = s.toString();
                int start = s1.indexOf(".");
                if (start > 0) {
                    int i = s1.length() - start - 1;
                    if (i > 2) {
                        s.delete(start + 3, start + 4);
                    }
                } else if (start == 0) {
                    if (s.length() == 1) {
                        s.clear();
                    }
                }
                // Total 50 with quantity 4 writes 12.5 into the cost price; the cost watcher then
                // sees focus on the total and does not write back.
                if (focusId == R.id.etTotalAmount) {
                    double totalAmount = Double.valueOf(etTotalAmount.getText().toString());
                    double qty = Double.valueOf(etQty.getText().toString());
                    String fixDouble = DigitUtils.fixDouble(totalAmount / qty);
                    etCostPrice.setText(fixDouble);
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    return;
                }

                CharSequence text = etQty.getText().toString();
                if (".".equals(text)) {
                    etQty.setText("");
                    return;
                }
                // Without a cost price the total cannot be derived, so nothing else happens, not
                // even trimming decimals.
                if (etCostPrice.getText().length() == 0) {
                    return;
                }

                String s1 = s.toString();
                int indexOf = s1.indexOf(".");
                if (indexOf > 0) {
                    int i = s1.length() - indexOf - 1;
                    // Quantity is trimmed to two decimals the same way as the prices, e.g. "1.255"
                    // has its character at index 4 deleted, becoming "1.25".
                    if (i > 2) {
                        s.delete(indexOf + 3, indexOf + 4);
                    }
                } else if (indexOf == 0) {
                    if (s.length() == 1) {
                        s.clear();
                    }
                }
                // Quantity 3 with cost 10 writes 30 into the total, but only while the quantity
                // field has focus.
                if (focusId == R.id.etQty) {
                    double costPrice = Double.valueOf(etCostPrice.getText().toString());
                    double qty = Double.valueOf(etQty.getText().toString());
                    String fixDouble = DigitUtils.fixDouble(costPrice * qty);
                    etTotalAmount.setText(fixDouble);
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

    private boolean checkInput() {
        // Every field is copied, including optional ones such as model, sku, warranty period,
        // identifier and remark, which may stay empty.
        goodsName = etGoodsName.getText().toString();
        salePrice = etSalePrice.getText().toString();
        costPrice = etCostPrice.getText().toString();
        model = etModel.getText().toString();
        qty = etQty.getText().toString();
        totalAmount = etTotalAmount.getText().toString();
        sku = etSku.getText().toString();
        warrantyPeriod = etWarrantyPeriod.getText().toString();
        inventoryIdentifier = etInventoryIdentifier.getText().toString();
        remark = etRemark.getText().toString();

        // Required fields are checked in the order name, sale price, cost price, quantity, total;
        // only the first missing one is reported.
        if (goodsName.length() == 0) {
            Prompt.showToast("商品名称不能为空");
            return false;
        }
        if (etSalePrice.length() == 0) {
            Prompt.showToast("销售单价不能为空");
            return false;
        }
        if (costPrice.length() == 0) {
            Prompt.showToast("进货单价不能为空");
            return false;
        }
        if (qty.length() == 0) {
            Prompt.showToast("数量不能为空");
            return false;
        }
        if (totalAmount.length() == 0) {
            Prompt.showToast("进货总价不能为空");
            return false;
        }

        return true;
    }

    public void setOnCreateGoodsListener(OnCreateGoodsListener onCreateGoodsListener) {
        mListener = onCreateGoodsListener;
    }

    /**
     * Receives the created goods, already marked selected, after the server returns its id.
     */
    public interface OnCreateGoodsListener {
        void selectGoods(SupplierGoodsBean goods);
    }

}
