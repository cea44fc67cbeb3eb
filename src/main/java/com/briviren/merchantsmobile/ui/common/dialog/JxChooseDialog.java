/*
 * Form dialog that collects mileage, engine number, VIN and remark, plus a multi-select set of six
 * scratch options and a single-select set of four oil-mass options. On confirm it passes them as a
 * JXChooseBean, with its Type, to OnJXChooseListener. onCreate sets the layout, then initialUI
 * finds the views and registers this dialog as their click handler, then initialData labels the
 * options from string arrays and pre-fills the values from setParameters. Selection state lives in
 * scratchList and oilMassList, index-aligned with tvArrayScratch and tvArrayOilMass; each tap
 * toggles a bean and restyles its view.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

public class JxChooseDialog extends Dialog implements View.OnClickListener {

    private OnJXChooseListener mOnJXChooseListener;
    private Button btnCancel, btnConfirm;
    private EditText etMileage, etEngineNumber, etVIN, etRemark;

    /**
     * Used when the dialog is built without a Type or with null.
     */
    private Type type = Type.OpenSaleJX;
    /**
     * Only read in initialData, so setParameters must be called before the first show.
     */
    private String engineNumber;
    private String vin;

    private TextView tvZhengqian, tvZhenghou, tvZuoqian, tvZuohou, tvYouqian, tvYouhou, tvOil1, tvOil2, tvOil3, tvOil4;
    /**
     * Index i here and in scratchList refer to the same option; the same pairing holds for the
     * oil-mass array and list.
     */
    private TextView[] tvArrayScratch = new TextView[6];
    private List<JXItemBean> scratchList = new ArrayList<>();
    private TextView[] tvArrayOilMass = new TextView[4];
    private List<JXItemBean> oilMassList = new ArrayList<>();
    private Context mContext;

    public JxChooseDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
    }

    /**
     * A null type keeps the default OpenSaleJX.
     */
    public JxChooseDialog(Context context, Type type) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
        if (type != null) {
            this.type = type;
        }
    }

    public void setJXChooseListener(OnJXChooseListener listener) {
        this.mOnJXChooseListener = listener;
    }

    public void setParameters(String engineNumber, String vin) {
        this.engineNumber = engineNumber;
        this.vin = vin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialUI, because findViewById searches it.
        setContentView(R.layout.dialog_choose_jx);

        initialUI();
        // Runs after initialUI because it writes labels into the view arrays that initialUI fills.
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
        // This dialog is the one click handler for all these views; onClick dispatches by view id.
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

    private void initialData() {
        // R.array.scratch needs one entry per scratch view (six), because beans and views are
        // indexed together.
        String[] scratchArray = mContext.getResources().getStringArray(R.array.scratch);
        for (int i = 0; i < scratchArray.length; i++) {
            JXItemBean bean = new JXItemBean();
            // Ids are 1-based strings, so the third option gets id "3".
            bean.setId(String.valueOf(i + 1));
            bean.setChoosed(false);
            bean.setName(scratchArray[i]);
            scratchList.add(bean);
            tvArrayScratch[i].setText(scratchArray[i]);
        }

        // R.array.oil_mass likewise needs one entry per oil-mass view (four).
        String[] oilMassArray = mContext.getResources().getStringArray(R.array.oil_mass);
        for (int i = 0; i < oilMassArray.length; i++) {
            JXItemBean bean = new JXItemBean();
            bean.setId(String.valueOf(i + 1));
            bean.setChoosed(false);
            bean.setName(oilMassArray[i]);
            oilMassList.add(bean);
            tvArrayOilMass[i].setText(oilMassArray[i]);
        }
        if (!StringUtils.isEmptyString(engineNumber)) {
            // Values are capped at 25 characters with the cursor at the end. A 30-character number
            // shows its first 25 characters with the cursor at 25; a 10-character one keeps the
            // cursor at 10.
            boolean overflow = engineNumber.length() > 25;
            etEngineNumber.setText(overflow ? engineNumber.substring(0, 25) : engineNumber);
            etEngineNumber.setSelection(overflow ? 25 : engineNumber.length());
        }
        // VIN gets the same 25-character cap and end cursor.
        if (!StringUtils.isEmptyString(vin)) {
            boolean overflow = vin.length() > 25;
            etVIN.setText(overflow ? vin.substring(0, 25) : vin);
            etVIN.setSelection(overflow ? 25 : vin.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnJXItemConfirm:
                // Without a listener, confirm does nothing.
                if (mOnJXChooseListener != null) {
                    JXChooseBean jxChooseBean = new JXChooseBean();
                    // replaceAll(" ", "") removes only plain space characters, so "12 345" becomes
                    // "12345" while other whitespace is kept.
                    jxChooseBean.setMileage(etMileage.getText().toString().replaceAll(" ", ""));
                    jxChooseBean.setRemark(etRemark.getText().toString().replaceAll(" ", ""));
                    jxChooseBean.setVIN(etVIN.getText().toString().replaceAll(" ", ""));
                    jxChooseBean.setScratch(getSelectedStratch());
                    jxChooseBean.setOilMass(getSelectedOilMass());
                    jxChooseBean.setEngineNumber(etEngineNumber.getText().toString().replaceAll(" ", ""));
                    // Confirm does not dismiss; only Cancel closes the dialog here. The Type is
                    // returned so one listener can tell the modes apart.
                    mOnJXChooseListener.chooseJX(jxChooseBean, type);
                }
                break;
            // Each scratch and oil view id maps to the fixed index it was stored at in initialUI.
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
     * Joins the chosen names in list order, adding a comma before each and then dropping the first
     * one. For chosen names A and C, ",A,C" becomes "A,C"; with nothing chosen the result is "".
     */
    private String getSelectedStratch() {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < scratchList.size(); i++) {
            if (scratchList.get(i).isChoosed()) {
                strBuf.append(",");
                strBuf.append(scratchList.get(i).getName());
            }
        }
        return strBuf.length() >= 1 ? strBuf.substring(1) : strBuf.toString();
    }

    /**
     * Returns the 1-based position of the chosen option, so the third gives "3", or "" when none
     * is chosen. setOilMassBg keeps at most one chosen.
     */
    private String getSelectedOilMass() {
        for (int i = 0; i < oilMassList.size(); i++) {
            if (oilMassList.get(i).isChoosed()) {
                return String.valueOf(i + 1);
            }
        }
        return "";
    }

    /**
     * Multi-select: each option flips on its own. Chosen options get the checked background with
     * firebrick text; cleared ones get the default background with storm text.
     */
    private void setSratchBg(int position) {
        boolean isChoosed = !scratchList.get(position).isChoosed();
        scratchList.get(position).setChoosed(isChoosed);
        if (isChoosed) {
            tvArrayScratch[position].setBackgroundResource(R.drawable.bg_category_radiobutton_checked);
            tvArrayScratch[position].setTextColor(mContext.getResources().getColor(R.color.firebrick));
        } else {
            tvArrayScratch[position].setBackgroundResource(R.drawable.bg_category_radiobutton_default);
            tvArrayScratch[position].setTextColor(mContext.getResources().getColor(R.color.storm));
        }
    }

    /**
     * Single-select: tapping the chosen option clears it. Tapping another first resets all
     * options, then selects that one.
     */
    private void setOilMassBg(int position) {
        if (oilMassList.get(position).isChoosed()) {
            oilMassList.get(position).setChoosed(false);
            tvArrayOilMass[position].setBackgroundResource(R.drawable.bg_category_radiobutton_default);
            tvArrayOilMass[position].setTextColor(mContext.getResources().getColor(R.color.storm));
        } else {
            setOilMassDefaultBg();
            oilMassList.get(position).setChoosed(true);
            tvArrayOilMass[position].setBackgroundResource(R.drawable.bg_category_radiobutton_checked);
            tvArrayOilMass[position].setTextColor(mContext.getResources().getColor(R.color.firebrick));
        }
    }

    /**
     * Clears every oil-mass bean and restores the default style on its view.
     */
    private void setOilMassDefaultBg() {
        for (int i = 0; i < oilMassList.size(); i++) {
            oilMassList.get(i).setChoosed(false);
            tvArrayOilMass[i].setBackgroundResource(R.drawable.bg_category_radiobutton_default);
            tvArrayOilMass[i].setTextColor(mContext.getResources().getColor(R.color.storm));
        }
    }

    public interface OnJXChooseListener {
        void chooseJX(JXChooseBean jxChooseBean, Type type);
    }

    /**
     * 开单销售-选择检修
     * 开单销售-选择美容
     * 开单销售-选择大车
     * 开单销售-选择小车
     */
    public enum Type {
        OpenSaleJX, OpenSaleMR, OpenSaleBigCar, OpenSaleSmallCar
    }
}
