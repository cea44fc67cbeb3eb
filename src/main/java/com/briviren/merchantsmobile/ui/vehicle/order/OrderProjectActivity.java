/*
 * Runs the order screen in one of four modes: a new sale, adding to or changing an existing order,
 * a new quotation, or changing a quotation. The mode comes from the launch intent's fromActivity
 * class name and isQuotation flag. The project catalogue comes from a static soft cache or the
 * server. It is flattened into projectItemMap: each parent group maps to a row list of group
 * header rows and project rows. Selections are then laid over it from the local draft, the vehicle
 * detail items or the quotation items. Cart callbacks change choosedCount and price on the beans
 * in those lists, and refreshUI then recomputes totals, choosedMap, tcMap, the group badges and
 * the right list. Submitting goes through a confirm dialog to one of four requests, and a new sale
 * uploads its check images first. Pressing back saves the selection as a draft keyed by licence
 * plate.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.bean.common.UrlBean;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarBaseInfoBean;
import com.briviren.merchantsmobile.bean.common.CarCheckInfoBean;
import com.briviren.merchantsmobile.bean.common.CheckOrderDataBean;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.common.UnitBean;
import com.briviren.merchantsmobile.bean.db.QuotationOrderInfo;
import com.briviren.merchantsmobile.bean.db.SaleOrderInfo;
import com.briviren.merchantsmobile.bean.jx.JXResultBean;
import com.briviren.merchantsmobile.bean.quotation.QuotationBaseInfoBean;
import com.briviren.merchantsmobile.bean.quotation.QuotationItemBean;
import com.briviren.merchantsmobile.bean.saleorder.OrderProjectBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectChooseUpload;
import com.briviren.merchantsmobile.bean.saleorder.ProjectGroupBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailItem;
import com.briviren.merchantsmobile.dao.IQuotationOrderInfoDao;
import com.briviren.merchantsmobile.dao.ISaleorderInfoDao;
import com.briviren.merchantsmobile.dao.impl.QuotationOrderInfoDaoImpl;
import com.briviren.merchantsmobile.dao.impl.SaleOrderInfoDaoImpl;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.AnimationHelper;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.QuotationRemarkDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.listener.OnOrderProjectChooseListener;
import com.briviren.merchantsmobile.ui.common.view.NestedPinnedSectionListView;
import com.briviren.merchantsmobile.ui.common.view.PromptPopupWindow;
import com.briviren.merchantsmobile.ui.vehicle.condition.VehicleConditionActivity;
import com.briviren.merchantsmobile.ui.vehicle.condition.VehicleConditionFragment;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.quotation.QuotationDetailActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.quotation.QuotationHistoryActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.quotation.QuotationOpenOrderActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.briviren.merchantsmobile.webservice.ISaleOrderService;
import com.briviren.merchantsmobile.webservice.impl.SaleOrderServiceImpl;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 下单页面
 */
public class OrderProjectActivity extends BaseCompatActivity implements OnOrderProjectChooseListener {

     /*概念：
       左侧列表成为【parentGroup】
        ---parentGroup又由多个【group】组成，即左侧列表每选中一个大类，右侧就显示该大类下的小类
          ---每个【group】由多个【project】组成*/

    @ViewInject(R.id.listViewLeft)
    private ListView mProjectGroupListView;// 左边的大类;

    /**
     * Shows only the rows of the parent group at currentParentIndex, built by getShowList, so rows
     * of other parent groups stay in projectItemMap but are not displayed.
     */
    @ViewInject(R.id.listViewRight)
    private NestedPinnedSectionListView mProjectItemListView;// 右边的列表

    @ViewInject(R.id.btnOpenOrder)
    private Button btnOpenOrder;

    @ViewInject(R.id.btnCheckVehicle)
    private Button btnCheckVehicle;

    /**
     * Cart popup for sale modes; it receives getChoosedProjectList and calls back into add, minus,
     * delete and clearAll through this activity as its listener.
     */
    @ViewInject(R.id.vOrderProject)
    private OrderProjectView vOrderProject;

    /**
     * Cart popup for the quotation modes; besides the count callbacks it can also call
     * modifyPrice.
     */
    @ViewInject(R.id.vQuotationProject)
    private QuotationProjectView vQuotationProject;

    @ViewInject(R.id.ivProject)
    private ImageView ivProject;

    /**
     * Its text doubles as a flag: onClick only opens a cart popup when the text is non-empty, and
     * an empty text is saved into the draft as "no items".
     */
    @ViewInject(R.id.tvChoosedCount)
    private TextView tvChoosedCount;

    @ViewInject(R.id.tvTotalPrice)
    private TextView tvTotalPrice;

    @ViewInject(R.id.tvLicensePlate)
    private TextView tvLicensePlate;

    @ViewInject(R.id.tvName)
    private TextView tvName;

    @ViewInject(R.id.tvPhone)
    private TextView tvPhone;

    @ViewInject(R.id.ivVehicleIcon)
    private ImageView ivVehicleIcon;

    /**
     * Created on the first image upload and reused afterwards; onDestroy dismisses it.
     */
    private PromptPopupWindow mUploadProgressWindow;

    private String licensePlate;
    private String carBrandLogo;
    private String carBrandId;
    private String phone;
    private String username;
    /**
     * A non-null value makes setData overlay the vehicle detail items instead of loading a draft,
     * and it is sent as orderId when the changes are submitted.
     */
    private String orderId;// 原始单号（车辆详情传递进来）
    private String carModel;
    private String keyCard;// 钥匙牌号
    /**
     * A non-null value makes setData overlay the quotation items; it is sent as quoteFid when the
     * quotation is changed.
     */
    private String fid;// 原始报价单号（报价单详情传递进来）

    /**
     * Fully qualified class name of the launching activity; together with isQuotation it selects
     * the screen mode in nearly every method below.
     */
    private String fromActivity;
    private boolean isQuotation;// 是否是报价单
    /**
     * Index into parentGroupList of the parent group whose rows the right list shows; every
     * refresh path reads the rows under parentGroupList.get(currentParentIndex).
     */
    private int currentParentIndex = 0;//记录选择父级的位置
    private List<VehicleDetailItem> vehicleProjectList;// 车辆详情传递过来的项目
    /**
     * Used by getChoosedProjectList and calculateProjectInfo to replace a row's price with the
     * order line's current price when goodsId + name + timesCardNo match.
     */
    private Map<String, VehicleDetailItem> vehicleProjectMap = new HashMap<>();// 以商品的id、名称加次卡号为key，车辆详情的项目的map;
    /**
     * Vehicle check result. setDataForJX creates it in every mode except vehicle detail, so the
     * new-sale path can read its image slots without a null check; it is also saved with the
     * draft.
     */
    private JXResultBean mJXResultBean;

    private String quotationRemark;
    /**
     * Required for both quotation requests; initialData fills it from the intent or from the
     * signed-in user's shared preferences, and the remark dialog or the search screen can replace
     * it.
     */
    private PersonBean quotationPerson;// 报价人
    private QuotationRemarkDialog quotationRemarkDialog;

    private List<QuotationItemBean> quotationProjectList;// 报价单传递过来的项目
    private Map<String, QuotationItemBean> quotationProjectMap = new HashMap<>();

    /**
     * Serializes the check payload of a new sale; every other JSON conversion here goes through
     * Global.gson.
     */
    private Gson mGson = new Gson();
    private HttpSender httpSender;
    private ProjectGroupAdapter mProjectGroupAdapter;
    private ProjectItemAdapter mProjectItemAdapter;
    private ISaleorderInfoDao saleorderInfoDao = SaleOrderInfoDaoImpl.getInstance();
    private IQuotationOrderInfoDao quotationOrderInfoDao = QuotationOrderInfoDaoImpl.getInstance();
    private VehicleManager mVehicleManager = VehicleManagerImpl.getInstance();
    private ISaleOrderService saleOrderService = SaleOrderServiceImpl.getInstance();

    /**
     * 左侧的大类
     */
    private List<String> parentGroupList = new ArrayList<>();
    /**
     * 通过parentGroup来取得该Group下的项目列表
     */
    private Map<String, List<ProjectItemBean>> projectItemMap = new HashMap<>();
    /**
     * 当前选中的商品，以商品id为key
     */
    private Map<String, ProjectItemBean> choosedMap = new HashMap<>();
    /**
     * 计算各个套餐的消费次数
     */
    private Map<String, Double> tcMap = new HashMap<>();

    /**
     * Stays null until requestUnitList succeeds, so the search screen only receives a unit list
     * once the request has come back.
     */
    private List<UnitBean> mUnitList;

