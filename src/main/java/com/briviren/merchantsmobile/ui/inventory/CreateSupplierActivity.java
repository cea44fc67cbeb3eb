/*
 * Lets the user create a new supplier or edit an existing one, and sends the result back to the
 * screen that opened it. A "supplierBean" JSON extra switches the screen into edit mode and fills
 * the form from it. Confirm checks the required fields, then calls InventoryManagerImpl to create
 * or modify the supplier and waits for the result on the main thread. On success, the supplier is
 * written as JSON into the same intent extra and returned with RESULT_OK. The balanceType field is
 * shared by the form, the balance-type dialog and both requests.
 */
package com.briviren.merchantsmobile.ui.inventory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierDetailBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.BalanceTypeDialog;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

//新建供应商
public class CreateSupplierActivity extends BaseCompatActivity {
    @ViewInject(R.id.etSupplierName)
    private EditText etSupplierName;            //供应商名称
    @ViewInject(R.id.etCustomerName)
    private EditText etCustomerName;            //联系人姓名
    @ViewInject(R.id.etUserPhone)
    private EditText etUserPhone;               //手机号码
    @ViewInject(R.id.tvBalanceType)
    private TextView tvBalanceType;
    @ViewInject(R.id.tvMoreInfo)
    private TextView tvMoreInfo;
    @ViewInject(R.id.llMoreInfo)
    private ViewGroup llMoreInfo;
    @ViewInject(R.id.etTelephone)
    private EditText etTelephone;               //商家电话
    @ViewInject(R.id.etAddress)
    private EditText etAddress;                 //商家地址
    @ViewInject(R.id.etBusinessScope)
    private EditText etBusinessScope;           //经营范围

    /**
     * Set only in edit mode; it supplies the supplierId for the modify request and is updated
     * after a successful save so the caller gets the edited copy.
     */
    private SupplierDetailBean detailBean;
    /**
     * Holds the balance type as a string so it can be compared with "1" and sent as is. A new
     * supplier starts at "2", which shows the 账期结 label.
     */
    private String balanceType="2";
    /**
     * Chooses between modifySupplier and createSupplier when Confirm is pressed.
     */
    private boolean isModifySupplier;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_create_supplier;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection finds the @ViewInject ids in the activity's views, so the layout must already
        // be set when it runs; initialUI relies on these fields being filled.
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI(){
        String strBody=getIntent().getStringExtra("supplierBean");
        // With no extra, or an empty one, the screen stays in create mode with blank fields.
        if(!StringUtils.isEmptyString(strBody)){
            detailBean= Global.gson.fromJson(strBody, SupplierDetailBean.class);
            isModifySupplier=true;
            mTitle.setText("修改供应商");
            etSupplierName.setText(detailBean.getSupplierName());
            etCustomerName.setText(detailBean.getCustomerName());
            etUserPhone.setText(detailBean.getUserPhone());
            etTelephone.setText(detailBean.getTelephone());
            etAddress.setText(detailBean.getAddress());
            etBusinessScope.setText(detailBean.getBusinessScope());
            // Turns the stored balance type into its string form, so that 1 becomes "1" for the
            // label check below and for the request.
            balanceType=detailBean.getBalanceType()+"";
            tvBalanceType.setText("1".equals(balanceType)?"现结":"账期结");
        }
    }

    @OnClick({R.id.llBalanceType,R.id.tvConfirm,R.id.tvMoreInfo})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.tvConfirm:
                // A failed check has already shown a toast, so nothing more happens and no request
                // is sent.
                if(checkInput()){
                    showLoading();
                    if(isModifySupplier){
                        modifySupplier();
                    }else{
                        createSupplier();
                    }
                }
                break;
            case R.id.llBalanceType:
                showBalanceTypeDialog();
                break;
            case R.id.tvMoreInfo:
                // This is one-way: the link hides itself and the optional fields stay visible for
                // the rest of the screen's life.
                tvMoreInfo.setVisibility(View.GONE);
                llMoreInfo.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void modifySupplier(){
        showLoading();
        // Sends every form field as text. Optional fields that were never opened are sent as empty
        // strings.
        InventoryManagerImpl.getInstance().modifySupplier(detailBean.getSupplierId(),etSupplierName.getText().toString(),
                etCustomerName.getText().toString(),etUserPhone.getText().toString(),balanceType,
                etTelephone.getText().toString(),etAddress.getText().toString(),
                etBusinessScope.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        hideLoading();
                        // The form values are copied into detailBean so the returned JSON matches
                        // what was saved. Fields not on the form, and supplierId, keep their
                        // incoming values.
                        detailBean.setSupplierName(etSupplierName.getText().toString());
                        detailBean.setCustomerName(etCustomerName.getText().toString());
                        detailBean.setUserPhone(etUserPhone.getText().toString());
                        detailBean.setTelephone(etTelephone.getText().toString());
                        detailBean.setAddress(etAddress.getText().toString());
                        detailBean.setBusinessScope(etBusinessScope.getText().toString());
                        // balanceType must hold a decimal integer string here, or parseInt throws
                        // inside the success callback.
                        detailBean.setBalanceType(Integer.parseInt(balanceType));
                        // Reuses the launching intent to carry the result back. In edit mode the
                        // extra holds a SupplierDetailBean, and in create mode a SupplierBean, so
                        // the caller must parse it according to the mode it requested.
                        getIntent().putExtra("supplierBean",Global.gson.toJson(detailBean));
                        setResult(RESULT_OK,getIntent());
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        // On failure the screen stays open with its input intact, so the user can
                        // press Confirm again.
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void createSupplier(){
        showLoading();
        // The request emits the new supplier's id as a String, which the success callback uses to
        // build the returned bean.
        InventoryManagerImpl.getInstance().createSupplier(etSupplierName.getText().toString(), etCustomerName.getText().toString(),
                etUserPhone.getText().toString(), balanceType,
                etTelephone.getText().toString(), etAddress.getText().toString(),
                etBusinessScope.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String supplierId) {
                        hideLoading();
                        SupplierBean bean=new SupplierBean();
                        bean.setSupplierId(supplierId);
                        bean.setSupplierName(etSupplierName.getText().toString());
                        bean.setBalanceType(Integer.parseInt(balanceType));
                        // A new supplier has no deals and no icon yet, so these values are set
                        // explicitly for the list that receives the result.
                        bean.setDealQty(0);
                        bean.setIconUrl(null);
                        getIntent().putExtra("supplierBean", Global.gson.toJson(bean));
                        setResult(RESULT_OK,getIntent());
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void showBalanceTypeDialog(){
        BalanceTypeDialog dialog=new BalanceTypeDialog(this);
        dialog.setOnSelectBalanceTypeListener(new BalanceTypeDialog.OnSelectBalanceTypeListener() {
            @Override
            public void selectBalanceType(String type) {
                // The dialog hands back the type string. "1" shows 现结, and any other value shows
                // 账期结.
                balanceType=type;
                tvBalanceType.setText("1".equals(balanceType)?"现结":"账期结");
            }
        });
        dialog.show();
    }

    private boolean checkInput(){
        // Checks run in order and stop at the first empty field, so only one message appears. The
        // phone, address and business scope fields under "more info" are never required.
        if(etSupplierName.length()==0){
            Prompt.showToast("供应商名称不能为空");
            return false;
        }else if(etCustomerName.length()==0){
            Prompt.showToast("联系人姓名不能为空");
            return false;
        }else if(etUserPhone.length()==0){
            Prompt.showToast("手机号码不能为空");
            return false;
        }
        return true;
    }
}
