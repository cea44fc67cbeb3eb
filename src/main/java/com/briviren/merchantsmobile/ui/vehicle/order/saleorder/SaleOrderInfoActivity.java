/*
 * Shows one sale order for a vehicle and sends staff on to the follow-up screens for it. Each
 * onResume fetches the order detail by the order id from the intent, and refreshUI fills the views
 * from it. refreshUI also copies the current amounts and contact data into the SaleOrderDetailBean
 * passed in, and that bean then feeds the modify-order, modify-price, pay and quality-check
 * screens. Modify order, modify price and pay first ask SaleOrderManagerImpl to set a modifying
 * flag, and they only navigate once that call completes. The camera buttons save a photo to a
 * fresh file and pass it to ConstructionPhotoActivity, while take-car and whole-order cancel both
 * end with RESULT_OK and finish.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.jx.JXResultBean;
import com.briviren.merchantsmobile.bean.saleorder.OrderDetailBean;
import com.briviren.merchantsmobile.bean.vehicle.SaleOrderDetailBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailNewBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.OrderOperationDialog;
import com.briviren.merchantsmobile.ui.common.dialog.TakeCarDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.inventory.out.InventoryOutActivity;
import com.briviren.merchantsmobile.ui.vehicle.condition.VehicleConditionActivity;
import com.briviren.merchantsmobile.ui.vehicle.construction.ConstructionPhotoActivity;
import com.briviren.merchantsmobile.ui.vehicle.construction.VehicleProjectQCNewActivity;
import com.briviren.merchantsmobile.ui.vehicle.info.VehicleInfoActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.PayOrderNewActivity;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Several handlers share state across network callbacks: mOrderDetailBean and billStatus are
 * replaced on every refresh, and vehicleDetail is updated in place, so each handler sees the
 * latest server data.
 */
public class SaleOrderInfoActivity extends BaseCompatActivity {

