/*
 * Billing variant of the plate, phone and name input that adds switches to hide the brand and
 * model rows, make the phone mandatory, and set a special-format plate.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 开单用的车牌、电话、姓名输入区：可隐藏品牌、车型，电话可设为必填，支持特殊车牌
 */
public class PlatePhoneNameLayout3 extends PlatePhoneNameLayoutNew {

    public PlatePhoneNameLayout3(Context context) {
        super(context);
    }

    public PlatePhoneNameLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCarbrandInvisible(boolean invisible) {
        llCarBrand.setVisibility(invisible ? GONE : VISIBLE);
    }

    public void setCarModelInvisible(boolean invisible) {
        llCarModel.setVisibility(invisible ? GONE : VISIBLE);
    }

    public void setPhoneHintReqiured() {
        // The parent's getPlatePhoneName reads this flag and rejects an empty phone.
        mPhoneRequired = true;
        etPhone.setHint("请输入联系电话（必填）");
    }

    public void setLicensePlate(boolean specialCarno, String carno, boolean requestInfo) {
        // The special flag must be set first, because the parent's setLicensePlate reads it to
        // decide whether to split off the province character.
        setSpecialCarno(specialCarno);
        setLicensePlate(carno, requestInfo);
    }
}
