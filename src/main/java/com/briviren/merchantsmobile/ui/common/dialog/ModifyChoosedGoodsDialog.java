/*
 * Dialog for editing the price and quantity of one selected item. setData copies the item's name,
 * price and count into the views, so it needs onCreate to have found them first, for example by
 * calling it after show(). Price typing is limited to two decimals, a lone dot becomes "0.", and a
 * leading zero not followed by a dot is cut back to "0". Confirm rejects empty fields, then writes
 * the price into both price fields and the parsed quantity into the same bean before handing it to
 * the listener.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;

/**
 * 标题：修改已选商品售价和数量对话框
 */
public class ModifyChoosedGoodsDialog extends Dialog implements View.OnClickListener {

	private TextView tvTitle;
	private Button btnConfirm, btnCancel;
	private EditText etPrice, etQty;
	private Context mContext;
	/** 商品信息 */
	private ProjectItemBean mProjectBean;
	/** 修改售价或数量的监听 */
	private OnModifyChoosedGoodsListener mOnModifyChoosedGoodsListener;

	/** 设置已选商品信息 */
	public void setData(ProjectItemBean projectBean) {
		// tvTitle and the edit fields are null until onCreate runs, so this relies on the dialog
		// having been created already.
		mProjectBean = projectBean;

		if (mProjectBean != null) {
			tvTitle.setText(mProjectBean.getName());
			etPrice.setText(mProjectBean.getPrice());
			// Moves the cursor to the end of the price so typing appends.
			etPrice.setSelection(etPrice.length());
			etQty.setText(String.valueOf(mProjectBean.getChoosedCount()));
		}
	}

	public void setOnModifyChoosedGoodsListener(
			OnModifyChoosedGoodsListener modifyChoosedGoodsListener) {
		mOnModifyChoosedGoodsListener = modifyChoosedGoodsListener;
	}

	public ModifyChoosedGoodsDialog(Context context) {
		super(context, R.style.bg_province);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_modify_choosed_goods);

		initialUI();
	}

	private void initialUI() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		etQty = (EditText) findViewById(R.id.etQty);
		etQty.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				UIUtils.save2Decimals(s,etQty);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		etPrice = (EditText) findViewById(R.id.etPrice);
		etPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// With "3.456" the dot sits at index 1 and 5 - 1 - 1 = 3 digits follow it, which
				// is more than 2, so the text is cut to "3.45".
				int posDot = s.toString().indexOf(".");
				if (s.toString().contains(".") && s.length() - 1 - posDot > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					// setText runs this watcher again with the shortened text, which then passes
					// all three checks unchanged.
					etPrice.setText(s);
					etPrice.setSelection(s.length());
				}
				// A lone "." becomes "0.", with the cursor placed after the dot at index 2.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					etPrice.setText(s);
					etPrice.setSelection(2);
				}

				// "05" is cut back to "0" with the cursor at 1, while "0.5" is kept because its
				// second character is the dot.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						etPrice.setText(s.subSequence(0, 1));
						etPrice.setSelection(1);
						return;
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			dismiss();
			break;
		case R.id.btnConfirm:
			String price = etPrice.getText().toString();
			String qty = etQty.getText().toString();

			// Both fields are checked before the listener test, so empty input is refused even
			// when no listener is set.
			if ("".equals(price)) {
				Prompt.showToast("商品售价不能为空");
				return;
			}
			if ("".equals(qty)) {
				Prompt.showToast("商品数量不能为空");
				return;
			}
			// With no listener set, the bean is left unchanged and the dialog simply closes.
			if (mOnModifyChoosedGoodsListener != null) {
				// The bean passed to setData is edited in place, so the caller sees the new price
				// and count through its own reference too.
				mProjectBean.setPrice(price);
				mProjectBean.setFullPrice(price);
				// The quantity is stored as a double, so fractional counts such as 1.5 are kept.
				mProjectBean.setChoosedCount(Double.parseDouble(etQty.getText()
						.toString()));
				mOnModifyChoosedGoodsListener.modify(mProjectBean);
			}
			dismiss();
			break;
		}
	}

	/** 修改已选商品接口 */
	public interface OnModifyChoosedGoodsListener {

		/**
		 * Receives the same bean instance given to setData, already updated with the new price,
		 * full price and count.
		 */
		public void modify(ProjectItemBean mProjectBean);
	}

}
