/*
 * Scans a product code with the camera and looks the code up through StoreManagerImpl. When goods
 * are found it opens GoodsInfoActivity with them; a null result or an error shows a not-found
 * dialog whose retry button restarts scanning. The camera follows the fragment lifecycle: it opens
 * in onStart and closes in onStop, and spotting runs between onResume and onPause. Each successful
 * scan also stops spotting, so one code starts one lookup until the user retries or the fragment
 * resumes.
 */
package com.briviren.merchantsmobile.ui.redpacket.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketGoodsBean;
import com.briviren.merchantsmobile.module.impl.StoreManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.briviren.merchantsmobile.utils.Prompt;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 扫码申请红包: 扫描商品码, 找到商品后进入商品信息
 */
public class ScanFragment extends BaseCompatFragment implements QRCodeView.Delegate {

    private QRCodeView mQRCodeView;
    private NotFoundDialog mNotFoundDialog;
    /**
     * Holds the lookup that is in flight so onDestroyView can cancel it; each new scan overwrites
     * it with the newest lookup.
     */
    private Subscription mSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_packet_scan, container, false);
        mQRCodeView = (QRCodeView) view.findViewById(R.id.zbarview);
        mQRCodeView.setDelegate(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
    }

    @Override
    public void onResume() {
        super.onResume();
        mQRCodeView.startSpot();
    }

    @Override
    public void onPause() {
        super.onPause();
        mQRCodeView.stopSpot();
    }

    @Override
    public void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // The pending lookup is cancelled before the scanner view is torn down, so its callbacks
        // cannot show the dialog or launch an activity once the view is gone.
        mQRCodeView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Spotting stops at once so later camera frames do not start more lookups while this one
        // is pending. It only restarts through the dialog's retry button or the next onResume.
        mQRCodeView.stopSpot();
        showLoading();
        mSubscription = StoreManagerImpl.getInstance().getWmsRedGoods(result)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RedPacketGoodsBean.OrderListBean>() {
                    @Override
                    public void call(RedPacketGoodsBean.OrderListBean goods) {
                        hideLoading();
                        // A null goods means the code matched nothing, so the user gets the retry
                        // dialog instead of an empty info screen.
                        if (goods == null) {
                            showNotFound();
                            return;
                        }
                        Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                        // 2: 扫码 (订单列表进入为1)
                        intent.putExtra("type", "2");
                        intent.putExtra("goodsInfo", goods);
                        startActivity(intent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        // After the error message is shown, the code still falls through to the
                        // not-found dialog so the user can scan again.
                        Prompt.showToast(throwable.getMessage());
                        showNotFound();
                    }
                });
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Prompt.showToast("相机无法启动，请到设置打开相机权限");
    }

    /**
     * The dialog is created once and then reused. Its retry listener only resumes spotting,
     * because the camera stays open while the fragment is started.
     */
    private void showNotFound() {
        if (mNotFoundDialog == null) {
            mNotFoundDialog = new NotFoundDialog(getActivity());
            mNotFoundDialog.setOnRetryClickListener(new NotFoundDialog.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    mQRCodeView.startSpot();
                }
            });
        }
        mNotFoundDialog.show();
    }
}
