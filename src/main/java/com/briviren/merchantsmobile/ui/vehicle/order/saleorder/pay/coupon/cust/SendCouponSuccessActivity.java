/*
 * Shows the coupons that were just sent and offers two buttons: one closes the screen through the
 * back action, and the other opens the shop QR code dialog. The coupons arrive as a JSON list in
 * the launching intent. They are parsed once in onCreate and handed to a CouponSuccessAdapter that
 * uses the item_coupon_2 row layout.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.ShopQrcodeDialog;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class SendCouponSuccessActivity extends BaseCompatActivity {

    @ViewInject(R.id.lvCoupon)
    private ListView lvCoupon;

    private CouponSuccessAdapter mAdapter;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_send_coupon_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the annotated lvCoupon field and the @OnClick handler, so it has to run before
        // lvCoupon is touched below.
        ViewUtils.inject(this);

        String couponList = getIntent().getStringExtra("couponList");
        // A missing or empty couponList extra leaves the list view without an adapter, so the
        // screen shows no rows and nothing is parsed.
        if (!StringUtils.isEmptyString(couponList)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // CouponCustItemBean objects instead of untyped maps.
            List<CouponCustItemBean> list = Global.gson.fromJson(couponList, new TypeToken<List<CouponCustItemBean>>() {
            }.getType());
            mAdapter = new CouponSuccessAdapter(list, this, R.layout.item_coupon_2);
            lvCoupon.setAdapter(mAdapter);
        }
    }

    @OnClick({R.id.btnFinish, R.id.btnQrCode})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btnQrCode:
                showQrCodeDidalog();
                break;
            case R.id.btnFinish:
                onBackPressed();
                break;
        }

    }

    private ShopQrcodeDialog mDialog;

    /**
     * Each call builds a fresh dialog, but the guard stops a second one from opening while the
     * first is still showing.
     */
    private void showQrCodeDidalog() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new ShopQrcodeDialog(this);
        mDialog.show();
    }
}
