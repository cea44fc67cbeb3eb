/*
 * Variant of the input area for reminders and opportunities that shows the mileage row and hides
 * brand, model and key number. It forwards the parent's keyboard show and hide hooks to an
 * optional listener.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 提醒、商机用的车牌、电话、姓名、里程输入区；车牌键盘弹出、收起时通知OnEtCodeFocusListener
 */
public class PlatePhoneNameLayout4 extends PlatePhoneNameLayoutNew {

    private OnEtCodeFocusListener mOnEtCodeFocusListener;

    public PlatePhoneNameLayout4(Context context) {
        super(context);
        // init runs after the parent constructor has inflated the layout, so the protected row
        // fields are already set.
        init();
    }

    public PlatePhoneNameLayout4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        llCarBrand.setVisibility(GONE);
        llCarModel.setVisibility(GONE);
        llKeyNo.setVisibility(GONE);
        llKilometre.setVisibility(VISIBLE);
    }

    public void hideKilometre() {
        llKilometre.setVisibility(GONE);
    }

    public void setOnEtCodeFocusListener(OnEtCodeFocusListener onEtCodeFocusListener) {
        this.mOnEtCodeFocusListener = onEtCodeFocusListener;
    }

    @Override
    protected void onKeyBoardShow() {
        // The parent calls this only when its plate keyboard popup goes from hidden to showing.
        if (mOnEtCodeFocusListener != null)
            mOnEtCodeFocusListener.onShow();
    }

    @Override
    protected void onKeyBoardHide() {
        // Called from the keyboard popup's dismiss listener.
        if (mOnEtCodeFocusListener != null)
            mOnEtCodeFocusListener.onHide();
    }

    public interface OnEtCodeFocusListener {
        void onShow();

        void onHide();
    }
}
