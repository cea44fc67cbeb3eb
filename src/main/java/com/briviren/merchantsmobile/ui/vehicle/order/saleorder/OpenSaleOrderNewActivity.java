/*
 * Builds or amends a sale order for one vehicle, keeping the chosen items in mList and showing
 * them through OpenSaleOrderAdapter. createPresenter reads the customer and vehicle extras from
 * the launching intent, and initialData seeds the list from an optional JSON order detail. Items
 * come from a typed custom entry, two quick-item buttons, or the OrderProjectNewActivity picker.
 * Non-coupon items are also indexed in mMap by goodsId + name + price to block or merge
 * duplicates, while coupon items are grouped in mCouponMap by coupon bag id. The presenter answers
 * through the View callbacks, and the confirm button submits either a new order or a modification
 * of orderId.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.jx.JXResultBean;
import com.briviren.merchantsmobile.bean.saleorder.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.saleorder.GoodsQuickBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.bean.saleorder.TimesCardCouponListBean;
import com.briviren.merchantsmobile.bean.saleorder.TimesCouponBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailItem;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.GoodsGroupDialog;
import com.briviren.merchantsmobile.ui.common.dialog.ModifyChoosedGoodsDialog;
import com.briviren.merchantsmobile.ui.common.dialog.SendEOrderDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.PromptPopupWindow;
import com.briviren.merchantsmobile.ui.vehicle.condition.VehicleConditionActivity;
import com.briviren.merchantsmobile.ui.vehicle.condition.VehicleConditionFragment;
import com.briviren.merchantsmobile.ui.vehicle.order.OrderProjectNewActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.briviren.merchantsmobile.webservice.impl.SaleOrderServiceImpl;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class OpenSaleOrderNewActivity extends BaseMvpCompatActivity<OpenSaleOrderNewContract.Presenter> implements OpenSaleOrderNewContract.View {
    @ViewInject(R.id.etPrice)
    private EditText etPrice;
    @ViewInject(R.id.etQty)
    private EditText etQty;
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvTimescardNumber)
    private TextView tvTimescardNumber;
    @ViewInject(R.id.tvQuick1)
    private TextView tvQuick1;
    @ViewInject(R.id.tvQuick2)
    private TextView tvQuick2;
    @ViewInject(R.id.tvTotalCount)
    private TextView tvTotalCount;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.vBottom)
    private View vBottom;
    @ViewInject(R.id.etGoodsName)
    private EditText etGoodsName;
    @ViewInject(R.id.tvGoodsType)
    private TextView tvGoodsType;
    @ViewInject(R.id.tvSave)
    private TextView tvSave;
    @ViewInject(R.id.tvLicensePlate)
    private TextView tvLicensePlate;
    @ViewInject(R.id.tvVehicleCheck)
    private TextView tvVehicleCheck;
    private OpenSaleOrderAdapter mAdapter;

    /**
     * True when the intent asks to amend the existing order orderId instead of opening a new one;
     * it changes button texts, the submit call, the vehicle-check screen and back handling.
     */
    private boolean modifyOrder;
    private String mLicensePlate;

    private String phone;//手机号
    private String username;//姓名
    private String carBrandId;//用户所选车品牌ID
    private String carBrandLogo;//用户所选车品牌LOGO
    private String carModel;//用户所选车型
    private String vin;//vin车架号
    private GoodsGroupBean mGoodsGroupBean;
    private boolean openSecondOrder; //判断是否是开二次单

    private List<GoodsGroupBean> mGoodsGroupList;
    private List<ProjectItemBean> mList = new ArrayList<>(); //存储所有订单项目的集合
    private Map<String, ProjectItemBean> mMap = new HashMap<>();//存储不是优惠券和次卡的项目对象 防止相同项目重复添加
    //保存优惠券的Map集合 key:CouponBagId
    private Map<String, List<ProjectItemBean>> mCouponMap = new HashMap<>();
    /**
     * Used only to delay showing the keyboard of the e-order dialog.
     */
    private Timer timer = new Timer();
    private PromptPopupWindow mUploadProgressWindow;
    /**
     * Position in mList of the item being edited, read back when ModifyChoosedGoodsDialog reports
     * its result.
     */
    private int modifyIndex;
    private ModifyChoosedGoodsDialog modifyChoosedGoodsDialog;
    private List<VehicleDetailItem> vehicleProjectList;
    private String orderId;
    //临时保存快捷项目1和2
    private ProjectItemBean quickBean1;
    private ProjectItemBean quickBean2;
    //保存所有优惠券次卡信息
    private TimesCardCouponListBean mTimesCardCouponListBean;
    private GoodsGroupDialog goodsGroupDialog;
    /**
     * Set from the presenter's quick-goods answer; while false the times-card row only shows a
     * toast.
     */
    private boolean existTimesCardOrCoupon;
    /**
     * Vehicle condition result, empty until the condition fragment reports a choice, then sent
     * along with a new order.
     */
    private JXResultBean mJXResultBean = new JXResultBean();

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @Override
    public OpenSaleOrderNewContract.Presenter createPresenter(Intent intent) {
        // Extras are read here, not in onCreate, because the presenter is built with the plate and
        // phone.
        mLicensePlate = getIntent().getStringExtra("carno");
        phone = getIntent().getStringExtra("phone");
        username = getIntent().getStringExtra("username");
        carBrandId = getIntent().getStringExtra("carBrandId");
        carBrandLogo = getIntent().getStringExtra("carBrandLogo");
        carModel = getIntent().getStringExtra("carModel");
        vin = getIntent().getStringExtra("vin");
        openSecondOrder = getIntent().getBooleanExtra("openSecondOrder", false);
        modifyOrder = getIntent().getBooleanExtra("modifyOrder", false);
        orderId = getIntent().getStringExtra("order_id");
        String str = getIntent().getStringExtra("order_detail");

        // order_detail holds a JSON array of existing order lines; when the extra is absent the
        // list stays null and initialData adds nothing.
        vehicleProjectList = Global.gson.fromJson(str, new TypeToken<List<VehicleDetailItem>>() {
        }.getType());
        return new OpenSaleOrderNewPresenter(this, mLicensePlate, phone);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_open_sale_order_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must precede initialUI, which writes to the injected views.
        ViewUtils.inject(this);
        initialUI();
        initialData();
    }

    private void initialUI() {
        tvLicensePlate.setText(mLicensePlate);
        mAdapter = new OpenSaleOrderAdapter(mList, this, R.layout.item_open_sale_order);
        // Adapter row callbacks for removing or editing a single line.
        mAdapter.setOnOpenSaleOrderListener(new OpenSaleOrderAdapter.OnOpenSaleOrderListener() {
            @Override
            public void delete(int position) {
                ProjectItemBean bean = mList.get(position);
                String goodsName = bean.getName();
                if (bean.isCustom()) {
                    goodsName = bean.getCustomName();
                }
                // A plain item is removed alone, and its mMap key is rebuilt the same way it was
                // stored, e.g. goodsId "G1" + name "Wash" + price "20" gives "G1Wash20".
                if (bean.getCouponBagId() == null) {
                    mMap.remove(bean.getGoodsId() + goodsName + bean.getPrice());
                    mList.remove(position);
                } else {
                    // A coupon item takes every line with the same coupon bag id out of the list,
                    // so one bag's items are always removed together.
                    List<ProjectItemBean> beanList = new ArrayList<>();
                    beanList.addAll(mList);
                    mList.clear();
                    for (ProjectItemBean itemBean : beanList) {
                        if (!bean.getCouponBagId().equals(itemBean.getCouponBagId())) {
                            mList.add(itemBean);
                        }
                    }
                    mCouponMap.remove(bean.getCouponBagId());
                }
                refreshUI();
                // Hidden after refreshUI, because refreshUI always makes the bottom bar visible.
                if (mList.size() == 0) {
                    vBottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void modify(int position) {
                modifyIndex = position;
                showModifyChoosedGoodsDialog(mList.get(position));
            }
        });
        lvItemList.setAdapter(mAdapter);

        if (modifyOrder) {
            tvSave.setText("确认加改单");
        } else {
            tvSave.setText("确认开单");
        }


    }

    private void showModifyChoosedGoodsDialog(ProjectItemBean bean) {
        // The dialog is created once and reused; only the listener is replaced on each call.
        if (modifyChoosedGoodsDialog == null) {
            modifyChoosedGoodsDialog = new ModifyChoosedGoodsDialog(this);
        }
        modifyChoosedGoodsDialog.setOnModifyChoosedGoodsListener(new ModifyChoosedGoodsDialog.OnModifyChoosedGoodsListener() {
            @Override
            public void modify(ProjectItemBean bean) {
                // The edited bean replaces the entry at the position stored when editing began.
                mList.set(modifyIndex, bean);
                refreshUI();
            }
        });
        modifyChoosedGoodsDialog.show();
        // Data is set after show.
        modifyChoosedGoodsDialog.setData(bean);
    }

    private void initialData() {
        // The group list arrives later through initGoodsGroup; until then mGoodsGroupBean is null
        // and custom items cannot be added.
        mPresenter.getGoodsGroupList();
        if (vehicleProjectList != null) {
            for (VehicleDetailItem item : vehicleProjectList) {
                ProjectItemBean bean = new ProjectItemBean();
                bean.setItemId(item.getItemId());
                bean.setGoodsId(item.getGoodsId());
                // Counts arrive as strings and are parsed to double here.
                bean.setChoosedCount(Double.parseDouble(item.getCount()));
                bean.setCustom(item.isCustom());
                if (item.isCustom()) {
                    bean.setCustomName(item.getItemName());
                } else {
                    bean.setName(item.getItemName());
                }
                bean.setPrice(item.getCurrentPrice());
                bean.setCouponBagId(item.getCouponBagId());
                bean.setCouponId(item.getCouponId());
                mList.add(bean);
                // Lines without a coupon id go into the duplicate map keyed goodsId + item name +
                // price; lines with one are grouped under their coupon bag id.
                if (item.getCouponId() == null) {
                    mMap.put(bean.getGoodsId() + item.getItemName() + bean.getPrice(), bean);
                } else {
                    if (mCouponMap.get(item.getCouponBagId()) == null) {
                        mCouponMap.put(item.getCouponBagId(), new ArrayList<ProjectItemBean>());
                    }
                    mCouponMap.get(item.getCouponBagId()).add(bean);
                }
            }
            refreshUI();
        }
    }

    @OnClick({R.id.tvAdd, R.id.llMoreGoods, R.id.tvQuick1, R.id.tvQuick2, R.id.tvSave, R.id.tvVehicleCheck, R.id.rlTimesCard, R.id.llGoodsType})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llGoodsType://选择消费类型
                showGoodGroupDialog();
                break;
            case R.id.rlTimesCard:
                // The flag comes from initQuickOrderGoodsList; before that answer it is false.
                if (existTimesCardOrCoupon) {
                    skip2OrderProjectNewActivity(R.id.rlTimescard);
                } else {
                    Prompt.showToast("该客户没有次卡项目");
                }
                break;
            case R.id.tvAdd:
                // Custom item is added only if every check passes, then the inputs reset for the
                // next entry.
                if (checkGoodsInfo()) {//验证输入信息是否合法
                    addCustomGoods();
                    clearInput();
                }
                break;
            case R.id.llMoreGoods://更多项目
                skip2OrderProjectNewActivity(R.id.llMoreGoods);
                break;
            case R.id.tvQuick1://快捷项目
                // The placeholder text means no quick item is configured for this slot, so the
                // picker opens in quick-goods mode instead of adding anything.
                if ("+快捷项目".equals(tvQuick1.getText().toString())) {
                    skip2OrderProjectNewActivity(R.id.tvQuick1);
                    return;
                }
                addQuickGoods(quickBean1);
                break;
            case R.id.tvQuick2://快捷项目
                if ("+快捷项目".equals(tvQuick2.getText().toString())) {
                    skip2OrderProjectNewActivity(R.id.tvQuick2);
                    return;
                }
                addQuickGoods(quickBean2);
                break;
            case R.id.tvSave://底部开单按钮
                showConfirmDialog();
                break;
            case R.id.tvVehicleCheck:
                showVehicleCheckDialog();
                break;
        }
    }

    /**
     * 跳转界面
     */
    private void skip2OrderProjectNewActivity(int viewId) {
        Intent intent = new Intent(this, OrderProjectNewActivity.class);
        // Current totals, quick items and times-card data are handed to the picker so it can show
        // them; the result comes back in onActivityResult with request code 0.
        intent.putExtra("totalCount", getTotalCount());
        intent.putExtra("totalPrice", getTotalAmount());
        intent.putExtra("quickGoods1", quickBean1);
        intent.putExtra("quickGoods2", quickBean2);
        intent.putExtra("mTimesCardCouponListBean", mTimesCardCouponListBean);
        intent.putExtra("carno", mLicensePlate);
        intent.putExtra("phone", phone);
        intent.putExtra("username", username);
        intent.putExtra("carBrandId", carBrandId);
        intent.putExtra("carBrandLogo", carBrandLogo);
        switch (viewId) {
            case R.id.rlTimescard://跳次卡优惠券界面
                intent.putExtra("timesCard", true);
                break;
            case R.id.llMoreGoods://跳转常规项目界面
                break;
            case R.id.tvQuick1://跳转快捷项目界面
            case R.id.tvQuick2://跳转快捷项目界面
                intent.putExtra("quickGoods", true);
                break;
        }
        // Coupon bag ids already used in this order are sent as a JSON array, and only when at
        // least one exists.
        if (mCouponMap.size() > 0) {
            Set<String> keys = mCouponMap.keySet();
            intent.putExtra("couponBagIds", Global.gson.toJson(keys));
        }
        startActivityForResult(intent, 0);
    }

    /**
     * 添加快捷项目
     */
    private void addQuickGoods(ProjectItemBean bean) {
        // The same goodsId + name + price key as elsewhere; a quick item already present is
        // refused rather than merged.
        if (mMap.get(bean.getGoodsId() + bean.getName() + bean.getPrice()) != null) {
            Prompt.showToast("该项目已添加，不可重复添加");
            return;
        }
        ProjectItemBean bean1 = null;
        try {
            // A copy is added so the stored quick template keeps its own count and can be added
            // again after deletion.
            bean1 = bean.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Every quick add starts with a count of 1.
        bean1.setChoosedCount(1);
        mList.add(bean1);
        mMap.put(bean1.getGoodsId() + bean1.getName() + bean1.getPrice(), bean1);
        refreshUI();
    }

    /**
     * 添加自定义项目
     */
    private void addCustomGoods() {
        ProjectItemBean bean = new ProjectItemBean();
        // Custom items use the custom goods id of the selected goods group, and their key uses the
        // custom name.
        bean.setGoodsId(mGoodsGroupBean.getCustGoodsId());
        bean.setChoosedCount(Double.parseDouble(etQty.getText().toString()));
        bean.setCustom(true);
        bean.setCustomName(etGoodsName.getText().toString());
        bean.setPrice(etPrice.getText().toString());
        mList.add(bean);
        mMap.put(bean.getGoodsId() + bean.getCustomName() + bean.getPrice(), bean);
        refreshUI();
    }

    private void refreshUI() {
        // Refreshes the adapter, shows the bottom bar and rewrites totals; the label shows the
        // item count (mList.size()), not the summed quantity.
        mAdapter.set(mList);
        if (vBottom.getVisibility() != View.VISIBLE) {
            vBottom.setVisibility(View.VISIBLE);
        }
        tvTotalAmount.setText("总计" + getTotalAmount());
        tvTotalCount.setText("项目数" + mList.size());
    }

    /**
     * 验证项目名称信息
     */
    private boolean checkGoodsInfo() {
        if (StringUtils.isEmptyString(etGoodsName.getText().toString())) {
            Prompt.showToast("项目名称不能为空");
            return false;
        }
        if (StringUtils.isEmptyString(etPrice.getText().toString())) {
            Prompt.showToast("售价不能为空");
            return false;
        }
        // An unparsable price yields the fallback -1, so text like "abc" fails the same check as a
        // negative price.
        if (parseInput(etPrice, -1) < 0) {
            Prompt.showToast("售价必须大于等于0");
            return false;
        }

        if (StringUtils.isEmptyString(etQty.getText().toString())) {
            Prompt.showToast("数量不能为空");
            return false;
        }
        // With fallback 0, an unparsable quantity fails the greater-than-zero check; "0.5" passes.
        if (parseInput(etQty, 0) <= 0) {
            Prompt.showToast("数量必须大于0");
            return false;
        }
        if (mGoodsGroupBean == null) {
            Prompt.showToast("数据正在加载中...");
            return false;
        }
        // Rejects a custom item whose group custom id + name + price key already exists, matching
        // the key addCustomGoods stores.
        if (mMap.get(mGoodsGroupBean.getCustGoodsId() + etGoodsName.getText().toString() + etPrice.getText().toString()) != null) {
            Prompt.showToast("该项目已添加，不可重复添加");
            return false;
        }
        return true;
    }

    /**
     * Returns the field's value as a double, or the given fallback when the text is not a number.
     */
    private double parseInput(EditText et, double fallback) {
        try {
            return Double.parseDouble(et.getText().toString());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * 清除页面输入框内容
     */
    private void clearInput() {
        etGoodsName.setText("");
        etPrice.setText("");
        // Quantity defaults back to 1 rather than empty.
        etQty.setText("1");
        etGoodsName.requestFocus();
    }

    /**
     * Sums quantities, which may be fractional; e.g. counts 2 and 0.5 give 2.5.
     */
    private double getTotalCount() {
        double count = 0;
        for (ProjectItemBean bean : mList) {
            count += bean.getChoosedCount();
        }
        return count;
    }

    /**
     * Sums price times quantity for every line, e.g. "12.5" x 2 plus "30" x 1 gives 55, then
     * formats the result with DigitUtils.fixDouble; each price string must parse as a number.
     */
    private String getTotalAmount() {
        double amount = 0;
        for (ProjectItemBean bean : mList) {
            amount += Double.parseDouble(bean.getPrice()) * bean.getChoosedCount();
        }
        return DigitUtils.fixDouble(amount);
    }

    private void showConfirmDialog() {
        String msg = "确定开单吗？";
        // An empty list still may be submitted after a different warning text; in modify mode the
        // modify prompt is shown instead.
        if (mList.size() == 0) {
            msg = "确认要开一张空的销售单吗？";
        }
        UIUtils.showConfirmDialog(this, "", modifyOrder ? "确定加改单吗？" : msg, new OnConfirmListener() {
            @Override
            public void onConfirm(int which) {

                if (modifyOrder) {
                    mPresenter.requestConfirmModifyOrder(mList, orderId);
                } else {
                    CustomerBean customerBean = new CustomerBean();
                    customerBean.licensePlate = mLicensePlate;
                    // A null phone or the placeholder "无" is sent as an empty string.
                    customerBean.phone = phone == null || phone.equals("无") ? "" : phone;
                    customerBean.name = username;
                    customerBean.carBrandId = carBrandId;
                    customerBean.carFullName = carModel;
                    customerBean.vin = vin;
                    // The vehicle condition result and the second-order flag travel with the new
                    // order.
                    mPresenter.requestOpenSale(customerBean, mJXResultBean, mList, openSecondOrder);
                }
            }
        });
    }

    @Override
    public void showSendEOrderDailog(final String orderId) {
        final SendEOrderDialog dialog = new SendEOrderDialog(this);
        // Sending the e-order goes through the presenter and ends in sendEOrderSuccess; closing
        // the dialog finishes the order flow directly.
        dialog.setOnInputPhoneListener(new SendEOrderDialog.OnInputPhoneListener() {
            @Override
            public void getPhone(String phone) {
                mPresenter.sendEOrder(orderId, phone);
            }

            @Override
            public void close() {
                openOrderSuccess(orderId);
            }
        });
        dialog.show();
        // The keyboard is requested 200 ms after the dialog is shown.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.showKeyboard();
            }
        }, 200);
    }

    @Override
    public void openOrderSuccess(String orderId) {
        // The caller gets the new order id and plate back on the launching intent with RESULT_OK.
        getIntent().putExtra("order_id", orderId);
        getIntent().putExtra("carno", mLicensePlate);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void modifyOrderSuccess() {
        Prompt.showToast("加改单成功");
        // Result code 1, distinct from the RESULT_OK of a new order, lets the caller tell a
        // modification apart.
        setResult(1, getIntent());
        finish();
    }

    @Override
    public void showUploadProgress(int i) {
        if (mUploadProgressWindow == null) {
            // The popup is built once with a format for the picture number and re-shown only when
            // not already visible.
            mUploadProgressWindow = new PromptPopupWindow(this, "正在上传第%d张图片");
        }
        mUploadProgressWindow.setProgress(i);
        if (!mUploadProgressWindow.isShowing()) {
            mUploadProgressWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void hideUploadProgress() {
        if (mUploadProgressWindow != null && mUploadProgressWindow.isShowing()) {
            mUploadProgressWindow.dismiss();
        }
    }

    private void showVehicleCheckDialog() {
        // A new order collects vehicle condition in a fragment pre-filled with the current result;
        // an amended order opens the condition screen for orderId.
        if (!modifyOrder) {
            VehicleConditionFragment fragment = VehicleConditionFragment.newInstance();
            fragment.setOnJXChooseListener(new VehicleConditionFragment.OnJXChooseListener2() {
                @Override
                public void chooseJX(JXResultBean jxResultBean) {
                    // The chosen result replaces the stored one and is submitted later with the
                    // order.
                    mJXResultBean = jxResultBean;
                }
            });
            fragment.showVehicleCondition(mJXResultBean);
            fragment.show(getSupportFragmentManager(), "vehicleConditionFragment");
        } else {
            Intent intent = new Intent(this, VehicleConditionActivity.class);
            intent.putExtra("order_id", orderId);
            startActivity(intent);
        }
    }

    /**
     * 商品类别弹框
     */
    private void showGoodGroupDialog() {
        // Dialog and listener are created once; the selected group becomes the source of the
        // custom goods id for new custom items.
        if (goodsGroupDialog == null) {
            goodsGroupDialog = new GoodsGroupDialog(this);
            goodsGroupDialog.setOnGoodsGroupListener(new GoodsGroupDialog.OnGoodsGroupListener() {
                @Override
                public void chooseGoodsGroup(GoodsGroupBean selectItem) {
                    tvGoodsType.setText(selectItem.getGroupName());
                    mGoodsGroupBean = selectItem;
                }
            });
        }
        goodsGroupDialog.show();
        // The list is null until initGoodsGroup receives a non-empty group list.
        goodsGroupDialog.setList(mGoodsGroupList, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // Only picker results with request code 0 and result code 0 carrying a choosedProject JSON
        // list are processed.
        if (requestCode == 0 && resultCode == 0) {//项目添加界面返回数据
            String jsonStr = data.getStringExtra("choosedProject");
            if (jsonStr == null) return;
            List<ProjectItemBean> choosedList = Global.gson.fromJson(jsonStr, new TypeToken<List<ProjectItemBean>>() {
            }.getType());
            List<String> tempRepositoryList = new ArrayList<>();
            for (int i = 0; i < choosedList.size(); i++) {
                ProjectItemBean bean = choosedList.get(i);
                String couponBagId = bean.getCouponBagId();
                if (couponBagId == null) {
                    String key = bean.getGoodsId() + bean.getName() + bean.getPrice();
                    // A duplicate non-coupon item is merged into the existing one, e.g. an
                    // existing count of 1 plus a chosen count of 2 becomes 3, and its key is
                    // remembered for the pass below.
                    if (mMap.get(key) != null) {
                        tempRepositoryList.add(key);
                        mMap.get(key).setChoosedCount(mMap.get(key).getChoosedCount() + bean.getChoosedCount());
                    } else {
                        mMap.put(bean.getGoodsId() + bean.getName() + bean.getPrice(), bean);
                        mList.add(bean);
                    }
                } else {//优惠券相关
                    // Coupon items are never merged; each one is appended and grouped under its
                    // bag id.
                    if (mCouponMap.get(couponBagId) == null) {
                        mCouponMap.put(couponBagId, new ArrayList<ProjectItemBean>());
                    }
                    mCouponMap.get(couponBagId).add(bean);
                    mList.add(bean);
                }
            }
            // Points each list entry whose key was merged at the instance held in mMap, so list
            // and map share the updated object.
            for (int j = 0; j < mList.size(); j++) {
                String key = mList.get(j).getGoodsId() + mList.get(j).getName() + mList.get(j).getPrice();
                if (tempRepositoryList.contains(key)) {
                    mList.set(j, mMap.get(key));
                }
            }
            refreshUI();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the soft keyboard whenever the screen stops.
        ScreenUtils.closeKeyBoard(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initGoodsGroup(List<GoodsGroupBean> list) {
        // With no groups the first-group default is skipped, so mGoodsGroupBean stays null and
        // custom items stay blocked.
        if (list == null || list.isEmpty()) {
            Prompt.showToast("商品类别为空，无法进行开单操作");
            return;
        }
        this.mGoodsGroupList = list;
        // The first group is selected by default.
        mGoodsGroupBean = list.get(0);
        tvGoodsType.setText(list.get(0).getGroupName());
    }

    /**
     * Converts a quick goods entry into a non-custom order line grouped under "快捷项目", with the
     * full price equal to the sale price.
     */
    private ProjectItemBean quick2Project(GoodsQuickBean defaultBean) {
        ProjectItemBean bean = new ProjectItemBean();
        bean.setGoodsId(defaultBean.getGoodsId());
        bean.setCustom(false);
        bean.setName(defaultBean.getGoodsName());
        bean.setGroupName("快捷项目");
        bean.setParentGroupName("快捷项目");
        bean.setPrice(defaultBean.getPrice());
        bean.setFullPrice(defaultBean.getPrice());
        return bean;
    }

    @Override
    public void initQuickOrderGoodsList(TimesCouponBean tcb) {
        // A null answer leaves the quick buttons and times-card flag unchanged.
        if (tcb == null) return;
        existTimesCardOrCoupon = tcb.isExistCoupon() || tcb.isExistTimesCard();
        if (tcb.getQuickList() != null && tcb.getQuickList().size() > 0) {
            // Only the first two quick entries are used; a slot without an entry shows the
            // placeholder text that onClick checks.
            quickBean1 = quick2Project(tcb.getQuickList().get(0));
            tvQuick1.setText(tcb.getQuickList().get(0).getGoodsName());
            if (tcb.getQuickList().size() > 1) {
                quickBean2 = quick2Project(tcb.getQuickList().get(1));
                tvQuick2.setText(tcb.getQuickList().get(1).getGoodsName());
            } else {
                tvQuick2.setText("+快捷项目");
            }
        } else {
            tvQuick1.setText("+快捷项目");
            tvQuick2.setText("+快捷项目");
        }
    }

    @Override
    public void initTimesCardCoupons(TimesCardCouponListBean tc) {
        mTimesCardCouponListBean = tc;
        if (mTimesCardCouponListBean != null) {
            // The badge shows coupons plus times cards, a null list counting as 0; e.g. 2 coupons
            // and 1 card show "3", and 0 hides the badge.
            int num = (mTimesCardCouponListBean.getCouponList() == null ? 0 : mTimesCardCouponListBean.getCouponList().size()) +
                    (mTimesCardCouponListBean.getTimescardList() == null ? 0 : mTimesCardCouponListBean.getTimescardList().size());
            if (num == 0) {
                tvTimescardNumber.setVisibility(View.GONE);
            } else {
                tvTimescardNumber.setVisibility(View.VISIBLE);
                tvTimescardNumber.setText(String.valueOf(num));
            }

        }

    }

    @Override
    public void sendEOrderSuccess(String orderId) {
        // Sending the e-order finishes the screen the same way as a plain success.
        openOrderSuccess(orderId);
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation; for an amended order the modify flag on orderId is cancelled
        // on the server before the screen closes.
        UIUtils.showConfirmDialog(this, "提示", modifyOrder?"确定放弃本次加改单吗?":"确定放弃本次开单吗?", "放弃", "不放弃", new OnConfirmListener() {
            @Override
            public void onConfirm(int which) {
                if (modifyOrder) {
                    SaleOrderServiceImpl.getInstance().requestCancelModifyFlag(OpenSaleOrderNewActivity.this,Global.httpSender,orderId);
                }
                OpenSaleOrderNewActivity.super.onBackPressed();
            }
        });
    }
}
