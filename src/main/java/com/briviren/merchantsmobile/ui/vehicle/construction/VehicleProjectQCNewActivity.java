/*
 * Shows one sale order's service items for a completion quality check (QC) and lets the user mark
 * or cancel QC, set the order's reminder and follow-up visit, and take or view construction
 * photos. initialData reads the order id, a SaleOrderDetailBean and three photo path lists from
 * the launching intent, then fills the list, the QC button, the two labels and the photo previews.
 * The reminder and visit fields are shared state: the click handlers and dialogs write them before
 * a presenter request, and the success callbacks redraw the labels from them. A camera capture
 * returns to onActivityResult, which passes the file to ConstructionPhotoActivity with request
 * code 0; that screen's result reloads the previews. Marking or cancelling QC updates the button,
 * the QC info row and every list item, and sets result code 1 for the caller.
 */
package com.briviren.merchantsmobile.ui.vehicle.construction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ServiceFeedback;
import com.briviren.merchantsmobile.bean.vehicle.SaleOrderDetailBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailItem;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.AlertVisitHelper;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.AlertVisitDialog;
import com.briviren.merchantsmobile.ui.common.dialog.AlertVisitRemarkDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VehicleProjectQCNewActivity extends BaseMvpCompatActivity<VehicleProjectQCContact.Presenter> implements VehicleProjectQCContact.View {

    @ViewInject(R.id.tvBillingTime)
    private TextView tvBillingTime;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.tvQCName)
    private TextView tvQCName;
    @ViewInject(R.id.tvQCTime)
    private TextView tvQCTime;
    @ViewInject(R.id.tvOrderQC)
    private TextView tvOrderQC;
    @ViewInject(R.id.tvVisitLabel)
    private TextView tvVisitLabel;
    @ViewInject(R.id.listViewProject)
    private ListView listViewProject;

    @ViewInject(R.id.imgVehicleCheck)
    private ImageView imgVehicleCheck;
    @ViewInject(R.id.imgShigongqian)
    private ImageView imgShigongqian;
    @ViewInject(R.id.imgShigonghou)
    private ImageView imgShigonghou;

    @ViewInject(R.id.llQCInfo)
    private ViewGroup llQCInfo;

    @ViewInject(R.id.tvSetAlert)
    private TextView tvSetAlert;
    @ViewInject(R.id.tvAlertLabel)
    private TextView tvAlertLabel;
    @ViewInject(R.id.tvSetVisit)
    private TextView tvSetVisit;
    @ViewInject(R.id.scModifyAlert)
    private SwitchCompat scModifyAlert;
    @ViewInject(R.id.scModifyVisit)
    private SwitchCompat scModifyVisit;
    @ViewInject(R.id.img1)
    private ImageButton img1;
    @ViewInject(R.id.img2)
    private ImageButton img2;
    @ViewInject(R.id.img3)
    private ImageButton img3;


    private String orderId;
    private List<VehicleDetailItem> vehicleProjectList;
    private VehicleProjectQCNewAdapter vehicleProjectQCAdapter;

    /**
     * Photo paths for the vehicle check, before-construction and after-construction groups. Paths
     * starting with /res are resolved against the resource store, and any other path is read as a
     * local file. The lists are passed on to ConstructionPhotoActivity and replaced when it
     * returns.
     */
    public List<String> vcheckList;
    public List<String> cBeforeList;
    public List<String> cAfterList;

    /**
     * Set just before the camera is launched. onActivityResult forwards it only if the file
     * exists, so a capture that never wrote the file is dropped.
     */
    private File mLastSaveFile;//图片缓存路径

    /**
     * Current reminder settings, where a status of 1 means the switch is on. They are filled by
     * setAlertTime and then changed by the dialogs and the switch, and setAlertTimeSuccess redraws
     * the label from them.
     */
    private int alertType;
    private int alertMonth;
    private int alertStatus;
    private String alertContent;
    /**
     * Current visit settings, kept the same way as the reminder fields and redrawn by
     * setVisitTimeSuccess.
     */
    private int visitType;
    private int visitDay;
    private int visitStatus;

    @Override
    public VehicleProjectQCContact.Presenter createPresenter(Intent intent) {
        return new VehicleProjectQCPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_vehicle_project_qc_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields and binds the @OnClick methods. initialData writes to those
        // views, so it must run after this call.
        ViewUtils.inject(this);

        initialData();
    }

    private void initialData() {
        orderId = getIntent().getStringExtra("order_id");
        // Callers must pass a SaleOrderDetailBean under "vehicleDetail", because item is used
        // without a null check.
        SaleOrderDetailBean item = (SaleOrderDetailBean) getIntent().getSerializableExtra("vehicleDetail");

        vehicleProjectList = item.getDetails();

        tvBillingTime.setText("销售单  " + item.getOpenSaleTime());
        tvTotalAmount.setText("实收" + item.getTotalAmount());
        // With no items, the QC button is disabled and no adapter is created. Otherwise
        // checkOrderStatus decides the button's final enabled state and text, because it sets both
        // in each of its branches.
        if (vehicleProjectList == null || vehicleProjectList.isEmpty()) {
            tvOrderQC.setEnabled(false);
        } else {
            if (item.isQcavailabe()) {
                tvOrderQC.setEnabled(true);
            }
            vehicleProjectQCAdapter = new VehicleProjectQCNewAdapter(vehicleProjectList, this, R.layout.adapter_vehicle_project_qc_item_new);
            listViewProject.setAdapter(vehicleProjectQCAdapter);
            checkOrderStatus(item);
        }
        setAlertTime(item);
        setVisitTime(item);

        initOrderPhoto(getIntent());

    }

    private void setVisitTime(SaleOrderDetailBean item) {
        if (item.getVisitStatus() == -1) {
            visitType = 1;  //-1表示为空，不是真实配置，默认值
            visitDay = 3;
            visitStatus = 0;
        } else {
            visitType = item.getVisitType();
            visitDay = item.getVisitDay();
            visitStatus = item.getVisitStatus();
        }
        refreshVisitUI(visitType, visitDay, visitStatus);
    }

    /**
     * Turns numeric codes into label text by a reverse lookup in AlertVisitHelper's maps, where
     * the key is the label and the value is the code. The first matching entry wins, and a code
     * found in no map keeps the default text. For example, type and time codes missing from both
     * maps give "[保养回访]3天后回访".
     */
    private void refreshVisitUI(int type, int time, int status) {
        String visitType = "保养回访";
        String visitTime = "3天后回访";
        for (Map.Entry<String, Integer> entry : AlertVisitHelper.mVisitGoodsTypeMap.entrySet()) {
            if (type == entry.getValue()) {
                visitType = entry.getKey();
                break;
            }
        }
        for (Map.Entry<String, Integer> entry : AlertVisitHelper.mVisitTimeMap.entrySet()) {
            if (time == entry.getValue()) {
                visitTime = entry.getKey();
                break;
            }
        }
        tvVisitLabel.setText("[" + visitType + "]" + visitTime);

        // Only status 1 turns the switch on, so 0 and any other value show it off.
        if (status == 1) {
            scModifyVisit.setChecked(true);
        } else {
            scModifyVisit.setChecked(false);
        }

    }

    private void setAlertTime(SaleOrderDetailBean item) {
        if (item.getAlertStatus() == -1) {
            alertType = 1;  //-1表示为空，不是真实配置，默认值
            alertMonth = 3;
            alertStatus = 0;
        } else {
            alertType = item.getAlertType();
            alertMonth = item.getAlertMonth();
            alertStatus = item.getAlertStatus();
            alertContent = item.getAlertContent();
        }
        refreshAlertUI(alertType, alertMonth, alertStatus, alertContent);

    }

    /**
     * Builds the reminder label the same way as refreshVisitUI, and adds the content after a
     * semicolon. For example, type 1 with content "5000" gives "[label]time;5000km", another type
     * with content "abc" gives "[label]time;abc", and empty content adds nothing.
     */
    private void refreshAlertUI(int type, int time, int status, String content) {
        String alertType = "保养提醒";
        String alertTime = "3个月后提醒";
        for (Map.Entry<String, Integer> entry : AlertVisitHelper.mAlertGoodsTypeMap.entrySet()) {
            if (type == entry.getValue()) {
                alertType = entry.getKey();
                break;
            }
        }
        for (Map.Entry<String, Integer> entry : AlertVisitHelper.mAlertTimeMap.entrySet()) {
            if (time == entry.getValue()) {
                alertTime = entry.getKey();
                break;
            }
        }
        String contentTmp = content;
        if (StringUtils.isEmptyString(content)) {
            contentTmp = "";
        } else {
            contentTmp = ";" + contentTmp;
        }
        // Only type 1 gets the km unit, and only when there is content to attach it to.
        if (type == 1) {
            if (!StringUtils.isEmptyString(contentTmp)) {
                contentTmp += "km";
            }
        }
        tvAlertLabel.setText("[" + alertType + "]" + alertTime + contentTmp);

        if (status == 1) {
            scModifyAlert.setChecked(true);
        } else {
            scModifyAlert.setChecked(false);
        }
    }

    private void initOrderPhoto(Intent data) {
        vcheckList = data.getStringArrayListExtra("vcheckList");
        cBeforeList = data.getStringArrayListExtra("cBeforeList");
        cAfterList = data.getStringArrayListExtra("cAfterList");
        // Only the first path of each list is previewed. A missing or empty list hides the preview
        // with INVISIBLE, so the view keeps its space in the layout.
        if (vcheckList == null || vcheckList.isEmpty()) {
            imgVehicleCheck.setVisibility(View.INVISIBLE);
        } else {
            imgVehicleCheck.setVisibility(View.VISIBLE);
            if (vcheckList.get(0).startsWith("/res")) {
                ImageLoader.getInstance().displayImage(UrlConfig.getInstance(this).getResStore() + vcheckList.get(0), imgVehicleCheck, ImageOptionUtils.getOnlyMemoryOption());
            } else {
                ImageLoader.getInstance().displayImage("file:///" + vcheckList.get(0), imgVehicleCheck, ImageOptionUtils.getOnlyMemoryOption());
            }
        }

        if (cBeforeList == null || cBeforeList.isEmpty()) {
            imgShigongqian.setVisibility(View.INVISIBLE);
        } else {
            imgShigongqian.setVisibility(View.VISIBLE);
            if (cBeforeList.get(0).startsWith("/res")) {
                ImageLoader.getInstance().displayImage(UrlConfig.getInstance(this).getResStore() + cBeforeList.get(0), imgShigongqian, ImageOptionUtils.getOnlyMemoryOption());
            } else {
                ImageLoader.getInstance().displayImage("file:///" + cBeforeList.get(0), imgShigongqian, ImageOptionUtils.getOnlyMemoryOption());
            }
        }

        if (cAfterList == null || cAfterList.isEmpty()) {
            imgShigonghou.setVisibility(View.INVISIBLE);
        } else {
            imgShigonghou.setVisibility(View.VISIBLE);
            if (cAfterList.get(0).startsWith("/res")) {
                ImageLoader.getInstance().displayImage(UrlConfig.getInstance(this).getResStore() + cAfterList.get(0), imgShigonghou, ImageOptionUtils.getOnlyMemoryOption());
            } else {
                ImageLoader.getInstance().displayImage("file:///" + cAfterList.get(0), imgShigonghou, ImageOptionUtils.getOnlyMemoryOption());
            }
        }


    }

    /**
     * The order shows as checked only when every item has service status 20 and the bean reports
     * QC done. In that case, a user whose stored userId equals the QC service id may cancel
     * ("取消质检"), and any other user sees a disabled "已质检". Otherwise the button offers "完工质检" and
     * the QC info row is hidden. For example, 3 items with 2 at status 20 show "完工质检" even when
     * isOrderQC is true.
     */
    protected void checkOrderStatus(SaleOrderDetailBean item) {
        //统计服务状态为20的项目数
        int serviceNum = 0;
        for (int i = 0; i < vehicleProjectList.size(); i++) {
            if (vehicleProjectList.get(i).getServiceStatus() == 20) {
                serviceNum++;
            }
        }
        if (vehicleProjectList.size() == serviceNum && item.isOrderQC()) {
            if (SPUtils.getStringFromSP("userId", "").equals(item.getQcServiceId())) {
                tvOrderQC.setEnabled(true);
                tvOrderQC.setText("取消质检");
            } else {
                tvOrderQC.setEnabled(false);
                tvOrderQC.setText("已质检");
            }
            llQCInfo.setVisibility(View.VISIBLE);
            tvQCName.setText("质检人 " + item.getQcServiceName());
            tvQCTime.setText(item.getQcDate());
        } else {
            tvOrderQC.setEnabled(true);
            tvOrderQC.setText("完工质检");
            llQCInfo.setVisibility(View.GONE);
            tvQCName.setText("");
            tvQCTime.setText("");
        }

    }

    /**
     * One handler serves the QC button, both "set" links and both switches, chosen by view id.
     */
    @OnClick({R.id.tvOrderQC, R.id.tvSetAlert, R.id.tvSetVisit, R.id.scModifyAlert, R.id.scModifyVisit})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tvSetAlert:
                showAlertVisitDialog(AlertVisitHelper.mAlertGoodsTypeMap, AlertVisitHelper.mAlertTimeMap, 1);
                break;
            case R.id.tvSetVisit:
                showAlertVisitDialog(AlertVisitHelper.mVisitGoodsTypeMap, AlertVisitHelper.mVisitTimeMap, 2);
                break;
            case R.id.scModifyAlert:
                // A SwitchCompat toggles before its click listener runs, so isChecked gives the
                // new state. The other reminder values are resent unchanged, and the label only
                // redraws in setAlertTimeSuccess.
                alertStatus = scModifyAlert.isChecked() ? 1 : 0;
                mPresenter.setOrderAlertTime(orderId, alertType + "", alertMonth + "", alertStatus + "", alertContent);
                break;
            case R.id.scModifyVisit:
                visitStatus = scModifyVisit.isChecked() ? 1 : 0;
                mPresenter.setOrderVisitTime(orderId, visitType + "", visitDay + "", visitStatus + "");
                break;
            case R.id.tvOrderQC:
                // The button text doubles as state, and "已质检" means the order was checked by
                // another user.
                if ("已质检".equals(tvOrderQC.getText().toString())) {
                    return;
                }
                // Without items or without QC permission from AuthorityHelper.authQC(), the click
                // is ignored with no message.
                if (vehicleProjectList == null || vehicleProjectList.isEmpty() || !AuthorityHelper.authQC()) {
                    return;
                }
                showConfirmDialog();
                break;
        }
    }

    /**
     * Type 1 edits the reminder fields and type 2 edits the visit fields. The new values are
     * stored before the request, and the dialog is dismissed after either case.
     */
    private void showAlertVisitDialog(Map<String, Integer> goodsType, Map<String, Integer> time, int type) {
        final AlertVisitDialog dialog = new AlertVisitDialog(VehicleProjectQCNewActivity.this, goodsType, time);
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    alertType = dialog.getType();
                    alertMonth = dialog.getTime();
                    // The status is read from the switch, so choosing a new type or time does not
                    // turn the reminder on or off.
                    alertStatus = scModifyAlert.isChecked() ? 1 : 0;
                    //类型1和2需要填写备注
                    if (alertType == 1 || alertType == 2) {
                        // The request is deferred to the remark dialog, which sends it whether the
                        // user confirms or closes.
                        showAlertVisitRemarkDialog();
                    } else {
                        // Empty content is sent here, and alertContent is cleared to match.
                        alertContent = "";
                        mPresenter.setOrderAlertTime(orderId, alertType + "", alertMonth + "", alertStatus + "", "");
                    }
                } else if (type == 2) {
                    visitType = dialog.getType();
                    visitDay = dialog.getTime();
                    visitStatus = scModifyVisit.isChecked() ? 1 : 0;
                    mPresenter.setOrderVisitTime(orderId, visitType + "", visitDay + "", visitStatus + "");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Both outcomes send a request: confirming sends the entered text, and closing sends empty
     * content. alertContent is set to match, so the redrawn label agrees with what was sent.
     */
    private void showAlertVisitRemarkDialog() {
        final AlertVisitRemarkDialog dialog = new AlertVisitRemarkDialog(VehicleProjectQCNewActivity.this, alertType);
        dialog.setOnContentListener(new AlertVisitRemarkDialog.OnContentListener() {
            @Override
            public void getContent(String content) {
                alertContent = content;
                mPresenter.setOrderAlertTime(orderId, alertType + "", alertMonth + "", alertStatus + "", content);
            }

            @Override
            public void close() {
                alertContent = "";
                mPresenter.setOrderAlertTime(orderId, alertType + "", alertMonth + "", alertStatus + "", "");
            }
        });
        dialog.show();
    }

    @OnClick({R.id.img1, R.id.img2, R.id.img3})
    public void onclickCamera(View view) {
        switch (view.getId()) {
            case R.id.img1:
                skip2SysCamera(1);
                break;
            case R.id.img2:
                skip2SysCamera(2);
                break;
            case R.id.img3:
                skip2SysCamera(3);
                break;
        }
    }

    /**
     * If external storage is not mounted, the click does nothing and no file is created.
     */
    private void skip2SysCamera(int type) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mLastSaveFile = genCachePath();
            camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mLastSaveFile));
            startActivityForResult(camera_intent, type);
        }
    }

    /**
     * 生成缓存文件
     *
     * @return 文件路径
     */
    private File genCachePath() {
        // A random UUID name gives each capture its own file, and missing parent directories are
        // created first.
        File dirFile = new File(MyApplication.getInstance().getImageDir(), UUID.randomUUID().toString() + ".jpg");
        if (!dirFile.getParentFile().exists()) {
            dirFile.getParentFile().mkdirs();
        }

        return dirFile;
    }

    @OnClick({R.id.imgShigongqian, R.id.imgShigonghou, R.id.imgVehicleCheck})
    public void onclickPhoto(View view) {
        // The photo screen is started without a request code, so nothing comes back here to
        // refresh the previews.
        Intent intent = new Intent(this, ConstructionPhotoActivity.class);
        intent.putExtra("order_id", orderId);
        // The casts hold because the lists come from getStringArrayListExtra, which yields
        // ArrayList or null.
        intent.putStringArrayListExtra("vcheckList", (ArrayList<String>) vcheckList);
        intent.putStringArrayListExtra("cBeforeList", (ArrayList<String>) cBeforeList);
        intent.putStringArrayListExtra("cAfterList", (ArrayList<String>) cAfterList);
        startActivity(intent);
    }

    private void showConfirmDialog() {
        // Only "取消质检" or "完工质检" can reach this point, because onclick returns on "已质检" and on an
        // empty list. The first label cancels QC and the other marks the order complete.
        if ("取消质检".equals(tvOrderQC.getText().toString())) {
            UIUtils.showConfirmDialog(this, "取消完工质检", "确定取消完工质检吗？", new OnConfirmListener() {
                @Override
                public void onConfirm(int pMemu) {
                    mPresenter.cancelOrderComplete(orderId);
                }
            });
        } else {
            UIUtils.showConfirmDialog(this, "完工质检", "确定完工质检吗？", new OnConfirmListener() {
                @Override
                public void onConfirm(int pMemu) {
                    mPresenter.marketOrderComplete(orderId);
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A capture is forwarded only when the camera returned OK and the file exists. The photo
        // screen receives the local path, the group type 1 to 3 and the current lists, and is
        // started with request code 0.
        if ((requestCode == 1 || requestCode == 2 || requestCode == 3) && resultCode == Activity.RESULT_OK && mLastSaveFile != null && mLastSaveFile.exists()) {
            Intent intent = new Intent(this, ConstructionPhotoActivity.class);
            intent.putExtra("localImgPath", mLastSaveFile.getAbsolutePath());
            intent.putExtra("type", requestCode);
            intent.putExtra("order_id", orderId);
            intent.putExtra("fromActivity", VehicleProjectQCNewActivity.class.getName());
            intent.putStringArrayListExtra("vcheckList", (ArrayList<String>) vcheckList);
            intent.putStringArrayListExtra("cBeforeList", (ArrayList<String>) cBeforeList);
            intent.putStringArrayListExtra("cAfterList", (ArrayList<String>) cAfterList);
            startActivityForResult(intent, 0);
        }
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {//图片编辑、上传后返回对应文件名，刷新界面
            // The returned intent carries the updated lists, which replace the fields and redraw
            // the previews.
            initOrderPhoto(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void marketOrderSuccess(ServiceFeedback bean) {
        tvOrderQC.setEnabled(true);
        tvOrderQC.setText("取消质检");

        if (bean != null) {
            tvQCName.setText("质检人 " + bean.qcMan);
            tvQCTime.setText(bean.qcDate);
            //刷新界面，质检信息
            llQCInfo.setVisibility(View.VISIBLE);

            for (VehicleDetailItem item : vehicleProjectList) {
                item.setCheckMan(bean.qcMan);
                item.setServiceMan(bean.qcMan);
            }
            vehicleProjectQCAdapter.set(vehicleProjectList);
        }
        // Result code 1 lets the calling screen know the order changed.
        setResult(1);

    }

    @Override
    public void cancelOrderSuccess() {
        tvOrderQC.setEnabled(true);
        tvOrderQC.setText("完工质检");
        //刷新界面，质检信息
        llQCInfo.setVisibility(View.GONE);
        tvQCName.setText(null);
        tvQCTime.setText(null);

        for (VehicleDetailItem item : vehicleProjectList) {
            item.setCheckMan(null);
            item.setServiceMan(null);
        }
        vehicleProjectQCAdapter.set(vehicleProjectList);
        setResult(1);

    }

    @Override
    public void setAlertTimeSuccess() {
        refreshAlertUI(alertType, alertMonth, alertStatus, alertContent);
    }

    @Override
    public void setVisitTimeSuccess() {
        refreshVisitUI(visitType, visitDay, visitStatus);
    }
}
