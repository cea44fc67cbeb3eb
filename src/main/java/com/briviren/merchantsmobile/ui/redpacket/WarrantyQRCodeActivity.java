/*
 * Shows a warranty QR code for one red packet detail. The detail arrives through the "detail"
 * intent extra and sets the goods name. The presenter is then asked to fetch the QR image URL,
 * which setQRCodeImgUrl() loads into the image view. The back icon returns to the existing red
 * packet list.
 */
package com.briviren.merchantsmobile.ui.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WarrantyQRCodeActivity extends BaseMvpCompatActivity<WarrantyQRCodeContract.Presenter> implements WarrantyQRCodeContract.View {
    @ViewInject(R.id.tvGoodsName)
    private TextView tvGoodsName;
    @ViewInject(R.id.ivQrCode)
    private ImageView ivQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        // If the extra is missing or of another type, the name stays blank and no QR request is
        // made. mPresenter must already exist at this point.
        RedPacketDetailBean detailBean = (RedPacketDetailBean) getIntent().getSerializableExtra("detail");
        if (detailBean != null) {
            tvGoodsName.setText(detailBean.goodsName);
            mPresenter.loadQRCode(detailBean);
        }
    }

    @Override
    public WarrantyQRCodeContract.Presenter createPresenter(Intent intent) {
        // The "type" extra is passed through to the presenter, which sends it with the QR code
        // request. It may be null if the caller left it out.
        String type = intent.getStringExtra("type");
        return new WarrantyQRCodePresenter(this, type);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_warranty_qrcode;
    }

    @Override
    public void setQRCodeImgUrl(String QRCodeImgUrl) {
        // The image is loaded asynchronously from the URL using the app's shared display options.
        ImageLoader.getInstance().displayImage(QRCodeImgUrl, ivQrCode, ImageOptionUtils.getBaseOption());
    }

    @OnClick(R.id.id_back_iv)
    private void invokeFinishClickEvent(View view) {
        // RESULT_OK lets the goods info screen close too, and CLEAR_TOP returns to the red packet
        // list already in the stack instead of stacking a new copy.
        setResult(RESULT_OK);
        Intent intent = new Intent(this, RedPacketActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
