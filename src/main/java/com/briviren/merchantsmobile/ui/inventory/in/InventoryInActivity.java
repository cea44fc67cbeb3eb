/*
 * Builds a stock-in (goods receipt) list and submits it for one supplier. The user picks a
 * supplier (request 1) and adds goods (request 2). Results from the photo picker (requests 11 and
 * 12) go to the presenter for upload, and uploadSuccess turns the returned "url;scanId" into
 * recognized goods. An "order_id" extra switches to the arrival-order flow: the footer lists that
 * order's goods, and once a supplier is set the sales-order goods are loaded one time. Confirming
 * runs pay type, then a confirm dialog, then requestInventoryIn, which sends only selected rows;
 * inventoryInSuccess passes a summary to the result screen.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.GoodsItemBean;
import com.briviren.merchantsmobile.bean.inventory.OperationSuccessBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.bean.inventory.VehicleInBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.TakePhotoWayDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.PromptPopupWindow;
import com.briviren.merchantsmobile.ui.inventory.OperationSuccessActivity;
import com.briviren.merchantsmobile.ui.inventory.dialog.PayTypeDialog;
import com.briviren.merchantsmobile.ui.inventory.dialog.SelectGoodsDialog;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.PhotoClipperUtil;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.TimeUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 进货入库处理
 */
