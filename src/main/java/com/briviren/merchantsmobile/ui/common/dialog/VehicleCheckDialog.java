/*
 * Collects a vehicle inspection record in a dialog: free-text mileage, remark, VIN and engine
 * number, a multi-select group of six scratch options and a single-select group of four oil-mass
 * options. onCreate binds the views, builds one JXItemBean per option from string arrays, and then
 * pre-fills everything from the JXChooseBean passed in, if there is one. Each option view's look
 * and its bean's chosen flag are kept in step by index, so index i of a view array pairs with
 * index i of the matching list. On confirm a new JXChooseBean is built from the current state and
 * handed to the listener before the dialog closes.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.jx.JXChooseBean;
import com.briviren.merchantsmobile.bean.jx.JXItemBean;
import com.briviren.merchantsmobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VehicleCheckDialog extends Dialog implements
		View.OnClickListener {

	private Button btnConfirm, btnCancel;
	private OnVehicleCheckListner mOnVehicleCheckListner;
	/**
	 * Used for string arrays and colors by every method that labels or styles an option.
	 */
	private Context mContext;
	private TextView tvZhengqian, tvZhenghou, tvZuoqian, tvZuohou, tvYouqian,
			tvYouhou;
	private TextView tvOil1, tvOil2, tvOil3, tvOil4;

	/**
	 * Scratch option views in a fixed order; positions 0 to 5 match the indexes used in onClick
	 * and the entries of scratchList.
	 */
	private TextView tvArrayScratch[] = new TextView[6];

	/**
	 * One bean per scratch option, filled in initialData; its chosen flags are the selection that
	 * confirm reads, not the view backgrounds.
	 */
	private List<JXItemBean> scratchList = new ArrayList<JXItemBean>();

	/**
	 * Oil-mass views and their beans; setOilMassBg keeps at most one of these beans chosen at a
	 * time.
	 */
	private TextView tvArrayOilMass[] = new TextView[4];
	private List<JXItemBean> oilMassList = new ArrayList<JXItemBean>();

	private EditText etMileage;// 公里数
	private EditText etRemark;// 备注
	private EditText etVIN;// 车辆识别码
	private EditText etEngineNumber;// 引擎号码

	/**
	 * Values to pre-fill; null when built with the one-argument constructor, in which case every
	 * field starts empty and no option is chosen.
	 */
	private JXChooseBean mJXChooseBean;

	public VehicleCheckDialog(Context context) {
		super(context, R.style.AppCompatTheme_Dialog);
		mContext = context;

	}

	public VehicleCheckDialog(Context context, JXChooseBean jxChooseBean) {
		super(context, R.style.AppCompatTheme_Dialog);
		mContext = context;
		mJXChooseBean = jxChooseBean;

	}

	public void setOnVehicleCheckListener(OnVehicleCheckListner listener) {
		mOnVehicleCheckListner = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_vehicle_check);
		// initialUI must run first, because initialData writes labels into the views it looks up.
		initialUI();

		initialData();

	}

	private void initialUI() {

		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		btnConfirm = (Button) findViewById(R.id.btnJXItemConfirm);
		btnConfirm.setOnClickListener(this);

		etMileage = (EditText) findViewById(R.id.etMileage);

		etEngineNumber = (EditText) findViewById(R.id.etEngineNumber);

		etVIN = (EditText) findViewById(R.id.etVIN);

		etRemark = (EditText) findViewById(R.id.etRemark);

		tvZhengqian = (TextView) findViewById(R.id.tvZhengqian);
		tvZhenghou = (TextView) findViewById(R.id.tvZhenghou);
		tvZuoqian = (TextView) findViewById(R.id.tvZuoqian);
		tvZuohou = (TextView) findViewById(R.id.tvZuohou);
		tvYouqian = (TextView) findViewById(R.id.tvYouqian);
		tvYouhou = (TextView) findViewById(R.id.tvYouhou);

		tvArrayScratch[0] = tvZhengqian;
		tvArrayScratch[1] = tvZhenghou;
		tvArrayScratch[2] = tvZuoqian;
		tvArrayScratch[3] = tvZuohou;
		tvArrayScratch[4] = tvYouqian;
		tvArrayScratch[5] = tvYouhou;
		for (int i = 0; i < tvArrayScratch.length; i++) {
			tvArrayScratch[i].setOnClickListener(this);
		}

		tvOil1 = (TextView) findViewById(R.id.tvOil1);
		tvOil2 = (TextView) findViewById(R.id.tvOil2);
		tvOil3 = (TextView) findViewById(R.id.tvOil3);
		tvOil4 = (TextView) findViewById(R.id.tvOil4);

		tvArrayOilMass[0] = tvOil1;
		tvArrayOilMass[1] = tvOil2;
		tvArrayOilMass[2] = tvOil3;
		tvArrayOilMass[3] = tvOil4;

		for (int i = 0; i < tvArrayOilMass.length; i++) {
			tvArrayOilMass[i].setOnClickListener(this);
		}

	}

	/**
	 * Ids are 1-based positions as strings, so the third oil entry gets "3", the same form
	 * getSelectedOilMass returns and setJxData compares against. The scratch array may hold at
	 * most six entries and the oil array at most four, since entry i is written to view i.
	 */
	private void initialData() {

		String[] scratch = mContext.getResources().getStringArray(
				R.array.scratch);
		for (int i = 0; i < scratch.length; i++) {
			JXItemBean bean = new JXItemBean();
			bean.setId(String.valueOf(i + 1));
			bean.setChoosed(false);
			bean.setName(scratch[i]);
			scratchList.add(bean);
			tvArrayScratch[i].setText(scratch[i]);
		}

		String[] oilMass = mContext.getResources().getStringArray(
				R.array.oil_mass);
		for (int i = 0; i < oilMass.length; i++) {
			JXItemBean bean = new JXItemBean();
			bean.setId(String.valueOf(i + 1));
			bean.setChoosed(false);
			bean.setName(oilMass[i]);
			oilMassList.add(bean);
			tvArrayOilMass[i].setText(oilMass[i]);

		}

		// Runs last because its scratch matching reads the labels that were just set on the views.
		setJxData();
	}

	private void setJxData() {
		if (mJXChooseBean == null) {
			return;
		}

		// Text longer than 25 characters is cut to its first 25, and the cursor goes to the end of
		// what is shown: a 30-character engine number shows characters 0 to 24 with the cursor at
		// 25.
		if (!StringUtils.isEmptyString(mJXChooseBean.getEngineNumber())) {

			etEngineNumber
					.setText(mJXChooseBean.getEngineNumber().length() > 25 ? mJXChooseBean
							.getEngineNumber().substring(0, 25)
							: mJXChooseBean.getEngineNumber());
			etEngineNumber.setSelection(mJXChooseBean.getEngineNumber()
					.length() > 25 ? 25 : mJXChooseBean.getEngineNumber()
					.length());
		}
		if (!StringUtils.isEmptyString(mJXChooseBean.getVIN())) {
			etVIN.setText(mJXChooseBean.getVIN().length() > 25 ? mJXChooseBean
					.getVIN().substring(0, 25) : mJXChooseBean.getVIN());
			etVIN.setSelection(mJXChooseBean.getVIN().length() > 25 ? 25
					: mJXChooseBean.getVIN().length());
		}
		// A stored mileage of "-1" shows as an empty field; any other stored value is shown as it
		// is, with the cursor placed after it.
		etMileage.setText("-1".equals(mJXChooseBean.getMileage()) ? ""
				: mJXChooseBean.getMileage());
		etMileage.setSelection(etMileage.getText().toString().length());
		etRemark.setText(TextUtils.isEmpty(mJXChooseBean.getRemark()) ? ""
				: mJXChooseBean.getRemark());

		// Oil mass is stored as a 1-based position string; "2" marks the second view and bean as
		// chosen, and a value other than "1" to "4" chooses nothing.
		for (int i = 0; i < oilMassList.size(); i++) {
			if (String.valueOf(i + 1).equals(mJXChooseBean.getOilMass())) {
				tvArrayOilMass[i]
						.setBackgroundResource(R.drawable.bg_category_radiobutton_checked);
				tvArrayOilMass[i].setTextColor(mContext.getResources()
						.getColor(R.color.firebrick));
				oilMassList.get(i).setChoosed(true);
			}
		}

		// With no scratch data there is nothing left to restore, so the method returns here; the
		// oil-mass step above has already run.
		if (StringUtils.isEmptyString(mJXChooseBean.getScratch())) {
			return;
		}
		String sratch = mJXChooseBean.getScratch();
		for (int i = 0; i < tvArrayScratch.length; i++) {
			// Matches by substring: a view is marked when its label occurs anywhere in the stored
			// comma-joined names, so a stored "A,C" marks the views labelled A and C.
			if (sratch.contains(tvArrayScratch[i].getText().toString())) {
				tvArrayScratch[i]
						.setBackgroundResource(R.drawable.bg_category_radiobutton_checked);
				tvArrayScratch[i].setTextColor(mContext.getResources()
						.getColor(R.color.firebrick));
				scratchList.get(i).setChoosed(true);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			dismiss();
			break;

		// Without a listener the input is discarded and the dialog just closes.
		case R.id.btnJXItemConfirm:
			if (mOnVehicleCheckListner != null) {

				JXChooseBean jxChooseBean = new JXChooseBean();
				// Every space is removed, not only leading and trailing ones, so "12 345" is sent
				// as "12345".
				jxChooseBean.setMileage(etMileage.getText().toString()
						.replaceAll(" ", ""));
				jxChooseBean.setRemark(etRemark.getText().toString()
						.replaceAll(" ", ""));
				jxChooseBean.setVIN(etVIN.getText().toString()
						.replaceAll(" ", ""));
				jxChooseBean.setScratch(getSelectedStratch());
				jxChooseBean.setOilMass(getSelectedOilMass());
				jxChooseBean.setEngineNumber(etEngineNumber.getText()
						.toString().replaceAll(" ", ""));
				mOnVehicleCheckListner.chooseJX(jxChooseBean);
			}
			dismiss();
			break;

		// Each scratch view toggles on its own; the oil-mass views below act as a single choice.
		case R.id.tvZhengqian:
			setSratchBg(0);
			break;
		case R.id.tvZhenghou:
			setSratchBg(1);
			break;
		case R.id.tvZuoqian:
			setSratchBg(2);
			break;
		case R.id.tvZuohou:
			setSratchBg(3);
			break;
		case R.id.tvYouqian:
			setSratchBg(4);
			break;
		case R.id.tvYouhou:
			setSratchBg(5);
			break;

		case R.id.tvOil1:
			setOilMassBg(0);
			break;
		case R.id.tvOil2:
			setOilMassBg(1);
			break;
		case R.id.tvOil3:
			setOilMassBg(2);
			break;
		case R.id.tvOil4:
			setOilMassBg(3);
			break;
		}

	}

	/**
	 * Joins the names of chosen scratch beans in list order with commas. Each name is preceded by
	 * a comma and the first character is dropped at the end: chosen A and C give ",A,C" and then
	 * "A,C"; nothing chosen gives an empty string.
	 */
	private String getSelectedStratch() {
		StringBuffer sbStratchName = new StringBuffer();
		for (int index = 0; index < scratchList.size(); index++) {
			if (scratchList.get(index).isChoosed()) {
				sbStratchName.append(",");
				sbStratchName.append(scratchList.get(index).getName());
			}
		}
		return sbStratchName.length() < 1 ? sbStratchName.toString()
				: sbStratchName.substring(1);
	}

	/**
	 * Returns the 1-based position of the first chosen oil-mass bean, such as "3" for the third,
	 * or an empty string when none is chosen.
	 */
	private String getSelectedOilMass() {

		String oilMass = "";
		for (int i = 0; i < oilMassList.size(); i++) {
			if (oilMassList.get(i).isChoosed()) {
				oilMass = String.valueOf(i + 1);
				break;
			}
		}
		return oilMass;
	}

	/**
	 * Flips one scratch option's chosen flag and restyles its view to match the new state: checked
	 * background with firebrick text when turned on, default background with storm text when
	 * turned off.
	 */
	private void setSratchBg(int i) {
		boolean oldChoose = scratchList.get(i).isChoosed();
		scratchList.get(i).setChoosed(!oldChoose);
		if (!oldChoose) {

			tvArrayScratch[i]
					.setBackgroundResource(R.drawable.bg_category_radiobutton_checked);
			tvArrayScratch[i].setTextColor(mContext.getResources().getColor(
					R.color.firebrick));

		} else {
			tvArrayScratch[i]
					.setBackgroundResource(R.drawable.bg_category_radiobutton_default);
			tvArrayScratch[i].setTextColor(mContext.getResources().getColor(
					R.color.storm));
		}
	}

	/**
	 * Clicking the chosen level clears it, leaving no level chosen; clicking another level first
	 * clears every level and then selects only that one.
	 */
	private void setOilMassBg(int pos) {
		if (oilMassList.get(pos).isChoosed()) {
			oilMassList.get(pos).setChoosed(false);
			tvArrayOilMass[pos]
					.setBackgroundResource(R.drawable.bg_category_radiobutton_default);
			tvArrayOilMass[pos].setTextColor(mContext.getResources().getColor(
					R.color.storm));
			
		} else {
			//reset
			setOilMassDefaultBg();
			
			// update
			oilMassList.get(pos).setChoosed(true);
			tvArrayOilMass[pos]
					.setBackgroundResource(R.drawable.bg_category_radiobutton_checked);
			tvArrayOilMass[pos].setTextColor(mContext.getResources().getColor(
					R.color.firebrick));
		} 
	}

	/**
	 * Clears the chosen flag and restores the default style on every oil-mass option.
	 */
	private void setOilMassDefaultBg() {
		
		for (int i = 0; i < oilMassList.size(); i++) {
			oilMassList.get(i).setChoosed(false);
			tvArrayOilMass[i]
					.setBackgroundResource(R.drawable.bg_category_radiobutton_default);
			tvArrayOilMass[i].setTextColor(mContext.getResources().getColor(
					R.color.storm));
		}
	}

	/**
	 * Receives the bean built on confirm, once per confirm click and before the dialog is
	 * dismissed.
	 */
	public interface OnVehicleCheckListner {
		void chooseJX(JXChooseBean jxChooseBean);
	}

}