    @ViewInject(R.id.llVehicleInfo)
    private LinearLayout llVehicleInfo;
    @ViewInject(R.id.ivVehicleIcon)
    private ImageView ivVehicleIcon;
    @ViewInject(R.id.tvLicensePlate)
    private TextView tvLicensePlate;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvManagerName)
    private TextView tvManagerName;
    @ViewInject(R.id.tvWechat)
    private TextView tvWechat;
    @ViewInject(R.id.tvOpenSaleTime)
    private TextView tvOpenSaleTime;
    @ViewInject(R.id.tvKilometre)
    private TextView tvKiometre;
    @ViewInject(R.id.tvLastByKm)
    private TextView tvLastByKm;
    @ViewInject(R.id.tvMemberLevel)
    private TextView tvMemberLevel;
    @ViewInject(R.id.rlOrderTitle)
    private RelativeLayout rlOrderTitle;
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;

    @ViewInject(R.id.imgVehicleCheck)
    private ImageView imgVehicleCheck;// 车况自检
    @ViewInject(R.id.imgShigongqian)
    private ImageView imgShigongqian;// 施工前
    @ViewInject(R.id.imgShigonghou)
    private ImageView imgShigonghou;// 施工后

    @ViewInject(R.id.img1)
    private ImageButton img1;
    @ViewInject(R.id.img2)
    private ImageButton img2;
    @ViewInject(R.id.img3)
    private ImageButton img3;
    @ViewInject(R.id.tvRemark)
    private TextView tvRemark;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.llBuyOrder)
    private LinearLayout llBuyOrder;
    @ViewInject(R.id.llBottom)
    private LinearLayout llBottom;
    @ViewInject(R.id.tvTakeCar)
    private TextView tvTakeCar;

    // -----------------------------------------------------------
    private SaleOrderDetailBean vehicleDetail;// 注意，vehicleDetail此对象的订单列表只有一个
    // -----------------------------------------------------------
    private String keyCard;// key扣卡编号
    /**
     * Key for every server call here and the "order_id" extra passed to each child screen; taken
     * from the intent once in initialUI.
     */
    private String mOrderId;// 订单编号
    /**
     * Set just before the camera is launched and read back in onActivityResult, so only the most
     * recent capture is tracked.
     */
    private File mLastSaveFile;// 拍照文件
    /**
     * Used only to delay the take-car keyboard; a single instance is reused for every dialog
     * opening.
     */
    private Timer timer = new Timer();// 定时器
    private String carBrandId;
    private String carModel;
    /**
     * Defaults to true when the extra is absent; passed to the operation dialog each time it is
     * shown.
     */
    private boolean openSecondOrder;
    private OrderDetailBean mOrderDetailBean;// 整个订单JSON对应的Bean
    /**
     * Mirrors the last loaded order's billStatus; stays 0 until the first response, so the
     * operation dialog can be opened with 0 before data arrives.
     */
    private int billStatus;// 订单的状态
    /**
     * Only forwarded to OpenSaleOrderActivity when a second order is opened from the operation
     * dialog.
     */
    private boolean mSpecialCarno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject fills the @ViewInject fields and binds the @OnClick methods, so it has to run
        // before initialUI touches llVehicleInfo and llBottom.
        ViewUtils.inject(this);

        initialUI();
    }

    private void initialUI() {
        // May be null if the caller passed no "vehicleDetail" extra; refreshUI and
        // requestVehicleDetail check for null before updating it.
        vehicleDetail = (SaleOrderDetailBean) getIntent().getSerializableExtra("vehicleDetail");
        llVehicleInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the customer key from the loaded order rather than from the intent, so
                // the vehicle screen opens for the carno and phone the server returned.
                CustomerBean customerInfo = new CustomerBean();
                customerInfo.custId = mOrderDetailBean.custId;
                customerInfo.licensePlate = mOrderDetailBean.carno;
                customerInfo.phone = mOrderDetailBean.mobilePhone;
                customerInfo.name = mOrderDetailBean.name;

                Intent intent = new Intent(SaleOrderInfoActivity.this, VehicleInfoActivity.class);
                intent.putExtra("customerInfo", customerInfo);
                // Request code 0 has no branch in onActivityResult; the onResume reload refreshes
                // the screen on return.
                startActivityForResult(intent, 0);
            }
        });

        mSpecialCarno = getIntent().getBooleanExtra("specialCarno",false);
        carBrandId = getIntent().getStringExtra("carBrandId");
        carModel = getIntent().getStringExtra("carModel");
        mOrderId = getIntent().getStringExtra("order_id");
        // A missing extra counts as true, so callers must pass false explicitly to turn off
        // opening a second order.
        openSecondOrder = getIntent().getBooleanExtra("openSecondOrder", true);
        keyCard = getIntent().getStringExtra("keyCard");

        // Opened from the inventory-out screen, the bottom action bar is hidden, so the buy,
        // modify and take-car actions cannot be reached from there.
        if (InventoryOutActivity.class.getName().equals(getIntent().getStringExtra("fromActivity"))) {
            llBottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_sale_order_info;
    }

    private void refreshUI(OrderDetailBean orderDetailBean) {
        // Status 10 shows the buy-order bar, 20 shows only the take-car button, and 30 hides both;
        // any other value leaves both views as they were.
        billStatus = orderDetailBean.billStatus;
        if(billStatus == 10) {
            llBuyOrder.setVisibility(View.VISIBLE);
            tvTakeCar.setVisibility(View.GONE);
        } else if(billStatus == 20) {
            llBuyOrder.setVisibility(View.GONE);
            tvTakeCar.setVisibility(View.VISIBLE);
        } else if(billStatus == 30) {
            llBuyOrder.setVisibility(View.GONE);
            tvTakeCar.setVisibility(View.GONE);
        }
        
        // The item-list header is shown only when the order has at least one detail group; a null
        // list counts as empty.
        if (orderDetailBean.details != null && !orderDetailBean.details.isEmpty()) {
            rlOrderTitle.setVisibility(View.VISIBLE);
        } else {
            rlOrderTitle.setVisibility(View.GONE);
        }
        tvOpenSaleTime.setText("销售单  " + orderDetailBean.openSaleTime);
        tvLicensePlate.setText(orderDetailBean.carno);
        tvName.setText(orderDetailBean.name);
        tvTotalAmount.setText("原价"+orderDetailBean.totalFullAmount+"，现价"+orderDetailBean.totalAmount);
        // A null remark shows the placeholder text, but an empty string is shown as it is.
        tvRemark.setText("备注信息：" + (orderDetailBean.remark == null ? "无" : orderDetailBean.remark));
        tvManagerName.setText("客户经理：");

        List<OrderDetailBean.DetailBean> details = orderDetailBean.details;
        // Flattens each detail group's itemList into one list for the adapter; for example, groups
        // with 2 and 3 items give one list of 5 rows in group order.
        List<OrderDetailBean.DetailBean.ItemBean> detailList = new ArrayList<>();
        if (details != null) {
            for (int i = 0; i < details.size(); i++) {
                detailList.addAll(details.get(i).itemList);
            }
        }
        lvItemList.setAdapter(new SaleOrderInfoSubAdapter(this, detailList));

        // logo_url is used as a full address here, while the photo lists below are prefixed with
        // the resource-store base from UrlConfig.
        ImageLoader.getInstance().displayImage(orderDetailBean.logo_url, ivVehicleIcon);

        tvKiometre.setText("当前公里数：" + orderDetailBean.kilometre + "km");
        tvLastByKm.setText("下次保养公里数：" + orderDetailBean.lastBYKm + "km");

        // 微信关注
        if (orderDetailBean.followupWechat) {
            tvWechat.setText("微信已关注");
            tvWechat.setVisibility(View.VISIBLE);
        }

        // 会员等级
        if (!StringUtils.isEmptyString(orderDetailBean.memberLevelName)) {
            tvMemberLevel.setVisibility(View.VISIBLE);
            tvMemberLevel.setText(orderDetailBean.memberLevelName);
        }

        // 拨打电话
        if (!TextUtils.isEmpty(orderDetailBean.mobilePhone)) {
            // mRightButton is inherited from the base activity; it is shown with the phone icon
            // only when the order has a mobile number.
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setImageResource(R.drawable.icon_phone);
        }

        // 显示照片
        if (orderDetailBean.vcheckList != null && !orderDetailBean.vcheckList.isEmpty()) {
            imgVehicleCheck.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(UrlConfig.getInstance(this).getResStore() + orderDetailBean.vcheckList.get(0),
                    imgVehicleCheck, ImageOptionUtils.getOnlyMemoryOption());
        } else {
            imgVehicleCheck.setVisibility(View.INVISIBLE);
        }
        if (orderDetailBean.cBeforeList != null && !orderDetailBean.cBeforeList.isEmpty()) {
            imgShigongqian.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(UrlConfig.getInstance(this).getResStore() + orderDetailBean.cBeforeList.get(0),
                    imgShigongqian, ImageOptionUtils.getOnlyMemoryOption());
        } else {
            imgShigongqian.setVisibility(View.INVISIBLE);
        }
        if (orderDetailBean.cAfterList != null && !orderDetailBean.cAfterList.isEmpty()) {
            imgShigonghou.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(UrlConfig.getInstance(this).getResStore() + orderDetailBean.cAfterList.get(0),
                    imgShigonghou, ImageOptionUtils.getOnlyMemoryOption());
        } else {
            imgShigonghou.setVisibility(View.INVISIBLE);
        }

        // Copies the fresh server values into the bean the intent passed in, so the skip2 methods
        // and the quality-check screen send current amounts, phone and plate rather than whatever
        // the caller had.
        if (vehicleDetail != null) {
            vehicleDetail.setAlertType(orderDetailBean.alertType);
            vehicleDetail.setAlertMonth(orderDetailBean.alertMonth);
            vehicleDetail.setAlertStatus(orderDetailBean.alertStatus);
            vehicleDetail.setVisitType(orderDetailBean.visitType);
            vehicleDetail.setVisitDay(orderDetailBean.visitDay);
            vehicleDetail.setVisitStatus(orderDetailBean.visitStatus);
            // Amounts are stored as strings by concatenation, so a numeric 0 becomes "0".
            vehicleDetail.setTotalAmount("" + orderDetailBean.totalAmount);
            vehicleDetail.setFullAmount("" + orderDetailBean.totalFullAmount);
            vehicleDetail.setMobilePhone(orderDetailBean.mobilePhone);
            vehicleDetail.setMember(orderDetailBean.member);
            vehicleDetail.setCarno(orderDetailBean.carno);
        }
    }

    private void modifyOrder() {// 加改单
        // Navigation runs only after the flag call completes; on error the toast is shown and the
        // user stays here.
        modifyOrderFlag(mOrderId, new Action0() {
            @Override
            public void call() {
                skip2ModifyOrder(mOrderId);
            }
        });
    }

    private void modifyPrice() {// 改价打折
        modifyOrderFlag(mOrderId, new Action0() {
            @Override
            public void call() {
                skip2ModifyPrice(mOrderId);
            }
        });
    }

    private void payOrder() {// 买单
        modifyOrderFlag(mOrderId, new Action0() {
            @Override
            public void call() {
                skip2PayOrder(mOrderId);
            }
        });
    }

    /**
     * Calls addModifyingOrderFlag for the order, hides the loader on completion, and passes
     * action0 as the onCompleted callback, so the next screen opens only when the stream finishes
     * without error.
     */
    private void modifyOrderFlag(String orderId, final Action0 action0) {

        showLoading();
        SaleOrderManagerImpl.getInstance().addModifyingOrderFlag(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        hideLoading();
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                }, action0);
    }

    private void skip2ModifyOrder(String orderId) {// 加改单
        Intent i = new Intent(SaleOrderInfoActivity.this, OpenSaleOrderNewActivity.class);
        // An empty JXResultBean is passed so the target screen always gets a non-null
        // vehicle-condition extra.
        i.putExtra("jx_vehicle_condition", new JXResultBean());
        i.putExtra("totalCount", vehicleDetail.getTotalCount());
        i.putExtra("carno", vehicleDetail.getCarno());
        i.putExtra("username", vehicleDetail.getName());
        i.putExtra("carno", vehicleDetail.getCarno());
        i.putExtra("phone", vehicleDetail.getMobilePhone());
        i.putExtra("carBrandId", vehicleDetail.getCarBrandId());
        i.putExtra("carBrandLogo", vehicleDetail.getLogo_url());
        i.putExtra("order_id", orderId);
        i.putExtra("modifyOrder", true);
        // "order_detail" holds either an empty ArrayList or a JSON string made by Global.gson, so
        // the receiving screen gets one of two types under the same key.
        i.putExtra("order_detail",
                vehicleDetail.getDetails() == null ? (Serializable) new ArrayList<>() : (Serializable) Global.gson.toJson(vehicleDetail.getDetails()));
        i.putExtra("totalPrice", vehicleDetail.getTotalAmount());
        // Request code 4 is the only one that onActivityResult handles with a reload of the
        // vehicle detail (when resultCode is 1).
        startActivityForResult(i, 4);
    }

    private void skip2ModifyPrice(String orderId) {// 改价打折
        Intent i = new Intent(this, ModifyPriceActivity.class);
        // Full and current amounts come from vehicleDetail, which refreshUI has overwritten with
        // the latest server totals.
        i.putExtra("fullPrice", vehicleDetail.getFullAmount());
        i.putExtra("order_id", orderId);
        i.putExtra("order_detail", vehicleDetail.getDetails() == null ? (Serializable) new ArrayList<>() : (Serializable) Global.gson.toJson(vehicleDetail.getDetails()));
        i.putExtra("totalPrice", vehicleDetail.getTotalAmount());
        startActivityForResult(i, 5);
    }

    private void skip2PayOrder(String orderId) {// 买单
        Intent i = new Intent(this, PayOrderNewActivity.class);
        i.putExtra("order_id", orderId);
        i.putExtra("licensePlate", vehicleDetail.getCarno());
        i.putExtra("phone", vehicleDetail.getMobilePhone());
        // Hands over the whole vehicleDetail bean, including the amounts refreshUI copied into it.
        i.putExtra("vehicleDetail", vehicleDetail);
        startActivityForResult(i, 6);
    }

    @OnClick({R.id.btnManage, R.id.tvDiscount, R.id.tvBuyOrder, R.id.tvModifyOrder, R.id.tvMore, R.id.tvTakeCar, R.id.tvRemark})
    public void onclick(View v) {
        // Before the first order response, only the more-actions and take-car taps get through,
        // because those two paths do not need mOrderDetailBean to start.
        if (mOrderDetailBean == null && v.getId() != R.id.tvMore && v.getId() != R.id.tvTakeCar) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvRemark:// 修改备注
                Intent remark = new Intent(this, ModifyRemarkActivity.class);
                remark.putExtra("order_id", mOrderId);
                remark.putExtra("remark", mOrderDetailBean.remark);
                // Opened with startActivity; the edited remark shows up through the onResume
                // reload.
                startActivity(remark);
                break;
            case R.id.btnManage:// 拨打电话
                UIUtils.showCallDialog(this, mOrderDetailBean.logo_url, mOrderDetailBean.carno,
                        mOrderDetailBean.mobilePhone, mOrderDetailBean.name);
                break;
            case R.id.tvDiscount:// 改价打折
                // Discount and buy share the same order of checks: empty order, then returned
                // bill, then the permission check, so the permission helper runs only for an order
                // that passes both local rules.
                if (mOrderDetailBean.details == null || mOrderDetailBean.details.isEmpty()) {
                    Prompt.showToast("空单不允许打折");
                    return;
                }
                if (mOrderDetailBean.returnedBill) {
                    Prompt.showToast("销售退改单不允许打折");
                    return;
                }

                if (!AuthorityHelper.authDiscount()) {
                    return;
                }
                modifyPrice();
                break;
            case R.id.tvBuyOrder:// 买单
                if (mOrderDetailBean.details == null || mOrderDetailBean.details.isEmpty()) {
                    Prompt.showToast("空单不允许买单");
                    return;
                }
                if (mOrderDetailBean.returnedBill) {
                    Prompt.showToast("销售退改单不允许买单");
                    return;
                }

                if (!AuthorityHelper.authPayOrder()) {
                    return;
                }
                payOrder();
                break;
            case R.id.tvModifyOrder:// 加改单
                // Unlike discount and buy, modifying an empty order is allowed; only a returned
                // bill is refused before the permission check.
                if (mOrderDetailBean.returnedBill) {
                    Prompt.showToast("销售退改单不允许加改单");
                    return;
                }

                if (!AuthorityHelper.authModifyOrder()) {
                    return;
                }
                modifyOrder();
                break;
            case R.id.tvMore:
                showOrderOperationDialog();
                break;
            case R.id.tvTakeCar:// 提车
                // Uses mOrderId and keyCard from the intent, so this works even before the order
                // detail has loaded.
                showTakeCarDialog(mOrderId);
                break;
            default:
                break;
        }
    }

    private void showTakeCarDialog(String orderId) {
        // Prevents a second dialog from stacking on one that is already open; a dismissed dialog
        // is replaced with a new instance.
        if (mTakeCarDailog != null && mTakeCarDailog.isShowing()) {
            return;
        }

        mTakeCarDailog = new TakeCarDialog(SaleOrderInfoActivity.this, keyCard, orderId);
        mTakeCarDailog.setOnTakeCarListener(new TakeCarDialog.OnTakeCarListener() {
            @Override
            public void onTakeCarSuccess() {
                // A successful take-car closes this screen and reports RESULT_OK to the caller.
                setResult(RESULT_OK);
                finish();
            }
        });
        mTakeCarDailog.show();
        // Opens the dialog's keyboard 200 ms after show() is called; the task runs on the Timer's
        // own thread, not the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTakeCarDailog.showKeyboard();
            }
        }, 200);
    }

    private TakeCarDialog mTakeCarDailog;
    private OrderOperationDialog mOrderDialog;

    @OnClick({R.id.img1, R.id.img2, R.id.img3})
    public void onclickCamera(View v) {
        switch (v.getId()) {
            case R.id.img1:
                skip2SysCamera(1);
                break;
            case R.id.img2:
                skip2SysCamera(2);
                break;
            case R.id.img3:
                skip2SysCamera(3);
                break;
            default:
                break;
        }
    }

    /**
     * Each of the three thumbnails opens the same photo screen with all three lists; which one was
     * tapped is not passed on.
     */
    @OnClick({R.id.imgVehicleCheck, R.id.imgShigongqian, R.id.imgShigonghou})
    public void onclickPhoto(View v) {
        Intent i = new Intent(this, ConstructionPhotoActivity.class);
        i.putExtra("order_id", mOrderId);
        i.putStringArrayListExtra("vcheckList", (ArrayList<String>) mOrderDetailBean.vcheckList);
        i.putStringArrayListExtra("cBeforeList", (ArrayList<String>) mOrderDetailBean.cBeforeList);
        i.putStringArrayListExtra("cAfterList", (ArrayList<String>) mOrderDetailBean.cAfterList);
        startActivity(i);
    }

    private void skip2SysCamera(int requestCode) {
        // The camera starts only when external storage is mounted; otherwise the tap does nothing
        // and shows no message.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// 检查sdcard
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mLastSaveFile = genCachePath();
            // The camera app writes the full image to this file, so onActivityResult reads the
            // file rather than the returned Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mLastSaveFile));
            startActivityForResult(intent, requestCode);
        }
    }

    private File genCachePath() {
        // A random UUID name gives each capture its own file, so a new photo never overwrites an
        // earlier one in the image directory.
        File picFile = new File(MyApplication.getInstance().getImageDir(), UUID.randomUUID().toString() + ".jpg");
        if (!picFile.getParentFile().exists()) {
            picFile.getParentFile().mkdirs();
        }

        return picFile;
    }

    private void showOrderOperationDialog() {
        // The dialog and its listener are built once and reused; the listener reads the fields at
        // call time, so it always acts on the latest order.
        if (mOrderDialog == null) {
            mOrderDialog = new OrderOperationDialog(this, openSecondOrder);
            mOrderDialog.setOnVehicleDetailFunctionListener(new OrderOperationDialog.OnOrderOperationListener() {
                @Override
                public void wangongzhijian() {
                    // Checks the details on vehicleDetail, which requestVehicleDetail updates
                    // after a modify-order return, not the details list of mOrderDetailBean.
                    if (vehicleDetail.getDetails() == null || vehicleDetail.getDetails().isEmpty()) {
                        Prompt.showToast("空单不允许完工质检");
                        return;
                    }

                    Intent quality = new Intent(SaleOrderInfoActivity.this, VehicleProjectQCNewActivity.class);
                    quality.putExtra("order_id", mOrderId);
                    quality.putExtra("vehicleDetail", vehicleDetail);
                    quality.putExtra("vcheckList", (ArrayList<String>) mOrderDetailBean.vcheckList);
                    quality.putExtra("cBeforeList", (ArrayList<String>) mOrderDetailBean.cBeforeList);
                    quality.putExtra("cAfterList", (ArrayList<String>) mOrderDetailBean.cAfterList);
                    startActivityForResult(quality, 0);
                }

                @Override
                public void kaibaoxianweixiudan() {
                    // Opens a new order for the same car and customer, forcing openSecondOrder to
                    // true whatever this screen was given.
                    Intent i = new Intent(SaleOrderInfoActivity.this, OpenSaleOrderActivity.class);
                    i.putExtra("specialCarno", mSpecialCarno);
                    i.putExtra("carno", mOrderDetailBean.carno);
                    i.putExtra("phone", mOrderDetailBean.mobilePhone);
                    i.putExtra("openSecondOrder", true);
                    i.putExtra("username", mOrderDetailBean.name);
                    i.putExtra("carBrandId", carBrandId);
                    i.putExtra("carModel", carModel);
                    startActivity(i);
                }

                @Override
                public void chekuangjiancha() {
                    Intent veicleDiagnosis = new Intent(SaleOrderInfoActivity.this, VehicleConditionActivity.class);
                    veicleDiagnosis.putExtra("order_id", mOrderId);
                    startActivity(veicleDiagnosis);
                }

                @Override
                public void cancelOrder() {
                    // Status 20 and 30 are refused with a toast before the permission check; every
                    // other status, including 0 before loading, goes on to the permission check
                    // and the confirmation dialog.
                    if (billStatus == 20) {
                        Prompt.showToast("已买单，不允许整单取消");
                        return;
                    } else if (billStatus == 30) {
                        Prompt.showToast("已提车，不允许整单取消");
                        return;
                    }

                    if (!AuthorityHelper.authOrderCancel()) {
                        return;
                    }

                    UIUtils.showConfirmDialog(SaleOrderInfoActivity.this, "提示", "确定要整单取消吗?", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int id) {
                            closeSaleOrder();
                        }
                    });
                }
            });
        }

        // Pushed on every show because billStatus can change after a refresh while the dialog
        // instance is reused.
        mOrderDialog.setOpenSecondOrder(openSecondOrder);
        mOrderDialog.setBillStatus(billStatus);
        mOrderDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The file check skips a cancelled capture or one that wrote nothing; any of the three
        // camera codes leads to the same photo screen.
        if ((requestCode == 1 || requestCode == 2 || requestCode == 3)
                && resultCode == RESULT_OK && mLastSaveFile != null && mLastSaveFile.exists()) {

            Intent i = new Intent(this, ConstructionPhotoActivity.class);
            i.putExtra("localImgPath", mLastSaveFile.getAbsolutePath());
            i.putExtra("type", requestCode);
            i.putExtra("order_id", mOrderId);
            i.putStringArrayListExtra("vcheckList", (ArrayList<String>) mOrderDetailBean.vcheckList);
            i.putStringArrayListExtra("cBeforeList", (ArrayList<String>) mOrderDetailBean.cBeforeList);
            i.putStringArrayListExtra("cAfterList", (ArrayList<String>) mOrderDetailBean.cAfterList);
            startActivity(i);
        }
        // The modify-order screen signals a change with resultCode 1, not RESULT_OK; other codes
        // and results fall through to the onResume reload only.
        if (requestCode == 4 && resultCode == 1) {// 加改单回来，更新数据
            requestVehicleDetail();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the vehicle detail by plate and order id and replaces only the details list of
     * vehicleDetail, leaving the other fields as refreshUI set them.
     */
    private void requestVehicleDetail() {
        showLoading();
        VehicleManagerImpl.getInstance().getVehicleDetail(mOrderDetailBean.carno, mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VehicleDetailNewBean>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        Prompt.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(VehicleDetailNewBean vehicleDetailNewBean) {
                        if (vehicleDetail != null && vehicleDetailNewBean != null) {
                            // Only the first order in the list is used, in line with vehicleDetail
                            // holding a single order; an empty or null list leaves the old details
                            // in place.
                            if (vehicleDetailNewBean.getOrderList() != null && vehicleDetailNewBean.getOrderList().size() > 0) {
                                vehicleDetail.setDetails(vehicleDetailNewBean.getOrderList().get(0).getDetails());
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so edits made in any child activity show up
        // without checking result codes.
        requestOrderInfo();
    }

    /**
     * Each call replaces mOrderDetailBean and rebuilds the list adapter; overlapping calls each
     * apply their own result in the order they arrive.
     */
    private void requestOrderInfo() {
        showLoading();
        SaleOrderManagerImpl.getInstance().getOrderDetail(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderDetailBean>() {
                    @Override
                    public void call(OrderDetailBean orderDetailBean) {
                        hideLoading();
                        // mOrderDetailBean stays null until this first response arrives; onclick
                        // ignores the taps that need it until then, while the photo handlers and
                        // requestVehicleDetail read it without a null check.
                        mOrderDetailBean = orderDetailBean;
                        refreshUI(orderDetailBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    public void closeSaleOrder() {
        showLoading();
        // On success the order is closed on the server, a toast confirms it, and the screen
        // finishes with RESULT_OK so the caller can refresh.
        SaleOrderManagerImpl.getInstance().closeSaleOrder(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        Prompt.showToast("整单取消成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        Prompt.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // Hides the loader as soon as a value arrives, in addition to onCompleted.
                        hideLoading();
                    }
                });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
