/*
 * Shows the screen after an order is paid: the amount received, the order's maintenance-reminder
 * and follow-up-visit settings, and a list of coupons to give the customer. On creation it reads
 * the order detail and phone number from the intent, fills both settings rows, sets up the coupon
 * list and asks the presenter to load all coupons. Switch taps and the shared settings dialog
 * write the alert or visit fields first and then send them through the presenter; the rows are
 * redrawn from those fields only when the presenter reports success. Coupon lists keep a
 * placeholder item (TYPE 0) as their last element, and getCouponList drops it before the chosen
 * coupons are sent.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.bean.vehicle.SaleOrderDetailBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.helper.AlertVisitHelper;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.AlertVisitDialog;
import com.briviren.merchantsmobile.ui.common.dialog.AlertVisitRemarkDialog;
import com.briviren.merchantsmobile.ui.common.dialog.CouponSelectedDialog;
import com.briviren.merchantsmobile.ui.common.dialog.SendCouponDialog;
import com.briviren.merchantsmobile.ui.common.dialog.ShopQrcodeDialog;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.Coupon_2Adapter;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 付款成功之后
 */
public class PayOrderSuccessActivity extends BaseMvpCompatActivity<PayOrderSuccessContract.Presenter> implements PayOrderSuccessContract.View {

    @ViewInject(R.id.scModifyVisit)
    private SwitchCompat scModifyVisit;
    @ViewInject(R.id.tvVisitLabel)
    private TextView tvVisitLabel;
    @ViewInject(R.id.scModifyAlert)
    private SwitchCompat scModifyAlert;
    @ViewInject(R.id.tvAlertLabel)
    private TextView tvAlertLabel;
    @ViewInject(R.id.lvCoupon)
    private ListView lvCoupon;
    @ViewInject(R.id.tvAmount)
    private TextView tvAmount;
    /**
     * Holds the coupons chosen for sending. It is replaced with a wrapList result each time the
     * selection dialog is confirmed, so its last item is the placeholder.
     */
    private Coupon_2Adapter mAdapter;
    private CouponSelectedDialog selectedDialog;
    private ShopQrcodeDialog mDialog;
    /**
     * Holds every loaded coupon plus the trailing placeholder. The same list object is handed to
     * CouponSelectedDialog, so it is refilled in place and never reassigned.
     */
    private List<CouponCustItemBean> mList = wrapList(null);
    // 报警提醒
    private int alertType;
    private int alertMonth;
    /**
     * Status fields use 1 for on and 0 for off; the order detail reports -1 when nothing has been
     * set yet.
     */
    private int alertStatus;
    private String alertContent;
    // 保养回访
    private int visitType;
    private int visitDay;
    private int visitStatus;
    private String mUserPhone;
    /**
     * Runs the delayed keyboard request of the phone dialog; a java.util.Timer runs its tasks on
     * its own background thread.
     */
    private Timer timer = new Timer();
    private String mOrderId;

