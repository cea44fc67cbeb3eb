/*
 * Shows the price breakdown for one car model, taking the VIN, the model's descriptive fields and
 * a list of part prices from Intent extras set by the caller. initialUI reads the extras and fills
 * the header and the totals. refreshCarModelUI lays out the model fields by the same
 * hide-when-empty rules as CarModelInfoAdapter. The title bar's right text opens RechargeActivity.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian.price;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.common.CarOePriceBean;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.recharge.RechargeActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CarOePriceActivity extends BaseCompatActivity {

    /**
     * Holds one row for each entry of the price list; the two totals below it are set once from
     * the same CarOePriceBean.
     */
    @ViewInject(R.id.lvPrice)
    private ListView lvPrice;
    @ViewInject(R.id.tvOriginalPrice)
    private TextView tvOriginalPrice;
    @ViewInject(R.id.tvMarketPrice)
    private TextView tvMarketPrice;

    @ViewInject(R.id.tvVin)
    private TextView tvVin;

    @ViewInject(R.id.tvCfgLevel)
    private TextView tvCfgLevel;
    @ViewInject(R.id.tvYearPattern)
    private TextView tvYearPattern;
    @ViewInject(R.id.tvVehicleName)
    private TextView tvVehicleName;
    @ViewInject(R.id.tvBrandName)
    private TextView tvBrandName;
    @ViewInject(R.id.tvFamiliName)
    private TextView tvFamiliName;
    @ViewInject(R.id.tvImportFlag)
    private TextView tvImportFlag;
    @ViewInject(R.id.tvPurchasePriceTax)
    private TextView tvPurchasePriceTax;
    @ViewInject(R.id.tvEngineDesc)
    private TextView tvEngineDesc;
    @ViewInject(R.id.tvInairform)
    private TextView tvInairform;
    @ViewInject(R.id.tvFuelJetType)
    private TextView tvFuelJetType;
    @ViewInject(R.id.tvGearBoxName)
    private TextView tvGearBoxName;
    @ViewInject(R.id.tvEffluentStandard)
    private TextView tvEffluentStandard;
    @ViewInject(R.id.tvEngineOilLift)
    private TextView tvEngineOilLift;
    @ViewInject(R.id.tvFrontTire)
    private TextView tvFrontTire;
    @ViewInject(R.id.tvRearTire)
    private TextView tvRearTire;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field; initialUI() and refreshCarModelUI() both use them, so
        // this call comes first.
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {

        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("充值");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip2Recharge();
            }
        });

        // "vin", "carModel" and "carOePrice" are all expected, and here carModel is a single
        // CarModelBean. carModel and carOePrice are dereferenced directly, so the caller must
        // supply both.
        String vin = getIntent().getStringExtra("vin");
        CarModelBean carModel = (CarModelBean) getIntent().getSerializableExtra("carModel");
        tvVin.setText(getResources().getString(R.string.message_vin, vin));
        refreshCarModelUI(carModel);

        CarOePriceBean carOePrice = (CarOePriceBean) getIntent().getSerializableExtra("carOePrice");
        lvPrice.setAdapter(new CarOePriceAdapter(this, carOePrice.priceList));
        // The original total gets the yuan suffix, so a value of 120 shows as 120元, while the
        // market total is shown as given.
        tvOriginalPrice.setText(carOePrice.originalTotalPrice + "元");
        tvMarketPrice.setText(carOePrice.marketTotalPrice);
    }

    private void refreshCarModelUI(CarModelBean bean) {
        setText(tvCfgLevel, bean.cfgLevel);

        // INVISIBLE keeps the year's slot in the layout, while the other fields go through setText
        // and collapse to GONE when empty.
        if (TextUtils.isEmpty(bean.yearPattern)) {
            tvYearPattern.setVisibility(View.INVISIBLE);
        } else {
            tvYearPattern.setVisibility(View.VISIBLE);
            tvYearPattern.setText(getResources().getString(R.string.message_yearPattern, bean.yearPattern));
        }
        setText(tvVehicleName, bean.vehicleName);
        setText(tvBrandName, bean.brandName);
        setText(tvFamiliName, bean.familyName);
        setText(tvImportFlag, bean.importFlag);
        setText(tvPurchasePriceTax, bean.purchasePriceTax);
        setText(tvEngineDesc, bean.engineDesc);
        setText(tvInairform, bean.inairform);
        setText(tvFuelJetType, bean.fuelJetType);
        setText(tvGearBoxName, bean.gearboxName);
        setText(tvEffluentStandard, bean.effluentStandard);
        // For these labelled fields, the label is shown only together with a non-empty value.
        setText(tvEngineOilLift, "机油：", bean.engineOilLift);
        setText(tvFrontTire, "前轮胎：", bean.frontTire);
        setText(tvRearTire, "后轮胎：", bean.rearTire);
    }

    /**
     * Hides the view for a null or empty value, and otherwise sets the text and makes the view
     * visible. A later call with another bean therefore restores fields that an earlier bean hid.
     */
    private void setText(TextView tv, String str) {
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }

    /**
     * Works like setText(tv, str), but puts prefix directly in front of str with no separator
     * beyond what the prefix itself holds.
     */
    private void setText(TextView tv, String prefix, String str) {
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(prefix + str);
        }
    }

    private void skip2Recharge() {
        startActivity(new Intent(this, RechargeActivity.class));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_oe_price;
    }
}
