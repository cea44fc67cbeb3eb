/*
 * A dialog for editing the quoted price of one ProjectItemBean, with an original price shown for
 * comparison. onCreate decides which price is shown as the original and whether a custom item is
 * also capped. Confirm checks the text, writes it into the bean's price and passes that same bean
 * to the listener, while cancel passes null so the caller can tell the two apart. The price
 * field's watcher keeps at most two decimals and trims a leading zero.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;

/**
 * 修改报价的弹窗
 * 
 */
public class ModifyQuotationPriceDialog extends Dialog implements View.OnClickListener{
	
    public interface OnModifyQuotationPriceListner{
		public void modifyPrice(ProjectItemBean projectItemBean);
    }
    
    private OnModifyQuotationPriceListner mOnModifyQuotationPriceListner;
    private TextView tvTitle;
    private TextView tvOriginalPrice;
    private EditText etPrice;
    private Button btnConfirm;
    private Button btnCancel;
    private String mTitle;
    private ProjectItemBean mProjectItemBean;
    /**
     * True only for a custom item whose full price is non-empty and non-zero; then the entered
     * price is capped at full price like a non-custom item.
     */
    private boolean isModifyQuote;

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.btnCancel:
			if(mOnModifyQuotationPriceListner!=null){
				mOnModifyQuotationPriceListner.modifyPrice(null);
			}
			this.dismiss();
			break;
		case R.id.btnConfirm:
			if(mOnModifyQuotationPriceListner!=null){
				String price = etPrice.getText().toString();
				if("".equals(price)){
					Prompt.showToast("金额不能为空");
					// break leaves the switch before dismiss, so the dialog stays open for the
					// user to correct the amount.
					break;
				}
				try{
					Double.parseDouble(price);
				}catch(Exception e){
					Prompt.showToast("金额输入不正确");
					break;
				}
				// Non-custom items can never be quoted above full price, e.g. full price 100
				// rejects 120 but accepts 80 or 100.
				if(!mProjectItemBean.isCustom()&&Double.parseDouble(mProjectItemBean.getFullPrice())<Double.parseDouble(price)){
					Prompt.showToast("报价不能高于原价");
					break;
				}
				if(mProjectItemBean.isCustom()&&isModifyQuote){
					if(Double.parseDouble(mProjectItemBean.getFullPrice())<Double.parseDouble(price)){
						Prompt.showToast("报价不能高于原价");
						break;
					}
				}
				// The bean passed to the constructor is changed in place before being handed back.
				mProjectItemBean.setPrice(price);
				mOnModifyQuotationPriceListner.modifyPrice(mProjectItemBean);
			}
			// Without a listener the dialog closes without any checks and the bean is left
			// unchanged.
			this.dismiss();
			break;
		}
    }

	public void setOnModifyQuotationPriceListner(OnModifyQuotationPriceListner mOnModifyQuotationPriceListner) {
		this.mOnModifyQuotationPriceListner = mOnModifyQuotationPriceListner;
	}

	public ModifyQuotationPriceDialog(Context context,String title,ProjectItemBean projectItemBean) {
		super(context, R.style.bg_province);
		this.mTitle = title;
		this.mProjectItemBean = projectItemBean;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_modify_quotation_price);
		initialUI();
	}
	
	private void initialUI() {
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		btnConfirm = (Button)findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		if(TextUtils.isEmpty(mTitle)){
			tvTitle.setVisibility(View.INVISIBLE);
		}else{
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(mTitle);
		}
		tvOriginalPrice = (TextView)findViewById(R.id.tvOriginalPrice);
		// A custom item with a non-zero full price shows that full price and turns on the cap;
		// other custom items show their current price; non-custom items show full price.
		if(mProjectItemBean.isCustom()){
			if(!StringUtils.isEmptyString(mProjectItemBean.getFullPrice())&&Double.parseDouble(mProjectItemBean.getFullPrice())!=0.00){
				tvOriginalPrice.setText("￥"+DigitUtils.begdecimalNumber(mProjectItemBean.getFullPrice()));
				isModifyQuote=true;
			}else{
				tvOriginalPrice.setText("￥"+DigitUtils.begdecimalNumber(mProjectItemBean.getPrice()));
			}
		}else{
			tvOriginalPrice.setText("￥"+DigitUtils.begdecimalNumber(mProjectItemBean.getFullPrice()));
		}
		
		etPrice = (EditText)findViewById(R.id.etPrice);
		etPrice.setText(mProjectItemBean.getPrice());
		// The cursor is placed after the prefilled price, so typing appends to it.
		etPrice.setSelection(mProjectItemBean.getPrice().length());
		etPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				if(s.toString().contains(".")){
					// More than two digits after the point are cut, e.g. "12.345" has its point at
					// 2, 6-1-2=3 > 2, so it becomes "12.34"; setText calls this watcher again with
					// the shorter text.
					if(s.length()-1-s.toString().indexOf(".")>2){
						s = s.toString().subSequence(0, s.toString().indexOf(".")+3);
						etPrice.setText(s);
						etPrice.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor after the point.
				if(s.toString().trim().substring(0).equals(".")){
					s = "0"+s;
					etPrice.setText(s);
					etPrice.setSelection(2);
				}

				// A leading zero not followed by a point is cut back to "0", e.g. "05" becomes
				// "0".
				if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
					if(!s.toString().substring(1, 2).equals(".")){
						etPrice.setText(s.subSequence(0, 1));
						etPrice.setSelection(1);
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
	}


}
