/*
 * Android screen where the user searches goods by keyword, builds up a selection of items, and
 * submits it. The selection is sent as a new sales order, a quotation, a quotation edit or an
 * order change, depending on intent extras and the button text. The selection lives in three maps
 * keyed by goodsId: proMap for regular search results, customMap for custom items, and tcMap for
 * items whose parent group is "套餐". initialData seeds the maps from the "choosedProject" extra,
 * and requestSearch merges server results into proMap and goodsIdShowList. The
 * OnOrderProjectChooseListener callbacks change counts in the maps, then call refreshUI to
 * recompute the badge, the total and the visible rows. getChoosedList flattens the maps into the
 * list that is uploaded, or handed back to the caller by onBackPressed.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarBaseInfoBean;
import com.briviren.merchantsmobile.bean.common.CarCheckInfoBean;
import com.briviren.merchantsmobile.bean.common.CheckOrderDataBean;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.common.UnitBean;
import com.briviren.merchantsmobile.bean.jx.JXResultBean;
import com.briviren.merchantsmobile.bean.quotation.QuotationBaseInfoBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectChooseUpload;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailItem;
import com.briviren.merchantsmobile.dao.ISaleorderInfoDao;
import com.briviren.merchantsmobile.dao.impl.SaleOrderInfoDaoImpl;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.AnimationHelper;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.QuotationRemarkDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.listener.OnOrderProjectChooseListener;
import com.briviren.merchantsmobile.ui.vehicle.condition.VehicleConditionActivity;
import com.briviren.merchantsmobile.ui.vehicle.condition.VehicleConditionFragment;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * The adapter and both popups report add, minus, delete and price edits back through the listener
 * methods below, so all selection state stays in this activity.
 */
public class ProjectSearchResultActivity extends BaseCompatActivity implements OnOrderProjectChooseListener{