    /**
     * Static, so it outlives this activity and serves the next one opened. It holds its own list
     * of clone() results, and a cache hit clones again before calling setData, so setData never
     * receives the cached list object itself. The garbage collector may clear it, which forces a
     * new request.
     */
    private static SoftReference<List<OrderProjectBean>> mOrderProjectSoftCache;
    /**
     * Keeps one image upload alive at a time; uploadImg unsubscribes the previous one before
     * starting another.
     */
    private Subscription mUploadSubscription;
    /**
     * Only getLocalData sets this to true, so onBackPressed saves a draft only in the new-sale and
     * new-quotation modes, and only after the catalogue has loaded. Without it, a screen left
     * before loading would overwrite the stored draft with an empty one.
     */
    private boolean localDataLoaded = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_order_project;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar flag is only set on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialUI();
        initialData();
    }

    /**
     * Disables search and submit until the catalogue is available; requestAllProjects re-enables
     * them, so a failed load leaves them disabled.
     */
    private void initialUI() {
        setTitle("销售开单");

        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setImageResource(R.drawable.search);
        lockOperation();
    }

    /**
     * Both adapters are created before the intent is read because setData, reached from
     * requestAllProjects, writes straight into them. The steps then run in a fixed order: the
     * mode-specific state, the check result defaults, the catalogue request, the unit request and
     * the header bar.
     */
    private void initialData() {
        httpSender = new HttpSender(OrderProjectActivity.this);

        mProjectGroupAdapter = new ProjectGroupAdapter(null,
                OrderProjectActivity.this, R.layout.item_project_group);
        mProjectGroupListView.setAdapter(mProjectGroupAdapter);// 左侧
        mProjectGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Switching parent group only changes which list is shown; the rows and their
                // counts stay in projectItemMap, so a selection made under another parent group is
                // kept.
                currentParentIndex = position;
                mProjectGroupAdapter.setSelectedIndex(position);

                List<ProjectItemBean> datas = projectItemMap.get(parentGroupList.get(position));
                mProjectItemAdapter.setList(getShowList(datas));
            }
        });

        mProjectItemListView.setShadowVisible(false);
        mProjectItemAdapter = new ProjectItemAdapter(null, OrderProjectActivity.this);
        mProjectItemListView.setAdapter(mProjectItemAdapter);// 右侧
        mProjectItemAdapter.setOrderProjectChooseListner(this);

        licensePlate = getIntent().getStringExtra("carno");
        phone = getIntent().getStringExtra("phone");
        username = getIntent().getStringExtra("username");
        carBrandId = getIntent().getStringExtra("carBrandId");
        carBrandLogo = getIntent().getStringExtra("carBrandLogo");
        engineNumber = getIntent().getStringExtra("engineNumber");
        vin = getIntent().getStringExtra("vin");
        keyCard = getIntent().getStringExtra("keyCard");
        carModel = getIntent().getStringExtra("carModel");
        fromActivity = getIntent().getStringExtra("fromActivity");
        isQuotation = getIntent().getBooleanExtra("isQuotation", false);
        String personBeanStr = getIntent().getStringExtra("personBean");
        // When the caller sends no quoter, the signed-in user from shared preferences (userId and
        // emp_name) becomes the default, so quotationPerson is non-null after start-up.
        if (!StringUtils.isEmptyString(personBeanStr)) {
            quotationPerson = Global.gson.fromJson(personBeanStr, new TypeToken<PersonBean>() {
            }.getType());
        } else {
            quotationPerson = new PersonBean();
            quotationPerson.setFid(SPUtils.getStringFromSP("userId", ""));
            quotationPerson.setName(SPUtils.getStringFromSP("emp_name", ""));
        }
        quotationRemark = getIntent().getStringExtra("remark");

        // Vehicle detail mode: the order's existing lines arrive as JSON and are indexed by
        // goodsId + itemName + timesCardNo. String concatenation turns a null part into the text
        // "null", so a missing times card still gives a stable key.
        if (VehicleDetailActivity.class.getName().equals(fromActivity)) {
            // 如果是车辆详情，点开项目页面
            orderId = getIntent().getStringExtra("order_id");
            String orderStr = getIntent().getStringExtra("order_detail");// 正常单据或者加改单的项目详情
            vehicleProjectList = Global.gson.fromJson(orderStr, new TypeToken<List<VehicleDetailItem>>() {
            }.getType());
            for (VehicleDetailItem v : vehicleProjectList) {
                vehicleProjectMap.put(v.getGoodsId() + v.getItemName() + v.getTimesCardNo(), v);
            }
            setTitle("加改单");
            btnOpenOrder.setText("挂单");
        }

        // The quotation title is set after the vehicle detail block, so in that combination this
        // title wins; the remark dialog takes the place of the vehicle check button.
        if (isQuotation || QuotationOpenOrderActivity.class.getName().equals(fromActivity)) {
            setTitle("报价开单");
            btnCheckVehicle.setText("备注");
        }

        // Quotation change mode: a missing or unparsable list becomes an empty list, so
        // setQuotationOrderData simply returns and the catalogue shows nothing selected.
        if (QuotationDetailActivity.class.getName().equals(fromActivity)) {
            //如果是报价单详情，修改报价单
            fid = getIntent().getStringExtra("fid");
            String quotationProjectListStr = getIntent().getStringExtra("quotationProjectList");
            quotationProjectList = Global.gson.fromJson(quotationProjectListStr, new TypeToken<List<QuotationItemBean>>() {
            }.getType());
            if (quotationProjectList == null) {
                quotationProjectList = new ArrayList<>();
            } else {
                for (QuotationItemBean item : quotationProjectList) {
                    quotationProjectMap.put(item.getGoodsId() + item.getGoodsName(), item);
                }
            }

            setTitle("修改报价单");
            btnCheckVehicle.setText("备注");
            btnOpenOrder.setText("确认修改");
        }

        // Runs before the catalogue request so the engine number and VIN from the intent are
        // already in the check result. getLocalData calls it again after a draft replaces the
        // check result.
        setDataForJX();

        // Asynchronous except on a cache hit; the chosen items only appear once setData runs from
        // inside this call.
        requestAllProjects();

        requestUnitList();

        refreshToolbar();
    }

    /**
     * Name and phone are hidden rather than left blank when empty; the phone is shown after
     * PhoneNumberUtils.phoneAuthority processes it.
     */
    private void refreshToolbar() {
        tvLicensePlate.setText(licensePlate);

        if (TextUtils.isEmpty(username)) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setText(username);
        }

        if (TextUtils.isEmpty(phone)) {
            tvPhone.setVisibility(View.GONE);
        } else {
            tvPhone.setText(PhoneNumberUtils.phoneAuthority(phone));
        }

        if (!TextUtils.isEmpty(carBrandLogo)) {
            ImageLoader.getInstance().displayImage(carBrandLogo, ivVehicleIcon);
        }
    }

    /**
     * Only non-empty intent values are written, so a draft's engine number or frame number stays
     * when the intent carries none. In vehicle detail mode mJXResultBean is left untouched.
     */
    private void setDataForJX() {
        if (!VehicleDetailActivity.class.getName().equals(fromActivity)) {
            if (mJXResultBean == null) {
                mJXResultBean = new JXResultBean();
            }
            if (!StringUtils.isEmptyString(engineNumber)) {
                mJXResultBean.setEngineNumber(engineNumber);
            }
            if (!StringUtils.isEmptyString(vin)) {
                mJXResultBean.setCarFrame(vin);
            }
        }
    }

    /**
     * 获取所有项目
     */
    private void requestAllProjects() {
        // On a cache hit the server is skipped and the controls are unlocked at once.
        if (mOrderProjectSoftCache != null && mOrderProjectSoftCache.get() != null) {
            setData(genOrderProjectClone(mOrderProjectSoftCache.get()));
            unlockOperation();
            return;
        }

        RequestParams params = new RequestParams();
        // All three quotation modes request the catalogue with an empty plate; the sale modes send
        // the plate.
        if (isQuotation || QuotationOpenOrderActivity.class.getName().equals(fromActivity)
                || QuotationDetailActivity.class.getName().equals(fromActivity)) {
            params.addBodyParameter("carno", "");
        } else {
            params.addBodyParameter("carno", licensePlate);
        }
        UrlBean url = UrlConfig.getInstance(OrderProjectActivity.this).getUrlGetAllProjects();
        httpSender.sendPost(url, params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                JsonBean<List<OrderProjectBean>> jsonBean = Global.gson.fromJson(result,
                        new TypeToken<JsonBean<List<OrderProjectBean>>>() {
                        }.getType());
                // The cache gets its own clone list, built before setData numbers and overlays the
                // server list.
                mOrderProjectSoftCache = new SoftReference<>(genOrderProjectClone(jsonBean.getUserObject()));
                setData(jsonBean.getUserObject());

                unlockOperation();
            }

            @Override
            public void onRequestAgain() {
                // onRequestAgain repeats the whole request, cache check included.
                requestAllProjects();
            }

            @Override
            public void onFailure(int resultCode, HttpException error, String msg) {
                // On failure only a toast appears; lockOperation stays in force, so submit and
                // search remain disabled.
                Prompt.showToast(msg);
            }
        });
    }

    /**
     * Returns null for null input. A bean whose clone() throws is logged and skipped, so the
     * result can be shorter than the input.
     */
    private List<OrderProjectBean> genOrderProjectClone(List<OrderProjectBean> userObject) {
        if (userObject == null)
            return null;

        List<OrderProjectBean> result = new ArrayList<>(userObject.size());
        for (OrderProjectBean bean : userObject) {
            try {
                result.add((OrderProjectBean) bean.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Rebuilds parentGroupList and projectItemMap from scratch; empty input returns early and
     * leaves both unchanged, so no overlay, draft load or adapter update happens.
     */
    private void setData(List<OrderProjectBean> userObject) {
        if (userObject == null || userObject.size() == 0) {
            return;
        }
        int i = 0;

        parentGroupList.clear();
        projectItemMap.clear();
        // Each parent group becomes one flat list: for every group a header row (itemType 0)
        // carrying only the group name, followed by that group's project rows.
        for (OrderProjectBean orderProject : userObject) {
            List<ProjectItemBean> datas = new ArrayList<>();
            String parentGroupName = orderProject.getParentGroupName();// 父级
            parentGroupList.add(parentGroupName);
            List<ProjectGroupBean> groups = orderProject.getProjectGroups();// 父级下面的小组
            for (ProjectGroupBean group : groups) {
                i = 0;
                //加小组的行
                ProjectItemBean groupItem = new ProjectItemBean();
                groupItem.setGroupName(group.getGroupName());
                groupItem.itemType = 0;
                datas.add(groupItem);

                //加小组的真实数据
                datas.addAll(group.getProjectItems());
            }

            //排列排序号
            if (datas != null && datas.size() > 0) {
                // i is reset at the start of every group but never counted up inside the group
                // loop, so numbering runs 1..n over the whole parent list. For example, group A
                // with two items and group B with one item give [A header, a1, a2, B header, b1]
                // the orders 1 to 5. getShowList sorts by this order to restore the display
                // sequence after its map-based grouping.
                for (ProjectItemBean p : datas) {
                    i++;
                    p.setOrder(i);
                }
            }

            projectItemMap.put(parentGroupName, datas);
        }

        // Exactly one overlay runs: existing order lines when an orderId was passed, quotation
        // lines when a fid was passed, otherwise the stored draft for this plate.
        if (orderId != null) {
            //如果是车辆详情进来，设置已选项目的数据
            setOriginalOrderData();
        } else if (fid != null) {
            //报价单修改
            setQuotationOrderData();
        } else {
            //获得本地缓存数据
            getLocalData();
        }

        // The adapters are filled only after the overlay so the first draw already shows the
        // chosen counts; currentParentIndex is still 0 at this point on the first load.
        mProjectGroupAdapter.setListAndMap(parentGroupList, getChoosedGroupMap());
        mProjectItemAdapter.setListAndMap(getShowList(projectItemMap.get(parentGroupList.get(currentParentIndex))), choosedMap, tcMap);
    }

    /**
     * Picks the draft table by mode (quotation table for the new-quotation modes, sale table
     * otherwise) and looks the draft up by licence plate. With no draft it only marks the load as
     * done. Otherwise it lays the saved counts and prices onto the catalogue rows and restores the
     * check result and the cart texts exactly as they were saved.
     */
    private void getLocalData() {
        List<ProjectItemBean> choosedProjectList = null;
        String vehicleCheckInfo = "";
        String totalPrice = "";
        String totalCount = "";
        if (isQuotation || QuotationOpenOrderActivity.class.getName().equals(fromActivity)) {
            QuotationOrderInfo orderInfo = quotationOrderInfoDao.getInfoByLicensePlate(licensePlate);
            if (orderInfo == null) {
                localDataLoaded = true;
                return;
            }
            choosedProjectList = Global.gson.fromJson(orderInfo.jsonData,
                    new TypeToken<List<ProjectItemBean>>() {
                    }.getType());
            vehicleCheckInfo = orderInfo.vehicleCheckInfo;
            totalPrice = orderInfo.totalPrice;
            totalCount = orderInfo.totalCount;
        } else {
            SaleOrderInfo orderInfo = saleorderInfoDao.getInfoByLicensePlate(licensePlate);
            if (orderInfo == null) {
                localDataLoaded = true;
                return;
            }
            choosedProjectList = Global.gson.fromJson(orderInfo.jsonData,
                    new TypeToken<List<ProjectItemBean>>() {
                    }.getType());
            vehicleCheckInfo = orderInfo.vehicleCheckInfo;
            totalPrice = orderInfo.totalPrice;
            totalCount = orderInfo.totalCount;
        }

        // choosedMap and tcMap are filled from the draft beans before the catalogue rows are
        // touched.
        list2Map(choosedProjectList);// 找到选中的集合

        //涉及到小组数据更新，逻辑特殊，最后执行
        if (choosedProjectList != null && choosedProjectList.size() > 0) {
            Map<String, ProjectItemBean> choosedProjectMap = new HashMap<>();// 以商品的id、组名加次卡号为key
            Map<String, List<ProjectItemBean>> choosedCustomProjectMap = new HashMap<>();// 以商品的id加组名为key
            for (ProjectItemBean p : choosedProjectList) {
                // Standard items match catalogue rows on goodsId + groupName + timesCardNo. Custom
                // items have no catalogue row of their own, so they are grouped under goodsId +
                // groupName, the key of their template row.
                if (!p.isCustom()) {
                    choosedProjectMap.put(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo(), p);
                } else {
                    if (choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()) == null) {
                        choosedCustomProjectMap.put(p.getGoodsId() + p.getGroupName(), new ArrayList<ProjectItemBean>());
                    }
                    choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()).add(p);
                }
            }

            for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
                List<ProjectItemBean> temp = entry.getValue();

                /*设置原始项目*/
                for (ProjectItemBean p : temp) {
                    // Only price and count are copied; the catalogue row object stays in the list,
                    // so the right list keeps its server fields.
                    if (choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()) != null) {
                        p.setPrice(choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()).getPrice());
                        p.setChoosedCount(choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()).getChoosedCount());
                    }
                }

                /*加回自定义项目*/
                List<ProjectItemBean> others = new ArrayList<>();
                // Every custom item saved under a template's key is appended to the list that
                // holds that template row. getShowList later folds their counts onto the template
                // instead of showing them as separate rows.
                for (ProjectItemBean p : temp) {
                    if (choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()) != null) {
                        others.addAll(choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()));
                    }
                }
                temp.addAll(others);

                projectItemMap.put(entry.getKey(), temp);
            }
        }

        // The saved check result replaces the one built in initialData; setDataForJX then
        // reapplies any engine number or VIN from the intent on top of it.
        if (!StringUtils.isEmptyString(vehicleCheckInfo)) {
            mJXResultBean = Global.gson.fromJson(vehicleCheckInfo, JXResultBean.class);
            setDataForJX();
        }

        tvTotalPrice.setText(totalPrice);
        // The count text is restored as saved, so an empty string hides the badge, matching the
        // text onBackPressed wrote.
        if ("".equals(totalCount)) {// 显示已选商品数量
            tvChoosedCount.setVisibility(View.GONE);
            tvChoosedCount.setText("");
        } else {
            tvChoosedCount.setVisibility(View.VISIBLE);
            tvChoosedCount.setText(totalCount);
        }

        localDataLoaded = true;
    }

    /*如果是车辆详情进来的，已经是开过单的东西*/
    private void setOriginalOrderData() {
        if (vehicleProjectList == null || vehicleProjectList.isEmpty()) {
            return;
        }

        List<ProjectItemBean> choosedProjectList = new ArrayList<>();
        for (VehicleDetailItem item : vehicleProjectList) {
            ProjectItemBean pb = new ProjectItemBean();
            pb.setGoodsId(item.getGoodsId());
            if (item.isCustom()) {
                pb.setPrice(item.getCurrentPrice());
                pb.setCustomName(item.getItemName());
            } else {
                pb.setName(item.getItemName());
            }
            pb.setGroupName(item.getGroupName());
            pb.setCustom(item.isCustom());
            pb.setTimesCardNo(item.getTimesCardNo());
            pb.setChoosedCount(Double.valueOf(item.getCount()));
            pb.setParentGroupName(item.getParentGroupName());
            pb.setTaocan(item.isTaocan());

            // itemId and serviceStatus come from the existing order; itemId goes back to the
            // server with each line, and minus and delete compare serviceStatus with "20".
            pb.setItemId(item.getItemId());
            pb.setServiceStatus(String.valueOf(item.getServiceStatus()));

            choosedProjectList.add(pb);
        }

        list2Map(choosedProjectList);// 找到选中的集合

        //涉及到小组数据更新，逻辑特殊，最后执行
        if (choosedProjectList != null && choosedProjectList.size() > 0) {
            Map<String, ProjectItemBean> choosedProjectMap = new HashMap<>();// 以商品的id、组名加次卡号为key
            Map<String, List<ProjectItemBean>> choosedCustomProjectMap = new HashMap<>();// 以商品的id加组名为key
            for (ProjectItemBean p : choosedProjectList) {
                if (!p.isCustom()) {
                    choosedProjectMap.put(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo(), p);
                } else {
                    if (choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()) == null) {
                        choosedCustomProjectMap.put(p.getGoodsId() + p.getGroupName(), new ArrayList<ProjectItemBean>());
                    }
                    choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()).add(p);
                }
            }

            for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
                List<ProjectItemBean> temp = entry.getValue();

                /*设置原始项目*/
                for (ProjectItemBean p : temp) {
                    // Standard catalogue rows take over the order line's id, status and count, so
                    // the existing lines show as selected.
                    if (choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()) != null) {
                        p.setItemId(choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()).getItemId());
                        p.setServiceStatus(choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()).getServiceStatus());
                        p.setChoosedCount(choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()).getChoosedCount());
                    }
                }

                /*加回自定义项目*/
                List<ProjectItemBean> others = new ArrayList<>();
                for (ProjectItemBean p : temp) {
                    if (choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()) != null) {
                        // Each custom line takes the modifyQty flag of its template row, so add
                        // applies the same rule on repeat counts to custom and template items.
                        for (ProjectItemBean p1 : choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName())) {
                            p1.setModifyQty(p.isModifyQty());
                        }
                        others.addAll(choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()));
                    }
                }
                temp.addAll(others);

                projectItemMap.put(entry.getKey(), temp);
            }

        }

        // The cart total and count come from the intent instead of being computed from the rows.
        String totalPrice = getIntent().getStringExtra("totalPrice");
        tvTotalPrice.setText("￥" + totalPrice);

        double totalCount = getIntent().getDoubleExtra("totalCount", 0);
        if (totalCount == 0) {// 显示已选商品数量
            tvChoosedCount.setVisibility(View.GONE);
            tvChoosedCount.setText("");
        } else {
            tvChoosedCount.setVisibility(View.VISIBLE);
            // Whole counts are shown without decimals: 3.0 becomes "3" and 2.0004 also becomes
            // "3"-style integer text "2" because it is within 0.001, while 2.5 goes through
            // DigitUtils.fixDouble.
            long temp = (long) totalCount;
            if (Math.abs(totalCount - temp) < 0.001) {
                tvChoosedCount.setText(String.valueOf(temp));
            } else {
                tvChoosedCount.setText(DigitUtils.fixDouble(totalCount));
            }
        }
    }

    /*如果是报价单编辑进来的，这是修改报价单*/
    private void setQuotationOrderData() {
        if (quotationProjectList == null || quotationProjectList.isEmpty()) {
            return;
        }

        List<ProjectItemBean> choosedProjectList = new ArrayList<>();
        for (QuotationItemBean item : quotationProjectList) {
            ProjectItemBean pb = new ProjectItemBean();
            pb.setGoodsId(item.getGoodsId());
            // An isDynamicPrice of 1 marks a custom line: its goods name becomes the custom name
            // and it is stored as custom.
            if (item.getIsDynamicPrice() == 1) {
                pb.setCustomName(item.getGoodsName());
            } else {
                pb.setName(item.getGoodsName());
            }
            pb.setPrice(item.getPrice() + "");
            pb.setFullPrice(item.getFullPrice() + "");
            pb.setGroupName(item.getGroupName());
            pb.setCustom(item.getIsDynamicPrice() == 0 ? false : true);
            // Quotation lines have no times card, so the empty string is used. Only catalogue rows
            // whose timesCardNo is also empty can match the full key.
            pb.setTimesCardNo("");
            pb.setChoosedCount(item.getQty());
            pb.setParentGroupName(item.getParentGroupName());
            pb.setTaocan(false);

            pb.setItemId(item.getQeFid());

            choosedProjectList.add(pb);
        }

        list2Map(choosedProjectList);// 找到选中的集合

        //涉及到小组数据更新，逻辑特殊，最后执行
        if (choosedProjectList != null && choosedProjectList.size() > 0) {
            Map<String, ProjectItemBean> choosedProjectMap = new HashMap<>();// 以商品的id、组名加次卡号为key
            Map<String, List<ProjectItemBean>> choosedCustomProjectMap = new HashMap<>();// 以商品的id加组名为key
            for (ProjectItemBean p : choosedProjectList) {
                if (!p.isCustom()) {
                    choosedProjectMap.put(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo(), p);
                } else {
                    if (choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()) == null) {
                        choosedCustomProjectMap.put(p.getGoodsId() + p.getGroupName(), new ArrayList<ProjectItemBean>());
                    }
                    choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()).add(p);
                }
            }

            for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
                List<ProjectItemBean> temp = entry.getValue();

                /*设置原始项目*/
                for (ProjectItemBean p : temp) {
                    if (choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()) != null) {
                        p.setItemId(choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()).getItemId());
                        p.setServiceStatus(choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()).getServiceStatus());
                        p.setChoosedCount(choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()).getChoosedCount());
                        p.setPrice(choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()).getPrice());
                    }
                }

                /*加回自定义项目*/
                List<ProjectItemBean> others = new ArrayList<>();
                for (ProjectItemBean p : temp) {
                    if (choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()) != null) {
                        for (ProjectItemBean p1 : choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName())) {
                            p1.setModifyQty(p.isModifyQty());
                        }
                        others.addAll(choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()));
                    }
                }
                temp.addAll(others);

                projectItemMap.put(entry.getKey(), temp);
            }

        }

        String totalPrice = getIntent().getStringExtra("totalPrice");
        tvTotalPrice.setText("￥" + totalPrice);

        double totalCount = getIntent().getDoubleExtra("totalCount", 0);
        if (totalCount == 0) {// 显示已选商品数量
            tvChoosedCount.setVisibility(View.GONE);
            tvChoosedCount.setText("");
        } else {
            tvChoosedCount.setVisibility(View.VISIBLE);
            long temp = (long) totalCount;
            if (Math.abs(totalCount - temp) < 0.001) {
                tvChoosedCount.setText(String.valueOf(temp));
            } else {
                tvChoosedCount.setText(DigitUtils.fixDouble(totalCount));
            }
        }
    }

    /**
     * 获取计量单位
     */
    private void requestUnitList() {
        UrlBean url = UrlConfig.getInstance(this).getUrlUnitList();
        httpSender.sendPost(url, new RequestParams(), new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                JsonBean<List<UnitBean>> jsonBean = Global.gson.fromJson(result,
                        new TypeToken<JsonBean<List<UnitBean>>>() {
                        }.getType());
                mUnitList = jsonBean.getUserObject();
                mProjectItemAdapter.setUnitList(mUnitList);
            }

            @Override
            public void onRequestAgain() {
                requestUnitList();
            }

            @Override
            public void onFailure(int resultCode, HttpException error, String msg) {
                Prompt.showToast(msg);
            }
        });
    }

    /**
     * Each button's action depends on the screen mode; results from the search screen come back
     * with request code 1 and results from the custom project screen with request code 2, both
     * handled in onActivityResult.
     */
    @OnClick({R.id.btnOpenOrder, R.id.btnManage, R.id.btnCheckVehicle, R.id.imgBtBack, R.id.ivProject, R.id.btnCustom})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOpenOrder:// 下一步~提交单据
                if (isQuotation || QuotationOpenOrderActivity.class.getName().equals(fromActivity)
                        || QuotationDetailActivity.class.getName().equals(fromActivity)) {
                    // The quotation authority check applies in all three quotation modes; without
                    // permission nothing happens here.
                    if (!AuthorityHelper.authQuoteOrder()) {
                        return;
                    }
                }

                showConfirmDialog(getChoosedProjectList());
                break;
            case R.id.btnManage:
                // Hands the full screen state to the search screen as JSON extras: the selection,
                // check result, units, quoter and remark. onActivityResult then reads the changed
                // state back.
                Intent it = new Intent(OrderProjectActivity.this, ProjectSearchResultActivity.class);
                it.putExtra("carno", licensePlate);
                it.putExtra("phone", phone);
                it.putExtra("carBrandId", carBrandId);
                it.putExtra("username", username);
                it.putExtra("btnText", btnOpenOrder.getText().toString());
                it.putExtra("order_id", orderId);
                it.putExtra("choosedProject", Global.gson.toJson(getChoosedProjectList()));
                it.putExtra("carModel", carModel);
                it.putExtra("keyCard", keyCard);
                if (vehicleProjectList != null) {
                    it.putExtra("vehicleProjectList", Global.gson.toJson(vehicleProjectList));
                }
                if (mJXResultBean != null) {
                    it.putExtra("choosedVehicleCheck", Global.gson.toJson(mJXResultBean));
                }
                if (mUnitList != null)
                    it.putExtra("unitList", Global.gson.toJson(mUnitList));
                it.putExtra("isQuotation", isQuotation || QuotationOpenOrderActivity.class.getName().equals(fromActivity));
                it.putExtra("fromActivity", fromActivity);
                it.putExtra("fid", fid);
                if (quotationPerson != null)
                    it.putExtra("personBean", Global.gson.toJson(quotationPerson));
                if (quotationRemark != null)
                    it.putExtra("remark", quotationRemark);
                startActivityForResult(it, 1);
                break;
            case R.id.btnCheckVehicle:// 车况
                // In quotation modes this button edits the quoter and remark; any open cart popup
                // is closed first so the dialog is not hidden behind it.
                if (isQuotation || QuotationOpenOrderActivity.class.getName().equals(fromActivity)
                        || QuotationDetailActivity.class.getName().equals(fromActivity)) {
                    if (vQuotationProject != null && vQuotationProject.isShowing()) {
                        vQuotationProject.dismiss();
                    }
                    showQuotationRemarkDialog();
                } else {
                    if (vOrderProject != null && vOrderProject.isShowing()) {
                        vOrderProject.dismiss();
                    }
                    showVehicleCheckDialog();
                }
                break;
            case R.id.ivProject:
                // An empty count text means nothing is selected, so no cart popup opens.
                if ("".equals(tvChoosedCount.getText().toString())) {
                    return;
                }

                if (isQuotation || QuotationOpenOrderActivity.class.getName().equals(fromActivity)
                        || QuotationDetailActivity.class.getName().equals(fromActivity)) {
                    showQuotationPopupWindow();
                } else {
                    showPopupWindow();
                }

                break;
            case R.id.imgBtBack:
                onBackPressed();
                break;
            case R.id.btnCustom:// 加自定义项目
                startActivityForResult(new Intent(OrderProjectActivity.this, CustomerProjectActivity.class), 2);
                break;
        }
    }

    /**
     * The prompt is chosen from the messages below and a later match overrides an earlier one. The
     * empty-sale warning therefore only survives in the plain new-sale mode. After confirmation
     * the same mode checks pick one of the four requests.
     */
    private void showConfirmDialog(final List<ProjectItemBean> choosedProjectList) {
        String message = "确定开单吗？";
        if (choosedProjectList.size() == 0) {
            message = "确认要开一张空的销售单吗？";
        }

        if (VehicleDetailActivity.class.getName().equals(fromActivity)) {
            message = "确定挂单吗？";
        }

        if (isQuotation || QuotationOpenOrderActivity.class.getName().equals(fromActivity)) {
            message = "确定开报价单吗？";
        }

        if (QuotationDetailActivity.class.getName().equals(fromActivity)) {
            message = "确定修改报价单吗？";
        }

        UIUtils.showConfirmDialog(this, "", message, new OnConfirmListener() {

            @Override
            public void onConfirm(int which) {
                if (VehicleDetailActivity.class.getName().equals(fromActivity)) {
                    requestConfirmModifyOrder(choosedProjectList);
                } else if (isQuotation || QuotationOpenOrderActivity.class.getName().equals(fromActivity)) {
                    requestOpenQuotation(choosedProjectList);
                } else if (QuotationDetailActivity.class.getName().equals(fromActivity)) {
                    requestModifyQuotaion(choosedProjectList);
                } else {
                    requestOpenSale(mJXResultBean, choosedProjectList);
                }
            }
        });
    }

    /**
     * Rejects an empty list and a missing quoter before sending anything. Each line carries its
     * itemId as fid, so the server can tell existing quotation lines from new ones. On success the
     * caller receives result code 0 and the screen closes.
     */
    protected void requestModifyQuotaion(List<ProjectItemBean> choosedProjectList) {
        if (quotationPerson == null) {
            Prompt.showToast("请添点击[备注]添加报价人");
            return;
        }

        if (choosedProjectList == null || choosedProjectList.size() == 0) {
            Prompt.showToast("报价单不允许开空单");
            return;
        }

        List<ProjectChooseUpload> uploadProjects = new ArrayList<>();
        for (ProjectItemBean bean : choosedProjectList) {
            ProjectChooseUpload up = new ProjectChooseUpload();
            up.setCount(bean.getChoosedCount());
            up.setCustom(bean.isCustom());
            up.setGoodsId(bean.getGoodsId());

            // Custom lines are sent under their custom name, standard lines under the catalogue
            // name; the unit is only sent when one was chosen.
            if (bean.isCustom()) {
                up.setName(bean.getCustomName());
            } else {
                up.setName(bean.getName());
            }
            if (!StringUtils.isEmptyString(bean.getUnitId()))
                up.setUnitId(bean.getUnitId());
            up.setPrice(bean.getPrice());
            up.setFid(bean.getItemId());

            uploadProjects.add(up);
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("quoteFid", fid);
        params.addBodyParameter("quotePersonId", quotationPerson.getFid());
        params.addBodyParameter("remark", quotationRemark);
        params.addBodyParameter("goodsInfoJson", Global.gson.toJson(uploadProjects));

        UrlBean url = UrlConfig.getInstance(this).getUrlModifyQuotation();
        httpSender.sendPost(url, params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                Prompt.showToast("报价单修改成功");

                setResult(0, getIntent());
                finish();
            }

            @Override
            public void onRequestAgain() {
                requestModifyQuotaion(choosedProjectList);
            }

            @Override
            public void onFailure(int resultCode, HttpException error, String msg) {
                Prompt.showToast(msg);
            }
        });
    }

    /**
     * Same checks as changing a quotation. The quotation's header data is sent as one JSON object
     * next to the item list.
     */
    protected void requestOpenQuotation(List<ProjectItemBean> choosedProjectList) {
        if (quotationPerson == null) {
            Prompt.showToast("请添点击[备注]添加报价人");
            return;
        }

        if (choosedProjectList == null || choosedProjectList.size() == 0) {
            Prompt.showToast("报价单不允许开空单");
            return;
        }

        List<ProjectChooseUpload> uploadProjects = new ArrayList<>();
        for (ProjectItemBean bean : choosedProjectList) {
            ProjectChooseUpload up = new ProjectChooseUpload();
            up.setCount(bean.getChoosedCount());
            up.setCustom(bean.isCustom());
            up.setGoodsId(bean.getGoodsId());

            if (bean.isCustom()) {
                up.setName(bean.getCustomName());
            } else {
                up.setName(bean.getName());
            }
            if (!StringUtils.isEmptyString(bean.getUnitId()))
                up.setUnitId(bean.getUnitId());
            up.setPrice(bean.getPrice());

            uploadProjects.add(up);
        }

        QuotationBaseInfoBean quotationBaseInfo = new QuotationBaseInfoBean();
        quotationBaseInfo.setLicensePlate(licensePlate);
        quotationBaseInfo.setUserPhone(phone);
        quotationBaseInfo.setUserName(username);
        quotationBaseInfo.setCarBrandId(carBrandId);
        quotationBaseInfo.setCarModel(carModel);
        quotationBaseInfo.setQuotePersonId(quotationPerson.getFid());
        quotationBaseInfo.setQuotePersonName(quotationPerson.getName());
        quotationBaseInfo.setRemark(quotationRemark);

        RequestParams params = new RequestParams();
        params.addBodyParameter("baseInfoJson", Global.gson.toJson(quotationBaseInfo));
        params.addBodyParameter("goodsInfoJson", Global.gson.toJson(uploadProjects));

        UrlBean url = UrlConfig.getInstance(this).getUrlOpenQuotationOrder();
        httpSender.sendPost(url, params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                Prompt.showToast("报价开单成功");
                // On success the draft for this plate is removed, a clearUI event is posted on the
                // EventBus, and the quotation history for this plate opens before this screen
                // closes.
                removeLocalData();// 清除本地数据

                EventBus.getDefault().post(new CEventBus.BillFragmentEventBus("clearUI"));//清空销售开单页面

                Intent it = new Intent(OrderProjectActivity.this, QuotationHistoryActivity.class);
                it.putExtra("carno", licensePlate);
                startActivity(it);
                finish();
            }

            @Override
            public void onRequestAgain() {
                requestOpenQuotation(choosedProjectList);
            }

            @Override
            public void onFailure(int resultCode, HttpException error, String msg) {
                Prompt.showToast(msg);
            }
        });
    }

    /**
     * Sends the whole current selection for the existing order, each line with its itemId. There
     * is no empty-list check, so an empty selection is sent as is. Success removes the draft and
     * returns result code 1 to the caller.
     */
    protected void requestConfirmModifyOrder(List<ProjectItemBean> choosedProjectList) {
        List<ProjectChooseUpload> uploadProjects = new ArrayList<>();
        for (ProjectItemBean bean : choosedProjectList) {
            ProjectChooseUpload up = new ProjectChooseUpload();
            up.setCount(bean.getChoosedCount());
            up.setCustom(bean.isCustom());
            up.setGoodsId(bean.getGoodsId());

            if (bean.isCustom()) {
                up.setName(bean.getCustomName());
            } else {
                up.setName(bean.getName());
            }
            if (!StringUtils.isEmptyString(bean.getUnitId()))
                up.setUnitId(bean.getUnitId());
            up.setPrice(bean.getPrice());
            up.setItemId(bean.getItemId());

            uploadProjects.add(up);
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("openSaleProjects", Global.gson.toJson(uploadProjects));

        UrlBean url = UrlConfig.getInstance(this).getUrlConfirmModifyOrder();
        httpSender.sendPost(url, params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                Prompt.showToast("加改单成功");
                removeLocalData();// 清除本地数据

                setResult(1, getIntent());
                OrderProjectActivity.this.finish();
            }

            @Override
            public void onRequestAgain() {
                requestConfirmModifyOrder(choosedProjectList);
            }

            @Override
            public void onFailure(int resultCode, HttpException error, String msg) {
                Prompt.showToast(msg);
            }
        });
    }

    /*发起一个销售单*/
    private void requestOpenSale(final JXResultBean jxResultBean, final List<ProjectItemBean> choosedProjectList) {
        uploadImg(jxResultBean, new Action1<JXResultBean>() {
            @Override
            public void call(JXResultBean jxResultBeanNew) {
                requestOpenSaleInner(jxResultBeanNew, choosedProjectList);
            }
        });
    }

    /**
     * Builds the sale request from the customer fields, the item list and, when a check result
     * exists, two JSON payloads built from it. carModel and keyCard are only sent when present.
     */
    private void requestOpenSaleInner(JXResultBean jxResultBean, List<ProjectItemBean> choosedProjectList) {
        List<ProjectChooseUpload> uploadProjects = new ArrayList<>();
        for (ProjectItemBean choosedItem : choosedProjectList) {
            ProjectChooseUpload up = new ProjectChooseUpload();
            up.setCount(choosedItem.getChoosedCount());
            up.setCustom(choosedItem.isCustom());
            up.setGoodsId(choosedItem.getGoodsId());
            if (choosedItem.isCustom()) {
                up.setName(choosedItem.getCustomName());
            } else {
                up.setName(choosedItem.getName());
            }
            if (!StringUtils.isEmptyString(choosedItem.getUnitId()))
                up.setUnitId(choosedItem.getUnitId());
            up.setPrice(choosedItem.getPrice());

            uploadProjects.add(up);
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("licensePlate", licensePlate);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("username", username);
        params.addBodyParameter("carBrandId", carBrandId);
        if (carModel != null)
            params.addBodyParameter("carModel", carModel);
        if (keyCard != null)
            params.addBodyParameter("keyCard", keyCard);
        params.addBodyParameter("openSaleProjects", Global.gson.toJson(uploadProjects));
        if (jxResultBean != null) {
            CarBaseInfoBean carBaseInfo = new CarBaseInfoBean();
            // A missing oil size is sent as -1, and any other value must parse as an integer.
            carBaseInfo.oilSize = jxResultBean.getOilSize() == null ? -1 : Integer.parseInt(jxResultBean.getOilSize());
            carBaseInfo.km = jxResultBean.getKm();
            carBaseInfo.carFrame = jxResultBean.getCarFrame();
            carBaseInfo.engineNumber = jxResultBean.getEngineNumber();
            carBaseInfo.remark = jxResultBean.getRemark();
            carBaseInfo.imageUrl1 = jxResultBean.getImageUrl1();
            carBaseInfo.imageUrl2 = jxResultBean.getImageUrl2();
            carBaseInfo.imageUrl3 = jxResultBean.getImageUrl3();
            carBaseInfo.imageUrl4 = jxResultBean.getImageUrl4();
            carBaseInfo.imageUrl5 = jxResultBean.getImageUrl5();
            carBaseInfo.imageUrl6 = jxResultBean.getImageUrl6();
            CarCheckInfoBean carCheckInfo = new CarCheckInfoBean();
            // Only the exact string "true" counts as selected; null or any other text gives false.
            carCheckInfo.frontSelected = "true".equals(jxResultBean.getFrontSelected()) ? true : false;
            carCheckInfo.engineBonnetSelected = "true".equals(jxResultBean.getEngineBonnetSelected()) ? true : false;
            carCheckInfo.topBonnetSelected = "true".equals(jxResultBean.getTopBonnetSelected()) ? true : false;
            carCheckInfo.trunkSelected = "true".equals(jxResultBean.getTrunkSelected()) ? true : false;
            carCheckInfo.backSelected = "true".equals(jxResultBean.getBackSelected()) ? true : false;
            carCheckInfo.leftFrontWingSelected = "true".equals(jxResultBean.getLeftFrontWingSelected()) ? true : false;
            carCheckInfo.leftFrontSelected = "true".equals(jxResultBean.getLeftFrontSelected()) ? true : false;
            carCheckInfo.leftBackSelected = "true".equals(jxResultBean.getLeftBackSelected()) ? true : false;
            carCheckInfo.leftBackWingSelected = "true".equals(jxResultBean.getLeftBackWingSelected()) ? true : false;
            carCheckInfo.rightFrontWingSelected = "true".equals(jxResultBean.getRightFrontWingSelected()) ? true : false;
            carCheckInfo.rightFrontSelected = "true".equals(jxResultBean.getRightFrontSelected()) ? true : false;
            carCheckInfo.rightBackSelected = "true".equals(jxResultBean.getRightBackSelected()) ? true : false;
            carCheckInfo.rightBackWingSelected = "true".equals(jxResultBean.getRightBackWingSelected()) ? true : false;
            carCheckInfo.frontBumperRemark = jxResultBean.getFrontBumperRemark();
            carCheckInfo.engineBonnetRemark = jxResultBean.getEngineBonnetRemark();
            carCheckInfo.topBonnetRemark = jxResultBean.getTopBonnetRemark();
            carCheckInfo.trunkRemark = jxResultBean.getTrunkRemark();
            carCheckInfo.backBumperRemark = jxResultBean.getBackBumperRemark();
            carCheckInfo.leftFrontWingRemark = jxResultBean.getLeftFrontWingRemark();
            carCheckInfo.leftFrontDoorRemark = jxResultBean.getLeftFrontDoorRemark();
            carCheckInfo.leftBackDoorRemark = jxResultBean.getLeftBackDoorRemark();
            carCheckInfo.leftBackWingRemark = jxResultBean.getLeftBackWingRemark();
            carCheckInfo.rightFrontWingRemark = jxResultBean.getRightFrontWingRemark();
            carCheckInfo.rightFrontDoorRemark = jxResultBean.getRightFrontDoorRemark();
            carCheckInfo.rightBackDoorRemark = jxResultBean.getRightBackDoorRemark();
            carCheckInfo.rightBackWingRemark = jxResultBean.getRightBackWingRemark();

            params.addBodyParameter("carCheckInfo", mGson.toJson(carCheckInfo));
            params.addBodyParameter("carBaseInfo", mGson.toJson(carBaseInfo));
        }
        // orderType comes from the launch intent and defaults to 0.
        params.addBodyParameter("orderType", getIntent().getIntExtra("orderType", 0) + "");

        UrlBean url = UrlConfig.getInstance(this).getUrlOpenSaleNew();
        httpSender.sendPost(url, params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                Prompt.showToast("销售开单成功");
                removeLocalData();// 清除本地数据

                JsonBean<String> jsonBean = Global.gson.fromJson(result,
                        new TypeToken<JsonBean<String>>() {
                        }.getType());
                // When the server returns an order id, it is put back into the caller's intent
                // with result code 1. Otherwise no result is set before finishing.
                if (jsonBean != null && jsonBean.getUserObject() != null) {
                    setResult(1, getIntent().putExtra("order_id", jsonBean.getUserObject()));
                }
                OrderProjectActivity.this.finish();
            }

            @Override
            public void onRequestAgain() {
                // A retry starts again at requestOpenSale, so the images are uploaded again before
                // the order is resent.
                requestOpenSale(jxResultBean, choosedProjectList);
            }

            @Override
            public void onFailure(int resultCode, HttpException error, String msg) {
                Prompt.showToast(msg);
            }
        });
    }

    /**
     * The draft table is chosen with the same test as getLocalData and onBackPressed, so a removal
     * always targets the table the draft was read from and saved to.
     */
    protected void removeLocalData() {
        if (isQuotation || QuotationOpenOrderActivity.class.getName().equals(fromActivity)) {
            quotationOrderInfoDao.deleteByLicensePlate(licensePlate);
        } else {
            saleorderInfoDao.deleteByLicensePlate(licensePlate);
        }
    }

    /**
     * Read from the intent in initialData and copied into the check result by setDataForJX.
     */
    private String engineNumber;
    private String vin;

    /**
     * 显示车况
     */
    private void showVehicleCheckDialog() {
        // Outside vehicle detail mode the check is edited in place: the fragment starts from
        // mJXResultBean and its listener replaces the field. In vehicle detail mode the check
        // belongs to the existing order and opens in its own activity.
        if (!VehicleDetailActivity.class.getName().equals(fromActivity)) {
            VehicleConditionFragment fragment = VehicleConditionFragment.newInstance();
            fragment.setOnJXChooseListener(new VehicleConditionFragment.OnJXChooseListener2() {
                @Override
                public void chooseJX(JXResultBean jxResultBean) {
                    mJXResultBean = jxResultBean;
                }
            });
            fragment.showVehicleCondition(mJXResultBean);
            fragment.show(getSupportFragmentManager(), "vehicleConditionFragment");
        } else {
            Intent it = new Intent(this, VehicleConditionActivity.class);
            it.putExtra("order_id", orderId);
            startActivity(it);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void showQuotationRemarkDialog() {
        // A dialog that is already showing is not stacked a second time.
        if (quotationRemarkDialog != null && quotationRemarkDialog.isShowing())
            return;

        // The dialog starts from the current quoter and remark, and its callback replaces both
        // fields, including with null values.
        quotationRemarkDialog = new QuotationRemarkDialog(OrderProjectActivity.this,
                null, quotationPerson, quotationRemark);
        quotationRemarkDialog.setOnChooseQuotationRemarkListener(new QuotationRemarkDialog.OnChooseQuotationRemarkListener() {
            @Override
            public void chooseQuotationRemark(PersonBean quotationPersonTemp, String VehicleIntroduction) {
                quotationPerson = quotationPersonTemp;
                quotationRemark = VehicleIntroduction;
            }
        });
        quotationRemarkDialog.show();
    }

    /**
     * 显示下拉列表
     */
    private void showPopupWindow() {
        // The cart icon toggles the popup, and each opening reloads it with the current selection.
        if (vOrderProject != null) {
            if (vOrderProject.isShowing()) {
                vOrderProject.dismiss();
            } else {
                vOrderProject.setData(getChoosedProjectList());
                vOrderProject.setChooseListener(this);
                vOrderProject.show();
            }
        }
    }

    /**
     * 显示报价单下拉列表
     */
    private void showQuotationPopupWindow() {
        if (vQuotationProject != null && vQuotationProject.isShowing()) {
            vQuotationProject.dismiss();
        } else {
            vQuotationProject.setData(getChoosedProjectList());
            vQuotationProject.setChooseListener(this);
            vQuotationProject.show();
        }
    }

    /**
     * 根据各大组已选项目的集合，找到其中已选项目的集合
     *
     * @return 已选项目的集合
     */
    private List<ProjectItemBean> getChoosedProjectList() {
        List<ProjectItemBean> choosedProjectList = new ArrayList<>();// 已选的项目的集合

        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            List<ProjectItemBean> temp = entry.getValue();
            for (ProjectItemBean bean : temp) {
                if (bean.isCustom() && bean.getCustomName() == null) {
                    continue;
                }
                if (bean.getChoosedCount() > 0) {
                    String name;
                    if (bean.isCustom()) {
                        name = bean.getCustomName();
                    } else {
                        name = bean.getName();
                    }

                    VehicleDetailItem item = vehicleProjectMap.get(bean.getGoodsId() + name + bean.getTimesCardNo());
                    if (item != null) {
                        //车辆详情的项目
                        try {
                            ProjectItemBean newBean = bean.clone();
                            newBean.setPrice(item.getCurrentPrice());
                            choosedProjectList.add(newBean);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        choosedProjectList.add(bean);
                    }
                }
            }
        }

        return choosedProjectList;
    }

    /**
     * Both maps are rebuilt from scratch each call; null or empty input leaves them empty.
     */
    private void list2Map(List<ProjectItemBean> choosedProjectList) {
        choosedMap.clear();
        tcMap.clear();
        if (choosedProjectList == null || choosedProjectList.size() == 0) {
            return;
        }

        for (ProjectItemBean bean : choosedProjectList) {
            // Keyed only by goodsId, so the same goods chosen in two groups or with two times
            // cards keeps only the last entry. add checks its count 1 rule against this single
            // entry.
            choosedMap.put(bean.getGoodsId(), bean);

            // For package items with tcType 2, counts are summed per group name. For example, two
            // such items in group G chosen 1 and 2 times give tcMap[G] = 3; the right adapter
            // receives this map.
            if ("套餐".equals(bean.getParentGroupName()) && bean.getTcType() == 2) {
                if (tcMap.get(bean.getGroupName()) == null) {
                    tcMap.put(bean.getGroupName(), bean.getChoosedCount());
                } else {
                    double total = tcMap.get(bean.getGroupName());
                    total += bean.getChoosedCount();

                    tcMap.put(bean.getGroupName(), total);
                }
            }
        }
    }

    /**
     * 根据projectItemMap，找到已选项目的分组
     *
     * @return key为各大组的名称，value为选中次数
     */
    private Map<String, Double> getChoosedGroupMap() {
        Map<String, Double> groupMap = new HashMap<>();
        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            double choosedCount = 0;
            List<ProjectItemBean> temp = entry.getValue();
            for (ProjectItemBean bean : temp) {
                if (bean.isCustom() && bean.getCustomName() == null) {
                    continue;
                }
                if (bean.getChoosedCount() > 0) {
                    choosedCount += bean.getChoosedCount();
                }
            }
            groupMap.put(entry.getKey(), choosedCount);
        }
        return groupMap;
    }

    /*-----------------------------以下是点击下拉列表数量加和减--------------------------------------*/

    @Override
    public boolean add(ProjectItemBean bean) {
        boolean resultBool = true;

        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            List<ProjectItemBean> temp = entry.getValue();

            boolean canAdd = true;
            CheckOrderDataBean checkOrderData = list2Data(temp);
            boolean isExist = false;
            // For custom items, list2Data collects the custom rows of this parent list so a second
            // price for the same goodsId and name can be refused. That refusal returns at once
            // without any redraw.
            if (bean.isCustom()) {
                Set<String> isCustomKeySet = checkOrderData.getKeySet();
                Map<String, String> customTmp = checkOrderData.getCustomMap();
                String bePrice = null;
                if (customTmp != null)
                    bePrice = customTmp.get(bean.getGoodsId() + bean.getCustomName());
                if (customTmp != null && bePrice != null
                        && Double.parseDouble(bean.getPrice()) != Double.parseDouble(bePrice)) {
                    Prompt.showToast("该商品价格与已添加的自定义商品不一致！");
                    return false;
                }
                // isExist blocks appending a second copy of a custom line that already exists with
                // the same group, goods, name and price.
                if (isCustomKeySet != null
                        && isCustomKeySet.contains(bean.getGroupName() + bean.getGoodsId()
                        + bean.getCustomName() + bean.getPrice())) {
                    isExist = true;
                }
            }
            for (ProjectItemBean bean2 : temp) {
                // With source 1, template rows (custom with no name) are passed over, so only real
                // custom lines can match.
                if (bean.getSource() == 1 && bean2.isCustom() && bean2.getCustomName() == null) {
                    continue;
                }
                if (!bean.getGoodsId().equals(bean2.getGoodsId())) {
                    continue;
                }
                if (!bean.getGroupName().equals(bean2.getGroupName())) {
                    continue;
                }
                if (!bean.getTimesCardNo().equals(bean2.getTimesCardNo())) {
                    continue;
                }

                if (!bean.isCustom() || (bean.isCustom() && bean.getGroupName().equals(bean2.getGroupName())
                        && bean.getCustomName().equals(bean2.getCustomName())
                        && bean.getPrice().equals(bean2.getPrice()))) {
                    boolean isFull = false;
                    // isFull also looks at choosedMap, so a goods already chosen once under any
                    // group or times card counts as full.
                    if (choosedMap != null && choosedMap.get(bean2.getGoodsId()) != null
                            && choosedMap.get(bean2.getGoodsId()).getChoosedCount() == 1) {
                        isFull = true;
                    }
                    // Without modifyQty an item may be chosen only once: at count 1, or when
                    // isFull, add shows a toast and returns false. With modifyQty, a count of 1
                    // becomes 2.
                    if (!bean.isModifyQty() && (bean2.getChoosedCount() == 1 || isFull)) {
                        Prompt.showToast("该项目一单只能做一次！");
                        resultBool = false;
                    } else {
                        bean2.setChoosedCount(bean2.getChoosedCount() + 1);
                    }
                } else {
                    // A custom bean whose name or price differs from the matched row keeps
                    // searching when it has source 1 or already exists. Otherwise it is appended
                    // with count 1 to this list.
                    if (bean.getSource() == 1) {
                        continue;
                    }
                    if (isExist) {
                        continue;
                    }

                    bean.setChoosedCount(1);
                    temp.add(bean);
                }
                // Putting an existing key back into the map only replaces the value, so the outer
                // entry iteration is not disturbed. The break right after temp.add means the inner
                // iterator never advances past a structural change.
                projectItemMap.put(entry.getKey(), temp);
                canAdd = false;
                break;
            }
            if (!canAdd) {
                break;
            }
        }
        String tempKey = parentGroupList.get(currentParentIndex);
        List<ProjectItemBean> datas = projectItemMap.get(tempKey);
        refreshUI(datas);

        return resultBool;
    }

    /*把列表变成数据*/
    private CheckOrderDataBean list2Data(List<ProjectItemBean> beanList) {
        CheckOrderDataBean checkOrderData = new CheckOrderDataBean();
        if (beanList == null || beanList.size() == 0) {
            return checkOrderData;
        }

        Set<String> isCustomKeySet = new HashSet<>();
        Map<String, String> isCustomDataMap = new HashMap<>();
        for (ProjectItemBean bean : beanList) {
            if (bean.isCustom() && (!bean.isCustom() || bean.getCustomName() != null)) {
                isCustomKeySet.add(bean.getGroupName() + bean.getGoodsId() + bean.getCustomName() + bean.getPrice());
                if (bean.getChoosedCount() > 0) {
                    isCustomDataMap.put(bean.getGoodsId() + bean.getCustomName(), bean.getPrice());
                }
            }
        }
        checkOrderData.setKeySet(isCustomKeySet);
        checkOrderData.setCustomMap(isCustomDataMap);

        return checkOrderData;
    }

    @Override
    public void minus(ProjectItemBean bean) {
        if ("20".equals(bean.getServiceStatus()) && bean.getChoosedCount() == 1) {
            Prompt.showToast("该项目服务完工，不允许删除！");
            return;
        }
        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            List<ProjectItemBean> projectList = entry.getValue();

            boolean canRemove = false;
            for (ProjectItemBean bean2 : projectList) {
                if (bean.getSource() == 1 && bean2.isCustom() && bean2.getCustomName() == null) {
                    continue;
                }
                if (!bean.getGoodsId().equals(bean2.getGoodsId())) {
                    continue;
                }
                if (!bean.getGroupName().equals(bean2.getGroupName())) {
                    continue;
                }
                if (!bean.getTimesCardNo().equals(bean2.getTimesCardNo())) {
                    continue;
                }

                // A matching row loses one unit. In the new-quotation modes a standard row that
                // reaches 0 gets its full price back, undoing any price edit made through
                // modifyPrice.
                if (!bean.isCustom() || (bean.isCustom() && bean.getGroupName().equals(bean2.getGroupName())
                        && bean.getCustomName().equals(bean2.getCustomName())
                        && bean.getPrice().equals(bean2.getPrice()))) {
                    bean2.setChoosedCount(bean2.getChoosedCount() - 1);
                    if (bean2.getChoosedCount() == 0 && !bean.isCustom()
                            && (isQuotation || QuotationOpenOrderActivity.class.getName().equals(fromActivity))) {
                        bean2.setPrice(bean2.getFullPrice());
                    }
                } else {
                    // A custom row with a different name or price is passed over only when the
                    // bean has source 1; otherwise the search ends here without changing any
                    // count.
                    if (bean.getSource() == 1) {
                        continue;
                    }
                }
                canRemove = true;
                projectItemMap.put(entry.getKey(), projectList);
                break;
            }
            if (canRemove) {
                break;
            }
        }
        String tempKey = parentGroupList.get(currentParentIndex);
        List<ProjectItemBean> datas = projectItemMap.get(tempKey);
        refreshUI(datas);
    }

    @Override
    public void delete(ProjectItemBean bean) {
        if ("20".equals(bean.getServiceStatus())) {
            Prompt.showToast("该项目服务完工，不允许删除！");
            return;
        }
        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            List<ProjectItemBean> projectList = entry.getValue();

            boolean canRemove = false;
            for (ProjectItemBean bean2 : projectList) {
                if (!bean.getGoodsId().equals(bean2.getGoodsId())) {
                    continue;
                }
                if (!bean.getGroupName().equals(bean2.getGroupName())) {
                    continue;
                }
                if (!bean.getTimesCardNo().equals(bean2.getTimesCardNo())) {
                    continue;
                }

                bean2.setChoosedCount(0);
                // Same full-price reset as minus, applied only in the new-quotation modes and only
                // to standard rows.
                if (!bean.isCustom()
                        && (isQuotation || QuotationOpenOrderActivity.class.getName().equals(fromActivity))) {
                    bean2.setPrice(bean2.getFullPrice());
                }
                canRemove = true;
                projectItemMap.put(entry.getKey(), projectList);
                break;
            }
            if (canRemove) {
                break;
            }
        }
        String tempKey = parentGroupList.get(currentParentIndex);
        List<ProjectItemBean> datas = projectItemMap.get(tempKey);
        refreshUI(datas);
    }

    @Override
    public void modifyPrice(ProjectItemBean bean) {
        if (vQuotationProject != null && vQuotationProject.isShowing()) {
            vQuotationProject.dismiss();
        }
        showQuotationPopupWindow();

        if (bean == null) {
            return;
        }

        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            List<ProjectItemBean> projectList = entry.getValue();

            boolean canRemove = false;
            for (ProjectItemBean bean2 : projectList) {
                if (!bean.getGoodsId().equals(bean2.getGoodsId())) {
                    continue;
                }
                if (!bean.getGroupName().equals(bean2.getGroupName())) {
                    continue;
                }
                if (!bean.getTimesCardNo().equals(bean2.getTimesCardNo())) {
                    continue;
                }

                // Only the first row with the same goodsId, groupName and timesCardNo takes the
                // new price; the count is left unchanged.
                bean2.setPrice(bean.getPrice());
                canRemove = true;
                projectItemMap.put(entry.getKey(), projectList);
                break;
            }
            if (canRemove) {
                break;
            }
        }
        String tempKey = parentGroupList.get(currentParentIndex);
        List<ProjectItemBean> datas = projectItemMap.get(tempKey);
        refreshUI(datas);
    }

    @Override
    public void addQuickGoods(final int position) {
    }

    @Override
    public void addOrModifyStandardGoods(final int position, final ProjectItemBean bean) {
    }

    @Override
    public void modifyQuickGoods(final int position, final String oldPrice) {
    }

    /**
     * 刷新购物车
     *
     * @param datas 当前显示的大类下的项目
     */
    private void refreshUI(List<ProjectItemBean> datas) {
        calculateProjectInfo();
        List<ProjectItemBean> choosedProjectList = getChoosedProjectList();

        if (vOrderProject != null && vOrderProject.isShowing()) {
            vOrderProject.notifyDataSetChanged(choosedProjectList);
        }

        if (vQuotationProject != null && vQuotationProject.isShowing()) {
            vQuotationProject.notifyDataSetChanged(choosedProjectList);
        }

        mProjectGroupAdapter.setGroupMap(getChoosedGroupMap());

        list2Map(choosedProjectList);// 找到选中的集合
        mProjectItemAdapter.setListAndMap(getShowList(datas), choosedMap, tcMap);
    }

    /**
     * 拼接一个用于显示的集合
     *
     * @param datas 大类下的项目
     * @return 按排序号排好的显示集合
     */
    private List<ProjectItemBean> getShowList(List<ProjectItemBean> datas) {
        List<ProjectItemBean> resultList = new ArrayList<>();
        if (datas == null || datas.size() == 0) {
            return resultList;
        }

        Map<String, ProjectItemBean> showMap = new HashMap<>();
        Map<String, Double> customMap = new HashMap<>();
        for (ProjectItemBean p : datas) {
            if (p.isCustom()) {
                if (p.getCustomName() == null) {
                    showMap.put(p.getGoodsId() + p.getGroupName(), p);
                } else {
                    if (customMap.get(p.getGoodsId() + p.getGroupName()) == null) {
                        customMap.put(p.getGoodsId() + p.getGroupName(), p.getChoosedCount());
                    } else {
                        // For example, custom lines chosen 2 and 1 times under goods 7 in group G
                        // make the template row for 7 + G show 3.
                        double count = customMap.get(p.getGoodsId() + p.getGroupName());
                        count += p.getChoosedCount();

                        customMap.put(p.getGoodsId() + p.getGroupName(), count);
                    }
                }
            } else {
                if (p.itemType == 0) {
                    showMap.put(p.getGroupName(), p);
                } else {
                    showMap.put(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo(), p);
                }
            }
        }

        Set<Map.Entry<String, ProjectItemBean>> set = showMap.entrySet();
        Iterator<Map.Entry<String, ProjectItemBean>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ProjectItemBean> entry = iterator.next();
            ProjectItemBean value = entry.getValue();

            if (customMap.get(value.getGoodsId() + value.getGroupName()) != null) {
                // This count is written into the template bean inside projectItemMap.
                // getChoosedProjectList, getChoosedGroupMap and calculateProjectInfo skip template
                // rows, so the value is not counted twice.
                value.setChoosedCount(customMap.get(value.getGoodsId() + value.getGroupName()));
            }

            resultList.add(value);
        }

        // The map loses the order, so the rows are sorted back by the order numbers that setData
        // or insertItem assigned.
        Collections.sort(resultList, new Comparator<ProjectItemBean>() {

            @Override
            public int compare(ProjectItemBean lhs, ProjectItemBean rhs) {
                return lhs.getOrder() - rhs.getOrder();
            }
        });
        return resultList;
    }

    /**
     * 计算已选数量和总价格
     */
    private void calculateProjectInfo() {
        double totalPrice = 0d;
        String myTotalPrice;
        double totalCount = 0d;

        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            List<ProjectItemBean> lists = entry.getValue();

            for (ProjectItemBean bean : lists) {
                if (bean.itemType == 1) {
                    if (bean.isCustom() && bean.getCustomName() == null) {
                        continue;
                    }
                    totalCount += bean.getChoosedCount();
                    String name;
                    if (bean.isCustom()) {
                        name = bean.getCustomName();
                    } else {
                        name = bean.getName();
                    }
                    String price = bean.getPrice();
                    if (vehicleProjectMap.get(bean.getGoodsId() + name + bean.getTimesCardNo()) != null) {
                        price = vehicleProjectMap.get(bean.getGoodsId() + name + bean.getTimesCardNo()).getCurrentPrice();
                    }
                    totalPrice += (Double.parseDouble(price) * bean.getChoosedCount());
                }
            }
        }

        if (totalCount == 0) {// 显示已选商品数量
            tvChoosedCount.setVisibility(View.GONE);
            tvChoosedCount.setText("");
        } else {
            tvChoosedCount.setVisibility(View.VISIBLE);
            long temp = (long) totalCount;
            if (Math.abs(totalCount - temp) < 0.001) {
                tvChoosedCount.setText(String.valueOf(temp));
            } else {
                tvChoosedCount.setText(DigitUtils.fixDouble(totalCount));
            }
        }

        // The total is always shown with the currency sign and DigitUtils.fixDouble, even when it
        // is 0.
        myTotalPrice = "￥" + DigitUtils.fixDouble(totalPrice);

        tvTotalPrice.setText(myTotalPrice);
    }

    @Override
    public void clearAll() {
        tvChoosedCount.setVisibility(View.GONE);// 显示已选商品数量
        tvChoosedCount.setText("");
        tvTotalPrice.setText("￥0.00");

        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            List<ProjectItemBean> temp = entry.getValue();

            for (ProjectItemBean bean : temp) {
                bean.setChoosedCount(0);
                if (!bean.isCustom()
                        && (isQuotation || QuotationOpenOrderActivity.class.getName().equals(fromActivity))) {
                    bean.setPrice(bean.getFullPrice());
                }
            }

            projectItemMap.put(entry.getKey(), temp);
        }

        choosedMap.clear();
        tcMap.clear();
        if (parentGroupList.size() > 0) {
            mProjectItemAdapter.setListAndMap(getShowList(projectItemMap.get(parentGroupList.get(currentParentIndex))), choosedMap, tcMap);
        }
        mProjectGroupAdapter.setGroupMap(getChoosedGroupMap());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data intent no result code is handled, including the ones below that would close
        // this screen.
        if (data == null) {
            return;
        }
        // The search screen finished the flow, so this screen passes result code 1 to its own
        // caller and closes.
        if (requestCode == 1 && resultCode == 0) {
            setResult(1, getIntent());
            finish();
        }
        // The search screen returns the whole selection; this screen adopts it in place of its
        // own. An empty selection clears everything. The cart texts are taken exactly as returned
        // instead of being recomputed.
        if (requestCode == 1 && resultCode == 1) {
            //标准选择项目页面
            String choosedVehicleCheck = data.getStringExtra("choosedVehicleCheck");
            if (choosedVehicleCheck != null)
                mJXResultBean = Global.gson.fromJson(choosedVehicleCheck, JXResultBean.class);

            //选择了报价人
            quotationRemark = data.getStringExtra("remark");
            String personBeanStr = data.getStringExtra("personBean");
            if (!StringUtils.isEmptyString(personBeanStr)) {
                quotationPerson = Global.gson.fromJson(personBeanStr, new TypeToken<PersonBean>() {
                }.getType());
            }

            String choosedProjectStr = data.getStringExtra("choosedProject");
            List<ProjectItemBean> choosedProjectList = Global.gson.fromJson(choosedProjectStr,
                    new TypeToken<List<ProjectItemBean>>() {
                    }.getType());
            // Reached with an empty selection, or when the returned JSON holds an empty list.
            if (choosedProjectList.size() == 0) {
                // 为空时清除数据
                clearAll();
                return;
            }

            list2Map(choosedProjectList);// 找到选中的集合

            String totalPrice = data.getStringExtra("totalPrice");
            tvTotalPrice.setText(totalPrice);// 显示总价格

            String totalCount = data.getStringExtra("totalCount");// 显示已选商品数量
            if ("".equals(totalCount)) {
                tvChoosedCount.setVisibility(View.GONE);
                tvChoosedCount.setText("");
            } else {
                tvChoosedCount.setVisibility(View.VISIBLE);
                tvChoosedCount.setText(totalCount);
            }

            Map<String, ProjectItemBean> choosedProjectMap = new HashMap<>();// 以商品的id加组名（及次卡号）为key
            Map<String, List<ProjectItemBean>> choosedCustomProjectMap = new HashMap<>();// 以商品的id加组名为key
            for (ProjectItemBean p : choosedProjectList) {
                if (!p.isCustom()) {
                    // Each standard item goes in under two keys: the full key with timesCardNo,
                    // and goodsId + groupName without it. A catalogue row whose times card differs
                    // can still pick up the count through the shorter key.
                    choosedProjectMap.put(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo(), p);
                    choosedProjectMap.put(p.getGoodsId() + p.getGroupName(), p);
                } else {
                    if (choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()) == null) {
                        choosedCustomProjectMap.put(p.getGoodsId() + p.getGroupName(), new ArrayList<ProjectItemBean>());
                    }
                    choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()).add(p);
                }
            }

            // A returned item whose parent list does not contain it is inserted; contains goes
            // through ProjectItemBean.equals. An unknown parent group is ignored.
            for (Map.Entry<String, ProjectItemBean> entry : choosedProjectMap.entrySet()) {
                ProjectItemBean bean = entry.getValue();
                List<ProjectItemBean> lists = projectItemMap.get(bean.getParentGroupName());
                if (lists != null && !lists.contains(bean))
                    insertItem(lists, bean);
            }
            for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
                List<ProjectItemBean> temp = entry.getValue();

                // Runs backwards so remove(i) only shifts rows already visited. Named custom rows
                // are dropped here and re-added from the returned selection below. Every other row
                // takes count and price from the full key, or else from the short key unless its
                // group name is "套餐". A row matching neither is reset to 0.
                for (int i = temp.size() - 1; i >= 0; i--) {
                    ProjectItemBean p = temp.get(i);
                    if (p.isCustom() && p.getCustomName() != null) {
                        temp.remove(i);
                    } else if (choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()) != null) {
                        p.setChoosedCount(choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()).getChoosedCount());
                        p.setPrice(choosedProjectMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()).getPrice());
                    } else if (choosedProjectMap.get(p.getGoodsId() + p.getGroupName()) != null
                            && !"套餐".equals(p.getGroupName())) {
                        p.setChoosedCount(choosedProjectMap.get(p.getGoodsId() + p.getGroupName()).getChoosedCount());
                        p.setPrice(choosedProjectMap.get(p.getGoodsId() + p.getGroupName()).getPrice());
                    } else {
                        p.setChoosedCount(0);
                    }
                }

                /*加回自定义项目*/
                List<ProjectItemBean> others = new ArrayList<>();
                for (ProjectItemBean p : temp) {
                    if (choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()) != null) {
                        others.addAll(choosedCustomProjectMap.get(p.getGoodsId() + p.getGroupName()));
                    }
                }
                temp.addAll(others);

                projectItemMap.put(entry.getKey(), temp);
            }
            if (parentGroupList.size() > 0) {
                mProjectItemAdapter.setListAndMap(getShowList(projectItemMap.get(parentGroupList.get(currentParentIndex))), choosedMap, tcMap);
            }

            if (vOrderProject != null && vOrderProject.isShowing()) {
                vOrderProject.notifyDataSetChanged(choosedProjectList);
            }

            mProjectGroupAdapter.setGroupMap(getChoosedGroupMap());
        }
        // Same steps as a successful requestOpenQuotation: the draft is removed, clearUI is posted
        // and the quotation history opens.
        if (requestCode == 1 && resultCode == 2) {
            removeLocalData();// 清除本地数据

            EventBus.getDefault().post(new CEventBus.BillFragmentEventBus("clearUI"));//清空销售开单页面

            Intent it = new Intent(this, QuotationHistoryActivity.class);
            it.putExtra("carno", licensePlate);
            startActivity(it);
            finish();
        }
        // Same result as a successful requestModifyQuotaion: result code 0 is passed to the caller
        // and the screen closes.
        if (requestCode == 1 && resultCode == 3) {
            setResult(0, getIntent());
            finish();
        }
        // A custom project from CustomerProjectActivity goes into its parent group's list and that
        // list is redrawn. When its parent group is not in the catalogue the result is dropped.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ProjectItemBean bean = (ProjectItemBean) data.getSerializableExtra("projectItem");

            List<ProjectItemBean> temp = projectItemMap.get(bean.getParentGroupName());
            if (temp != null) {
                insertItem(temp, bean);
                refreshUI(temp);
            }
        }
    }

    /**
     * Appends addBean to the list and gives it an order number so the sort in getShowList places
     * it. If the list has no header for its group, a new header is appended first. The static
     * catalogue cache is then cleared, so the next screen reloads from the server instead of
     * reusing this catalogue.
     */
    private void insertItem(List<ProjectItemBean> lists, ProjectItemBean addBean) {
        boolean beforeFound = false;
        int parentIndex = -1;
        int i = 0;
        for (ProjectItemBean beforeBean : lists) {
            // parentIndex becomes the list position just after the group's header row.
            if (beforeBean.itemType == 0 && beforeBean.getGroupName().equals(addBean.getGroupName())) {
                parentIndex = i + 1;
                beforeFound = true;
                break;
            }
            i++;
        }
        if (beforeFound) {
            // The left list switches to the item's parent group so the newly added row is visible.
            for (i = 0; i < parentGroupList.size(); i++) {
                if (parentGroupList.get(i).equals(addBean.getParentGroupName())) {
                    currentParentIndex = i;

                    mProjectGroupAdapter.setSelectedIndex(currentParentIndex);
                    break;
                }
            }

            // 显示顺序由排序号决定，直接追加到末尾
            addBean.setOrder(parentIndex + 1);
            lists.add(addBean);
        } else {
            ProjectItemBean newGroupBean = new ProjectItemBean();
            newGroupBean.setGroupName(addBean.getGroupName());
            newGroupBean.itemType = 0;
            // For a list of 10 rows, the new header gets order 10 and the item, numbered after the
            // header is added, gets order 11, so both sort at the end.
            newGroupBean.setOrder(lists.size());
            lists.add(newGroupBean);

            addBean.setOrder(lists.size());
            lists.add(addBean);
        }

        mOrderProjectSoftCache.clear();
    }

    @Override
    public void onBackPressed() {
        // An open cart popup takes the back press, so the first press only closes it.
        if (vOrderProject != null && vOrderProject.isShowing()) {
            vOrderProject.dismiss();
            return;
        }
        if (vQuotationProject != null && vQuotationProject.isShowing()) {
            vQuotationProject.dismiss();
            return;
        }

        // The draft is stored in the same table getLocalData reads from, keyed by plate. The cart
        // texts are stored exactly as displayed, so the next load can show them again without
        // recomputing.
        if (localDataLoaded) {
            List<ProjectItemBean> choosedProjectList = getChoosedProjectList();
            if (choosedProjectList.size() >= 0) {
                if (isQuotation || QuotationOpenOrderActivity.class.getName().equals(fromActivity)) {
                    QuotationOrderInfo orderInfo = new QuotationOrderInfo();
                    orderInfo.licensePlate = licensePlate;
                    orderInfo.userId = SPUtils.getStringFromSP("userId", "");
                    orderInfo.totalCount = tvChoosedCount.getText().toString();
                    orderInfo.totalPrice = tvTotalPrice.getText().toString();
                    if (mJXResultBean != null) {
                        orderInfo.vehicleCheckInfo = Global.gson.toJson(mJXResultBean);
                    }
                    orderInfo.jsonData = Global.gson.toJson(choosedProjectList);
                    quotationOrderInfoDao.saveAndUpdate(orderInfo);
                } else {
                    SaleOrderInfo orderInfo = new SaleOrderInfo();
                    orderInfo.licensePlate = licensePlate;
                    orderInfo.userId = SPUtils.getStringFromSP("userId", "");
                    orderInfo.totalCount = tvChoosedCount.getText().toString();
                    orderInfo.totalPrice = tvTotalPrice.getText().toString();
                    if (mJXResultBean != null) {
                        orderInfo.vehicleCheckInfo = Global.gson.toJson(mJXResultBean);
                    }
                    orderInfo.jsonData = Global.gson.toJson(choosedProjectList);
                    saleorderInfoDao.saveAndUpdate(orderInfo);
                }
            }
        }

        // Leaving vehicle detail mode sends the service call that cancels the change state of the
        // existing order before the screen closes.
        if (VehicleDetailActivity.class.getName().equals(fromActivity)) {
            saleOrderService.requestCancelModifyFlag(OrderProjectActivity.this, httpSender, orderId);
        }
        super.onBackPressed();
    }

    @Override
    public void onHolderClick(Drawable drawable, int[] position) {
        // Runs the animation from the tapped row's position to the cart icon.
        AnimationHelper.getInstance(this).doAnim(ivProject, drawable, position);
    }

    @Override
    public void onLowMemory() {
        AnimationHelper.getInstance(this).clearMemory();
        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any running cart animation is finished when the screen pauses.
        AnimationHelper.getInstance(this).finishAnimation();
    }

    /**
     * The progress text is a format string filled with the 1-based number of the picture now being
     * uploaded; the window is shown centred only once and updated after that.
     */
    public void showUploadProgress(int currentPicturePos) {
        if (mUploadProgressWindow == null) {
            mUploadProgressWindow = new PromptPopupWindow(this, "正在上传第%d张图片");
        }
        mUploadProgressWindow.setProgress(currentPicturePos);
        if (!mUploadProgressWindow.isShowing()) {
            mUploadProgressWindow.showAtLocation(getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        }
    }

    public void hideUploadProgress() {
        if (mUploadProgressWindow != null && mUploadProgressWindow.isShowing()) {
            mUploadProgressWindow.dismiss();
        }
    }

    private void uploadImg(JXResultBean jxResultBean, final Action1<JXResultBean> doOnComplete) {
        // Starting a new upload cancels the previous subscription, so the completion callback of
        // an older upload cannot submit an order.
        if (mUploadSubscription != null)
            mUploadSubscription.unsubscribe();
        // concat uploads the six images one after another in slot order. Empty results are
        // kept, so each address stays at its slot position; empty slots are skipped when the
        // addresses are copied into the result.
        mUploadSubscription = Observable.concat(mVehicleManager.uploadCarCheck(jxResultBean.getImageUrl1()),
                mVehicleManager.uploadCarCheck(jxResultBean.getImageUrl2()),
                mVehicleManager.uploadCarCheck(jxResultBean.getImageUrl3()),
                mVehicleManager.uploadCarCheck(jxResultBean.getImageUrl4()),
                mVehicleManager.uploadCarCheck(jxResultBean.getImageUrl5()),
                mVehicleManager.uploadCarCheck(jxResultBean.getImageUrl6()))
                .subscribeOn(Schedulers.io())
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    // Upload results in arrival order; with concat, index i corresponds to image
                    // slot i + 1 as long as each upload emits exactly one value.
                    private List<String> mImageUrls = new ArrayList<String>();

                    @Override
                    public void onStart() {
                        // Each progress update names the next picture: 1 before any result, 2
                        // after the first, and so on. The isDestroyed check avoids showing a
                        // window on a closed screen.
                        if (!isDestroyed())
                            showUploadProgress(mImageUrls.size() + 1);
                    }

                    @Override
                    public void onNext(String imageUrl) {
                        mImageUrls.add(imageUrl);
                        if (!isDestroyed())
                            showUploadProgress(mImageUrls.size() + 1);
                    }

                    @Override
                    public void onCompleted() {
                        if (!isDestroyed())
                            hideUploadProgress();
                        try {
                            // Works on a clone of mJXResultBean, the field rather than the
                            // argument, so the screen's own check result is not changed by the
                            // upload. A slot with an empty result keeps the value already in the
                            // clone.
                            JXResultBean jxResultLast = (JXResultBean) mJXResultBean.clone();
                            for (int i = 0; i < mImageUrls.size(); i++) {
                                String url = mImageUrls.get(i);
                                if (TextUtils.isEmpty(url)) {
                                    continue;
                                }
                                switch (i) {
                                    case 0:
                                        jxResultLast.setImageUrl1(url);
                                        break;
                                    case 1:
                                        jxResultLast.setImageUrl2(url);
                                        break;
                                    case 2:
                                        jxResultLast.setImageUrl3(url);
                                        break;
                                    case 3:
                                        jxResultLast.setImageUrl4(url);
                                        break;
                                    case 4:
                                        jxResultLast.setImageUrl5(url);
                                        break;
                                    case 5:
                                        jxResultLast.setImageUrl6(url);
                                        break;
                                }
                            }
                            // The order request only starts here, after every image has been
                            // uploaded. When the clone fails, the exception is logged and nothing
                            // is submitted.
                            doOnComplete.call(jxResultLast);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On an error doOnComplete is never called, so the order is not sent; the
                        // user sees the error message.
                        if (!isDestroyed()) {
                            hideUploadProgress();
                            Prompt.showToast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The progress window is dismissed before destruction so it does not stay attached to the
        // window of a destroyed activity.
        if (mUploadProgressWindow != null)
            mUploadProgressWindow.dismiss();
        super.onDestroy();
    }

    /**
     * Paired with unlockOperation, which only a loaded catalogue triggers; while locked, neither
     * search nor submit can act on an empty catalogue.
     */
    private void lockOperation() {
        mRightButton.setEnabled(false);
        btnOpenOrder.setEnabled(false);
    }

    private void unlockOperation() {
        mRightButton.setEnabled(true);
        btnOpenOrder.setEnabled(true);
    }
}