    /**
     * Reads order_id from the activity's own intent, not from the parameter, and gives it to the
     * presenter, which sends it with every request.
     */
    @Override
    public PayOrderSuccessContract.Presenter createPresenter(Intent intent) {
        mOrderId = getIntent().getStringExtra("order_id");
        return new PayOrderSuccessPresenter(this, mOrderId);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay_order_success;
    }   
    
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initialUI, because it fills the @ViewInject fields that initialUI writes
		// to.
		ViewUtils.inject(this);
        initialUI();
        mPresenter.loadCouponList();
	}

	private void initialUI() {
        // The caller must pass a SaleOrderDetailBean under "vehicleDetail"; it is used below
        // without a null check.
        SaleOrderDetailBean vehicleDetail = (SaleOrderDetailBean) getIntent().getSerializableExtra("vehicleDetail");
        mUserPhone = getIntent().getStringExtra("phone");
        // For example, a total of 200 shows as "实收200元".
        tvAmount.setText("实收"+vehicleDetail.getTotalAmount()+"元");
        setAlertTime(vehicleDetail);
        setVisitTime(vehicleDetail);
        initSelectedCouponList();
    }

    private void initSelectedCouponList() {
        // Starts with only the placeholder and stays apart from mList; coupons appear here only
        // after the selection dialog is confirmed.
        mAdapter = new Coupon_2Adapter(this, wrapList(null));
        mAdapter.setOnSelectedListener(new Coupon_2Adapter.OnSelectedListener() {
            
            @Override
            public void showSelectedDialog() {
                showCouponSelectedDiaog();
            }
            
            @Override
            public void setCount(int position, int count) {
                // Writes the count straight onto the item in the adapter's list, and getCouponList
                // later serializes it with the item.
                mAdapter.getList().get(position).setCount(count);
                mAdapter.notifyDataSetChanged();
            }
        });
        lvCoupon.setAdapter(mAdapter);
    }

    // 显示券已选对话框
    private void showCouponSelectedDiaog() {
        // The dialog is built once with mList as it was at that moment, so later additions to
        // mList are shown through notifyDataSetChanged. If the coupon list has not loaded yet,
        // mList holds only the placeholder when the dialog is created.
        if (selectedDialog == null) {
            selectedDialog = new CouponSelectedDialog(PayOrderSuccessActivity.this, mList, mUserPhone);
            selectedDialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's selection replaces the adapter contents, re-wrapped so the
                    // placeholder is put back at the end.
                    List<CouponCustItemBean> selectedList = selectedDialog.getSelectedList();
                    mAdapter.setList(wrapList(selectedList));
                    selectedDialog.dismiss();
                }
            });
        } else {
            selectedDialog.notifyDataSetChanged();
        }
        if (!selectedDialog.isShowing()){
            selectedDialog.show();
        }
    }

    /**
     * Copies the given list into a new ArrayList and appends a fresh placeholder, so the input is
     * left unchanged; null gives a one-item list that holds only the placeholder.
     */
    private List<CouponCustItemBean> wrapList(List<CouponCustItemBean> list) {
        List<CouponCustItemBean >l = new ArrayList<CouponCustItemBean>();
        if (list!=null) {
            l.addAll(list);
        }
        CouponCustItemBean c = new CouponCustItemBean();
        c.TYPE = 0;
        l.add(c);
        return l;
    }

    // 重置保养回访时间
    private void setVisitTime(SaleOrderDetailBean vehicleDetail) {
        
        // -1 means the order has no visit setting, so the row shows type 1 after 3 days with the
        // switch off.
        if (vehicleDetail.getVisitStatus()==-1) {
            visitType = 1;
            visitDay = 3;
            visitStatus = 0;
        } else {
            visitType = vehicleDetail.getVisitType();
            visitDay = vehicleDetail.getVisitDay();
            visitStatus = vehicleDetail.getVisitStatus();
        }
        refreshVisitUI(visitType, visitDay, visitStatus);
    }
    /**
     * Looks up labels in reverse: it takes the key of the first map entry whose value equals the
     * number. If no entry matches, the default label is kept.
     */
    private void refreshVisitUI(int visitType, int visitDay, int visitStatus) {
        // 刷新保养回访时间UI
        String typeStr = "保养回访";
        String dayStr = "3天后回访";
        Set<Entry<String, Integer>> entrySet = AlertVisitHelper.mVisitGoodsTypeMap.entrySet();
        for (Entry<String, Integer> entry : entrySet) {
            if (visitType == entry.getValue()){
                typeStr = entry.getKey();
                break;
            }
        }
        Set<Entry<String, Integer>> entrySet2 = AlertVisitHelper.mVisitTimeMap.entrySet();
        for (Entry<String, Integer> entry : entrySet2) {
            if (visitDay == entry.getValue()){
                dayStr = entry.getKey();
                break;
            }
        }
        tvVisitLabel.setText("["+typeStr+"]"+dayStr);
        // Only status 1 turns the switch on with normal text; any other value leaves it off and
        // grey.
        if (visitStatus == 1) {
            scModifyVisit.setChecked(true);
            tvVisitLabel.setTextColor(getResources().getColor(R.color.colorPrimaryTextN));
        } else {
            scModifyVisit.setChecked(false);
            tvVisitLabel.setTextColor(getResources().getColor(R.color.antiquegray));
        }
    }
    
	private void setAlertTime(SaleOrderDetailBean vehicleDetail) {
	    // Same defaults as the visit row, counted in months. alertContent stays unchanged here, so
	    // it is null when nothing has been set.
	    if (vehicleDetail.getAlertStatus()==-1) {
	        alertType = 1;
	        alertMonth = 3;
	        alertStatus = 0;
	    } else {
	        alertType = vehicleDetail.getAlertType();
	        alertMonth = vehicleDetail.getAlertMonth();
	        alertStatus = vehicleDetail.getAlertStatus();
	        alertContent = vehicleDetail.getAlertContent();
	    }
        // 刷新报警时间UI
        refreshAlertUI(alertType, alertMonth, alertStatus, alertContent);
    }
	
	/**
	 * Builds the label like refreshVisitUI and adds the remark. For example, type 1 with content
	 * "5000" gives "[label]month;5000km"; null or empty content adds nothing.
	 */
	private void refreshAlertUI(int alertType, int alertMonth, int alertStatus, String content) {
	    String typeStr = "保养提醒";
	    String monthStr = "3个月后提醒";
	    Set<Entry<String, Integer>> entrySet = AlertVisitHelper.mAlertGoodsTypeMap.entrySet();
        for (Entry<String, Integer> entry : entrySet) {
            if (alertType == entry.getValue()){
                typeStr = entry.getKey();
                break;
            }
        }
        Set<Entry<String, Integer>> entrySet2 = AlertVisitHelper.mAlertTimeMap.entrySet();
        for (Entry<String, Integer> entry : entrySet2) {
            if (alertMonth == entry.getValue()){
                monthStr = entry.getKey();
                break;
            }
        }
        String extra = StringUtils.isEmptyString(content)? "": ";"+content;
        if (alertType==1&&!StringUtils.isEmptyString(extra)) {
            extra += "km";
        }
        tvAlertLabel.setText("["+typeStr+"]"+monthStr+extra);
        if (alertStatus == 1) {
            scModifyAlert.setChecked(true);
            tvAlertLabel.setTextColor(getResources().getColor(R.color.colorPrimaryTextN));
        } else {
            scModifyAlert.setChecked(false);
            tvAlertLabel.setTextColor(getResources().getColor(R.color.antiquegray));
        }
    }
	
	/**
	 * One handler serves the finish button, the QR button, both switches and both settings links.
	 */
	@OnClick({R.id.btnFinish, R.id.btnQrCode, R.id.scModifyAlert, R.id.scModifyVisit, R.id.tvSetAlert, R.id.tvSetVisit})
    public void onclick(View v){
	    switch (v.getId()) {
            case R.id.btnFinish:
                // An empty string means only the placeholder is in the list, so the screen closes
                // without sending anything.
                final String couponList = getCouponList();
                if (StringUtils.isEmptyString(couponList)) {
                    onBackPressed();
                } else {
                    // Without a phone number from the intent, the user is asked for one. Otherwise
                    // the coupons are sent at once, and the screen closes in sendCouponSuccess.
                    if (StringUtils.isEmptyString(mUserPhone)) {
                        // 弹出输入手机号对话框
                        showSendCouponDailog(couponList);
                    } else {
                        mPresenter.sendCoupon(couponList, mUserPhone);
                    }
                }
                break;
            
            case R.id.btnQrCode:// 展示二维码
                showQrCodeDidalog();
                break;
            
            case R.id.scModifyAlert:// 报警开关
                // The switch has already toggled when the click arrives, so its state is the new
                // status. It is sent with the current type, month and remark.
                alertStatus = scModifyAlert.isChecked()?1:0;
                mPresenter.setOrderAlertTime(alertType+"", alertMonth+"", alertStatus+"", alertContent);
                break;
                
            case R.id.scModifyVisit:// 回访开关
                visitStatus = scModifyVisit.isChecked()?1:0;
                mPresenter.setOrderVisitTime(visitType+"", visitDay+"", visitStatus+"");
                break;
                
            case R.id.tvSetAlert:// 报警设置
                showAlertVisitDialog(AlertVisitHelper.mAlertGoodsTypeMap, AlertVisitHelper.mAlertTimeMap, 1);
                break;
                
            case R.id.tvSetVisit:// 回访设置
                showAlertVisitDialog(AlertVisitHelper.mVisitGoodsTypeMap, AlertVisitHelper.mVisitTimeMap, 2);
                break;
                
            default:
                break;
        }	    
	}
	/**
	 * getPhone keeps the number in mUserPhone so a later send reuses it; close leaves the screen
	 * without sending.
	 */
	private void showSendCouponDailog(final String couponList) {
	    final SendCouponDialog dialog = new SendCouponDialog(this);
	    dialog.setOnInputPhoneListener(new SendCouponDialog.OnInputPhoneListener() {
            @Override
            public void getPhone(String phone) {
                mUserPhone = phone;
                mPresenter.sendCoupon(couponList, mUserPhone);
            }
            @Override
            public void close() {
                PayOrderSuccessActivity.this.onBackPressed();
            }
        });
	    dialog.show();
	    // Asks for the keyboard 200 ms after show(), from the timer thread.
	    timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.showKeyboard();
            }
        }, 200);
    }

    private String getCouponList() {
	    // 复制一份，去掉末尾的占位项，不改动列表本身
	    List<CouponCustItemBean> list = new ArrayList<CouponCustItemBean>(mAdapter.getList());
	    list.remove(list.size()-1);
	    // Returns "" when nothing but the placeholder was in the list; otherwise a JSON array of
	    // the chosen items, including counts set through setCount.
	    if (list.size()==0) {
            return "";
        }
	    return Global.gson.toJson(list);
	}

    // 保养与回访共用
    private void showAlertVisitDialog(Map<String, Integer> goodsTypeMap, Map<String, Integer> timeMap, final int type) {
        // type 1 edits the alert fields and 2 the visit fields. A new dialog is built on each
        // call.
        final AlertVisitDialog dialog = new AlertVisitDialog(this, goodsTypeMap, timeMap);
        dialog.setOnPositiveButtonClickedListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 提交就完事
                if (type==1) {
                    // The fields are overwritten before any request. The status keeps whatever the
                    // switch currently shows.
                    alertType = dialog.getType();
                    alertMonth = dialog.getTime();
                    alertStatus = scModifyAlert.isChecked()?1:0;
                    // Types 1 and 2 take a remark, so for them the save is sent from the remark
                    // dialog's callbacks instead of here.
                    if (alertType==1||alertType==2) {
                        // 弹出补充说明对话框
                        showAlertVisitRemarkDialog();
                        // 点击确定后由回调方法setOrderAlertTime
                    } else {
                        mPresenter.setOrderAlertTime(alertType+"", alertMonth+"", alertStatus+"", alertContent);
                    }
                } else if (type==2) {
                    visitType = dialog.getType();
                    visitDay = dialog.getTime();
                    visitStatus = scModifyVisit.isChecked()?1:0;
                    mPresenter.setOrderVisitTime(visitType+"", visitDay+"", visitStatus+"");
                }
                // Dismisses in both branches, also when the remark dialog is about to open.
                dialog.dismiss();
            }
        });
        dialog.show();
        
    }
    
    // 补充说明对话框
    private void showAlertVisitRemarkDialog() {
        AlertVisitRemarkDialog dialog = new AlertVisitRemarkDialog(this, alertType);
        dialog.setOnContentListener(new AlertVisitRemarkDialog.OnContentListener() {
            
            @Override
            public void getContent(String content) {
                // Kept in alertContent so refreshAlertUI shows it after the save succeeds.
                alertContent = content;
                mPresenter.setOrderAlertTime(alertType+"", alertMonth+"", alertStatus+"", content);
            }

            @Override
            public void close() {
                // Closing the remark dialog still saves the chosen type and month, but with an
                // empty remark, and alertContent is cleared to match.
                alertContent = "";
                mPresenter.setOrderAlertTime(alertType+"", alertMonth+"", alertStatus+"", "");
            }
        });
        dialog.show();
    }
	
	private void showQrCodeDidalog() {
	    // Keeps at most one QR dialog on screen; a dismissed one is replaced by a new instance.
	    if (mDialog!=null&&mDialog.isShowing()) {
            return;
        }
	    mDialog = new ShopQrcodeDialog(this);
	    mDialog.show();
	}
	
	@Override
	public void setAlertTimeSuccess() {
	    // Redraws from the fields, which were already set before the request was sent.
	    refreshAlertUI(alertType, alertMonth, alertStatus, alertContent);
		
	}
	
	@Override
    public void setVisitTimeSuccess() {
        refreshVisitUI(visitType, visitDay, visitStatus);
    }
	
	@Override
	public void showCouponList(List<CouponCustItemBean> list) {
        // Rebuilt with its own trailing placeholder, the same way wrapList does it. The dialog and
        // onActivityResult rely on the placeholder being last. The same list object is kept so
        // the dialog sees the new contents.
        mList.clear();
	    if (list!=null) {
            mList.addAll(list);
        }
	    CouponCustItemBean c = new CouponCustItemBean();
	    c.TYPE = 0;
        mList.add(c);
        if (selectedDialog != null) {
            selectedDialog.notifyDataSetChanged();
        }
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK is handled; the new coupon arrives as JSON under
        // "newCoupon".
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // 已经创建新券mList中补一条数据，刷新对话框显示
            String json = data.getStringExtra("newCoupon");
            CouponCustItemBean coupon = Global.gson.fromJson(json, new TypeToken<CouponCustItemBean>(){}.getType());
            // Inserts before the trailing placeholder so it stays last. mList always holds at
            // least the placeholder.
            mList.add(mList.size()-1, coupon);
            // Builds the selection dialog or refreshes it, so the new coupon shows up in it.
            showCouponSelectedDiaog();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
    public void sendCouponSuccess() {
        // 发送优惠券成功
        onBackPressed();
    }
}
