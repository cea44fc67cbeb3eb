/*
 * Callback that passes one chosen CarBrandInfoBeanNew.CarBrandBean to its implementer.
 */
package com.briviren.merchantsmobile.ui.common.listener;

import com.briviren.merchantsmobile.bean.common.CarBrandInfoBeanNew;

public interface OnCarBrandChoosenListener {

    void onCarBrandChoose(CarBrandInfoBeanNew.CarBrandBean carBrand);
}
