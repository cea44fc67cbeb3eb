/*
 * Loads one quotation record by the "fid" passed in the launching intent, fills the form and item
 * list, and lets the user close, delete, edit, save or convert the quotation. requestDetail
 * fetches the record and hands it to setData, which fills the fields that onClick, the confirm
 * dialog and requestSaveBaseInfo later read, so those actions depend on the detail having loaded.
 * Each network action posts the same fid through one shared HttpSender. Results go back to the
 * caller by adding extras ("quoteName", "balAmount", "operate") to the launching intent and
 * returning it with RESULT_CANCELED. An EventBus event carrying "finish" closes the screen.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.quotation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.quotation.QuotationDetailBean;
import com.briviren.merchantsmobile.bean.quotation.QuotationItemBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.QuotationPersonDialog;
import com.briviren.merchantsmobile.ui.common.dialog.QuotationRemarkDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.MyLinearLayout;
import com.briviren.merchantsmobile.ui.common.view.MyListView;
import com.briviren.merchantsmobile.ui.vehicle.order.OrderProjectActivity;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class QuotationDetailActivity extends BaseCompatActivity {

	@ViewInject(R.id.svMain)
	private ScrollView svMain;
	@ViewInject(R.id.tvCarno)
	private TextView tvCarno;
	@ViewInject(R.id.tvManager)
	private TextView tvManager;
	@ViewInject(R.id.myLvQuotationOrder)
	private MyListView myLvQuotationOrder;
	@ViewInject(R.id.etCustomer)
	private EditText etCustomer;
	@ViewInject(R.id.etPhone)
	private EditText etPhone;
	@ViewInject(R.id.llRemark)
	private MyLinearLayout llRemark;
	@ViewInject(R.id.llOrderInfo)
	private LinearLayout llOrderInfo;
	@ViewInject(R.id.etRemark)
	private EditText etRemark;
	@ViewInject(R.id.tvTime)
	private TextView tvTime;
	@ViewInject(R.id.tvStatus)
	private TextView tvStatus;
	@ViewInject(R.id.tvQuotation)
	private TextView tvQuotation;

	@ViewInject(R.id.btnClose)
	private Button btnClose;
	@ViewInject(R.id.btnToOrder)
	private Button btnToOrder;
	@ViewInject(R.id.btnModify)
	private Button btnModify;
	@ViewInject(R.id.btnDelete)
	private Button btnDelete;
	@ViewInject(R.id.btnSave)
	private Button btnSave;
	@ViewInject(R.id.llQuotation)
	private RelativeLayout llQuotation;

	private QuotationDetailAdapter mAdapter;
	/**
	 * Filled by setData from the loaded record, except fid, which comes from the intent; the call
	 * dialog and the modify screen read them from here.
	 */
	private String fid, username, phone, logoUrl, licensePlate;
	private String totaleAmount;
	private HttpSender httpSender;
	private List<QuotationItemBean> projectList;
	/**
	 * Sum of the quantities of every item, recomputed on each setData and passed to the modify
	 * screen as "totalCount".
	 */
	private double count;
	private String remark;

	private List<PersonBean> personList;
	/**
	 * Quotation person sent on save; built from the record in setData and replaced by the person
	 * chosen in the dialog.
	 */
	private PersonBean mPersonBean;
	private QuotationPersonDialog quotationPersonDialog;
	private String quotationPersonId;
	private String quotationPersonName;

	/**
	 * Unmasked phone from the record, kept so a save can send it when the user may not edit the
	 * phone; cleared by the watcher below once the field text is changed away from the displayed
	 * value.
	 */
	private String mHistoryMobilePhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initialUI, because every @ViewInject field is null until it
		// does.
		ViewUtils.inject(this);
		initialUI();
		initialData();
		EventBus.getDefault().register(this);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_quotation_detail;
	}

	private void initialUI() {
		llRemark.setParentScrollview(svMain);
		llRemark.setEditeText(etRemark);
		etPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				// Text that no longer contains "****" means the user typed a new number, so the
				// stored full number must not override it on save.
				if (!text.toString().contains("****")) {
					mHistoryMobilePhone = null;
				}
			}
		});
	}

	private void initialData() {
		fid = getIntent().getStringExtra("fid");
		httpSender = new HttpSender(this);
		mAdapter = new QuotationDetailAdapter(null, this, R.layout.item_quotation_detail);
		myLvQuotationOrder.setAdapter(mAdapter);
		// The request is asynchronous, so the screen shows empty fields until onSuccess calls
		// setData.
		requestDetail();

	}

	private void requestDetail() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("fid", fid);
		httpSender.sendPost(UrlConfig.getInstance(this).getUrlQuotationRecordDetail(), params, new HttpCallback() {

			@Override
			public void onSuccess(String resultJson) {
				// The record is read from the JSON wrapper's user object; a missing object reaches
				// setData as null and is ignored there.
				JsonBean<QuotationDetailBean> json = Global.gson.fromJson(resultJson,
						new TypeToken<JsonBean<QuotationDetailBean>>() {
						}.getType());
				QuotationDetailBean user = json.getUserObject();
				setData(user);
			}

			@Override
			public void onRequestAgain() {
				// Re-sends the same detail request whenever the callback asks for a retry.
				requestDetail();
			}

			@Override
			public void onFailure(int errorNo, HttpException exception, String msg) {
				Prompt.showToast(msg);
			}
		});
	}

	protected void setData(QuotationDetailBean user) {
		if (user == null)
			return;

		phone = user.getUserPhone();
		mHistoryMobilePhone = phone;
		logoUrl = user.getLogoUrl();
		username = user.getUserName();
		remark = user.getRemark();
		quotationPersonId = user.getQuotePersonId();
		quotationPersonName = user.getQuoteName();
		// Seeding the person from the record lets a save succeed without the user ever opening the
		// person dialog.
		mPersonBean = new PersonBean();
		mPersonBean.setFid(quotationPersonId);
		mPersonBean.setName(quotationPersonName);

		licensePlate = user.getLicensePlate();
		tvCarno.setText(licensePlate);
		tvManager.setText(user.getManagerName() == null ? "无" : user.getManagerName());
		etCustomer.setText(user.getUserName() == null ? "" : user.getUserName());
		etPhone.setText(phone == null ? "" : PhoneNumberUtils.phoneAuthority(phone));
		etRemark.setText(remark == null ? "" : remark);
		personList = user.getPersonList();
		tvQuotation.setText(quotationPersonName);
		// The call button in the title bar is shown only when the record has a phone number.
		if (!TextUtils.isEmpty(phone)) {
			mRightButton.setVisibility(View.VISIBLE);
			mRightButton.setImageResource(R.drawable.icon_phone);
		}
		tvTime.setText(user.getCreateTime());
		// Status 10 changes no buttons. Statuses 20 and 30 only disable delete. Status 40 disables
		// all action buttons and makes the fields read-only, matching the state set after a
		// successful close.
		if (user.getBillStatus() == 10)
			tvStatus.setText("正常");
		else if (user.getBillStatus() == 20) {
			tvStatus.setText("已转订单");
			btnDelete.setEnabled(false);
			btnDelete.setBackgroundColor(getResources().getColor(R.color.darkslategrey));
		} else if (user.getBillStatus() == 30) {
			tvStatus.setText("部分转订单");
			btnDelete.setEnabled(false);
			btnDelete.setBackgroundColor(getResources().getColor(R.color.darkslategrey));
		} else if (user.getBillStatus() == 40) {
			tvStatus.setText("关闭");
			btnClose.setEnabled(false);
			btnClose.setBackgroundColor(getResources().getColor(R.color.darkslategrey));
			btnModify.setEnabled(false);
			btnModify.setBackgroundColor(getResources().getColor(R.color.darkslategrey));
			btnToOrder.setEnabled(false);
			btnToOrder.setBackgroundColor(getResources().getColor(R.color.darkslategrey));
			btnDelete.setEnabled(false);
			btnDelete.setBackgroundColor(getResources().getColor(R.color.darkslategrey));

			etCustomer.setFocusable(false);
			etPhone.setFocusable(false);
			llQuotation.setEnabled(false);
			etRemark.setFocusable(false);
			btnSave.setEnabled(false);
		}
		// The adapter is replaced with the new list, so a reload after modification shows fresh
		// rows instead of appending to the old ones.
		projectList = user.getList();
		mAdapter.set(projectList);
		totaleAmount = user.getBalAmount();

		// Reset first, because setData runs again after the modify screen returns; for example,
		// quantities 2 and 1.5 give 3.5 rather than adding to the earlier total.
		count = 0;
		if (projectList != null && projectList.size() > 0) {
			for (QuotationItemBean item : projectList) {
				count = count + item.getQty();
			}
		}

		// Both calls put an extra on the same launching intent, so the result carries both
		// quoteName and balAmount; balAmount is parsed from the record's string into a double.
		setResult(RESULT_CANCELED, getIntent().putExtra("quoteName", quotationPersonName));
		setResult(RESULT_CANCELED, getIntent().putExtra("balAmount", Double.parseDouble(totaleAmount)));

	}

	@OnClick({ R.id.imgBtBack, R.id.btnManage, R.id.llQuotation, R.id.btnClose, R.id.btnModify, R.id.btnToOrder, R.id.btnDelete,
			R.id.btnSave })
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.imgBtBack:
			finish();
			break;
		case R.id.btnManage:
			UIUtils.showCallDialog(this, logoUrl, licensePlate, phone, username);
			break;
		case R.id.btnClose:
			// The close, modify, convert, delete and save buttons all stop silently when
			// AuthorityHelper.authQuoteOrder() is false.
			if (!AuthorityHelper.authQuoteOrder())
				return;
			showConfirmDialog(DELETE_CONST_1);
			break;
		case R.id.btnModify:
			if (!AuthorityHelper.authQuoteOrder())
				return;
			// The modify screen gets the current item list as JSON plus its totals. It also gets
			// the remark field's current text, so unsaved remark edits go along with it.
			intent = new Intent(QuotationDetailActivity.this, OrderProjectActivity.class);
			intent.putExtra("fid", fid);
			intent.putExtra("totalPrice", totaleAmount);
			intent.putExtra("totalCount", count);
			intent.putExtra("fromActivity", QuotationDetailActivity.class.getName());
			intent.putExtra("quotationProjectList", Global.gson.toJson(projectList));
			intent.putExtra("carBrandLogo", logoUrl);
			intent.putExtra("remark", etRemark.getText().toString());
			intent.putExtra("carno", licensePlate);
			intent.putExtra("phone", phone);
			PersonBean personBean = new PersonBean();
			personBean.setFid(quotationPersonId);
			personBean.setName(quotationPersonName);
			intent.putExtra("personBean", Global.gson.toJson(personBean));
			// Request code 0 is the case onActivityResult handles to reload the detail.
			startActivityForResult(intent, 0);
			break;
		case R.id.btnToOrder:
			if (!AuthorityHelper.authQuoteOrder())
				return;
			// 跳转到转订单界面
			intent = new Intent(QuotationDetailActivity.this, QuotationToOrderActivity.class);
			intent.putExtra("fromActivity", QuotationDetailActivity.class.getName());
			intent.putExtra("fid", fid);
			startActivity(intent);
			break;
		case R.id.btnDelete:
			if (!AuthorityHelper.authQuoteOrder())
				return;
			showConfirmDialog(DELETE_CONST_2);
			break;
		case R.id.btnSave:
			if (!AuthorityHelper.authQuoteOrder())
				return;
			showConfirmDialog(DELETE_CONST_3);
			break;
		case R.id.llQuotation:
			showQuotationPersonDialog();
			break;
		default:
			break;
		}
	}

	private void requestCloseQuotation() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("fid", fid);
		httpSender.sendPost(UrlConfig.getInstance(this).getUrlCloseQuotation(), params, new HttpCallback() {

			@Override
			public void onSuccess(String resultJson) {
				Prompt.showToast("关闭报价单成功！");
				btnClose.setEnabled(false);
				btnClose.setBackgroundColor(getResources().getColor(R.color.darkslategrey));
				btnModify.setEnabled(false);
				btnModify.setBackgroundColor(getResources().getColor(R.color.darkslategrey));
				btnToOrder.setEnabled(false);
				btnToOrder.setBackgroundColor(getResources().getColor(R.color.darkslategrey));
				btnDelete.setEnabled(false);
				btnDelete.setBackgroundColor(getResources().getColor(R.color.darkslategrey));
				etCustomer.setFocusable(false);
				etPhone.setFocusable(false);
				llQuotation.setEnabled(false);
				etRemark.setFocusable(false);
				btnSave.setEnabled(false);
			}

			@Override
			public void onRequestAgain() {
				requestCloseQuotation();
			}

			@Override
			public void onFailure(int errorNo, HttpException exception, String msg) {
				Prompt.showToast(msg);
			}
		});
	}

	private void requestDeleteQuotation() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("fid", fid);
		httpSender.sendPost(UrlConfig.getInstance(this).getUrlDeleteQuotation(), params, new HttpCallback() {

			@Override
			public void onSuccess(String resultJson) {
				Prompt.showToast("删除报价单成功！");
				setResult(RESULT_CANCELED, getIntent().putExtra("operate", "delete"));
				finish();
			}

			@Override
			public void onRequestAgain() {
				requestDeleteQuotation();
			}

			@Override
			public void onFailure(int errorNo, HttpException exception, String msg) {
				Prompt.showToast(msg);
			}
		});
	}

	private void showQuotationPersonDialog() {
		// Prevents stacking a second person dialog while one is already showing.
		if (quotationPersonDialog != null && quotationPersonDialog.isShowing()) {
			return;
		}

		quotationPersonDialog = new QuotationPersonDialog(this, personList);
		quotationPersonDialog.setOnChooseQuotationRemarkListener(new QuotationRemarkDialog.OnChooseQuotationRemarkListener() {
			@Override
			public void chooseQuotationRemark(PersonBean personBean, String remark) {
				// Choosing a person only updates local state and the label; the server learns of
				// it only on the next save.
				quotationPersonId = personBean.getFid();
				quotationPersonName = personBean.getName();
				mPersonBean = personBean;
				tvQuotation.setText(mPersonBean.getName());
			}
		});
		quotationPersonDialog.show();

	}

	/**
	 * 确认对话框类型：关闭、删除、修改基本信息
	 */
	private static final int DELETE_CONST_1 = 1;
	/**
	 * Type codes for showConfirmDialog; each one selects both the dialog title and the request
	 * sent when the user confirms.
	 */
	private static final int DELETE_CONST_2 = 2;
	private static final int DELETE_CONST_3 = 3;

	/**
	 * An unknown type leaves the title empty and does nothing on confirm.
	 */
	private void showConfirmDialog(final int type) {
		String title = "";
		if (type == DELETE_CONST_1) {
			title = "确定关闭报价单吗？";
		} else if (type == DELETE_CONST_2) {
			title = "确定删除报价单吗？";
		} else if (type == DELETE_CONST_3) {
			title = "确定修改基本信息吗？";
		}
		UIUtils.showConfirmDialog(this, "", title, new OnConfirmListener() {
			@Override
			public void onConfirm(int which) {
				if (type == DELETE_CONST_1) {
					requestCloseQuotation();
				} else if (type == DELETE_CONST_2) {
					requestDeleteQuotation();
				} else if (type == DELETE_CONST_3) {
					requestSaveBaseInfo();
				}
			}
		});

	}

	/**
	 * 保存报价单基本信息
	 */
	protected void requestSaveBaseInfo() {
		// The closed state is detected from the status label's text, so changing that label in
		// setData would stop this check from blocking the save.
		if ("关闭".equals(tvStatus.getText().toString())) {
			Prompt.showToast("关闭的报价单不可以修改基本信息");
			return;
		}
		String currentUseMobilePhone;
		// A user without phone permission who has not changed the field saves the stored full
		// number. For example, a field still showing a "****" form sends the loaded number, while
		// a cleared or retyped field sends the typed text.
		if (!AuthorityHelper.authPhone() && !TextUtils.isEmpty(mHistoryMobilePhone)) {
			currentUseMobilePhone = mHistoryMobilePhone;
		} else {
			currentUseMobilePhone = etPhone.getText().toString();
			// An empty phone is allowed through; only non-empty text must pass the phone number
			// check.
			if (!"".equals(currentUseMobilePhone) && !PhoneNumberUtils.isPhoneNumber(currentUseMobilePhone)) {
				Prompt.showToast("手机号码格式不正确");
				return;
			}
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("fid", fid);
		params.addBodyParameter("remark", etRemark.getText().toString());
		params.addBodyParameter("phone", currentUseMobilePhone);
		params.addBodyParameter("name", etCustomer.getText().toString());
		// mPersonBean is null until setData runs, so nothing is saved before the detail loads.
		if (mPersonBean == null)
			return;
		params.addBodyParameter("quotePersonId", mPersonBean.getFid());

		httpSender.sendPost(UrlConfig.getInstance(this).getUrlModifyQuotationRemark(), params, new HttpCallback() {

			@Override
			public void onSuccess(String resultJson) {
				Prompt.showToast("修改成功");
				// The "operate" extra set to "modify" plus the current quotation person's name
				// tell the caller to refresh its list row.
				setResult(RESULT_CANCELED, getIntent().putExtra("operate", "modify").putExtra("quoteName", quotationPersonName));
			}

			@Override
			public void onRequestAgain() {
				requestSaveBaseInfo();
			}

			@Override
			public void onFailure(int errorNo, HttpException exception, String msg) {
				Prompt.showToast(msg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that comes back without an intent is ignored, so no reload happens in that
		// case.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 0:
			// After the modify screen returns, the record is fetched again, because items and
			// totals may have changed there.
			if (resultCode == RESULT_CANCELED) {
				requestDetail();
				setResult(RESULT_CANCELED, getIntent().putExtra("operate", "modify"));
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate so the bus does not keep a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus
	 */
	public void onEventMainThread(CEventBus.QuotationDetailEventBus event) {
		// Only the message "finish" closes the screen; any other message is ignored.
		if ("finish".equals(event.getMsg())) {
			finish();
		}
	}

}