	@ViewInject(R.id.etSeatch)
	private EditText etSeatch;
	@ViewInject(R.id.btnOpenOrder)
	private Button btnOpenOrder;
	@ViewInject(R.id.ivClear)
	private ImageView ivClear;
	@ViewInject(R.id.lvProjects)
	private ListView lvProjects;
	/**
	 * Shown in place of lvProjects when a search yields no rows to display.
	 */
	@ViewInject(R.id.llEmpty)
	private ViewGroup llEmpty;
	//进件车检项
	private JXResultBean mJXResultBean;
	//购物车（已选的项目）
	@ViewInject(R.id.tvChoosedCount)
	private TextView tvChoosedCount;
	@ViewInject(R.id.ivProject)
	private ImageView ivProject;
	@ViewInject(R.id.tvTotalPrice)
	private TextView tvTotalPrice;
	@ViewInject(R.id.vOrderProject)
	private OrderProjectView vOrderProject;
	@ViewInject(R.id.vQuotationProject)
	private QuotationProjectView vQuotationProject;
	/**
	 * Holds only the rows built by getShowList; each row calls back into this activity through the
	 * listener set in initialData.
	 */
	private ProjectSearchResultAdapter mAdapter;
	//网络请求类
	private HttpSender httpSender;
	//网络请求参数解析工具类
	private Gson mGson = new Gson();
	//数据库保存的本地数据
	private ISaleorderInfoDao saleorderInfoDao = SaleOrderInfoDaoImpl.getInstance();
	/**
	 * Comes from the "unitList" extra, or from requestUnitList when that extra is missing or
	 * empty; it is passed to the adapter once known.
	 */
	private List<UnitBean> mUnitList;
	//当前展示的商品集合（用来记住哪些商品是当前展示过的） 给此范围内的商品初始状态赋值，其他商品忽略
	private Set<String> goodsIdShowList = new HashSet<String>();
	//记录所有选购的正常项目汇总
	private Map<String, ProjectItemBean> proMap = new HashMap<String, ProjectItemBean>();
	//自定义项目 保存自定义项目，key为商品goodsId
	private Map<String, List<ProjectItemBean>> customMap = new HashMap<String, List<ProjectItemBean>>();
	//记录所有套餐中选购的项目
	private Map<String, List<ProjectItemBean>> tcMap = new HashMap<String, List<ProjectItemBean>>();
	//需要从进件车检中获得的数据的key s
	private String[] jxKeys = new String[]{"frontSelected", "backSelected", "leftFrontSelected", "leftBackSelected", "rightFrontSelected", "rightBackSelected"};
	/**
	 * These customer and car fields come from intent extras and are copied into the open-sale and
	 * quotation requests; licensePlate also selects the local record removed by removeLocalData.
	 */
	private String licensePlate;
	private String phone;
	private String username;
	private String keyCard;
	private String carBrandId;
	private String carModel;
	private boolean isQuotation;//是否是报价单
	/**
	 * Compared with VehicleDetailActivity's class name to choose between the in-place condition
	 * fragment and launching VehicleConditionActivity.
	 */
	private String fromActivity;
	/**
	 * Sent as "quoteFid" when an existing quotation is modified.
	 */
	private String fid;
	/**
	 * Starts from the "remark" extra, is replaced by the remark dialog, and is returned to the
	 * caller on back.
	 */
	private String quotationRemark;
	/**
	 * Besides labelling btnOpenOrder, this text switches behaviour: "挂单" routes confirmation to
	 * requestConfirmModifyOrder, and "确认修改" routes it to requestModifyQuotaion and turns on the
	 * quotation UI, as isQuotation does.
	 */
	private String btnText;
	private String[] scratchArrs;
	private QuotationRemarkDialog quotationRemarkDialog;
	/**
	 * Taken from the "personBean" extra or built from stored user data; both quotation requests
	 * need it for the person id and name.
	 */
	private PersonBean quotationPerson;
	/**
	 * Keyed by the concatenation goodsId + item name + timesCardNo. Java string concatenation
	 * turns a null part into "null", so goodsId "g1", name "Wash" and a null card give
	 * "g1Washnull". A hit overrides the item's own price with getCurrentPrice in totals and in the
	 * chosen list.
	 */
	private Map<String, VehicleDetailItem> vehicleProjectMap = new HashMap<String, VehicleDetailItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection must run before initialUI and initialData, since both read the @ViewInject
		// fields.
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initialUI();
		initialData();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The text watcher only toggles the clear icon and empties the list when the field becomes
	 * empty. The editor action only hides the keyboard; the search itself is started from
	 * onEventMainThread.
	 */
	private void initialUI() {
		etSeatch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int delCount, int addCount) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){
					ivClear.setVisibility(View.VISIBLE);
				}else{
					ivClear.setVisibility(View.GONE);
					// The watcher fires only on later edits, by which time initialData has created
					// mAdapter.
					mAdapter.set(new ArrayList<ProjectItemBean>());
				}
			}
		});
		etSeatch.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Handles both the IME send action and a hardware Enter key; event is null for
				// plain IME actions, hence the null check. The action is consumed even when the
				// field is empty.
				if (actionId==EditorInfo.IME_ACTION_SEND
					|| ( event!=null && KeyEvent.KEYCODE_ENTER==event.getKeyCode() )) {
					String content = etSeatch.getText().toString();
					if (content.length()>0) {
						// requestSearch is not called here; it runs from onEventMainThread once a
						// keyboard event reports the keyboard inactive.
						ScreenUtils.closeKeyBoard(ProjectSearchResultActivity.this, etSeatch);
					}
					return true;
				}
				return false;
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registration is paired with onStop, so keyboard events are handled only while the screen
		// is started.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus calls methods named onEventMainThread on the main thread. A search starts only when
	 * the search field has focus, the keyboard is reported inactive, and the text is not empty.
	 */
	public void onEventMainThread(CEventBus.KeyboardEventBus event) {
		if (etSeatch.hasFocus() && !event.isActive()) {
			String content = etSeatch.getText().toString();
			if (content.length()>0) {
				requestSearch(content);
			}
		}
	}
	
	private void initialData() {
		// These arrays and extras must be read before the adapter and button are set up, since
		// btnText labels the button and decides the mode.
		scratchArrs = getResources().getStringArray(R.array.scratch);
		btnText = getIntent().getStringExtra("btnText");
		isQuotation = getIntent().getBooleanExtra("isQuotation", false);
		fromActivity = getIntent().getStringExtra("fromActivity");
		fid = getIntent().getStringExtra("fid");
		quotationRemark = getIntent().getStringExtra("remark");
		String personBeanJson = getIntent().getStringExtra("personBean");
		if (!StringUtils.isEmptyString(personBeanJson)) {
			// A non-empty "personBean" extra restores the quoting person chosen earlier; otherwise
			// the logged-in user from SharedPreferences becomes the default.
			quotationPerson = Global.gson.fromJson(personBeanJson, new TypeToken<PersonBean>(){}.getType());
		}else{
			quotationPerson = new PersonBean();
			quotationPerson.setFid(SPUtils.getStringFromSP("userId", ""));
			quotationPerson.setName(SPUtils.getStringFromSP("emp_name", ""));
		}
		btnOpenOrder.setText(btnText);
		httpSender = new HttpSender(this);
		// The adapter starts with no data; rows appear only after the first successful search.
		mAdapter = new ProjectSearchResultAdapter(null, this, R.layout.item_project_search);
		mAdapter.setOrderProjectChooseListner(this);
		lvProjects.setAdapter(mAdapter);
		licensePlate = getIntent().getStringExtra("carno");
		phone = getIntent().getStringExtra("phone");
		username = getIntent().getStringExtra("username");
		carBrandId = getIntent().getStringExtra("carBrandId");
		keyCard = getIntent().getStringExtra("keyCard");
		carModel = getIntent().getStringExtra("carModel");
		String jxResultBeanString = getIntent().getStringExtra("choosedVehicleCheck");
		if (jxResultBeanString!=null) {
			mJXResultBean = Global.gson.fromJson(jxResultBeanString, JXResultBean.class);
		}
		String vehicleProjectList = getIntent().getStringExtra("vehicleProjectList");
		if (vehicleProjectList != null) {
			// Items that share goodsId, name and timesCardNo collapse into one entry, and the last
			// one read wins.
			List<VehicleDetailItem> list = Global.gson.fromJson(vehicleProjectList, new TypeToken<List<VehicleDetailItem>>() {}.getType());
			for (VehicleDetailItem vehicleDetailItem : list) {
				vehicleProjectMap.put(vehicleDetailItem.getGoodsId()+vehicleDetailItem.getItemName()+vehicleDetailItem.getTimesCardNo(), vehicleDetailItem);
			}
		}
		String choosedProStr = getIntent().getStringExtra("choosedProject");
		// The caller must supply this extra as a JSON array, because the loop iterates the parsed
		// list without a null check.
		List<ProjectItemBean> items = Global.gson.fromJson(choosedProStr, new TypeToken<List<ProjectItemBean>>(){}.getType());
		for (ProjectItemBean projectItemBean : items) {
			// Custom items are grouped per goodsId, so one goods can hold several custom lines
			// with different names or prices.
			if (projectItemBean.isCustom()) {
				if (customMap.get(projectItemBean.getGoodsId())==null) {
					customMap.put(projectItemBean.getGoodsId(), new ArrayList<ProjectItemBean>());
				}
				customMap.get(projectItemBean.getGoodsId()).add(projectItemBean);
			}else{
				// A "套餐" item keeps its real count in tcMap. proMap gets a zero-count clone, only
				// for the first such item of a goodsId, so the goods still appears in search rows
				// without its count being added twice. For example, two "套餐" entries for g1 with
				// counts 1 and 2 go into tcMap, and proMap holds a copy of the first with count 0.
				if ("套餐".equals(projectItemBean.getParentGroupName())) {
					if (tcMap.get(projectItemBean.getGoodsId())==null) {
						tcMap.put(projectItemBean.getGoodsId(), new ArrayList<ProjectItemBean>());
					}
					tcMap.get(projectItemBean.getGoodsId()).add(projectItemBean);
					try {
						ProjectItemBean clone = projectItemBean.clone();
						clone.setChoosedCount(0.);
						projectItemBean = clone;
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					
					if (proMap.get(projectItemBean.getGoodsId())==null) {
						proMap.put(projectItemBean.getGoodsId(), projectItemBean);
					}
				}else{
					// A later regular item with the same goodsId replaces an earlier one.
					proMap.put(projectItemBean.getGoodsId(), projectItemBean);
				}
			}
		}
		String unitListStr = getIntent().getStringExtra("unitList");
		if (unitListStr!=null) {
			mUnitList = Global.gson.fromJson(unitListStr, new TypeToken<List<UnitBean>>(){}.getType());
		}
		// Totals are computed before any unit list request, so the badge and price show at once
		// from the passed-in selection.
		calculateProjectInfo();
		if (mUnitList==null || mUnitList.size()==0) {
			requestUnitList();
		}else{
			mAdapter.setUnitList(mUnitList);
		}
	}

	private void requestUnitList() {
		// onRequestAgain repeats the same request with no retry limit here.
		httpSender.sendPost(UrlConfig.getInstance(this).getUrlUnitList(), new RequestParams(), new HttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				JsonBean<List<UnitBean>> jsonBean = Global.gson.fromJson(result, new TypeToken<JsonBean<List<UnitBean>>>(){}.getType());
				mUnitList = jsonBean.getUserObject();
				mAdapter.setUnitList(mUnitList);
			}
			
			@Override
			public void onFailure(int errorCode, HttpException exception, String result) {
				Prompt.showToast(result);
			}
			
			@Override
			public void onRequestAgain() {
				requestUnitList();
			}
		});
	}
	/** 统计已选项目（正常、套餐、自定义）的总数量和总金额 */
	private void calculateProjectInfo() {
		// proMap entries flagged custom are skipped, because custom lines are counted from
		// customMap. Entries flagged isTaocan add to the count but not to the price. Items in
		// tcMap and customMap add both. For example, a proMap item at "30" with count 2 plus a
		// tcMap item at "0" with count 1 gives count 3 and total 60. Double.parseDouble throws if
		// a counted price is null or not numeric.
		double totalCount = 0;
		double totalPrice = 0;
		for (Entry<String,ProjectItemBean> pro : proMap.entrySet()) {
			ProjectItemBean projectItemBean = pro.getValue();
			if (projectItemBean.isCustom()) {
				continue;
			}
			totalCount += projectItemBean.getChoosedCount();
			if (!projectItemBean.isTaocan()) {
				String price = projectItemBean.getPrice();
				VehicleDetailItem vehicleDetailItem = vehicleProjectMap.get(projectItemBean.getGoodsId()+projectItemBean.getName()+projectItemBean.getTimesCardNo());
				if (vehicleDetailItem != null) {
					price = vehicleDetailItem.getCurrentPrice();
				}
				totalPrice += Double.parseDouble(price) * projectItemBean.getChoosedCount();
			}
		}
		for (Entry<String, List<ProjectItemBean>> item : tcMap.entrySet()) {
			List<ProjectItemBean> projectItemBeans = item.getValue();
			if (projectItemBeans==null || projectItemBeans.size()==0) {
				continue;
			}
			for (ProjectItemBean projectItemBean : projectItemBeans) {
				String price = projectItemBean.getPrice();
				String itemName = projectItemBean.getName();
				if (projectItemBean.isCustom()) {
					itemName = projectItemBean.getCustomName();
				}
				VehicleDetailItem vehicleDetailItem = vehicleProjectMap.get(projectItemBean.getGoodsId()+itemName+projectItemBean.getTimesCardNo());
				if (vehicleDetailItem != null) {
					price = vehicleDetailItem.getCurrentPrice();
				}
				totalCount += projectItemBean.getChoosedCount();
				totalPrice += Double.parseDouble(price) * projectItemBean.getChoosedCount();
			}
		}
		for (Entry<String,List<ProjectItemBean>> item : customMap.entrySet()) {
			List<ProjectItemBean> projectItemBeans = item.getValue();
			if (projectItemBeans==null || projectItemBeans.size()==0) {
				continue;
			}
			for (ProjectItemBean projectItemBean : projectItemBeans) {
				String price = projectItemBean.getPrice();
				VehicleDetailItem vehicleDetailItem = vehicleProjectMap.get(projectItemBean.getGoodsId()+projectItemBean.getCustomName()+projectItemBean.getTimesCardNo());
				if (vehicleDetailItem != null) {
					price = vehicleDetailItem.getCurrentPrice();
				}
				totalCount += projectItemBean.getChoosedCount();
				totalPrice += Double.parseDouble(price) * projectItemBean.getChoosedCount();
			}
		}
		if (totalCount==0) {
			tvChoosedCount.setVisibility(View.GONE);
			// An empty badge text is how the ivProject click later tells that nothing is chosen.
			tvChoosedCount.setText("");
		}else{
			tvChoosedCount.setVisibility(View.VISIBLE);
			// Whole counts show as integers and fractional counts go through fixDouble: 3.0 gives
			// "3", while 2.5 is formatted. The 0.001 tolerance absorbs rounding from repeated add
			// and minus on doubles.
			if (Math.abs(totalCount-(long)totalCount)<0.001) {
				tvChoosedCount.setText(String.valueOf((int)totalCount));
			} else {
				tvChoosedCount.setText(DigitUtils.fixDouble(totalCount));
			}
		}
		
		tvTotalPrice.setText("￥"+DigitUtils.fixDouble(totalPrice));
	}

	/**
	 * On success the result list replaces goodsIdShowList, and each row gets a 1-based order used
	 * later for sorting. Entries already in proMap but missing from the result stay there, so
	 * selections survive across searches.
	 */
	protected void requestSearch(final String key) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("keyword", key);
		httpSender.sendPost(UrlConfig.getInstance(this).getUrlProjectSearchResult(), params, new HttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				JsonBean<List<ProjectItemBean>> jsonBean = Global.gson.fromJson(result, new TypeToken<JsonBean<List<ProjectItemBean>>>(){}.getType());
				List<ProjectItemBean> list = jsonBean.getUserObject();
				if (list!=null) {
					goodsIdShowList.clear();
					int index = 0;
					for (ProjectItemBean projectItemBean : list) {
						goodsIdShowList.add(projectItemBean.getGoodsId());
						projectItemBean.setOrder(++index);
						// When the old entry for the goods has a positive count and is not a "套餐"
						// placeholder, its count and possibly edited price move onto the fresh row
						// before it replaces the old entry. For example, g1 chosen twice at an
						// edited "25" keeps count 2 and price "25" after a new search returns g1.
						if (proMap.get(projectItemBean.getGoodsId())!=null && proMap.get(projectItemBean.getGoodsId()).getChoosedCount()>0 && !"套餐".equals(proMap.get(projectItemBean.getGoodsId()).getParentGroupName())) {
							projectItemBean.setChoosedCount(proMap.get(projectItemBean.getGoodsId()).getChoosedCount());
							projectItemBean.setPrice(proMap.get(projectItemBean.getGoodsId()).getPrice());
						}
						proMap.put(projectItemBean.getGoodsId(), projectItemBean);
					}
				}
				// If the response list is null, goodsIdShowList is left unchanged, so the rows
				// from the previous search are rebuilt.
				List<ProjectItemBean> showList = getShowList();
				mAdapter.set(showList);
				if (showList==null || showList.isEmpty()) {
					lvProjects.setVisibility(View.GONE);
					llEmpty.setVisibility(View.VISIBLE);
				}else{
					lvProjects.setVisibility(View.VISIBLE);
					llEmpty.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(int errorCode, HttpException exception, String result) {
				Prompt.showToast(result);
			}
			
			@Override
			public void onRequestAgain() {
				requestSearch(key);
			}
		});
	}

	@OnClick({R.id.ivClear, R.id.btnOpenOrder, R.id.btnCheckVehicle, R.id.imgBtBack, R.id.btnNew, R.id.btnCustom, R.id.ivProject})
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.ivClear:
				etSeatch.setText("");
				break;
			case R.id.btnOpenOrder:
				// Quotation mode means isQuotation or the "确认修改" text, and it also requires
				// authQuoteOrder; without that permission the click does nothing. The open popup
				// is closed before the confirm dialog so both are not shown together.
				if (isQuotation || "确认修改".equals(btnText)) {
					if (AuthorityHelper.authQuoteOrder()) {
						List<ProjectItemBean> choosedProjectList = getChoosedList();
						if(vOrderProject != null && vOrderProject.isShowing()) {
							vOrderProject.dismiss();
						}
						showConfirmDialog(choosedProjectList);
					}
				}else{
					List<ProjectItemBean> choosedProjectList = getChoosedList();
					if(vOrderProject != null && vOrderProject.isShowing()) {
						vOrderProject.dismiss();
					}
					showConfirmDialog(choosedProjectList);
				}
				break;
			case R.id.btnCheckVehicle:
				// In quotation mode this button opens the remark and person dialog instead of the
				// vehicle check.
				if (isQuotation || "确认修改".equals(btnText)) {
					if(vQuotationProject != null && vQuotationProject.isShowing()) {
						vQuotationProject.dismiss();
					}
					showQuotationRemarkDialog();
				}else{
					if(vOrderProject != null && vOrderProject.isShowing()) {
						vOrderProject.dismiss();
					}
					showVehicleCheckDialog();
				}
				break;
			case R.id.btnNew:
			case R.id.btnCustom:
				// Request code 2 is handled in onActivityResult, which adds the returned item to
				// proMap.
				startActivityForResult(new Intent(this, CustomerProjectActivity.class), 2);
				break;
			case R.id.imgBtBack:
				onBackPressed();
				break;
			case R.id.ivProject:
				// An empty badge means calculateProjectInfo found nothing chosen, so no popup is
				// opened.
				String choosedCount = tvChoosedCount.getText().toString();
				if ("".equals(choosedCount)) {
					return;
				}
				if (isQuotation || "确认修改".equals(btnText)) {
					showQuotationPopupWindow();
				}else{
					showPopupWindow();
				}
				break;
			default:
				break;
		}
	}
	private void showQuotationRemarkDialog() {
		// Prevents stacking a second dialog; the callback stores the chosen person and remark for
		// the quotation requests and for onBackPressed.
		if(quotationRemarkDialog != null && quotationRemarkDialog.isShowing()) {
			return;
		}
		quotationRemarkDialog = new QuotationRemarkDialog(this, null, quotationPerson, quotationRemark);
		quotationRemarkDialog.setOnChooseQuotationRemarkListener(new QuotationRemarkDialog.OnChooseQuotationRemarkListener() {
			@Override
			public void chooseQuotationRemark(PersonBean person, String remark) {
				quotationPerson = person;
				quotationRemark = remark;
			}
		});
		quotationRemarkDialog.show();
	}
	private void showConfirmDialog(final List<ProjectItemBean> choosedProjectList) {
		// Later checks override earlier ones: an empty sales order gets its own prompt,
		// isQuotation replaces that, and btnText "挂单" or "确认修改" replaces both. Dispatch on confirm
		// checks btnText first, then isQuotation.
		String message = "确定开单吗？";
		if (choosedProjectList.size()==0) {
			message = "确认要开一张空的销售单吗？";
		}
		if (isQuotation) {
			message = "确定开报价单吗？";
		}
		if ("挂单".equals(btnText)) {
			message = "确定挂单吗？";
		}else if ("确认修改".equals(btnText)) {
			message = "确定修改报价单吗？";
		}
		UIUtils.showConfirmDialog(this, "", message, new OnConfirmListener() {
			@Override
			public void onConfirm(int index) {
				if ("挂单".equals(btnText)) {
					requestConfirmModifyOrder(choosedProjectList);
				}else if ("确认修改".equals(btnText)) {
					requestModifyQuotaion(choosedProjectList);
				}else{
					if (isQuotation) {
						requestOpenQuotation(choosedProjectList);
					}else{
						requestOpenSale(mJXResultBean, choosedProjectList);
					}
				}
			}
		});
	}
	//生成报价单
	protected void requestOpenQuotation(final List<ProjectItemBean> choosedProjectList) {
		// Both checks stop the request before any upload is built; a quotation needs a person and
		// at least one item.
		if (quotationPerson==null) {
			Prompt.showToast("请添点击[备注]添加报价人");
			return;
		}
		if (choosedProjectList==null || choosedProjectList.size()==0) {
			Prompt.showToast("报价单不允许开空单");
			return;
		}
		List<ProjectChooseUpload> uploadList = new ArrayList<ProjectChooseUpload>();
		// Custom lines upload their customName, and others their name; unitId is set only when
		// non-empty. The price is whatever getChoosedList left on the bean, including any
		// vehicleProjectMap override.
		for (ProjectItemBean projectItemBean : choosedProjectList) {
			ProjectChooseUpload upload = new ProjectChooseUpload();
			upload.setCount(projectItemBean.getChoosedCount());
			upload.setCustom(projectItemBean.isCustom());
			upload.setGoodsId(projectItemBean.getGoodsId());
			if (projectItemBean.isCustom()) {
				upload.setName(projectItemBean.getCustomName());
			}else{
				upload.setName(projectItemBean.getName());
			}
			if (!StringUtils.isEmptyString(projectItemBean.getUnitId())) {
				upload.setUnitId(projectItemBean.getUnitId());
			}
			upload.setPrice(projectItemBean.getPrice());
			uploadList.add(upload);
		}
		QuotationBaseInfoBean quoteInfo = new QuotationBaseInfoBean();
		quoteInfo.setLicensePlate(licensePlate);
		quoteInfo.setUserPhone(phone);
		quoteInfo.setUserName(username);
		quoteInfo.setCarBrandId(carBrandId);
		quoteInfo.setQuotePersonId(quotationPerson.getFid());
		quoteInfo.setQuotePersonName(quotationPerson.getName());
		quoteInfo.setRemark(quotationRemark);
		RequestParams params = new RequestParams();
		params.addBodyParameter("baseInfoJson", Global.gson.toJson(quoteInfo));
		params.addBodyParameter("goodsInfoJson", Global.gson.toJson(uploadList));
		
		httpSender.sendPost(UrlConfig.getInstance(this).getUrlOpenQuotationOrder(), params, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				Prompt.showToast("报价开单成功");
				// Result code 2 tells the caller a new quotation was opened.
				setResult(2, getIntent());
				finish();
			}
			@Override
			public void onRequestAgain() {
				requestOpenQuotation(choosedProjectList);
			}
			@Override
			public void onFailure(int errorCode, HttpException exception, String result) {
				Prompt.showToast(result);
			}
		});
	}
	protected void requestModifyQuotaion(final List<ProjectItemBean> choosedProjectList) {
		if (quotationPerson==null) {
			Prompt.showToast("请添点击[备注]添加报价人");
			return;
		}
		if (choosedProjectList==null || choosedProjectList.size()==0) {
			Prompt.showToast("报价单不允许开空单");
			return;
		}
		List<ProjectChooseUpload> uploadList = new ArrayList<ProjectChooseUpload>();
		for (ProjectItemBean projectItemBean : choosedProjectList) {
			ProjectChooseUpload upload = new ProjectChooseUpload();
			upload.setCount(projectItemBean.getChoosedCount());
			upload.setCustom(projectItemBean.isCustom());
			upload.setGoodsId(projectItemBean.getGoodsId());
			if (projectItemBean.isCustom()) {
				upload.setName(projectItemBean.getCustomName());
			}else{
				upload.setName(projectItemBean.getName());
			}
			if (!StringUtils.isEmptyString(projectItemBean.getUnitId())) {
				upload.setUnitId(projectItemBean.getUnitId());
			}
			upload.setPrice(projectItemBean.getPrice());
			// Unlike a new quotation, each line carries its itemId as fid, and the quotation
			// itself is named by fid.
			upload.setFid(projectItemBean.getItemId());
			uploadList.add(upload);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("quoteFid", fid);
		params.addBodyParameter("quotePersonId", quotationPerson.getFid());
		params.addBodyParameter("remark", quotationRemark);
		params.addBodyParameter("goodsInfoJson", Global.gson.toJson(uploadList));
		
		httpSender.sendPost(UrlConfig.getInstance(this).getUrlModifyQuotation(), params, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				Prompt.showToast("报价单修改成功");
				// Result code 3 tells the caller the quotation was modified.
				setResult(3, getIntent());
				finish();
			}
			@Override
			public void onRequestAgain() {
				requestModifyQuotaion(choosedProjectList);
			}
			@Override
			public void onFailure(int errorCode, HttpException exception, String result) {
				Prompt.showToast(result);
			}
		});
	}
	private void showVehicleCheckDialog() {
		// Unless this screen was opened from VehicleDetailActivity, the check is edited in a
		// fragment and the result comes back through chooseJX into mJXResultBean. Otherwise
		// VehicleConditionActivity is started for the same order_id, and mJXResultBean is not
		// updated here.
		if (!VehicleDetailActivity.class.getName().equals(fromActivity)) {
			VehicleConditionFragment f = VehicleConditionFragment.newInstance();
			f.setOnJXChooseListener(new VehicleConditionFragment.OnJXChooseListener2() {
				@Override
				public void chooseJX(JXResultBean jxResultBean) {
					mJXResultBean = jxResultBean;
				}
			});
			f.showVehicleCondition(mJXResultBean);
			f.show(getSupportFragmentManager(), "vehicleConditionFragment");
		}else{
			Intent intent = new Intent(this, VehicleConditionActivity.class);
			intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
			startActivity(intent);
		}
	}
	private void showPopupWindow() {
		// Toggles the order popup, reloading it with a fresh getChoosedList each time it opens.
		if (vOrderProject!=null) {
			if(vOrderProject.isShowing()) {
				vOrderProject.dismiss();
			}else{
				vOrderProject.setData(getChoosedList());
				vOrderProject.setChooseListener(this);
				vOrderProject.show();
			}
		}
	}
	
	/**
	 * Sends the chosen lines with their itemId against the order named by the "order_id" extra. On
	 * success the local record is removed and result code 0 is returned.
	 */
	protected void requestConfirmModifyOrder(final List<ProjectItemBean> choosedProjectList) {
		List<ProjectChooseUpload> uploadList = new ArrayList<ProjectChooseUpload>();
		for (ProjectItemBean projectItemBean : choosedProjectList) {
			ProjectChooseUpload upload = new ProjectChooseUpload();
			upload.setCount(projectItemBean.getChoosedCount());
			upload.setCustom(projectItemBean.isCustom());
			upload.setGoodsId(projectItemBean.getGoodsId());
			if (projectItemBean.isCustom()) {
				upload.setName(projectItemBean.getCustomName());
			}else{
				upload.setName(projectItemBean.getName());
			}
			if (!StringUtils.isEmptyString(projectItemBean.getUnitId())) {
				upload.setUnitId(projectItemBean.getUnitId());
			}
			upload.setPrice(projectItemBean.getPrice());
			upload.setItemId(projectItemBean.getItemId());
			uploadList.add(upload);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", getIntent().getStringExtra("order_id"));
		params.addBodyParameter("openSaleProjects", Global.gson.toJson(uploadList));
		
		httpSender.sendPost(UrlConfig.getInstance(this).getUrlConfirmModifyOrder(), params, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				Prompt.showToast("加改单成功");
				removeLocalData();
				setResult(0, getIntent());
				finish();
			}
			@Override
			public void onRequestAgain() {
				requestConfirmModifyOrder(choosedProjectList);
			}
			@Override
			public void onFailure(int errorCode, HttpException exception, String result) {
				Prompt.showToast(result);
			}
		});
	}

	private void requestOpenSale(final JXResultBean mJXResultBean, final List<ProjectItemBean> choosedProjectList) {
		List<ProjectChooseUpload> uploadList = new ArrayList<ProjectChooseUpload>();
		// Uploads are built from a fresh getChoosedList call; the choosedProjectList parameter is
		// only carried into the retry.
		for (ProjectItemBean projectItemBean : getChoosedList()) {
			ProjectChooseUpload upload = new ProjectChooseUpload();
			upload.setCount(projectItemBean.getChoosedCount());
			upload.setCustom(projectItemBean.isCustom());
			upload.setGoodsId(projectItemBean.getGoodsId());
			if (projectItemBean.isCustom()) {
				upload.setName(projectItemBean.getCustomName());
			}else{
				upload.setName(projectItemBean.getName());
			}
			if (!StringUtils.isEmptyString(projectItemBean.getUnitId())) {
				upload.setUnitId(projectItemBean.getUnitId());
			}
			upload.setPrice(projectItemBean.getPrice());
			uploadList.add(upload);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("licensePlate", licensePlate);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("username", username);
		params.addBodyParameter("carBrandId", carBrandId);
		if (carModel!=null) {
			params.addBodyParameter("carModel", carModel);
		}
		if (keyCard!=null) {
			params.addBodyParameter("keyCard", keyCard);//增加钥匙号参数
		}
		params.addBodyParameter("openSaleProjects", Global.gson.toJson(uploadList));
		if (mJXResultBean!=null) {
			CarBaseInfoBean carBaseInfoBean = new CarBaseInfoBean();
			// A null oil size is sent as -1; Integer.parseInt throws on a non-numeric value.
			carBaseInfoBean.oilSize = mJXResultBean.getOilSize()==null ? -1 : Integer.parseInt(mJXResultBean.getOilSize());
			carBaseInfoBean.km = mJXResultBean.getKm();
			carBaseInfoBean.carFrame = mJXResultBean.getCarFrame();
			carBaseInfoBean.engineNumber = mJXResultBean.getEngineNumber();
			carBaseInfoBean.remark = mJXResultBean.getRemark();
			carBaseInfoBean.imageUrl1 = mJXResultBean.getImageUrl1();
			carBaseInfoBean.imageUrl2 = mJXResultBean.getImageUrl2();
			carBaseInfoBean.imageUrl3 = mJXResultBean.getImageUrl3();
			carBaseInfoBean.imageUrl4 = mJXResultBean.getImageUrl4();
			carBaseInfoBean.imageUrl5 = mJXResultBean.getImageUrl5();
			carBaseInfoBean.imageUrl6 = mJXResultBean.getImageUrl6();
			
			CarCheckInfoBean carCheckInfoBean = new CarCheckInfoBean();
			// Each flag is true only for the exact string "true"; null or any other text gives
			// false.
			carCheckInfoBean.frontSelected = "true".equals(mJXResultBean.getFrontSelected());
			carCheckInfoBean.engineBonnetSelected = "true".equals(mJXResultBean.getEngineBonnetSelected());
			carCheckInfoBean.topBonnetSelected = "true".equals(mJXResultBean.getTopBonnetSelected());
			carCheckInfoBean.trunkSelected = "true".equals(mJXResultBean.getTrunkSelected());
			carCheckInfoBean.backSelected = "true".equals(mJXResultBean.getBackSelected());
			carCheckInfoBean.leftFrontWingSelected = "true".equals(mJXResultBean.getLeftFrontWingSelected());
			carCheckInfoBean.leftFrontSelected = "true".equals(mJXResultBean.getLeftFrontSelected());
			carCheckInfoBean.leftBackSelected = "true".equals(mJXResultBean.getLeftBackSelected());
			carCheckInfoBean.leftBackWingSelected = "true".equals(mJXResultBean.getLeftBackWingSelected());
			carCheckInfoBean.rightFrontWingSelected = "true".equals(mJXResultBean.getRightFrontWingSelected());
			carCheckInfoBean.rightFrontSelected = "true".equals(mJXResultBean.getRightFrontSelected());
			carCheckInfoBean.rightBackSelected = "true".equals(mJXResultBean.getRightBackSelected());
			carCheckInfoBean.rightBackWingSelected = "true".equals(mJXResultBean.getRightBackWingSelected());
			carCheckInfoBean.frontBumperRemark = mJXResultBean.getFrontBumperRemark();
			carCheckInfoBean.engineBonnetRemark = mJXResultBean.getEngineBonnetRemark();
			carCheckInfoBean.topBonnetRemark = mJXResultBean.getTopBonnetRemark();
			carCheckInfoBean.trunkRemark = mJXResultBean.getTrunkRemark();
			carCheckInfoBean.backBumperRemark = mJXResultBean.getBackBumperRemark();
			carCheckInfoBean.leftFrontWingRemark = mJXResultBean.getLeftFrontWingRemark();
			carCheckInfoBean.leftFrontDoorRemark = mJXResultBean.getLeftFrontDoorRemark();
			carCheckInfoBean.leftBackDoorRemark = mJXResultBean.getLeftBackDoorRemark();
			carCheckInfoBean.leftBackWingRemark = mJXResultBean.getLeftBackWingRemark();
			carCheckInfoBean.rightFrontWingRemark = mJXResultBean.getRightFrontWingRemark();
			carCheckInfoBean.rightFrontDoorRemark = mJXResultBean.getRightFrontDoorRemark();
			carCheckInfoBean.rightBackDoorRemark = mJXResultBean.getRightBackDoorRemark();
			carCheckInfoBean.rightBackWingRemark = mJXResultBean.getRightBackWingRemark();
			
			params.addBodyParameter("carCheckInfo", mGson.toJson(carCheckInfoBean));
			params.addBodyParameter("carBaseInfo", mGson.toJson(carBaseInfoBean));
		}
		
		httpSender.sendPost(UrlConfig.getInstance(this).getUrlOpenSaleNew(), params, new HttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				Prompt.showToast("销售开单成功");
				removeLocalData(); 
				/*开单成功--将返回的order_id带回上一页面 */
				JsonBean<String> qresult = Global.gson.fromJson(result, new TypeToken<JsonBean<String>>(){}.getType());
				// When the response has an order id it is returned with result code 0; otherwise
				// no result is set here before finishing.
				if(qresult != null && qresult.getUserObject() != null) {
					setResult(0, getIntent().putExtra("order_id", qresult.getUserObject()));
				}
				finish();
			}
			
			@Override
			public void onFailure(int errorCode, HttpException exception, String result) {
				Prompt.showToast(result);
			}
			
			@Override
			public void onRequestAgain() {
				requestOpenSale(mJXResultBean, choosedProjectList);
			}
		});
	}
	
	protected void removeLocalData() {
		// Deletes the locally stored order data for this plate once an order is opened or modified
		// on the server.
		saleorderInfoDao.deleteByLicensePlate(licensePlate);
	}
	
	@Override
	public boolean add(ProjectItemBean projectItem) {
		// Returns false only when a custom line clashes with an existing custom price; every other
		// path updates state, refreshes and returns true.
		ScreenUtils.closeKeyBoard(this);
		if(projectItem.isCustom()) {
			List<ProjectItemBean> list = customMap.get(projectItem.getGoodsId());
			if (list==null) {
				list = new ArrayList<ProjectItemBean>();
			}
			// The first custom line for a goodsId always starts at count 1.
			if (list.size()==0) {
				projectItem.setChoosedCount(1);
				list.add(projectItem);
				customMap.put(projectItem.getGoodsId(), list);
			} else {
				boolean isCNameP = false;
				CheckOrderDataBean check = list2Data(list);
				Set<String> keySet = check.getKeySet();
				Map<String, String> customMap2 = check.getCustomMap();
				// list2Data maps each custom name with a positive count to its price, so adding
				// the same name at a different price is rejected. For example, "Polish" at "50"
				// already chosen blocks "Polish" at "60".
				if(customMap2 != null && customMap2.get(projectItem.getCustomName()) != null 
					&& Double.parseDouble(projectItem.getPrice()) 
						!= Double.parseDouble(customMap2.get(projectItem.getCustomName()))) {
					Prompt.showToast("该商品价格与已添加的自定义商品不一致！");
					return false;
				}
				if(keySet != null && keySet.contains(projectItem.getCustomName() + projectItem.getPrice())) 
					isCNameP = true;
				// A same name and price match increments that line, unless isModifyQty is false
				// and the line already has count 1. A non-match appends the new item at once,
				// unless its source is 1 or the same name and price key already exists, in which
				// case the scan goes on. For example, with list [A@10], adding B@20 with source 0
				// appends B at count 1 on the first element.
				for (ProjectItemBean item : list) {
					if (projectItem.getCustomName().equals(item.getCustomName()) 
						&& projectItem.getPrice().equals(item.getPrice())) {
						if(!projectItem.isModifyQty() && 1 == item.getChoosedCount()) 
							Prompt.showToast("该项目一单只能做一次！");
						else
							item.setChoosedCount(item.getChoosedCount()+1);
						customMap.put(projectItem.getGoodsId(), list);
						break;
					} else if(projectItem.getSource()==1 || isCNameP){
						continue;
					} else {
						projectItem.setChoosedCount(1);
						list.add(projectItem);
						customMap.put(projectItem.getGoodsId(), list);
						break;
					}
				}
			}
		} else if(projectItem.isTaocan()) {
			// Only the tcMap entry with the same timesCardNo gains one; nothing changes when the
			// list is empty or no card matches.
			List<ProjectItemBean> list = tcMap.get(projectItem.getGoodsId());
			if (list!=null && list.size() > 0) {
				for (ProjectItemBean projectItemBean : list) {
					if (StringUtils.isEmptyString(projectItemBean.getTimesCardNo())) {
						continue;
					}
					if (projectItemBean.getTimesCardNo().equals(projectItem.getTimesCardNo())) {
						projectItemBean.setChoosedCount(projectItemBean.getChoosedCount()+1);
						break;
					}
				}
				tcMap.put(projectItem.getGoodsId(), list);
			}
		} else {
			// proMap is keyed by goodsId, so at most one entry matches. Replacing a value for an
			// existing key during iteration is not a structural change and does not break the
			// iterator.
			for (Entry<String,ProjectItemBean> project : proMap.entrySet()) {
				if(project.getValue().isCustom()) {
					continue;
				}
				if (projectItem.getGoodsId().equals(project.getValue().getGoodsId())) {
					// The displayed count from getShowList includes tcMap quantities, so those are
					// subtracted to recover the proMap count plus one. For example, an own count
					// of 1 and tcMap counts summing to 2 display as 3, and adding sets 3 + 1 - 2 =
					// 2.
					if(projectItem.isChaibao()) {
						double d = 0d;
						List<ProjectItemBean> list = tcMap.get(projectItem.getGoodsId());
						if (list!=null) {
							for (ProjectItemBean projectItemBean : list) {
								d += projectItemBean.getChoosedCount();
							}
						}
						project.getValue().setChoosedCount(projectItem.getChoosedCount()+1-d);
					} else {
						project.getValue().setChoosedCount(project.getValue().getChoosedCount()+1);
					}
					project.getValue().setTaocan(false);
					proMap.put(project.getKey(), project.getValue());
				}
			}
		}
		refreshUI();
		return true;
	}
	private CheckOrderDataBean list2Data(List<ProjectItemBean> list) {
		// An empty or null list yields a default bean whose sets may be null, which is why add
		// null-checks both getters.
		if(list == null || list.size() == 0) 
			return new CheckOrderDataBean();
		Set<String> keySet = new HashSet<>();
		Map<String, String> customMap = new HashMap<>();
		for (ProjectItemBean item : list) {
			if(item.isCustom() && item.getCustomName() != null) {
				// The key is name and price concatenated, so "Wax" at "30" gives "Wax30";
				// customMap only records names whose count is positive.
				keySet.add(item.getCustomName() + item.getPrice());
				if(item.getChoosedCount() > 0) customMap.put(item.getCustomName(), item.getPrice());
			}
		}
		CheckOrderDataBean ret = new CheckOrderDataBean();
		ret.setKeySet(keySet);
		ret.setCustomMap(customMap);
		return ret;
	}

	@Override
	public void minus(ProjectItemBean projectItem) {
		ScreenUtils.closeKeyBoard(this);
		if(projectItem.isCustom()) {
			// Assumes the custom list for this goodsId exists, since the adapter only offers minus
			// on items already chosen.
			List<ProjectItemBean> list = customMap.get(projectItem.getGoodsId());
			for (ProjectItemBean item : list) {
				if(projectItem.getCustomName().equals(item.getCustomName()) && projectItem.getPrice().equals(item.getPrice())) {
					item.setChoosedCount(item.getChoosedCount()-1);
					break;
				}
			}
			customMap.put(projectItem.getGoodsId(), list);
		} else if(!projectItem.isTaocan()) {
			// For source 0 the proMap count goes down first, and in quotation mode the price
			// reverts to fullPrice at zero. If proMap had nothing to remove, one unit comes off
			// the first tcMap entry with a positive count.
			if(projectItem.getSource()==0) {
				boolean b = false;
				for (Entry<String,ProjectItemBean> project : proMap.entrySet()) {
					if (projectItem.getGoodsId().equals(project.getValue().getGoodsId())) {
						if(project.getValue().getChoosedCount()>0) {
							project.getValue().setChoosedCount(project.getValue().getChoosedCount()-1);
							if(isQuotation && project.getValue().getChoosedCount()==0) 
								project.getValue().setPrice(project.getValue().getFullPrice());
							b = true;
							proMap.put(project.getKey(), project.getValue());
						}
						break;
					}
				}
				if(!b) {
					List<ProjectItemBean> list = tcMap.get(projectItem.getGoodsId());
					if (list!=null && list.size() > 0) {
						for (ProjectItemBean projectItemBean : list) {
							if (projectItemBean.getChoosedCount() > 0) {
								projectItemBean.setChoosedCount(projectItemBean.getChoosedCount()-1);
								// An entry that reaches zero is dropped from the list; the
								// immediate break avoids continuing to iterate a list just
								// changed.
								if(projectItemBean.getChoosedCount() < 0.001) {
									list.remove(projectItemBean);
									break;
								}
								break;
							}
						}
						tcMap.put(projectItem.getGoodsId(), list);
					}
				}
			} else {
				// Other sources decrement proMap without checking for zero first.
				for (Entry<String,ProjectItemBean> project : proMap.entrySet()) {
					if (projectItem.getGoodsId().equals(project.getValue().getGoodsId())) {
						project.getValue().setChoosedCount(project.getValue().getChoosedCount()-1);
						proMap.put(project.getKey(), project.getValue());
						break;
					}
				}
			}
		} else {
			// Items flagged isTaocan are found by timesCardNo within their goodsId's tcMap list.
			List<ProjectItemBean> list = tcMap.get(projectItem.getGoodsId());
			if (list!=null && list.size() > 0) {
				for (ProjectItemBean projectItemBean : list) {
					if (StringUtils.isEmptyString(projectItemBean.getTimesCardNo())) {
						continue;
					}
					if (projectItemBean.getTimesCardNo().equals(projectItem.getTimesCardNo())) {
						projectItemBean.setChoosedCount(projectItemBean.getChoosedCount()-1);
						break;
					}
				}
				tcMap.put(projectItem.getGoodsId(), list);
			}
		}
		refreshUI();
	}
	
	@Override
	public void delete(ProjectItemBean projectItem) {
		ScreenUtils.closeKeyBoard(this);
		// Deleting sets the matched line's count to zero rather than removing it from its map, so
		// the entry can still show in search rows.
		if(projectItem.isCustom()) {
			List<ProjectItemBean> list = customMap.get(projectItem.getGoodsId());
			if (list != null) {
				for (ProjectItemBean item : list) {
					if(projectItem.getCustomName().equals(item.getCustomName()) && projectItem.getPrice().equals(item.getPrice())) {
						item.setChoosedCount(0);
						break;
					}
				}
			}
		} else if(!projectItem.isTaocan()) {
			for (Entry<String,ProjectItemBean> project : proMap.entrySet()) {
				if (projectItem.getGoodsId().equals(project.getValue().getGoodsId())) {
					project.getValue().setChoosedCount(0);
					// In quotation mode an edited price reverts to fullPrice when the item is
					// cleared.
					if(isQuotation) project.getValue().setPrice(project.getValue().getFullPrice());
					proMap.put(project.getKey(), project.getValue());
					break;
				}
			}
		} else {
			List<ProjectItemBean> list = tcMap.get(projectItem.getGoodsId());
			if (list!=null && list.size() > 0) {
				for (ProjectItemBean projectItemBean : list) {
					if (StringUtils.isEmptyString(projectItemBean.getTimesCardNo())) {
						continue;
					}
					if (projectItemBean.getTimesCardNo().equals(projectItem.getTimesCardNo())) {
						projectItemBean.setChoosedCount(0);
						break;
					}
				}
				tcMap.put(projectItem.getGoodsId(), list);
			}
		}
		refreshUI();
	}
	
	@Override
	public void modifyPrice(ProjectItemBean projectItem) {
		ScreenUtils.closeKeyBoard(this);
		// Closing and then showing again reopens the quotation popup with a fresh list. The
		// delayed call hides the keyboard after the popup has appeared.
		if(vQuotationProject != null && vQuotationProject.isShowing()) {
			vQuotationProject.dismiss();
		}
		showQuotationPopupWindow();
		etSeatch.postDelayed(new Runnable() {
			@Override
			public void run() {
				ScreenUtils.closeKeyBoard(ProjectSearchResultActivity.this, etSeatch);
			}
		}, 200);
		// A null item only reopens the popup; otherwise the new price is copied onto the matching
		// proMap entry, or for isTaocan onto the tcMap entry with the same timesCardNo.
		if(projectItem == null) return;
		if(!projectItem.isTaocan()) {
			for (Entry<String,ProjectItemBean> project : proMap.entrySet()) {
				if (projectItem.getGoodsId().equals(project.getValue().getGoodsId())) {
					project.getValue().setPrice(projectItem.getPrice());
					proMap.put(project.getKey(), project.getValue());
					break;
				}
			}
		} else {
			List<ProjectItemBean> list = tcMap.get(projectItem.getGoodsId());
			if (list!=null && list.size() > 0) {
				for (ProjectItemBean projectItemBean : list) {
					if (StringUtils.isEmptyString(projectItemBean.getTimesCardNo())) {
						continue;
					}
					if (projectItemBean.getTimesCardNo().equals(projectItem.getTimesCardNo())) {
						projectItemBean.setPrice(projectItem.getPrice());
						break;
					}
				}
				tcMap.put(projectItem.getGoodsId(), list);
			}
		}
		refreshUI();
	}
	
	/**
	 * These listener methods are not used by this screen and do nothing.
	 */
	@Override
	public void addOrModifyStandardGoods(int type, ProjectItemBean projectItem) {}
	@Override
	public void addQuickGoods(int type) {}
	@Override
	public void modifyQuickGoods(int type, String price) {}
	
	private void showQuotationPopupWindow() {
		// Toggles the quotation popup; vQuotationProject is used without a null check when
		// opening.
		if(vQuotationProject != null && vQuotationProject.isShowing()) {
			vQuotationProject.dismiss();
		}else{
			vQuotationProject.notifyDataSetChanged(getChoosedList());
			vQuotationProject.setChooseListener(this);
			vQuotationProject.show();
		}
	}

	/**刷新已选数量、总金额、弹出框和搜索列表*/
	private void refreshUI() {
		// The totals are refreshed first, then any open popup is reloaded with the new chosen
		// list.
		calculateProjectInfo();
		if(vOrderProject != null && vOrderProject.isShowing()) {
			vOrderProject.notifyDataSetChanged(getChoosedList());
		}
		if(vQuotationProject != null && vQuotationProject.isShowing()) {
			vQuotationProject.notifyDataSetChanged(getChoosedList());
		}
		
		// Search rows are rebuilt only while there is search text and a result set, since an empty
		// field already cleared the adapter.
		if("".equals(etSeatch.getText().toString())) return;
		if (goodsIdShowList.size()>0) {
			mAdapter.set(getShowList());
		}
	}
	/** 清空已选的全部项目 */
	@Override
	public void clearAll() {
		// Resets the badge and total directly rather than through calculateProjectInfo; open
		// popups are not reloaded here.
		tvChoosedCount.setVisibility(View.GONE);
		tvChoosedCount.setText("");
		tvTotalPrice.setText("￥0.00");
		for(Entry<String, ProjectItemBean> project : proMap.entrySet()) {
			// Quotation mode also discards any edited prices by restoring fullPrice.
			if(isQuotation) {
				project.getValue().setPrice(project.getValue().getFullPrice());
			}
			project.getValue().setChoosedCount(0);
		}
		for(Entry<String, List<ProjectItemBean>> projectList : customMap.entrySet()) {
			for (ProjectItemBean project : projectList.getValue()) {
				project.setChoosedCount(0);
			}
		}
		for(Entry<String, List<ProjectItemBean>> projectList : tcMap.entrySet()) {
			for (ProjectItemBean project : projectList.getValue()) {
				project.setChoosedCount(0);
			}
		}
		if("".equals(etSeatch.getText().toString())) return;
		if (goodsIdShowList.size()>0) {
			mAdapter.set(getShowList());
		}
	}
	/** 获取所有选中的项目，包括套餐中的*/
	private List<ProjectItemBean> getChoosedList() {
		List<ProjectItemBean> list = new ArrayList<ProjectItemBean>();
		for (Entry<String,ProjectItemBean> key : proMap.entrySet()) {
			// Custom entries in proMap without a customName, and isTaocan placeholders, are
			// skipped; those counts come from customMap and tcMap below.
			if((key.getValue().isCustom() && key.getValue().getCustomName()==null) || key.getValue().isTaocan()) {
				continue;
			}
			if (key.getValue().getChoosedCount()>0) {
				VehicleDetailItem vehicleDetailItem = vehicleProjectMap.get(key.getValue().getGoodsId()+key.getValue().getName()+key.getValue().getTimesCardNo());
				if (vehicleDetailItem != null) {
					// This writes the vehicleProjectMap price onto the bean itself, so later
					// uploads and totals see the overridden price.
					key.getValue().setPrice(vehicleDetailItem.getCurrentPrice());
				}
				list.add(key.getValue());
			}
		}
		for(Entry<String,List<ProjectItemBean>> projectList : customMap.entrySet()) {
			List<ProjectItemBean> items = projectList.getValue();
			if (items==null || items.size()==0) {
				continue;
			}
			for (ProjectItemBean projectItemBean : items) {
				if (projectItemBean.getChoosedCount()<=0) {
					continue;
				}
				VehicleDetailItem vehicleDetailItem = vehicleProjectMap.get(projectItemBean.getGoodsId()+projectItemBean.getCustomName()+projectItemBean.getTimesCardNo());
				if (vehicleDetailItem != null) {
					projectItemBean.setPrice(vehicleDetailItem.getCurrentPrice());
				}
				list.add(projectItemBean);
			}
		}
		// Items come in map order, proMap then customMap then tcMap; HashMap iteration order is
		// not defined, so the list order can vary.
		for(Entry<String,List<ProjectItemBean>> projectList : tcMap.entrySet()) {
			List<ProjectItemBean> items = projectList.getValue();
			if (items==null || items.size()==0) {
				continue;
			}
			for (ProjectItemBean projectItemBean : items) {
				if (projectItemBean.getChoosedCount()<=0) {
					continue;
				}
				String itemName = projectItemBean.getName();
				if (projectItemBean.isCustom()) {
					itemName = projectItemBean.getCustomName();
				}
				VehicleDetailItem vehicleDetailItem = vehicleProjectMap.get(projectItemBean.getGoodsId()+itemName+projectItemBean.getTimesCardNo());
				if (vehicleDetailItem != null) {
					projectItemBean.setPrice(vehicleDetailItem.getCurrentPrice());
				}
				list.add(projectItemBean);
			}
		}
		return list;
	}
	/** 获取所有寻得的项目，用来在列表中展示*/
	private List<ProjectItemBean> getShowList() {
		// Each displayed row is a clone with a combined count: a custom sum replaces the proMap
		// count, and a tcMap sum is added to it. For example, proMap g1 at 1 with tcMap g1 summing
		// to 2 shows 3, and customMap g2 summing to 2 shows 2.
		Map<String, Double> customCntMap = new HashMap<String, Double>();
		for(Entry<String, List<ProjectItemBean>> projectList : customMap.entrySet()) {
			List<ProjectItemBean> list = projectList.getValue();
			if (list==null || list.size()==0) {
				continue;
			}
			double cnt = 0.;
			for (ProjectItemBean project : list) {
				cnt += project.getChoosedCount();
			}
			customCntMap.put(projectList.getKey(), cnt);
		}
		Map<String, Double> tcCntMap = new HashMap<String, Double>();
		for(Entry<String, List<ProjectItemBean>> projectList : tcMap.entrySet()) {
			List<ProjectItemBean> list = projectList.getValue();
			if (list==null || list.size()==0) {
				continue;
			}
			double cnt = 0.;
			for (ProjectItemBean project : list) {
				cnt += project.getChoosedCount();
			}
			tcCntMap.put(projectList.getKey(), cnt);
		}
		List<ProjectItemBean> list = new ArrayList<ProjectItemBean>();
		for (Entry<String,ProjectItemBean> key : proMap.entrySet()) {
			if (goodsIdShowList.contains(key.getKey())) {
				ProjectItemBean projectItemBean;
				// Cloning keeps these display counts out of proMap; if cloning fails, the shared
				// bean is changed directly.
				try {
					projectItemBean = key.getValue().clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
					projectItemBean = key.getValue();
				}
				if (customCntMap.get(projectItemBean.getGoodsId())!=null) {
					projectItemBean.setChoosedCount(customCntMap.get(projectItemBean.getGoodsId()));
				}
				if (tcCntMap.get(projectItemBean.getGoodsId())!=null) {
					projectItemBean.setChoosedCount(projectItemBean.getChoosedCount()+tcCntMap.get(projectItemBean.getGoodsId()));
				}
				list.add(projectItemBean);
			}
		}
		// Rows follow the order given by the last search; the subtraction is safe for these small
		// positive indexes.
		Collections.sort(list, new Comparator<ProjectItemBean>() {
			@Override
			public int compare(ProjectItemBean lhs, ProjectItemBean rhs) {
				return lhs.getOrder()-rhs.getOrder();
			}
		});
		return list;
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes whichever popup is open, and leaves the screen only when none is.
		if(vOrderProject != null && vOrderProject.isShowing()) {
			vOrderProject.dismiss();
			return;
		}
		if(vQuotationProject != null && vQuotationProject.isShowing()) {
			vQuotationProject.dismiss();
			return;
		}
		Intent intent = getIntent();
		// "choosedProject" uses the same JSON shape that initialData reads, so reopening the
		// screen restores the selection.
		intent.putExtra("choosedProject", Global.gson.toJson(getChoosedList()));
		if(mJXResultBean != null) {
			intent.putExtra("choosedVehicleCheck", Global.gson.toJson(mJXResultBean));
		}
		intent.putExtra("totalPrice", tvTotalPrice.getText().toString());
		// The count is sent as badge text, which is empty when nothing is chosen.
		intent.putExtra("totalCount", tvChoosedCount.getText().toString());
		if (quotationRemark!=null) {
			intent.putExtra("remark", quotationRemark);
		}
		if (quotationPerson!=null) {
			intent.putExtra("personBean", Global.gson.toJson(quotationPerson));
		}
		// Result code 1 marks a plain return carrying the current selection, remark and person.
		setResult(1, intent);
		super.onBackPressed();
	}
	
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_project_search_result;
	}

	@Override
	public void onHolderClick(Drawable holder, int[] startLocation) {
		// Animates the row's image from its start location to the cart icon.
		AnimationHelper.getInstance(this).doAnim(ivProject, holder, startLocation);
	}
	
	@Override
	public void onLowMemory() {
		AnimationHelper.getInstance(this).clearMemory();
		super.onLowMemory();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Any running add-to-cart animation is finished when the screen pauses.
		AnimationHelper.getInstance(this).finishAnimation();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without data it returns before calling super.
		if(data == null) return;
		switch (requestCode) {
		case 2 :
			if (resultCode == RESULT_OK) {
				// A returned item replaces any proMap entry with the same goodsId. If it is
				// flagged custom, calculateProjectInfo does not count it, and getChoosedList lists
				// it only when it has a customName.
				ProjectItemBean project = (ProjectItemBean) data.getSerializableExtra("projectItem");
				proMap.put(project.getGoodsId(), project);
				refreshUI();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected boolean monitorKeyboardStatus() {
		// Always true for this screen, whose searches start from keyboard status events handled in
		// onEventMainThread.
		return true;
	}
}
