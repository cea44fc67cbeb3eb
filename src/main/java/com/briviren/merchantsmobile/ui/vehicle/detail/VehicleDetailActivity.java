/*
 * Shows one vehicle's service screen: the owner header, member and times-card summary, an
 * operation-advice row and a list of open sale orders (the maintenance records). A presenter built
 * from the intent extras loads the data and calls back into showVehicleDetail and
 * showOperationAdvice. The activity keeps the last vehicle detail, plus orderMap keyed by order
 * id, and the order actions read their order data from that map. Tap handlers do nothing until
 * both the plate and the vehicle detail are known. A result of RESULT_OK for request code 1, which
 * toOrderDetail uses, closes this screen.
 */
package com.briviren.merchantsmobile.ui.vehicle.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.jx.JXResultBean;
import com.briviren.merchantsmobile.bean.operation.OperationAdviceBean;
import com.briviren.merchantsmobile.bean.operation.OperationAdviceItemBean;
import com.briviren.merchantsmobile.bean.vehicle.SaleOrderDetailBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailNewBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.helper.RedPointAwareDrawable;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.activity.PLActivity;
import com.briviren.merchantsmobile.ui.common.dialog.OperationAdviceDialog;
import com.briviren.merchantsmobile.ui.common.dialog.OrderOperationDialog;
import com.briviren.merchantsmobile.ui.common.dialog.ShopQrcodeDialog;
import com.briviren.merchantsmobile.ui.common.dialog.TakeCarDialog;
import com.briviren.merchantsmobile.ui.common.dialog.VehicleDetaiFunctionsDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.customer.alertnew.CustomerAlertActivity;
import com.briviren.merchantsmobile.ui.customer.appraise.CustomerAppraiseActivity;
import com.briviren.merchantsmobile.ui.customer.opportunitynew.CustomerOpportunityActivity;
import com.briviren.merchantsmobile.ui.customer.subscribenew.CustomerSubscribeActivity;
import com.briviren.merchantsmobile.ui.customer.visit.CustomerVisitActivity;
import com.briviren.merchantsmobile.ui.member.MemberDetailActivity;
import com.briviren.merchantsmobile.ui.member.OpenVipCardActivity;
import com.briviren.merchantsmobile.ui.member.stored.StoredCardDetailActivity;
import com.briviren.merchantsmobile.ui.member.times.TimesCardListActivity;
import com.briviren.merchantsmobile.ui.vehicle.condition.VehicleConditionActivity;
import com.briviren.merchantsmobile.ui.vehicle.construction.VehicleProjectQCNewActivity;
import com.briviren.merchantsmobile.ui.vehicle.consumption.ConsumptionServiceActivity;
import com.briviren.merchantsmobile.ui.vehicle.info.VehicleInfoActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.quotation.QuotationDetailActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.quotation.QuotationHistoryActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.ModifyPriceActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.OpenSaleOrderActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.OpenSaleOrderNewActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.SaleOrderInfoActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.PayOrderNewActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust.CouponCustActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VehicleDetailActivity extends BaseMvpCompatActivity<VehicleDetailContract.Presenter>
        implements VehicleDetailContract.View, View.OnClickListener, VehicleDetailAdapter.OnVehicleDetailListener {
    @ViewInject(R.id.ivVehicleIcon)
    private ImageView ivVehicleIcon;
    @ViewInject(R.id.tvLicensePlate)
    private TextView tvLicensePlate;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvWechat)
    private TextView tvWechat;
    @ViewInject(R.id.tvConsume)
    private TextView tvConsume;
    @ViewInject(R.id.tvLastByKm)
    private TextView tvLastByKm;
    @ViewInject(R.id.tvMemberCard)
    private TextView tvMemberCard;
    @ViewInject(R.id.tvMemberLevel)
    private TextView tvMemberLevel;
    @ViewInject(R.id.btnQrcode)
    private ImageButton btnQrcode;
    @ViewInject(R.id.btnOpportunity)
    private Button btnOpportunity;
    @ViewInject(R.id.btnAlert)
    private Button btnAlert;
    @ViewInject(R.id.btnOpenSaleOrder)
    private TextView btnOpenSaleOrder;

    /**
     * Holds the text of the first operation advice. Its enclosing row llOperationAdvice is hidden
     * whenever the advice list is null or empty.
     */
    @ViewInject(R.id.tvOperationAdvice)
    private TextView tvOperationAdvice;
    @ViewInject(R.id.llOperationAdvice)
    private LinearLayout llOperationAdvice;

    /**
     * 维修档案附属组件
     */
    @ViewInject(R.id.llSaleOrderDetail)
    private ViewGroup llSaleOrderDetail;
    /**
     * Lists the vehicle's sale orders through mAdapter. It sits inside the sale-order section,
     * which may only become bound after that section is shown.
     */
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvOrderGoodsDesc)
    private TextView tvOrderGoodsDesc;
    @ViewInject(R.id.tvOpenSaleTime)
    private TextView tvOpenSaleTime;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.tvBillStatus)
    private TextView tvBillStatus;
    /**
     * Created the first time a detail with orders arrives. Later details only replace its data, so
     * the same listener stays attached.
     */
    private VehicleDetailAdapter mAdapter;


    /**
     * Starts as the intent's "phone" extra. It is overwritten by the detail's mobile phone, even
     * an empty one, once showVehicleDetail runs.
     */
    private String mPhone;
    /**
     * Starts as the intent's "carno" extra. It is replaced only by a non-empty plate from the
     * loaded detail; every tap handler bails out while it is empty.
     */
    private String mLicensePlate;
    /**
     * Read from the "order_id" extra and used only to build the presenter.
     */
    private String mOrderId;
    private String mCustomName;
    /**
     * Null until the first showVehicleDetail call. Both onClick and onCommFunctionClick return
     * early while it is null.
     */
    private VehicleDetailNewBean mVehicleDetail;
    private ShopQrcodeDialog mDialog;
    /**
     * Set only when the advice list is non-empty. The advice row is visible only in that case, so
     * tapping it always has a bean to show.
     */
    private OperationAdviceBean mOperationAdviceBean;
    /**
     * Built once with its listener. The listener reads operationOrderId, so one dialog instance
     * serves whichever order row opened it.
     */
    private OrderOperationDialog mOrderDialog;
    private String mCarBrandId;
    private String mCarBrandLogo;
    private TakeCarDialog mTakeCarDailog;
    /**
     * Maps an order id to its order bean so the order actions can look up totals, details, key
     * card and bill status. It is cleared and refilled only when a detail arrives with a non-empty
     * order list; a repeated id keeps the later bean.
     */
    private Map<String, SaleOrderDetailBean> orderMap = new HashMap<>();
    /**
     * A single timer is reused to delay showing the take-car dialog's keyboard.
     */
    private Timer timer = new Timer();

    /**
     * The order the shared order-operation dialog currently acts on. It is set on every
     * showOrderOperationDialog call, before the dialog is shown.
     */
    private String operationOrderId;

    /**
     * Binds the annotated views and click methods, then asks for the operation advice of the
     * plate. That plate is read from the intent in createPresenter; if createPresenter has not
     * run, null is passed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field and wires the @OnClick methods onClick and
        // onCommFunctionClick to their view ids.
        ViewUtils.inject(this);
        //获取运营建议
        mPresenter.getOperationAdvice(mLicensePlate);
    }

    /**
     * Reads order_id, phone, carno and specialCarno from the intent into fields. It hands the
     * plate and order id to a new presenter; the intent parameter is not used, getIntent() is read
     * instead.
     */
    @Override
    public VehicleDetailPresenter createPresenter(Intent intent) {
        mOrderId = getIntent().getStringExtra("order_id");
        mPhone = getIntent().getStringExtra("phone");
        mLicensePlate = getIntent().getStringExtra("carno");

        // Defaults to false when the extra is absent. It is only forwarded to the sale-order
        // screens that this activity opens.
        mSpecialCarno = getIntent().getBooleanExtra("specialCarno", false);
        return new VehicleDetailPresenter(this, mLicensePlate, mOrderId);
    }

    /**
     * Renders a loaded vehicle: it shows or hides the sale-order section, rebinds the order list
     * and orderMap, then fills the header, member card text and red-point badges. It also stores
     * the fields the tap handlers later pass on, such as name, brand id, logo and phone.
     */
    @Override
    public void showVehicleDetail(VehicleDetailNewBean vehicleDetail) {
        // An empty plate in the detail keeps the one from the intent, so the tap guards still
        // pass.
        if (!TextUtils.isEmpty(vehicleDetail.getCarno())) {
            mLicensePlate = vehicleDetail.getCarno();
        }

        // True only for a non-null list with at least one order. For example, an empty list hides
        // the section and shows the open-sale-order button.
        boolean hasMaintenanceNoteDoc = vehicleDetail.getOrderList() != null && vehicleDetail.getOrderList().size() > 0;//维修档案
        if (hasMaintenanceNoteDoc) {
            //inflate布局
            final View vsSaleOrderDetail = findViewById(R.id.vsSaleOrderDetail);
            if (vsSaleOrderDetail != null) {
                vsSaleOrderDetail.setVisibility(View.VISIBLE);
                //重新绑定
                ViewUtils.inject(this);
            }
        }

        // The null check covers the case where the section was never made visible and so its
        // container was never bound.
        if (llSaleOrderDetail != null) {
            llSaleOrderDetail.setVisibility(hasMaintenanceNoteDoc ? View.VISIBLE : View.GONE);
        }

        // An open-sale-order button is offered only when the vehicle has no orders. Second orders
        // are opened from the order dialog instead.
        if (hasMaintenanceNoteDoc) {//维修档案
            btnOpenSaleOrder.setVisibility(View.GONE);
        } else {
            btnOpenSaleOrder.setVisibility(View.VISIBLE);
        }


        mVehicleDetail = vehicleDetail;
        mPhone = vehicleDetail.getMobilePhone();

        // The right button turns into a phone icon only when a phone is known. It is not hidden
        // again here if a later detail has no phone.
        if (!TextUtils.isEmpty(mPhone)) {
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setImageResource(R.drawable.icon_phone);
        }

        if (hasMaintenanceNoteDoc) {
            // The adapter is given this activity as the OnVehicleDetailListener, so row actions
            // land in buyOrder, modifyOrder, discount, more, takeCar and toOrderDetail.
            if (mAdapter == null) {
                mAdapter = new VehicleDetailAdapter(mVehicleDetail.getOrderList(), this, R.layout.include_sale_order_item);
                lvItemList.setAdapter(mAdapter);
                mAdapter.setOnVehicleDetailListener(this);
            } else {
                mAdapter.set(mVehicleDetail.getOrderList());
            }
            // Rebuilt after the adapter, so every id the list can report back is present in the
            // map.
            orderMap.clear();
            for (SaleOrderDetailBean bean : mVehicleDetail.getOrderList()) {
                orderMap.put(bean.getOrderId(), bean);
            }
        }

        mCustomName = vehicleDetail.getName();
        mCarBrandId = vehicleDetail.getCarBrandId();
        mCarBrandLogo = vehicleDetail.getLogo_url();
        ImageLoader.getInstance().displayImage(vehicleDetail.getLogo_url(), ivVehicleIcon);
        tvLicensePlate.setText(vehicleDetail.getCarno());
        tvName.setText(vehicleDetail.getName());
        // The WeChat label is only ever switched on here. A later detail that is not followed
        // leaves the earlier label visible.
        if (vehicleDetail.isFollowupWechat()) {
            tvWechat.setText("微信已关注");
            tvWechat.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmptyString(vehicleDetail.getMemberLevelName())) {
            tvMemberLevel.setVisibility(View.VISIBLE);
            tvMemberLevel.setText(vehicleDetail.getMemberLevelName());
        }

        // Values are shown as returned, with 元 and km units appended; a null value would show as
        // "null".
        tvConsume.setText(vehicleDetail.getTotalConsumptionAmount() + "元");
        tvLastByKm.setText(vehicleDetail.getRemindKilometre() + "km");

        // Builds the member card text as "times, balance元". For example, timesCount "3" and
        // carWashCount "2" give "5次,120.00元". A null balance shows "0.00", and non-members see
        // "无".
        if (vehicleDetail.isMember()) {
            String timesCardCount = "0次";
            if (vehicleDetail.isExistTimesCard()) {
                // "-1" in either count marks an unlimited card, shown as 无限次. Otherwise both
                // strings are parsed as integers and summed.
                if (!"-1".equals(vehicleDetail.getTimesCount()) && !"-1".equals(vehicleDetail.getCarWashCount())) {
                    int timesCount = Integer.parseInt(vehicleDetail.getTimesCount()) + Integer.parseInt(vehicleDetail.getCarWashCount());
                    timesCardCount = timesCount + "次";
                } else {
                    timesCardCount = "无限次";
                }
            }

            tvMemberCard.setText(timesCardCount + "," + (vehicleDetail.getBalanceAmount() == null ? "0.00" : vehicleDetail.getBalanceAmount()) + "元");
        } else {
            tvMemberCard.setText("无");
        }

        // The pink colour, offsets and radius are shared by both red-point badges. The same values
        // are read again on every detail update.
        final int tvColor = getResources().getColor(R.color.pink);
        final int tvRight = getResources().getDimensionPixelSize(R.dimen.d_5);
        final int tvTop = getResources().getDimensionPixelSize(R.dimen.d_3);
        final int stSolidRadius = getResources().getDimensionPixelSize(R.dimen.d_5);


        // Draws a count badge on the opportunity and alert buttons from the counts in the loaded
        // detail.
        RedPointAwareDrawable.setRedPoint(btnOpportunity, vehicleDetail.getOpportunityCount(), tvRight, tvTop, tvColor, stSolidRadius);
        RedPointAwareDrawable.setRedPoint(btnAlert, vehicleDetail.getAlertCount(), tvRight, tvTop, tvColor, stSolidRadius);

    }

    /**
     * Opens the quotation detail for the order and closes this screen, so back does not return
     * here.
     */
    @Override
    public void skip2QuotationDetailActivity(String orderId) {
        Intent intent = new Intent(this, QuotationDetailActivity.class);
        intent.putExtra("fid", orderId);
        startActivity(intent);
        finish();
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Opens the order editor for an existing order, so orderId must be a key in orderMap. The
     * lines items go as a JSON string, or as an empty ArrayList when the details are null. An
     * empty JXResultBean is sent as the vehicle condition.
     */
    @Override
    public void skip2ModifyOrder(String orderId) {
        Intent intent = new Intent(this, OpenSaleOrderNewActivity.class);
        intent.putExtra("jx_vehicle_condition", new JXResultBean());
        intent.putExtra("totalCount", orderMap.get(orderId).getTotalCount());
        intent.putExtra("carno", mLicensePlate);
        intent.putExtra("username", mVehicleDetail.getName());
        intent.putExtra("phone", mPhone);
        intent.putExtra("carBrandId", mCarBrandId);
        intent.putExtra("carBrandLogo", mCarBrandLogo);

        intent.putExtra("order_id", orderId);
        intent.putExtra("modifyOrder", true);
        intent.putExtra("order_detail", orderMap.get(orderId).getDetails() == null ? (Serializable) new ArrayList<>() : (Serializable) Global.gson.toJson(orderMap.get(orderId).getDetails()));
        intent.putExtra("totalPrice", orderMap.get(orderId).getTotalAmount());
        // Request code 0 is not handled in onActivityResult, so returning from the editor does not
        // close this screen.
        startActivityForResult(intent, 0);
    }

    /**
     * Opens price adjustment with the full and discount amounts, the detail JSON and the total of
     * the order from orderMap. The orderId has to be present there.
     */
    @Override
    public void skip2ModifyPrice(String orderId) {
        Intent intent = new Intent(this, ModifyPriceActivity.class);
        intent.putExtra("fullPrice", orderMap.get(orderId).getFullAmount());
        intent.putExtra("disPrice", orderMap.get(orderId).getDisAmount());
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_detail", orderMap.get(orderId).getDetails() == null ? (Serializable) new ArrayList<>() : (Serializable) Global.gson.toJson(orderMap.get(orderId).getDetails()));
        intent.putExtra("totalPrice", orderMap.get(orderId).getTotalAmount());
        startActivityForResult(intent, 0);
    }

    /**
     * Opens payment with the plate, phone and the whole order bean taken from orderMap for this
     * id.
     */
    @Override
    public void skip2PayOrder(String orderId) {
        Intent intent = new Intent(this, PayOrderNewActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("licensePlate", mLicensePlate);
        intent.putExtra("phone", mPhone);
        intent.putExtra("vehicleDetail", orderMap.get(orderId));
        startActivityForResult(intent, 0);
    }

    /**
     * Hides the advice row for a null bean or an empty advice list. Otherwise it stores the bean
     * and shows its first item as "itemName,adviceInfo".
     */
    @Override
    public void showOperationAdvice(OperationAdviceBean operationAdviceBean) {
        if (operationAdviceBean == null || operationAdviceBean.getAdviceList() == null || operationAdviceBean.getAdviceList().isEmpty()) {
            llOperationAdvice.setVisibility(View.GONE);
            return;
        }
        mOperationAdviceBean = operationAdviceBean;
        // The dialog opens automatically only when the "fromActivity" extra equals PLActivity's
        // class name. In every other case it opens only when the row is tapped.
        if (PLActivity.class.getName().equals(getIntent().getStringExtra("fromActivity"))) {
            //从PLActivity进入时才弹窗
            showOperationDialog(operationAdviceBean);
        }
        llOperationAdvice.setVisibility(View.VISIBLE);
        // Only the first advice item is summarised in the row; the dialog shows the whole bean.
        OperationAdviceItemBean itemBean = operationAdviceBean.getAdviceList().get(0);
        tvOperationAdvice.setText(itemBean.getItemName() + "," + itemBean.getAdviceInfo());
    }

    private void showOperationDialog(OperationAdviceBean operationAdviceBean) {
        new OperationAdviceDialog(this, operationAdviceBean).show();
    }

    private boolean mSpecialCarno;

    /**
     * Handles the header and member-area taps. Until the plate and vehicle detail are both loaded,
     * taps are ignored.
     */
    @OnClick({R.id.btnManage, R.id.btnOpenSaleOrder, R.id.btnQrcode, R.id.llVehicleInfo, R.id.flBalanceAmount, R.id.llTimesCard, R.id.llMemberCard, R.id.llOperationAdvice})
    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(mLicensePlate)) {
            return;
        }
        if (mVehicleDetail == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.llVehicleInfo:
                // Packs the customer id, plate, phone and name from the loaded detail for the
                // vehicle info screen.
                CustomerBean bean = new CustomerBean();
                bean.custId = mVehicleDetail.getCustId();
                bean.licensePlate = mVehicleDetail.getCarno();
                bean.phone = mVehicleDetail.getMobilePhone();
                bean.name = mVehicleDetail.getName();
                intent = new Intent(this, VehicleInfoActivity.class);
                intent.putExtra("customerInfo", bean);
                startActivityForResult(intent, 0);
                break;

            case R.id.btnManage:
                // Shows the call dialog with the brand logo, plate, phone and customer name taken
                // from the last detail.
                UIUtils.showCallDialog(this, mCarBrandLogo, mLicensePlate, mPhone, mCustomName);
                break;

            case R.id.btnQrcode:
                showQrCodeDidalog();
                break;

            case R.id.btnOpenSaleOrder:
                // Request code 2 starts a new sale order. The vehicle detail is non-null here
                // because of the guard above.
                intent = new Intent(this, OpenSaleOrderActivity.class);
                intent.putExtra("specialCarno", mSpecialCarno);
                intent.putExtra("carno", mLicensePlate);
                intent.putExtra("phone", mPhone);
                if (mVehicleDetail != null) {
                    intent.putExtra("username", mVehicleDetail.getName());
                    intent.putExtra("carBrandId", mVehicleDetail.getCarBrandId());
                    intent.putExtra("carModel", mVehicleDetail.getCarModel());
                    intent.putExtra("carBrandLogo", mVehicleDetail.getLogo_url());
                }
                startActivityForResult(intent, 2);
                break;
            // A member opens the stored-value card detail. A non-member goes to member opening
            // with a fixed plate, and only if AuthorityHelper.authMember() allows it.
            case R.id.flBalanceAmount:
                if (mVehicleDetail.isMember()) {
                    intent = new Intent(this, StoredCardDetailActivity.class);
                    intent.putExtra("memberId", mVehicleDetail.getMemberId());
                } else {
                    if (!AuthorityHelper.authMember()) {
                        return;
                    }
                    intent = new Intent(this, OpenVipCardActivity.class);
                    // 开通会员
                    intent.putExtra("licensePlate", mLicensePlate);
                    intent.putExtra("licensePlateEditable", false);
                }
                startActivity(intent);
                break;
            // Three cases: an existing times card opens the times-card list. A member without one
            // opens the member package's TimesCardListActivity after the authority check. A
            // non-member goes to member opening after the same check.
            case R.id.llTimesCard:
                if (mVehicleDetail.isExistTimesCard()) {
                    intent = new Intent(this, TimesCardListActivity.class);
                    intent.putExtra("memberId", mVehicleDetail.getMemberId());
                } else if (mVehicleDetail.isMember()) {
                    if (!AuthorityHelper.authMember()) {
                        return;
                    }
                    intent = new Intent(this, com.briviren.merchantsmobile.ui.member.TimesCardListActivity.class);
                    intent.putExtra("memberId", mVehicleDetail.getMemberId());
                } else {
                    if (!AuthorityHelper.authMember()) {
                        return;
                    }
                    // 开通会员
                    intent = new Intent(this, OpenVipCardActivity.class);
                    intent.putExtra("licensePlate", mLicensePlate);
                    intent.putExtra("licensePlateEditable", false);
                }
                startActivity(intent);
                break;
            // An existing times card or a plain membership opens the member detail; only the
            // plain-member path checks authority. A non-member goes to member opening after the
            // same check.
            case R.id.llMemberCard:
                if (mVehicleDetail.isExistTimesCard()) {
                    intent = new Intent(this, MemberDetailActivity.class);
                    intent.putExtra("memberId", mVehicleDetail.getMemberId());
                } else if (mVehicleDetail.isMember()) {
                    if (!AuthorityHelper.authMember()) {
                        return;
                    }
                    intent = new Intent(this, MemberDetailActivity.class);
                    intent.putExtra("memberId", mVehicleDetail.getMemberId());
                } else {
                    if (!AuthorityHelper.authMember()) {
                        return;
                    }
                    // 开通会员
                    intent = new Intent(this, OpenVipCardActivity.class);
                    intent.putExtra("licensePlate", mLicensePlate);
                    intent.putExtra("licensePlateEditable", false);
                }
                startActivity(intent);
                break;
            case R.id.llOperationAdvice:
                // Reaches this line only when the advice row is visible, which happens only after
                // mOperationAdviceBean has been set.
                showOperationDialog(mOperationAdviceBean);
                break;
        }
    }

    /**
     * Ignores repeat taps while a QR code dialog is showing. Otherwise it builds a new dialog each
     * time.
     */
    private void showQrCodeDidalog() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new ShopQrcodeDialog(this);
        mDialog.show();
    }

    /**
     * Handles the common function buttons. It uses the same guards as onClick, so nothing opens
     * before the plate and detail are loaded.
     */
    @OnClick({R.id.btnAlert, R.id.btnOpportunity, R.id.btnAppraise, R.id.btnConsumerRecord, R.id.btnVisit, R.id.btnMember, R.id.btnJuan, R.id.btnMore})
    public void onCommFunctionClick(View v) {
        if (TextUtils.isEmpty(mLicensePlate)) {
            return;
        }
        if (mVehicleDetail == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            // The alert and opportunity screens are started with request code 0, so their results
            // do not close this screen.
            case R.id.btnAlert:
                intent = new Intent(this, CustomerAlertActivity.class);
                intent.putExtra("licensePlate", mLicensePlate);
                intent.putExtra("username", mVehicleDetail.getName());
                intent.putExtra("phone", mVehicleDetail.getMobilePhone());
                startActivityForResult(intent, 0);
                break;
            case R.id.btnOpportunity:
                intent = new Intent(this, CustomerOpportunityActivity.class);
                intent.putExtra("licensePlate", mLicensePlate);
                intent.putExtra("username", mVehicleDetail.getName());
                intent.putExtra("phone", mVehicleDetail.getMobilePhone());
                startActivityForResult(intent, 0);
                break;
            case R.id.btnAppraise:
                intent = new Intent(this, CustomerAppraiseActivity.class);
                intent.putExtra("licensePlate", mLicensePlate);
                startActivity(intent);
                break;
            case R.id.btnConsumerRecord:
                intent = new Intent(this, ConsumptionServiceActivity.class);
                intent.putExtra("carno", mLicensePlate);
                startActivity(intent);
                break;
            case R.id.btnVisit:
                intent = new Intent(this, CustomerVisitActivity.class);
                intent.putExtra("licensePlate", mLicensePlate);
                startActivity(intent);
                break;
            case R.id.btnMember:
                if (mVehicleDetail.isMember()) {
                    intent = new Intent(this, MemberDetailActivity.class);
                    intent.putExtra("memberId", mVehicleDetail.getMemberId());
                } else {
                    if (!AuthorityHelper.authMember()) {
                        return;
                    }

                    intent = new Intent(this, OpenVipCardActivity.class);
                    // 开通会员
                    intent.putExtra("licensePlate", mLicensePlate);
                    intent.putExtra("licensePlateEditable", false);
                }
                startActivity(intent);
                break;
            case R.id.btnJuan:
                // A customer with an empty custId gets a toast instead of the coupon screen.
                if (mVehicleDetail != null && StringUtils.isEmptyString(mVehicleDetail.getCustId())) {
                    Prompt.showToast("该客户为新客户，没有优惠券");
                    return;
                }
                intent = new Intent(this, CouponCustActivity.class);
                intent.putExtra("custId", mVehicleDetail.getCustId());
                startActivity(intent);
                break;
            case R.id.btnMore:
                showFunctionsMoreDialog();
                break;
        }
    }

    /**
     * Created on first use and then reused. Its callbacks read mLicensePlate and mVehicleDetail at
     * tap time, so they see the latest detail.
     */
    private VehicleDetaiFunctionsDialog mDailog;

    private void showFunctionsMoreDialog() {
        if (mDailog == null) {
            mDailog = new VehicleDetaiFunctionsDialog(this);
            mDailog.setOnVehicleDetailFunctionListener(new VehicleDetaiFunctionsDialog.OnVehicleDetailFunctionListener() {
                @Override
                public void showQuoteOrder() {
                    Intent intent = new Intent(VehicleDetailActivity.this, QuotationHistoryActivity.class);
                    intent.putExtra("carno", mLicensePlate);
                    startActivity(intent);
                }

                @Override
                public void subscribe() {
                    Intent intent = new Intent(VehicleDetailActivity.this, CustomerSubscribeActivity.class);
                    intent.putExtra("licensePlate", mLicensePlate);
                    intent.putExtra("username", mVehicleDetail.getName());
                    intent.putExtra("phone", mVehicleDetail.getMobilePhone());
                    startActivityForResult(intent, 0);
                }
            });
        }
        mDailog.show();
    }

    /**
     * Only request code 1, from toOrderDetail, with RESULT_OK closes this screen. Codes 0 and 2
     * just go on to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Row action from the adapter, handed to the presenter with the row's order id.
     */
    @Override
    public void buyOrder(String orderId) {
        mPresenter.payOrder(orderId);
    }

    @Override
    public void modifyOrder(String orderId) {
        mPresenter.modifyOrder(orderId);
    }

    @Override
    public void discount(String orderId) {
        mPresenter.modifyPrice(orderId);
    }

    /**
     * Opens the order's extra-operations dialog for this row's order.
     */
    @Override
    public void more(String orderId) {
        showOrderOperationDialog(orderId);
    }


    @Override
    public void takeCar(String orderId) {
        showTakeCarDialog(orderId);
    }

    /**
     * Opens the take-car dialog with the order's key card, unless one is already showing. A
     * successful pick-up closes this screen, and the keyboard is shown 200 ms after the dialog
     * opens.
     */
    private void showTakeCarDialog(final String orderId) {
        if (mTakeCarDailog != null && mTakeCarDailog.isShowing()) {
            return;
        }
        mTakeCarDailog = new TakeCarDialog(this, orderMap.get(orderId).getKeyCard(), orderId);
        mTakeCarDailog.setOnTakeCarListener(new TakeCarDialog.OnTakeCarListener() {
            @Override
            public void onTakeCarSuccess() {
                finish();
            }
        });
        mTakeCarDailog.show();
        // The task runs on the Timer's own thread, 200 ms after show() is called.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTakeCarDailog.showKeyboard();
            }
        }, 200);
    }

    /**
     * openSecondOrder is true only when exactly one order exists. For example, one order allows
     * opening a second, while two do not. Because the dialog is created once, its listener uses
     * operationOrderId, not the orderId argument.
     */
    private void showOrderOperationDialog(String orderId) {
        boolean openSecondOrder = mVehicleDetail.getOrderList() != null && mVehicleDetail.getOrderList().size() == 1;
        operationOrderId = orderId;
        if (mOrderDialog == null) {
            mOrderDialog = new OrderOperationDialog(this, openSecondOrder);
            mOrderDialog.setOnVehicleDetailFunctionListener(new OrderOperationDialog.OnOrderOperationListener() {
                @Override
                public void wangongzhijian() {
                    // An order with null or empty details cannot go to completion QC.
                    if (orderMap.get(operationOrderId).getDetails() == null || orderMap.get(operationOrderId).getDetails().isEmpty()) {
                        Prompt.showToast("空单不允许完工质检");
                        return;
                    }
                    Intent intent = new Intent(VehicleDetailActivity.this, VehicleProjectQCNewActivity.class);
                    intent.putExtra("order_id", operationOrderId);
                    // Passes the order bean and its vehicle-check, before and after lists from
                    // orderMap to the QC screen.
                    intent.putExtra("vehicleDetail", (Serializable) orderMap.get(operationOrderId));
                    intent.putExtra("vcheckList", (ArrayList<?>) orderMap.get(operationOrderId).getVcheckList());
                    intent.putExtra("cBeforeList", (ArrayList<?>) orderMap.get(operationOrderId).getcBeforeList());
                    intent.putExtra("cAfterList", (ArrayList<?>) orderMap.get(operationOrderId).getcAfterList());
                    startActivityForResult(intent, 0);
                }

                @Override
                public void kaibaoxianweixiudan() {
                    //新开单
                    Intent intent = new Intent(VehicleDetailActivity.this, OpenSaleOrderActivity.class);
                    intent.putExtra("specialCarno", mSpecialCarno);
                    intent.putExtra("carno", mLicensePlate);
                    intent.putExtra("phone", mPhone);
                    intent.putExtra("openSecondOrder", true);
                    if (mVehicleDetail != null) {
                        intent.putExtra("username", mVehicleDetail.getName());
                        intent.putExtra("carBrandId", mVehicleDetail.getCarBrandId());
                        intent.putExtra("carModel", mVehicleDetail.getCarModel());
                    }
                    startActivityForResult(intent, 2);
                }

                @Override
                public void chekuangjiancha() {
                    Intent intent = new Intent(VehicleDetailActivity.this, VehicleConditionActivity.class);
                    intent.putExtra("order_id", operationOrderId);
                    startActivity(intent);
                }

                @Override
                public void cancelOrder() {
                    // Cancelling is refused for bill status 20, which the toast calls paid, and
                    // for 30, which it calls picked up. These checks run before the authority
                    // check and the confirm dialog.
                    if (orderMap.get(operationOrderId).getBillStatus() == 20) {
                        Prompt.showToast("已买单，不允许整单取消");
                        return;
                    }
                    if (orderMap.get(operationOrderId).getBillStatus() == 30) {
                        Prompt.showToast("已提车，不允许整单取消");
                        return;
                    }
                    if (!AuthorityHelper.authOrderCancel()) {
                        return;
                    }
                    // The presenter closes the order only after the user confirms. It reads
                    // operationOrderId when confirmed, not when the dialog opened.
                    UIUtils.showConfirmDialog(VehicleDetailActivity.this, "提示", "确定要整单取消吗?", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int i) {
                            mPresenter.closeSaleOrder(operationOrderId);
                        }
                    });
                }
            });
        }
        // The reused dialog is updated on every show with the current order count and this order's
        // bill status.
        mOrderDialog.setOpenSecondOrder(openSecondOrder);
        mOrderDialog.setBillStatus(orderMap.get(orderId).getBillStatus());
        mOrderDialog.show();
    }

    /**
     * Opens the order detail with request code 1, so a RESULT_OK from it closes this screen too.
     * The orderId must be present in orderMap.
     */
    @Override
    public void toOrderDetail(String orderId) {
        Intent intent = new Intent(this, SaleOrderInfoActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("specialCarno", mSpecialCarno);
        intent.putExtra("openSecondOrder", mVehicleDetail.getOrderList() != null && mVehicleDetail.getOrderList().size() == 1);
        intent.putExtra("vehicleDetail", orderMap.get(orderId));
        intent.putExtra("carModel", mVehicleDetail.getCarModel());
        intent.putExtra("carBrandId", mVehicleDetail.getCarBrandId());
        intent.putExtra("keyCard", orderMap.get(orderId).getKeyCard());
        startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_vehicle_detail;
    }
}
