/*
 * A dialog for entering a new sale price in one of three modes picked with rbShishou, rbZhekou and
 * rbDanjia. rbZhekou takes a percent shown with "%", and the other two take an amount. When the
 * title equals the whole-order string, rbDanjia is hidden and confirm calls modifyWholeSalePrice;
 * otherwise it calls modifyItemSalePrice. Confirm checks the text for the current mode, converts a
 * percent to the ten-point scale and sends the number as text with a type code. The watcher limits
 * decimals, fixes leading points and zeros, and in rbZhekou mode keeps the integer part at most
 * 100; switching mode clears the input.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;

/**
 * 修改售价的弹窗
 * 
 */
public class ModifySalePriceDialog extends Dialog implements View.OnClickListener{
	
    /**
     * priceType is 1 for rbZhekou, 2 for rbShishou, and 3 for rbDanjia or when no button is
     * checked.
     */
    public interface OnModifySalePriceListner{
		public void modifyWholeSalePrice(String salePrice,int priceType);
		public void modifyItemSalePrice(String salePrice,int priceType);
    }
    
    private OnModifySalePriceListner mOnModifySalePriceListner;
    private Context mContext;
    private TextView tvTitle;
    private TextView tvOriginalPrice;
    private EditText etPrice;
    private Button btnConfirm;
    private Button btnCancel;
    private String mTitle;
    private RadioGroup rgTabGroup;
	private RadioButton rbShishou;
	private RadioButton rbZhekou;
	private RadioButton rbDanjia;
    private TextView tvMark;
    /**
     * Used only for the original price label; it does not feed into the value sent to the
     * listener.
     */
    private String mOriginalPrice;
    private View ivClear;

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.btnCancel:
			this.dismiss();
			break;
		case R.id.btnConfirm:
			if(mOnModifySalePriceListner!=null){
				String price = etPrice.getText().toString();
				// In rbZhekou mode the text must parse and be at most 100; in other modes it only
				// needs to parse.
				if(rgTabGroup.getCheckedRadioButtonId()==R.id.rbZhekou){
					if("".equals(price)){
						Prompt.showToast("折扣不能为空");
						// Each failed check breaks out before dismiss, keeping the dialog open.
						break;
					}
					try{
						double dblPrice = Double.parseDouble(price);
						if(dblPrice>100){
							Prompt.showToast("折扣输入不正确");
							break;
						}
					}catch(Exception e){
						Prompt.showToast("折扣输入不正确");
						break;
					}
				}else{
					if("".equals(price)){
						Prompt.showToast("金额不能为空");
						break;
					}
					try{
						Double.parseDouble(price);
					}catch(Exception e){
						Prompt.showToast("金额输入不正确");
						break;
					}
				}
				
				int saleType = 3;//3为单价
				switch (rgTabGroup.getCheckedRadioButtonId()) {
				case R.id.rbDanjia:
					saleType = 3;
					break;
				case R.id.rbShishou:
					saleType = 2;
					break;
				case R.id.rbZhekou:
					saleType = 1;
					break;

				}
				// Parsing again is expected to succeed, since the checks above already parsed the
				// same text, e.g. rbZhekou input "85" becomes 8.5 and is sent as "8.5" with type
				// 1.
				Double dblPrice = Double.parseDouble(etPrice.getText().toString());
				if(saleType==1){//折扣由百分制转化为10折制
					dblPrice = dblPrice/10;
				}
				// The scope is chosen by comparing the title with a string resource, the same test
				// that hides rbDanjia.
				if(mContext.getString(R.string.modify_price_whole_order).equals(mTitle)){
					mOnModifySalePriceListner.modifyWholeSalePrice(dblPrice + "",saleType);
				}else{
					mOnModifySalePriceListner.modifyItemSalePrice(dblPrice + "",saleType);
				}
				
			}
			this.dismiss();
			break;
		case R.id.ivClear:
			// Emptying the field also hides this clear icon through afterTextChanged.
			etPrice.setText(null);//点击清空输入文字
			break;
		}
    }

	public void setOnModifySalePriceListner(OnModifySalePriceListner mOnModifySalePriceListner) {
		this.mOnModifySalePriceListner = mOnModifySalePriceListner;
	}

	public ModifySalePriceDialog(Context context,String title,String originalPrice) {
		super(context, R.style.bg_province);
		this.mContext = context;
		this.mTitle = title;
		this.mOriginalPrice = originalPrice;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_modify_sale_price);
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
		tvOriginalPrice.setText("￥"+DigitUtils.fixDouble(DigitUtils.begdecimalNumber(mOriginalPrice)));
		
		ivClear = findViewById(R.id.ivClear);
		ivClear.setOnClickListener(this);
		etPrice = (EditText)findViewById(R.id.etPrice);
		etPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int dianIndex = s.toString().indexOf(".");
				if(s.toString().contains(".")){
					// dianIndex is taken before any rewrite, e.g. "9.876" has it at 1, 5-1-1=3 >
					// 2, so the text becomes "9.87".
					if(s.length()-1-dianIndex>2){
						s = s.toString().subSequence(0, s.toString().indexOf(".")+3);
						etPrice.setText(s);
						etPrice.setSelection(s.length());
					}
				}
				if(s.toString().trim().substring(0).equals(".")){
					s = "0"+s;
					etPrice.setText(s);
					etPrice.setSelection(2);
				}

				if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
					if(!s.toString().substring(1, 2).equals(".")){
						etPrice.setText(s.subSequence(0, 1));
						etPrice.setSelection(1);
						return;
					}
				}
				
				if(rgTabGroup.getCheckedRadioButtonId()==R.id.rbZhekou){
					// count==1 limits this check to single-character changes; longer inserts are
					// not capped here.
					if(s.length()>0&&count==1){
						// 小数点位置按处理后的文字重新取
						int currentDianIndex = s.toString().indexOf(".");
						int indexOf = currentDianIndex==-1?s.length():currentDianIndex;
						// The integer part must be a plain number; an empty integer part (a
						// leading ".") is not parsed.
						if(indexOf>0&&Integer.parseInt(s.subSequence(0, indexOf).toString())>100){
							int setIndex = indexOf-1;
							String text = s.subSequence(0, setIndex).toString() + s.subSequence(indexOf, s.length()).toString();
							etPrice.setText(text);
							etPrice.setSelection(setIndex);
						}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is shown only while the field has text.
				if(s.length()>0){
					ivClear.setVisibility(View.VISIBLE);
				}else{
					ivClear.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// The watcher above reads rgTabGroup only when text changes, which happens after this
		// assignment.
		rgTabGroup = (RadioGroup)findViewById(R.id.rgTabGroup);
		rbShishou = (RadioButton)findViewById(R.id.rbShishou);
		rbZhekou = (RadioButton)findViewById(R.id.rbZhekou);
		rbDanjia = (RadioButton)findViewById(R.id.rbDanjia);
		tvMark = (TextView)findViewById(R.id.tvMark);
		if(mContext.getString(R.string.modify_price_whole_order).equals(mTitle)){
			//整单改价时隐藏单价选项
			rbDanjia.setVisibility(View.GONE);
		}
		
		
		rgTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				//切换类型时清空输入
				etPrice.setText(null);
				// Each mode sets its own unit mark and hint; only rbZhekou uses "%".
				switch (checkedId) {
				case R.id.rbShishou:
					tvMark.setText("￥");
					etPrice.setHint("请输入实收价格");
					break;
				case R.id.rbZhekou:
					tvMark.setText("%");
					etPrice.setHint("请输入折扣（1~100）");
					break;
				case R.id.rbDanjia:
					tvMark.setText("￥");
					etPrice.setHint("请输入单价");
					break;
				}
			}
		});
		
	}


}