public class InventoryInActivity extends BaseMvpCompatActivity<InventoryInContact.Presenter> implements InventoryInContact.View {

    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvConfirm)
    private TextView tvConfirm;
    @ViewInject(R.id.tvText)
    private TextView tvText;
    @ViewInject(R.id.llLinearLayout)
    private LinearLayout llLinearLayout;
    @ViewInject(R.id.tvSupplierName)
    private TextView tvSupplierName;
    @ViewInject(R.id.tvBalanceType)
    private TextView tvBalanceType;
    @ViewInject(R.id.ivIcon)
    private ImageView ivIcon;
    @ViewInject(R.id.tvDealQty)
    private TextView tvDealQty;
    @ViewInject(R.id.tvTotal)
    private TextView tvTotal;

    /**
     * Rows shown in the list; it is handed to the adapter, and both calculateTotalAmount and
     * requestInventoryIn read selection state from it.
     */
    private List<SupplierGoodsBean> mList = new ArrayList<>();
    private GoodsSelectedAdapter mAdapter;
    /**
     * Sum of costTotalAmount over selected rows, recomputed by calculateTotalAmount and reused in
     * the confirm text and the success summary.
     */
    private double totalAmount;
    private String supplierId;
    /**
     * Number of selected rows, not a goods quantity; tvConfirm is enabled only while it is above
     * zero.
     */
    private int qty;

    private File mLastSaveFile;
    private TakePhotoWayDialog mTakePhotoWayDialog;
    private PromptPopupWindow mCompressTip;
    private SelectGoodsDialog mSelectDialog;

    private String mOrderId;    // 到货单订单号
    private String mPayTypeName;    // 支付方式名字
    private PayTypeDialog mPayTypeDialog;   //支付方式选择器
    /**
     * Image URLs taken from the part before ';' of each upload result, sent as JSON with the
     * stock-in request.
     */
    private List<String> imgList = new ArrayList<>();   // 供货单图片
    /**
     * Scan ids taken from the part after ';' of each upload result, sent as JSON with the stock-in
     * request.
     */
    private List<String> scanIdList = new ArrayList<>();        // 扫描识别好送货单商品的 id集合
    /**
     * Selected rows collected on confirm; inventoryInSuccess reuses the same list to build the
     * result summary.
     */
    private List<SupplierGoodsBean> uploadList = new ArrayList<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_inventory_in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        // The remove callback toggles the row's selected flag instead of deleting it, so a
        // "removed" row stays visible and only drops out of totals and submission.
        mAdapter = new GoodsSelectedAdapter(mList, this, R.layout.item_goods_selected);
        mAdapter.setOnRemoveGoodsListenr(new GoodsSelectedAdapter.OnRemoveGoodsListenr() {
            @Override
            public void remove(SupplierGoodsBean bean) {
                int index = mAdapter.getList().indexOf(bean);   //商品在 adapter中的位置
                bean.setSelected(!bean.isSelected());
                mAdapter.set(index, bean);
                calculateTotalAmount();
            }
        });
        lvItemList.setAdapter(mAdapter);
        // Because the footer is added with addFooterView(view), ListView's wrapping adapter
        // returns null as the item for the footer position, so the null check keeps footer taps
        // from opening the dialog.
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SupplierGoodsBean item = (SupplierGoodsBean) parent.getAdapter().getItem(position);
                if (item == null) {
                    return;
                }
                showSelectGoodsDialog(item, position);
            }
        });
        initFooter();
    }

    /**
     * Guards setSupplierInfo so the sales-order goods are fetched at most once, even if the
     * supplier is chosen again.
     */
    private boolean isShowOrderGoodsList = false;       //是否已经展示到货单商品

    private void initFooter() {
        View view = LayoutInflater.from(this).inflate(R.layout.include_footer_inventory_in, null);
        ViewGroup llAddGoods = (ViewGroup) view.findViewById(R.id.llAddGoods);  //添加商品
        llAddGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 必须选择供应商才能添加商品
                if (supplierId == null) {
                    Prompt.showToast("请先选择供应商");
                    return;
                }
                Intent intent = new Intent(InventoryInActivity.this, InventoryGoodsActivity.class);
                intent.putExtra("supplierId", supplierId);
                // Checkboxes in the goods picker appear only when the activity is bound to an
                // arrival order.
                intent.putExtra("isShowCheckBox", !StringUtils.isEmptyString(mOrderId));
                // Request code 2 is handled in onActivityResult, which decodes the "goodsInfo"
                // JSON list and appends it.
                startActivityForResult(intent, 2, R.anim.fade_in, R.anim.nothing);
            }
        });
        ViewGroup llScanDeliveryNote = (ViewGroup) view.findViewById(R.id.llScanDeliveryNote);  //扫描送货单商品
        llScanDeliveryNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Prompt.showToast("尽请期待！");
            }
        });
        lvItemList.addFooterView(view);

        //获取到货单订单号，如果有绑定到货单，那么显示到货单的商品信息
        mOrderId = getIntent().getStringExtra("order_id");
        if (!StringUtils.isEmptyString(mOrderId)) {
            requestInventoryInGoodsList(view);
        }
    }

    private void showSelectGoodsDialog(SupplierGoodsBean bean, final int position) {
        // Returning while a dialog is showing keeps repeated taps from stacking dialogs that would
        // write into the same row.
        if (mSelectDialog != null && mSelectDialog.isShowing()) {
            return;
        }
        mSelectDialog = new SelectGoodsDialog(this, bean);
        mSelectDialog.setOnSelectGoodsListener(new SelectGoodsDialog.OnSelectGoodsListener() {
            @Override
            public void selectGoods(SupplierGoodsBean bean) {
                // Only a footer is added to the list, so the ListView position is also the adapter
                // index being replaced.
                mAdapter.set(position, bean);
                calculateTotalAmount();
            }
        });
        //对于复选框显示的判断逻辑：
        // 1.不是来源于销售单的商品才显示复选框
        // 2.到货单订单号不为空时才显示
        mSelectDialog.setShowCheckBox(!StringUtils.isEmptyString(mOrderId) && !"来自于销售单商品".equals(bean.getRemark()));
        mSelectDialog.show();
    }

    /**
     * 请求到货单商品信息
     */
    private void requestInventoryInGoodsList(final View footerView) {
        InventoryManagerImpl.getInstance().getGoodsListByOrderId(mOrderId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VehicleInBean>() {
                    @Override
                    public void call(VehicleInBean vehicleInBean) {

                        // With no goods the arrival-goods section of the footer stays hidden;
                        // errors are also swallowed by the empty error action below.
                        if (vehicleInBean == null
                                || vehicleInBean.getGoodsList() == null
                                || vehicleInBean.getGoodsList().isEmpty()) {
                            return;
                        }
                        footerView.findViewById(R.id.llInventoryInGoods).setVisibility(View.VISIBLE);
                        LinearLayout llContainView = (LinearLayout) footerView.findViewById(R.id.llGoodsList);
                        for (GoodsItemBean bean : vehicleInBean.getGoodsList()) {
                            View view = LayoutInflater.from(InventoryInActivity.this).inflate(R.layout.item_goods_inventory, null);
                            TextView tvGoodsName = (TextView) view.findViewById(R.id.tvGoodsNameModel);
                            // When a model is present it is appended after four spaces, e.g.
                            // "Cola" and "500ml" show as "Cola    500ml"; a null model adds
                            // nothing.
                            String model = bean.getModel() == null ? "" : "    " + bean.getModel();
                            tvGoodsName.setText(bean.getGoodsName() + model);
                            ((TextView) view.findViewById(R.id.tvQty)).setText("x" + DigitUtils.fixDouble(bean.getQty()));
                            ((TextView) view.findViewById(R.id.tvAmount)).setText(DigitUtils.fixDouble(bean.getAmount()));
                            llContainView.addView(view);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 根据订单号获取销售单商品信息
     */
    private void requestOrderInfoByOrderId() {
        showLoading();
        // Each returned row gets the sales-order remark before it is appended;
        // showSelectGoodsDialog checks that marker.
        InventoryManagerImpl.getInstance().getOrderInfoByOrderId(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SupplierGoodsBean>>() {
                    @Override
                    public void call(List<SupplierGoodsBean> supplierGoodsBeen) {
                        hideLoading();
                        if (supplierGoodsBeen == null || supplierGoodsBeen.isEmpty()) {
                            return;
                        }
                        for (SupplierGoodsBean bean : supplierGoodsBeen) {
                            // 标记为来源于销售单的商品
                            bean.setRemark("来自于销售单商品");
                        }
                        mAdapter.addAll(supplierGoodsBeen);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void showTakePhotoDialog() {
        if (mTakePhotoWayDialog == null) {
            mTakePhotoWayDialog = new TakePhotoWayDialog(this);
            mTakePhotoWayDialog.setOnTakePhotoListener(new TakePhotoWayDialog.OnTakePhotoListener() {
                @Override
                public void takeFromCamera() {
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用照相机
                        mLastSaveFile = genCachePath();
                        Uri uri = Uri.fromFile(mLastSaveFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//设置文件保存路径
                        startActivityForResult(intent, 11);
                    }
                }

                @Override
                public void takeFromDisc() {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, 12);
                }
            });
        }
        mTakePhotoWayDialog.setTip("请选择供货单进行上传识别");
        mTakePhotoWayDialog.show();
    }

    /**
     * Builds a unique .jpg path in the app image directory, creating missing parent directories so
     * a camera or compressor can write there.
     */
    private File genCachePath() {
        File file = new File(MyApplication.getInstance().getImageDir(),
                UUID.randomUUID().toString() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    @Override
    public void showCompressTip() {
        // The popup is created once and reused; the isShowing check stops a second showAtLocation
        // on an already visible window.
        if (mCompressTip == null) {
            mCompressTip = new PromptPopupWindow(this, "正在上传图片进行识别，请稍候");
        }
        if (!mCompressTip.isShowing()) {
            mCompressTip.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void hideCompressTip() {
        if (mCompressTip != null && mCompressTip.isShowing()) {
            mCompressTip.dismiss();
        }
    }

    @Override
    public InventoryInContact.Presenter createPresenter(Intent intent) {
        return new InventoryInPresenter(this);
    }

    @OnClick({R.id.tvConfirm, R.id.llSelectSupplier})
    private void onClick(View v) {
        switch (v.getId()) {
            // Confirm only opens the pay-type picker; the actual request waits for the second
            // confirmation dialog.
            case R.id.tvConfirm:        // 选择支付方式
                showPayTypeDialog();
                break;

            case R.id.llSelectSupplier: // 选择供应商
                // Request code 1 returns a "supplierBean" JSON extra that setSupplierInfo applies.
                Intent intent = new Intent(this, InventorySupplierActivity.class);
                startActivityForResult(intent, 1, R.anim.fade_in, R.anim.nothing);
                break;
        }
    }

    /**
     * 选择支付方式
     */
    private void showPayTypeDialog() {
        if (mPayTypeDialog != null && mPayTypeDialog.isShowing()) {
            return;
        }
        // A new PayTypeDialog is built on each open unless one is already showing.
        mPayTypeDialog = new PayTypeDialog(this);
        mPayTypeDialog.setOnPayTypeListener(new PayTypeDialog.OnPayTypeListener() {
            @Override
            public void selectPayType(final String payTypeId, final String payTypeName) {
                // The confirmation text uses totalAmount and mList.size(), the row count of the
                // whole list.
                UIUtils.showConfirmDialogWithContent(InventoryInActivity.this, "是否确认入库",
                        "已选择现金支付" + totalAmount + "元，共" + mList.size() + "项", new OnConfirmListener() {
                            @Override
                            public void onConfirm(int which) {
                                requestInventoryIn(payTypeId);
                                // The chosen pay type name is kept only for the success summary
                                // built in inventoryInSuccess.
                                mPayTypeName = payTypeName;
                            }
                        });
            }
        });
        mPayTypeDialog.show();
    }

    /**
     * 请求进货入库
     *
     * @param payTypeId 支付类型
     */
    private void requestInventoryIn(String payTypeId) {
        // Cleared first so each attempt rebuilds the list; if validation returns early, the
        // partial contents are discarded on the next attempt.
        uploadList.clear();
        if (mList.isEmpty()) {
            Prompt.showToast("请添加入库的商品");
            return;
        }
        // Only selected rows are checked and sent; one selected row with an empty cost price or
        // cost total stops the whole submission.
        for (SupplierGoodsBean bean : mList) {
            if (bean.isSelected()) {
                if (StringUtils.isEmptyString(bean.getCostPrice())) {
                    Prompt.showToast("进货单价不能为空");
                    return;
                }
                if (StringUtils.isEmptyString(bean.getCostTotalAmount())) {
                    Prompt.showToast("进货总价不能为空");
                    return;
                }
                uploadList.add(bean);
            }
        }
        if (uploadList.isEmpty()) {
            Prompt.showToast("请选择入库的商品");
            return;
        }
        // No arrival order means a plain stock-in; otherwise the vehicle variant also sends
        // mOrderId. Goods, image URLs and scan ids are each serialized to JSON with the shared
        // Gson.
        if (StringUtils.isEmptyString(mOrderId)) {
            // 普通进货
            mPresenter.inventoryIn(supplierId,
                    Global.gson.toJson(uploadList),
                    Global.gson.toJson(imgList),
                    Global.gson.toJson(scanIdList),
                    payTypeId);
        } else {
            // 有到货单的进货
            mPresenter.inventoryInByVehicle(
                    mOrderId,
                    supplierId,
                    Global.gson.toJson(uploadList),
                    Global.gson.toJson(imgList),
                    Global.gson.toJson(scanIdList),
                    payTypeId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK, so a cancelled picker leaves state unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {  //选择供应商实体回传
            String goodsInfo = data.getStringExtra("supplierBean");
            setSupplierInfo(Global.gson.fromJson(goodsInfo, SupplierBean.class));
        } else if (requestCode == 2 && resultCode == RESULT_OK) {   //添加商品回传
            String goodsInfo = data.getStringExtra("goodsInfo");
            // A TypeToken is needed because Gson cannot recover the element type of a generic List
            // from a Class object.
            List<SupplierGoodsBean> list = Global.gson.fromJson(goodsInfo, new TypeToken<List<SupplierGoodsBean>>() {
            }.getType());
            mAdapter.addAll(list);
            calculateTotalAmount();
        } else if (requestCode == 11 && resultCode == RESULT_OK) {  //拍摄相片回传
            // The existence check skips the upload when the camera wrote nothing to the prepared
            // file.
            if (mLastSaveFile != null && mLastSaveFile.exists()) {
                compressImage(true, mLastSaveFile.getAbsolutePath());
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK) {  //从相册选择照片回传
            // The gallery returns a content Uri, which PhotoClipperUtil resolves to a file path
            // before upload.
            compressImage(false, PhotoClipperUtil.getPath(this, data.getData()));
        }
    }

    /**
     * A fresh cache path is the destination for the presenter; only the first source path is used.
     */
    private void compressImage(boolean isCamera, String... paths) {
        String path = genCachePath().getAbsolutePath();
        mPresenter.uploadDeliveryNoteImage(path, paths[0], isCamera);
    }

    /**
     * Example: selected rows with cost totals "12.5" and "7.5" plus one unselected row give qty 2
     * and totalAmount 20.0, shown as "共2项，合计20.0元".
     */
    private void calculateTotalAmount() {
        // 计算进货商品和总金额
        totalAmount = 0;
        qty = 0;
        for (int i = 0, j = mList.size(); i < j; i++) {
            if (mList.get(i).isSelected()) {
                // An empty cost total counts as 0; a non-numeric string makes Double.valueOf throw
                // NumberFormatException.
                double costTotalAmount = StringUtils.isEmptyString(mList.get(i).getCostTotalAmount()) ?
                        0 : Double.valueOf(mList.get(i).getCostTotalAmount());
                totalAmount += costTotalAmount;
                qty++;
            }
        }

        // 必须大于0才可以点击确认字样，否则无效
        tvTotal.setText("共" + qty + "项，合计" + totalAmount + "元");
        // The button's enabled state and colour follow the selected count.
        if (qty > 0) {
            tvConfirm.setEnabled(true);
            tvConfirm.setBackgroundColor(getResources().getColor(R.color.colorRedText));
        } else {
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundColor(getResources().getColor(R.color.grey));
        }
    }

    private void setSupplierInfo(SupplierBean supplierBean) {
        if (supplierBean != null) {
            supplierId = supplierBean.getSupplierId();
            tvText.setVisibility(View.GONE);
            llLinearLayout.setVisibility(View.VISIBLE);
            tvSupplierName.setText(supplierBean.getSupplierName());
            // A balance type of 1 shows cash settlement; every other value shows credit-period
            // settlement.
            tvBalanceType.setText(supplierBean.getBalanceType() == 1 ? "现结" : "账期结");
            tvDealQty.setText("交易次数：" + supplierBean.getDealQty());
            if (!StringUtils.isEmptyString(supplierBean.getIconUrl())) {
                ImageLoader.getInstance().displayImage(supplierBean.getIconUrl(), ivIcon);
            } else {
                ivIcon.setImageResource(R.drawable.stock_3);
            }
            // 如果存在订单Id的话，则把订单的商品添加到进货商品清单中
            if (!StringUtils.isEmptyString(mOrderId) && !isShowOrderGoodsList) {
                isShowOrderGoodsList = true;
                requestOrderInfoByOrderId();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A confirmation is asked only after a supplier has been picked, i.e. once the user has
        // started a receipt.
        if (!StringUtils.isEmptyString(supplierId)) {
            UIUtils.showConfirmDialogWithContent(this, "是否放弃入库", "", new OnConfirmListener() {
                @Override
                public void onConfirm(int which) {
                    // The qualified super call runs the default back handling from inside the
                    // listener, bypassing this override so the dialog is not shown again.
                    InventoryInActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void inventoryInSuccess(String orderId) {
        Intent intent = new Intent(this, OperationSuccessActivity.class);
        OperationSuccessBean bean = new OperationSuccessBean();
        // The order number is set only when the server returned a non-empty one.
        if (!StringUtils.isEmptyString(orderId)) {
            bean.setNumber(orderId);
        }
        bean.setTime(TimeUtils.getStringDate("yyyy-MM-dd HH:mm"));
        int j = uploadList.size();
        double totalQty = 0;
        for (int i = 0; i < j; i++) {
            // Flags are cleared before the list is sent to the result screen; totalQty sums the
            // qty of every entry that was sent on confirm.
            uploadList.get(i).setSelected(false);
            // Double.valueOf throws on a null or non-numeric qty; e.g. quantities "2" and "3.5"
            // add up to 5.5.
            double qty = Double.valueOf(uploadList.get(i).getQty());
            totalQty += qty;
        }
        bean.setGoodsList(uploadList);
        bean.setQty(DigitUtils.fixDouble(totalQty));
        // totalAmount is the value from the last calculateTotalAmount call, not recomputed from
        // uploadList.
        bean.setPayAmount(DigitUtils.fixDouble(totalAmount));
        bean.setSupplierName(tvSupplierName.getText().toString());
        bean.setType("入库");
        bean.setPayType(mPayTypeName);
        // The summary travels as a JSON "success" extra; finish() keeps Back from returning to
        // this completed form.
        intent.putExtra("success", Global.gson.toJson(bean));
        startActivity(intent);
        finish();
    }

    @Override
    public void uploadSuccess(String url) {
        // 上传后的url 与 scanId 之间是用 ;（分号）分隔符分隔的
        if (StringUtils.isEmptyString(url)) {
            return;
        }
        // With an empty first part, as in ";42", no image is kept but scan id 42 is still used.
        if (!StringUtils.isEmptyString(url.split(";")[0])) {
            imgList.add(url.split(";")[0]);
        }
        if (url.split(";").length <= 1) {    //没有找到scanId
            Prompt.showToast("无法识别入库单上面的商品");
            return;
        }
        scanIdList.add(url.split(";")[1]);
        requestScanGoodsList(url.split(";")[1]);
    }

    private void requestScanGoodsList(String scanId) {
        // Recognized goods are appended to the list; an empty result or an error is shown as a
        // message.
        showLoading();
        InventoryManagerImpl.getInstance()
                .getGoodsListByScanId(scanId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SupplierGoodsBean>>() {
                    @Override
                    public void call(List<SupplierGoodsBean> list) {
                        hideLoading();
                        if (list == null || list.isEmpty()) {
                            showMessage("无法识别入库单上面的商品");
                        } else {
                            mAdapter.addAll(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        showMessage(throwable.getMessage());
                    }
                });
    }
}
