/*
 * Starts a sale order for the plate number passed in the intent's "carno" extra. On creation the
 * views are injected, the plate/phone/name layout is filled, and the presenter is asked for quick
 * projects, which come back through showQuickProjects into quickGoodsMap. Each quick button works
 * in one of two modes, chosen by its text. While it shows its placeholder, a tap opens
 * AddQuickGoodsDialog and asks the presenter to create the chosen goods, and quickGoodsSuccess
 * then binds them to that slot. Once bound, a tap confirms and sends that single item to
 * requestOpenSale; the main button instead hands the customer fields to OpenSaleOrderNewActivity,
 * and the order-finished callbacks close this screen.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.common.CarBaseInfoBean;
import com.briviren.merchantsmobile.bean.common.CarCheckInfoBean;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.common.PlatePhoneNameBean;
import com.briviren.merchantsmobile.bean.saleorder.GoodsQuickBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.bean.saleorder.QuickProjectsBean;
import com.briviren.merchantsmobile.bean.saleorder.TimesCouponBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.AddQuickGoodsDialog;
import com.briviren.merchantsmobile.ui.common.dialog.SendEOrderDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.PlatePhoneNameLayout3;
import com.briviren.merchantsmobile.ui.common.view.PromptPopupWindow;
import com.briviren.merchantsmobile.ui.vehicle.condition.VehicleConditionFragment;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class OpenSaleOrderActivity extends BaseMvpCompatActivity<OpenSaleOrderContract.Presenter> implements OpenSaleOrderContract.View, VehicleConditionFragment.OnJXChooseListener {

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @ViewInject(R.id.llCarModel)
    private LinearLayout llCarModel;

    @ViewInject(R.id.tvBrandName)
    private TextView tvBrandName;         // 车品牌

    @ViewInject(R.id.tvSeries)
    private TextView tvSeries;            // 车系

    @ViewInject(R.id.tvSeriesDetail)
    private TextView tvSeriesDetail;      // 车系明细

    @ViewInject(R.id.tvYear)
    private TextView tvYear;              // 年款

    @ViewInject(R.id.tvCfgLevel)
    private TextView tvCfgLevel;          // 车型级别

    @ViewInject(R.id.tvGearboxName)
    private TextView tvGearboxName;       // 车挡位

    @ViewInject(R.id.tvImportFlag)
    private TextView tvImportFlag;        // 国产进口

    @ViewInject(R.id.tvEngineDesc)
    private TextView tvEngineDesc;        // 车排量

    @ViewInject(R.id.tvInairform)
    private TextView tvInairform;         // 进气形式

    @ViewInject(R.id.tvFuelJetType)
    private TextView tvFuelJetType;       // 燃油类型

    @ViewInject(R.id.tvEffluentStandard)
    private TextView tvEffluentStandard;  // 车身形式

    @ViewInject(R.id.tvEngineOilLift)
    private TextView tvEngineOilLift;     // 机油升数

    @ViewInject(R.id.tvFrontTire)
    private TextView tvFrontTire;         // 前轮胎

    @ViewInject(R.id.tvRearTire)
    private TextView tvRearTire;   // 后轮胎

    @ViewInject(R.id.tvVin)
    private TextView tvVin;        // 车架号

    @ViewInject(R.id.layoutPlatePhoneName)
    private PlatePhoneNameLayout3 layoutPlatePhoneName;

    @ViewInject(R.id.btnQuick1)
    private Button btnQuick1;

    @ViewInject(R.id.btnQuick2)
    private Button btnQuick2;

    /**
     * 车架号
     */
    private String vinCode;

    /**
     * 车牌号
     */
    private String mLicensePlate;

    /**
     * Read from the "openSecondOrder" extra (false when absent) and passed on unchanged, both to
     * OpenSaleOrderNewActivity and to every quick requestOpenSale call.
     */
    private boolean openSecondOrder;

    /**
     * 快捷商品分组（美容项目、机修工时）
     */
    private SortedMap<String, List<ProjectItemBean>> quickGoodsMap = new TreeMap<>();

    /**
     * 选中的快捷商品
     */
    private ProjectItemBean mAddQuickGoods;

    /**
     * 设定的快捷按钮位置
     */
    private int mQuickPosition;

    /**
     * 快捷开单1对应的商品
     */
    private ProjectItemBean quickGoods1;

    /**
     * 快捷开单2对应的商品
     */
    private ProjectItemBean quickGoods2;

    /**
     * One Timer shared by every send-E-order dialog this screen opens; it is used only to delay
     * showKeyboard.
     */
    private Timer timer = new Timer();

    /**
     * Reads the intent extras here rather than in onCreate, because the presenter is built now and
     * needs the plate number. The intent parameter is not used; this.getIntent() supplies the same
     * extras.
     */
    @Override
    public OpenSaleOrderContract.Presenter createPresenter(Intent intent) {
        this.mLicensePlate = this.getIntent().getStringExtra("carno");
        this.openSecondOrder = this.getIntent().getBooleanExtra("openSecondOrder", false);

        return new OpenSaleOrderPresenter(this, mLicensePlate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @OnClick handler; initialUI touches
        // layoutPlatePhoneName, so injection has to happen first.
        ViewUtils.inject(this);

        initialUI();
    }

    private void initialUI() {
        // The "specialCarno" extra defaults to false when the caller omits it.
        this.layoutPlatePhoneName.setLicensePlate(this.getIntent().getBooleanExtra("specialCarno", false), this.mLicensePlate, true);
        // The answer arrives in showQuickProjects. Until it does, quickGoodsMap stays empty and
        // AddQuickGoodsDialog is built with no groups.
        this.mPresenter.getQuickProjects();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_open_sale_order;
    }

    @Override
    public void showJxChoose(boolean isSmallCar) {
        this.isSmallCar = isSmallCar;
        hideJxChoose();
        mVehicleConditionDialog = VehicleConditionFragment.newInstance();
        mVehicleConditionDialog.setOnJXChooseListener(this);
        mVehicleConditionDialog.show(getSupportFragmentManager(), "vehicleCondition");
    }

    @Override
    public void hideJxChoose() {
        if (null != mVehicleConditionDialog) {
            mVehicleConditionDialog.dismiss();
        }
        // Cleared even when nothing was shown, so a second hide or a later show never dismisses a
        // stale fragment.
        mVehicleConditionDialog = null;
    }

    /**
     * Both arguments are ignored; the screen simply closes.
     */
    @Override
    public void skip2VehicleDetail(String carNo, String orderId) {
       this.finish();
    }

    private VehicleConditionFragment mVehicleConditionDialog;

    /**
     * Called by the fragment that showJxChoose opened. mCustomerInfo is the customer captured by
     * the last onClick, and the condition id is always 0 here.
     */
    @Override
    public void chooseJX(CarBaseInfoBean carBaseInfo, CarCheckInfoBean carCheckInfo) {
        if (isSmallCar) {//小保养开单
            mPresenter.openSaleSmallCar(0, this.mCustomerInfo, carBaseInfo, carCheckInfo);
        } else {
            mPresenter.openSaleBigCar(0, this.mCustomerInfo, carBaseInfo, carCheckInfo);
        }
    }

    private PromptPopupWindow mUploadProgressWindow;

    /**
     * Creates the popup on first use and reuses it afterwards. It is shown centred over the decor
     * view only when not already visible, so repeated calls update the progress instead of
     * stacking popups.
     */
    @Override
    public void showUploadProgress(int progress) {
        if (mUploadProgressWindow == null) {
            mUploadProgressWindow = new PromptPopupWindow(this,
                    "正在上传第%d张图片");
        }
        mUploadProgressWindow.setProgress(progress);
        if (!mUploadProgressWindow.isShowing()) {
            mUploadProgressWindow.showAtLocation(getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void hideUploadProgress() {
        // Guarded so a call before any upload, or a second call, does nothing.
        if (mUploadProgressWindow != null && mUploadProgressWindow.isShowing()) {
            mUploadProgressWindow.dismiss();
        }
    }

    /**
     * A null model returns early, leaving the section as it was (hidden if never shown). Otherwise
     * the section is revealed and each field is written with a fixed label prefix.
     */
    @Override
    public void showCarModelInfo(CarModelBean carModel) {
        if (carModel == null) {
            return;
        }
        this.llCarModel.setVisibility(View.VISIBLE);

        tvBrandName.setText("车品牌：" + carModel.brandName);
        tvSeries.setText("车系：" + carModel.familyName);
        tvSeriesDetail.setText("车系明细：" + carModel.vehicleName);
        tvYear.setText("年款：" + carModel.yearPattern);
        tvCfgLevel.setText("车型级别：" + carModel.cfgLevel);
        tvGearboxName.setText("车挡位：" + carModel.gearboxName);
        tvImportFlag.setText("国产进口：" + carModel.importFlag);
        tvEngineDesc.setText("车排量：" + carModel.engineDesc);
        tvInairform.setText("进气形式：" + carModel.inairform);
        tvFuelJetType.setText("燃油类型：" + carModel.fuelJetType);
        tvEffluentStandard.setText("车身形式：" + carModel.effluentStandard);
        tvEngineOilLift.setText("机油升数：" + carModel.engineOilLift);
        tvFrontTire.setText("前轮胎：" + carModel.frontTire);
        tvRearTire.setText("后轮胎：" + carModel.rearTire);
    }

    /**
     * The first quick entry binds slot 1 and the second binds slot 2; any further entries are
     * ignored. With a list of one, slot 2 shows its placeholder and quickGoods2 keeps whatever it
     * held. With a null or empty list, both buttons show their placeholders. The button text
     * matters because onClick compares it with the placeholder to choose between setting up a slot
     * and ordering.
     */
    @Override
    public void initQuickOrderGoodsList(TimesCouponBean couponBean) {
        if (couponBean == null) {
            return;
        }
        if (couponBean.getQuickList() != null && couponBean.getQuickList().size() > 0) {
            quickGoods1 = quick2Project(couponBean.getQuickList().get(0));
            btnQuick1.setText(couponBean.getQuickList().get(0).getGoodsName());
            if (couponBean.getQuickList().size() > 1) {
                quickGoods2 = quick2Project(couponBean.getQuickList().get(1));
                btnQuick2.setText(couponBean.getQuickList().get(1).getGoodsName());
            } else {
                btnQuick2.setText("快捷开单2");
            }
        } else {
            btnQuick1.setText("快捷开单1");
            btnQuick2.setText("快捷开单2");
        }
    }

    /**
     * 设置快捷再完成后调用
     */
    @Override
    public void quickGoodsSuccess() {
        //局部刷新快捷按钮
        if (mQuickPosition == 1) {
            // mQuickPosition and mAddQuickGoods were set by the add dialog's positive button just
            // before createQuickGoods, so the slot it picked is the one updated. The count is
            // reset to 1.00, and the new text replaces the placeholder, so the next tap orders
            // instead of opening the dialog.
            quickGoods1 = mAddQuickGoods;
            quickGoods1.setChoosedCount(1.00);
            btnQuick1.setText(quickGoods1.getName());
        } else if (mQuickPosition == 2) {
            quickGoods2 = mAddQuickGoods;
            quickGoods2.setChoosedCount(1.00);
            btnQuick2.setText(quickGoods2.getName());
        }
    }

    @Override
    public void showQuickProjects(QuickProjectsBean quickProjects) {
        if (quickProjects == null) {
            return;
        }
        // A repeated call replaces both lists. The TreeMap keeps its keys in String order, so the
        // dialog sees the groups in that order, not in insertion order.
        quickGoodsMap.put("美容项目", quickProjects.getMrList());
        quickGoodsMap.put("机修工时", quickProjects.getJxgsList());
    }

    /**
     * Entering a phone sends the E-order through the presenter; its sendEOrderSuccess callback
     * then finishes the screen. Closing the dialog without sending goes straight to
     * openOrderSuccess, which also finishes.
     */
    @Override
    public void showSendEOrderDailog(final String orderId) {
        final SendEOrderDialog dialog = new SendEOrderDialog(OpenSaleOrderActivity.this);
        dialog.setOnInputPhoneListener(new SendEOrderDialog.OnInputPhoneListener() {
            @Override
            public void getPhone(String ePhone) {
                mPresenter.sendEOrder(orderId, ePhone);
            }

            @Override
            public void close() {
                openOrderSuccess(orderId);
            }
        });
        dialog.show();
        // The keyboard is requested 200 ms after show() rather than at once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.showKeyboard();
            }
        }, 200);
    }

    /**
     * The order id is not used; opening an order always ends this screen.
     */
    @Override
    public void openOrderSuccess(String orderId) {
        this.finish();
    }

    @Override
    public void sendEOrderSuccess(String orderId) {
        openOrderSuccess(orderId);
    }

    /**
     * The quick price fills both price and fullPrice, the item is marked non-custom, and the count
     * starts at 1.00. So a confirmed quick order is always one unit at that price.
     */
    private ProjectItemBean quick2Project(GoodsQuickBean quick) {
        ProjectItemBean quickGoods = new ProjectItemBean();
        quickGoods.setGoodsId(quick.getGoodsId());
        quickGoods.setCustom(false);
        quickGoods.setName(quick.getGoodsName());
        quickGoods.setPrice(quick.getPrice());
        quickGoods.setFullPrice(quick.getPrice());
        quickGoods.setChoosedCount(1.00);

        return quickGoods;
    }

    /**
     * Returns null when the layout yields no plate/phone/name data, and onClick then does nothing.
     * The vin comes from vinCode, which only onActivityResult sets, so it stays null until a VIN
     * result arrives.
     */
    private CustomerBean getCustomerInfo() {
        CustomerBean customer = null;
        PlatePhoneNameBean platePhoneName = this.layoutPlatePhoneName.getPlatePhoneName();
        if (platePhoneName != null) {
            customer = new CustomerBean();
            customer.licensePlate = platePhoneName.getCarno();
            customer.phone = platePhoneName.getPhone();
            customer.carBrandId = platePhoneName.getCarBrandId();
            customer.carFullName = platePhoneName.getCarModel();
            customer.name = platePhoneName.getUserName();
            customer.keyNo = platePhoneName.getKeyNo();
            customer.logoUrl = platePhoneName.getCarBrandLogo();
            customer.vin = vinCode;
        }
        return customer;
    }

    /**
     * 点击事件处理器
     *
     * @param view 事件对象
     */
    @OnClick({R.id.btnOpenSaleOrder, R.id.btnQuick1, R.id.btnQuick2})
    public void onClick(View view) {
        // Kept in a field so chooseJX can use the same customer later.
        mCustomerInfo = getCustomerInfo();
        if (mCustomerInfo == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.btnOpenSaleOrder:
                // Hands every customer field and the second-order flag to the next screen, then
                // finishes this one so Back does not return here.
                Intent intent = new Intent(this, OpenSaleOrderNewActivity.class);
                intent.putExtra("carno", mCustomerInfo.licensePlate);
                intent.putExtra("phone", mCustomerInfo.phone);
                intent.putExtra("carBrandId", mCustomerInfo.carBrandId);
                intent.putExtra("carBrandLogo", mCustomerInfo.logoUrl);
                intent.putExtra("username", mCustomerInfo.name);
                intent.putExtra("keyCard", mCustomerInfo.keyNo);
                intent.putExtra("carModel", mCustomerInfo.carFullName);
                intent.putExtra("vin", mCustomerInfo.vin);
                intent.putExtra("openSecondOrder", this.openSecondOrder);
                this.startActivity(intent);
                this.finish();
                break;

            case R.id.btnQuick1:
                // 快捷开单1
                if ("快捷开单1".equals(this.btnQuick1.getText().toString())) {
                    addQuickGoods(1);
                } else {
                    showConfirmDialog(quickGoods1);
                }
                break;

            case R.id.btnQuick2:
                // 快捷开单2
                if ("快捷开单2".equals(this.btnQuick2.getText().toString())) {
                    addQuickGoods(2);
                } else {
                    showConfirmDialog(quickGoods2);
                }
                break;

            default:
                break;
        }
    }

    /**
     * One reusable list; showConfirmDialog clears it and puts exactly one item in before each
     * request.
     */
    private ArrayList<ProjectItemBean> list = new ArrayList<>();

    /**
     * 车的小、大保养
     */
    private boolean isSmallCar;

    /**
     * 当前的客户信息
     */
    private CustomerBean mCustomerInfo;

    /**
     * On confirm, the customer is read again through getCustomerInfo instead of using
     * mCustomerInfo, so edits made while the dialog was open are included.
     */
    private void showConfirmDialog(ProjectItemBean quickGoods) {
        String message = "确定快捷开单[" + quickGoods.getName() + "]吗？";
        list.clear();
        list.add(quickGoods);
        UIUtils.showConfirmDialog(OpenSaleOrderActivity.this, "", message, new OnConfirmListener() {
            @Override
            public void onConfirm(int which) {
                mPresenter.requestOpenSale(getCustomerInfo(), list, openSecondOrder);
            }
        });
    }

    /**
     * 添加快捷商品
     *
     * @param quickPosition 快捷商品的位置
     */
    private void addQuickGoods(final int quickPosition) {

        // The choice is stored in mQuickPosition and mAddQuickGoods only on the positive button.
        // quickGoodsSuccess reads those fields later, so they must be set before createQuickGoods
        // is called.
        final AddQuickGoodsDialog dialog = new AddQuickGoodsDialog(this, quickGoodsMap);
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OpenSaleOrderActivity.this.mQuickPosition = quickPosition;
                OpenSaleOrderActivity.this.mAddQuickGoods = dialog.getCurrentGoods();

                if (OpenSaleOrderActivity.this.mQuickPosition == 2) {
                    // For slot 2, goods whose id matches slot 1 are refused with a toast.
                    // Returning before dismiss() keeps the dialog open for another pick.
                    if (OpenSaleOrderActivity.this.mAddQuickGoods != null && quickGoods1 != null && OpenSaleOrderActivity.this.mAddQuickGoods.getGoodsId().equals(quickGoods1.getGoodsId())) {
                        Prompt.showToast("快捷商品[" + quickGoods1.getName() + "]已经存在");
                        return;
                    }
                }

                // With nothing selected, no request is made and the dialog just closes.
                if (OpenSaleOrderActivity.this.mAddQuickGoods != null) {
                    mPresenter.createQuickGoods(OpenSaleOrderActivity.this.mAddQuickGoods.getGoodsId());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        ScreenUtils.closeKeyBoard(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the upload popup before the window goes away.
        if (this.mUploadProgressWindow != null) {
            this.mUploadProgressWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the plate keyboard view when it is open; only a second Back leaves the
        // screen.
        if (this.layoutPlatePhoneName.getKeyBoardView().isShowing()) {
            this.layoutPlatePhoneName.getKeyBoardView().dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pair requestCode 0 / resultCode 1 is handled; it carries the VIN in the "vin"
        // extra. The VIN is stored for getCustomerInfo, shown, and passed to getCarModelByVin.
        if (requestCode == 0 && resultCode == 1) {
            this.vinCode = data.getStringExtra("vin");
            this.tvVin.setText("车架号：" + this.vinCode);
            this.mPresenter.getCarModelByVin(this.vinCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
