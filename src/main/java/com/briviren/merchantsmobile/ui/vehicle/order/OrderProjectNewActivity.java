/*
 * Shows a two-pane price list for building a vehicle sales order: the left list holds parent group
 * names and the right pinned-section list holds the title and item rows of the selected parent.
 * Each item bean carries its own chosen count inside projectItemMap, and the adapter callbacks
 * add, minus and delete change those counts before refreshUI recomputes the totals, the per-group
 * badges and the lookup maps the right adapter needs. The presenter delivers projects, units and
 * goods groups and confirms edits to quick goods and standard goods, and each confirmation
 * rebuilds the affected rows here. Operations stay locked until loadProjects has filled
 * parentGroupList, because most handlers index it with currentParentIndex. Leaving the screen
 * returns the chosen rows as JSON, with each coupon row expanded into the items of its coupon bag.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CheckOrderDataBean;
import com.briviren.merchantsmobile.bean.common.UnitBean;
import com.briviren.merchantsmobile.bean.saleorder.CouponGroupBean;
import com.briviren.merchantsmobile.bean.saleorder.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.saleorder.OrderProjectBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectGroupBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.bean.saleorder.TimesCardCouponListBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.helper.AnimationHelper;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.AddQuickGoodsDialog;
import com.briviren.merchantsmobile.ui.common.dialog.ModifyGoodsDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnOrderProjectChooseListener;
import com.briviren.merchantsmobile.ui.common.view.NestedPinnedSectionListView;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.OpenSaleOrderNewActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Acts as both the MVP view fed by OrderProjectNewContact.Presenter and the listener the
 * right-hand adapter calls when rows are added, decremented, deleted or edited.
 */
public class OrderProjectNewActivity extends BaseMvpCompatActivity<OrderProjectNewContact.Presenter> implements OrderProjectNewContact.View, OnOrderProjectChooseListener {

    /**
     * Left list of parent group names; its positions line up with parentGroupList because
     * loadProjects hands that same list to the group adapter.
     */
    @ViewInject(R.id.listViewLeft)
    private ListView mProjectGroupListView;

    /**
     * Right list showing the rows of the currently selected parent; titles and items are told
     * apart by itemType.
     */
    @ViewInject(R.id.listViewRight)
    private NestedPinnedSectionListView mProjectItemListView;

    @ViewInject(R.id.ivVehicleIcon)
    private ImageView ivVehicleIcon;

    @ViewInject(R.id.tvLicensePlate)
    private TextView tvLicensePlate;

    @ViewInject(R.id.tvName)
    private TextView tvName;

    @ViewInject(R.id.tvPhone)
    private TextView tvPhone;

    @ViewInject(R.id.tvTotalPrice)
    private TextView tvTotalPrice;

    @ViewInject(R.id.tvChoosedCount)
    private TextView tvChoosedCount;

    @ViewInject(R.id.btnOpenOrder)
    private Button btnOpenOrder;

    /**
     * Target of the add-to-cart animation and also a back button, so it is disabled together with
     * the other operations until the projects arrive.
     */
    @ViewInject(R.id.ivProject)
    private ImageView ivProject;

    /**
     * Group adapter, given the parent names and the per-parent chosen totals from
     * getChoosedGroupMap.
     */
    private ProjectGroupNewAdapter mProjectGroupAdapter;
    /**
     * Item adapter, given the display list from getShowList together with choosedMap and tcMap.
     */
    private ProjectItemNewAdapter mProjectItemAdapter;

    //车牌
    private String licensePlate;
    private String phone;
    private String username;
    private String carBrandId;
    private String carBrandLogo;

    //快捷商品
    private ProjectItemBean quickGoods1;
    /**
     * Second quick-goods slot; setQuickGoods2Adapter only shows it when quickGoods1 is also set.
     */
    private ProjectItemBean quickGoods2;
    /**
     * Created lazily on first use and then reused, so its goods group list is fixed at the moment
     * of creation.
     */
    private ModifyGoodsDialog modifyGoodsDialog;

    //添加到快捷商品
    private ProjectItemBean mAddQuickGoods;
    /**
     * Slot number (1 or 2) chosen in a quick-goods dialog; quickGoodsSuccess reads it later to
     * decide which slot receives mAddQuickGoods.
     */
    private int mQuickPosition;

    //商品分组列表
    private List<GoodsGroupBean> mGroupList;
    //单位列表
    private List<UnitBean> mUnitList;
    //需要修改的标准项目
    private ProjectItemBean modifyItem;

    //父节点集合（左侧）
    private List<String> parentGroupList = new ArrayList<>();
    //子节点集合（右侧列表）
    private Map<String, List<ProjectItemBean>> projectItemMap = new HashMap<>();

    //已选节点集合 key = 商品ID + 优惠券包ID
    private Map<String, ProjectItemBean> choosedMap = new HashMap<>();

    //次卡已选项目
    private Map<String, Double> tcMap = new HashMap<>();

    //左侧当前选中项
    private int currentParentIndex;

    //快捷项目
    private SortedMap<String, List<ProjectItemBean>> quickGoodsMap = new TreeMap<>();

    //优惠券包ID对应的项目
    private SortedMap<String, List<ProjectItemBean>> couponMap = new TreeMap<>();

    //是不是次卡
    private boolean isTimesCard;

    //是否默认显示快捷项目
    private boolean isQuickGoods;

    //次卡+优惠券
    private TimesCardCouponListBean mTimesCardCouponListBean;

    //已经存在的优惠券包集合
    private List<String> existCouponList;

    /**
     * Reads every intent extra before the presenter is built, so the fields are set before any
     * presenter callback can arrive; the presenter itself only receives the plate number and the
     * phone.
     */
    @Override
    public OrderProjectNewContact.Presenter createPresenter(Intent intent) {
        isTimesCard = getIntent().getBooleanExtra("timesCard", false);
        isQuickGoods = getIntent().getBooleanExtra("quickGoods", false);
        licensePlate = getIntent().getStringExtra("carno");
        phone = getIntent().getStringExtra("phone");
        username = getIntent().getStringExtra("username");
        carBrandId = getIntent().getStringExtra("carBrandId");
        carBrandLogo = getIntent().getStringExtra("carBrandLogo");
        // Quick goods arrive as serialized beans; either one may be absent, and
        // setQuickGoods2Adapter then shows an add placeholder in its place.
        quickGoods1 = (ProjectItemBean) getIntent().getSerializableExtra("quickGoods1");
        quickGoods2 = (ProjectItemBean) getIntent().getSerializableExtra("quickGoods2");
        mTimesCardCouponListBean = (TimesCardCouponListBean) getIntent().getSerializableExtra("mTimesCardCouponListBean");
        String couponBagids = getIntent().getStringExtra("couponBagIds");
        // couponBagIds is a JSON array of strings; when it is missing or empty, existCouponList
        // stays null and add skips the duplicate-coupon check.
        if(!StringUtils.isEmptyString(couponBagids)){
            existCouponList = Global.gson.fromJson(couponBagids, new TypeToken<List<String>>() {}.getType());
        }
        return new OrderProjectNewPresenter(this, licensePlate, phone);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_order_project_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar flag is added before super.onCreate so it applies to the
        // window before the layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // Views must be injected before initialUI and initialData touch them; otherwise the
        // annotated fields would still be null.
        ViewUtils.inject(this);
        initialUI();
        initialData();
    }

    private void initialUI() {
        setTitle("标准价目表");
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setImageResource(R.drawable.search);
        // Back, manage and open-order controls stay disabled until loadProjects unlocks them,
        // because their handlers read parentGroupList and projectItemMap.
        lockOperation();
    }

    private void initialData() {

        // Both adapters start with no data; loadProjects gives them their first real lists.
        mProjectGroupAdapter = new ProjectGroupNewAdapter(null, OrderProjectNewActivity.this, R.layout.item_project_group_new);
        mProjectGroupListView.setAdapter(mProjectGroupAdapter);
        mProjectGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a parent only swaps the right list; the chosen counts stay on the
                // beans in projectItemMap, so switching back shows the same selection.
                currentParentIndex = position;
                mProjectGroupAdapter.setSelectedIndex(position);
                List<ProjectItemBean> list = projectItemMap.get(parentGroupList.get(position));
                mProjectItemAdapter.setList(getShowList(list));
            }
        });

        //右侧列表顶部不显示阴影
        mProjectItemListView.setShadowVisible(false);
        mProjectItemAdapter = new ProjectItemNewAdapter(null, OrderProjectNewActivity.this);
        mProjectItemListView.setAdapter(mProjectItemAdapter);

        //项目选择回调
        mProjectItemAdapter.setOrderProjectChooseListner(this);

        // The customer header depends only on intent extras, so it can be filled before any data
        // loads.
        refreshToolbar();
    }

    /**
     * Hides the name or phone view when that extra is empty; a non-empty phone is shown through
     * PhoneNumberUtils.phoneAuthority rather than as given.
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
            // An empty carBrandLogo leaves the default vehicle icon in place.
            tvPhone.setText(PhoneNumberUtils.phoneAuthority(phone));
        }

        if (!TextUtils.isEmpty(carBrandLogo)) {
            ImageLoader.getInstance().displayImage(carBrandLogo, ivVehicleIcon);
        }
    }

    /**
     * The open-order button, the back arrow and the animation target all end in onBackPressed,
     * which is where the selection is packed into the result.
     */
    @OnClick({R.id.btnOpenOrder, R.id.btnManage, R.id.imgBtBack, R.id.ivProject})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivProject:
            case R.id.btnOpenOrder:
            case R.id.imgBtBack:
                onBackPressed();
                break;
            case R.id.btnManage:
                // Sends the current selection as JSON under request code 1; onActivityResult only
                // accepts a reply with that request code and result code 1.
                Intent intent = new Intent(OrderProjectNewActivity.this, ProjectSearchResultNewActivity.class);
                intent.putExtra("choosedProject", Global.gson.toJson(getChoosedProjectList()));
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //项目管理回调 获取已经选择的项目
    private List<ProjectItemBean> getChoosedProjectList () {
        // Walks every parent list in HashMap order and keeps rows with a positive count, so the
        // result order is not the on-screen order.
        List<ProjectItemBean> list = new ArrayList<>();
        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            for (ProjectItemBean p : entry.getValue()) {
                //如果是自定义的项目并且他的Name为null 那么跳过 只查看数量大于0的
                if (p.isCustom() && (p.getCustomName() == null)) {

                } else if (p.getChoosedCount() > 0.0) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    //将项目列表数据装换成Map
    private void list2Map(List<ProjectItemBean> list) {

        // Rebuilds both maps from scratch on each call; a null or empty list leaves them empty.
        choosedMap.clear();
        tcMap.clear();
        if ((list == null) || list.size() == 0) {

        } else {
            for (ProjectItemBean p : list) {
                //key=商品ID+优惠券包ID
                choosedMap.put(p.getGoodsId() + p.getCouponBagId(), p);
                //记录次卡中标准项目使用次数
                if ("次卡/优惠券".equals(p.getParentGroupName()) && p.getTcType() == 2) {
                    if (tcMap.get(p.getGroupName()) == null) {
                        tcMap.put(p.getGroupName(), p.getChoosedCount());
                    } else {
                        double num = tcMap.get(p.getGroupName()) + p.getChoosedCount();
                        tcMap.put(p.getGroupName(), num);
                    }
                }
            }
        }

    }

    //获取需要显示在左侧列表每个项目数量
    private Map<String, Double> getChoosedGroupMap() {

        // Every parent in projectItemMap gets an entry, with 0.0 when nothing in it is chosen, so
        // the group adapter can show a total for each parent.
        Map<String, Double> map = new HashMap<>();

        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            double totalCount = 0.0;
            for (ProjectItemBean p : entry.getValue()) {
                //如果是自定义的项目并且他的Name为null 那么跳过 只查看数量大于0的
                if (p.isCustom() && (p.getCustomName() == null)) {
                } else if (p.getChoosedCount() > 0.0) {
                    totalCount = totalCount + p.getChoosedCount();
                }
            }
            map.put(entry.getKey(), totalCount);
        }

        return map;
    }

    //+++++++++++++++++++++++++回调接口++++++++++++++++++++++++++++++++++++++++

    @Override
    public boolean add(ProjectItemBean p) {

        //该券如果已添加则返回false
        if (p.getCouponId() != null) {
            // Duplicate-coupon rule: when existCouponList holds this bag id, the coupon is refused
            // before any count changes.
            if (existCouponList != null && existCouponList.contains(p.getCouponBagId())) {
                Prompt.showToast("该券已添加");
                return false;
            }
        }

        // Finds the first row, across all parent lists, that matches p by group name plus either
        // goods id and times-card number or coupon bag id, then increments it or inserts p; result
        // turns false only when the one-per-order rule refuses the increment.
        boolean result = true;

        //标识变量
        boolean isOver = false;
        //轮询一层类型
        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            // The list is taken by reference, so changing counts or adding rows here changes
            // projectItemMap directly.
            List<ProjectItemBean> customBeanList = entry.getValue();
            boolean isHasCustomBean = false;
            if (p.isCustom()) {
                // For a custom item, list2Data summarises the named custom rows of this parent: an
                // exact key set, plus the price of each chosen goods id and name pair.
                CheckOrderDataBean dataBean = list2Data(customBeanList);
                Set<String> keySet = dataBean.getKeySet();
                Map<String, String> customMap = dataBean.getCustomMap();
                String price = null;
                if(customMap!=null){
                    price = customMap.get(p.getGoodsId() + p.getCustomName());
                }
                // A custom goods name that is already chosen must keep its price; prices are
                // compared as doubles, so "100" and "100.0" count as equal, while "100" against
                // "120" refuses the add.
                if(price != null){
                    if(Double.parseDouble(p.getPrice())!=Double.parseDouble(price)){
                        Prompt.showToast("该商品价格与已添加的自定义商品不一致！");
                        return false;
                    }
                }
                // isHasCustomBean is true only when a named custom row with the same group, goods
                // id, name and price already exists, and it lets the scan pass the unnamed
                // template row so the increment reaches that existing row.
                if (keySet != null && keySet.contains(p.getGroupName() + p.getGoodsId() + p.getCustomName() + p.getPrice())) {
                    isHasCustomBean = true;
                }
            }
            //轮询二次项目
            for (ProjectItemBean projectItemBean : customBeanList) {
                //快捷商品跳过未命名的自定义项目
                if (p.getSource() == 1 && (projectItemBean.isCustom()) && (projectItemBean.getCustomName() == null)) {
                    // Quick goods skip unnamed custom template rows so they are counted against a
                    // real row.
                    continue;
                }

                //普通项目比较商品ID和次卡号，优惠券比较优惠券包ID
                boolean flag = false;
                // Plain items match on goods id and times-card number through equals on p's
                // values, so both must be non-null; coupon rows match on coupon bag id alone.
                if (p.getCouponId() == null) {
                    //标准价目表
                    if (p.getGoodsId().equals(projectItemBean.getGoodsId()) && p.getTimesCardNo().equals(projectItemBean.getTimesCardNo())) {
                        flag = true;
                    }
                } else {
                    //优惠券
                    if (p.getCouponBagId().equals(projectItemBean.getCouponBagId())) {
                        flag = true;
                    }
                }

                // Only the first row matching both group name and identity is handled; isOver then
                // ends the outer loop as well.
                if (p.getGroupName().equals(projectItemBean.getGroupName()) && flag) {

                    //自定义商品名称或价格不一致时作为新的自定义项目加入
                    if (p.isCustom() && (!p.isCustom() || !p.getGroupName().equals(projectItemBean.getGroupName()) || !p.getCustomName().equals(projectItemBean.getCustomName()) || !p.getPrice().equals(projectItemBean.getPrice()))) {
                        //快捷商品或已存在相同的自定义项目时继续查找
                        if (p.getSource() == 1 || isHasCustomBean) {
                            // With group names already equal, the custom branch is taken when p's
                            // custom name or price differs from this row; quick goods, or a p
                            // whose exact named copy exists elsewhere, keep scanning instead of
                            // creating a duplicate.
                            continue;
                        }
                        // The new custom row enters with a count of 1; the loop breaks right after
                        // adding it, so iteration does not continue over the changed list.
                        p.setChoosedCount(1.0);
                        customBeanList.add(p);
                    } else {
                        // flag2 looks at choosedMap, which is the snapshot from the last
                        // refreshUI, so a row already chosen once by goods id and bag id also
                        // counts as used.
                        int flag2 = 0;
                        if (choosedMap != null) {

                            if( choosedMap.get(projectItemBean.getGoodsId() + projectItemBean.getCouponBagId()) != null){
                                if(choosedMap.get(projectItemBean.getGoodsId() + projectItemBean.getCouponBagId()).getChoosedCount() == 1){
                                    flag2 = 1;
                                }
                            }
                        }

                        //不可修改数量的项目一单只能做一次
                        if (!p.isModifyQty() && (projectItemBean.getChoosedCount() == 1 || flag2 == 1)) {
                            // A row with modifyQty false stops at a count of 1: a second add shows
                            // this toast, leaves the count unchanged and returns false.
                            Prompt.showToast("该项目一单只能做一次！");
                            result = false;
                        } else {
                            // Counts are doubles and always move by exactly 1.0 here; fractional
                            // counts can only arrive from the search screen result.
                            projectItemBean.setChoosedCount(projectItemBean.getChoosedCount() + 1.0);
                        }
                    }


                    projectItemMap.put(entry.getKey(), customBeanList);
                    isOver = true;
                    break;
                }
            }

            if (isOver) {
                break;
            }
        }

        // The right list is refreshed from the currently selected parent even when the matched row
        // lives under another parent, so that parent's row updates on screen only after the user
        // switches to it.
        String name = parentGroupList.get(currentParentIndex);
        List<ProjectItemBean> list = projectItemMap.get(name);
        refreshUI(list);
        return result;
    }

    private CheckOrderDataBean list2Data(List<ProjectItemBean> list) {


        // An empty bean is returned for a null or empty list, and add null-checks its set and map
        // because of this case.
        if ((list == null) || list.size() == 0) {
            return new CheckOrderDataBean();
        } else {
            Set<String> keySet = new HashSet<>();
            Map<String, String> customMap = new HashMap<>();
            for (ProjectItemBean p : list) {
                //只统计已命名的自定义项目
                if (p.isCustom() && (p.getCustomName() != null)) {
                    // Key example: group "A", goods "7", name "X" and price "50" give "A7X50";
                    // only named custom rows take part.
                    keySet.add(p.getGroupName() + p.getGoodsId() + p.getCustomName() + p.getPrice());
                    if (p.getChoosedCount() > 0){
                        // Only chosen rows record a price, so an unchosen named custom row never
                        // blocks a different price in add.
                        customMap.put(p.getGoodsId() + p.getCustomName(), p.getPrice());
                    }
                }
            }
            CheckOrderDataBean dataBean = new CheckOrderDataBean();
            dataBean.setKeySet(keySet);
            dataBean.setCustomMap(customMap);
            return dataBean;
        }

    }

    /**
     * Mirrors add: the first row matching by group name and by goods id plus card number, or by
     * bag id, loses 1.0 from its count; a count of 1 with service status "20" is left unchanged.
     */
    @Override
    public void minus(ProjectItemBean p) {

        if ("20".equals(p.getServiceStatus()) && p.getChoosedCount() == 1) {
            Prompt.showToast("该项目服务完工，不允许删除！");
            return;
        }

        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            List<ProjectItemBean> list = entry.getValue();
            boolean isOver = false;
            for (ProjectItemBean projectItemBean : list) {
                //快捷商品跳过未命名的自定义项目
                if (p.getSource() == 1 && (projectItemBean.isCustom()) && (projectItemBean.getCustomName() == null)) {
                    continue;
                }

                boolean flag = false;
                if (p.getCouponId() == null) {
                    //标准价目表
                    if (p.getGoodsId().equals(projectItemBean.getGoodsId()) && p.getTimesCardNo().equals(projectItemBean.getTimesCardNo())) {
                        flag = true;
                    }
                } else {
                    //优惠券
                    if (p.getCouponBagId().equals(projectItemBean.getCouponBagId())) {
                        flag = true;
                    }
                }

                if (p.getGroupName().equals(projectItemBean.getGroupName()) && flag) {

                    //自定义商品名称或价格不一致时不减少数量
                    if (p.isCustom() && (!p.isCustom() || !p.getGroupName().equals(projectItemBean.getGroupName()) || !p.getCustomName().equals(projectItemBean.getCustomName()) || !p.getPrice().equals(projectItemBean.getPrice()))) {
                        //继续查找
                        continue;
                    } else {
                        // No lower bound is applied here, so the adapter is expected to call minus
                        // only on rows with a positive count.
                        projectItemBean.setChoosedCount(projectItemBean.getChoosedCount() - 1.0);
                    }


                    // Writing the same list reference back does not change the map; isOver then
                    // stops the scan of the other parents.
                    projectItemMap.put(entry.getKey(), list);
                    isOver = true;
                    break;
                }
            }
            if (isOver) {
                break;
            }
        }

        String name = parentGroupList.get(currentParentIndex);
        List<ProjectItemBean> list = projectItemMap.get(name);
        refreshUI(list);
    }

    /**
     * Delete sets the count to 0 instead of removing the row, so the row stays in the price list;
     * status "20" blocks it at any count.
     */
    @Override
    public void delete(ProjectItemBean p) {

        if ("20".equals(p.getServiceStatus())) {
            Prompt.showToast("该项目服务完工，不允许删除！");
            return;
        }

        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            List<ProjectItemBean> list = entry.getValue();
            boolean isOver = false;
            for (ProjectItemBean projectItemBean : list) {

                boolean flag = false;
                if (p.getCouponId() == null) {
                    //标准价目表
                    if (p.getGoodsId().equals(projectItemBean.getGoodsId()) && p.getTimesCardNo().equals(projectItemBean.getTimesCardNo())) {
                        flag = true;
                    }
                } else {
                    //优惠券
                    if (p.getCouponBagId().equals(projectItemBean.getCouponBagId())) {
                        flag = true;
                    }
                }

                if (p.getGroupName().equals(projectItemBean.getGroupName()) && flag) {
                    projectItemBean.setChoosedCount(0.0);
                    projectItemMap.put(entry.getKey(), list);
                    isOver = true;
                    // A non-custom item stops at its first match, while a custom item keeps
                    // scanning the same parent list and zeroes every row that matches by group and
                    // goods id, clearing all its named variants at once.
                    if (!p.isCustom()) {
                        break;
                    }
                }
            }
            if (isOver) {
                break;
            }
        }

        String name = parentGroupList.get(currentParentIndex);
        List<ProjectItemBean> list = projectItemMap.get(name);
        refreshUI(list);
    }

    //更新右侧列表ListView + 总金额 + 项目是量 左侧多级目录
    private void refreshUI(List<ProjectItemBean> list) {
        // Order matters: the totals come first, then the chosen list feeds list2Map, so choosedMap
        // and tcMap are current when they are handed to the item adapter.
        calculateProjectInfo();
        List<ProjectItemBean> temp = getChoosedProjectList();
        //左边分组
        mProjectGroupAdapter.setGroupMap(getChoosedGroupMap());
        //右侧列表
        list2Map(temp);
        mProjectItemAdapter.setListAndMap(getShowList(list), choosedMap, tcMap);
    }

    //+++++++++++++++++++++++++回调接口++++++++++++++++++++++++++++++++++++++++

    //准备右边列表显示数据
    private List<ProjectItemBean> getShowList(List<ProjectItemBean> list) {
        // Collapses a parent's rows into one row per display key, then sorts by order; the unnamed
        // custom template row stands in for all named rows with the same goods id and group.
        List<ProjectItemBean> listNew = new ArrayList<>();
        if ((list == null) || list.size() == 0) {
            return listNew;
        } else {

            Map<String, ProjectItemBean> map = new HashMap<>();
            Map<String, Double> customMap = new HashMap<>();
            for (ProjectItemBean p : list) {
                if (p.isCustom()) {
                    // Unnamed custom rows are the visible template, keyed by goods id plus group
                    // name; named custom rows are only counted and never shown themselves.
                    if (p.getCustomName() == null) {
                        map.put(p.getGoodsId() + p.getGroupName(), p);
                        continue;
                    } else {
                        if (customMap.get(p.getGoodsId() + p.getGroupName()) == null) {
                            customMap.put(p.getGoodsId() + p.getGroupName(), p.getChoosedCount());
                        } else {
                            // Example: named custom rows for goods 5 in group G with counts 1 and
                            // 2 add up to 3.0, which is then written onto the template row.
                            customMap.put(p.getGoodsId() + p.getGroupName(), customMap.get(p.getGoodsId() + p.getGroupName()) + p.getChoosedCount());
                        }
                        continue;
                    }
                }
                // Titles are keyed by group name alone, and item keys include the card number or
                // bag id; when a key repeats, the later row replaces the earlier one.
                if (p.itemType == 0) {
                    map.put(p.getGroupName(), p);
                } else {
                    if (p.getCouponId() == null) {
                        map.put(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo(), p);
                    } else {
                        map.put(p.getGoodsId() + p.getGroupName() + p.getCouponBagId(), p);
                    }
                }
            }

            for (Map.Entry<String, ProjectItemBean> entry : map.entrySet()) {
                ProjectItemBean p = entry.getValue();

                //自定义商品数量
                if (customMap.get(p.getGoodsId() + p.getGroupName()) != null) {
                    // The summed count is written onto the template bean itself, so the template
                    // in projectItemMap now holds that total as well.
                    p.setChoosedCount(customMap.get(p.getGoodsId() + p.getGroupName()));
                }

                listNew.add(p);
            }

            // Ascending order restores the layout numbered in loadProjects, insertItem and
            // placeInGroup; the HashMap used above has no order of its own.
            Collections.sort(listNew, new Comparator<ProjectItemBean>() {
                @Override
                public int compare(ProjectItemBean o1, ProjectItemBean o2) {
                    return o1.getOrder() - o2.getOrder();
                }
            });

            return listNew;
        }
    }

    //计算项目总数 和总金额
    private void calculateProjectInfo() {
        // Only itemType 1 and 3 rows count, so titles, quick-goods placeholders and status-flagged
        // rows of type 4 are left out of both the count and the price.
        double totalPrice = 0.0;
        double totalCount = 0.0;
        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            for (ProjectItemBean p : entry.getValue()) {
                if (p.itemType == 1 || p.itemType == 3) {
                    //如果是自定义参数但是custom为空 那么不计算在件数和价格里面
                    if (p.isCustom() && (p.getCustomName() == null)) {

                    } else {
                        totalCount = totalCount + p.getChoosedCount();
                        // The price string is parsed for each row; for example, price "30" with
                        // count 2 adds 60.0 to the total.
                        totalPrice = totalPrice + Double.parseDouble(p.getPrice()) * p.getChoosedCount();
                    }
                }
            }
        }
        if (totalCount == 0) {
            tvChoosedCount.setVisibility(View.GONE);
            tvChoosedCount.setText("");
        } else {
            tvChoosedCount.setVisibility(View.VISIBLE);
            // A count within 0.001 of a whole number is shown as an integer, so 3.0 shows "3"
            // while 2.5 goes through DigitUtils.fixDouble.
            if (Math.abs(totalCount - (long) totalCount) < 0.001) {
                tvChoosedCount.setText(String.valueOf((long) totalCount));
            } else {
                tvChoosedCount.setText(DigitUtils.fixDouble(totalCount));
            }
        }
        tvTotalPrice.setText("￥" + DigitUtils.fixDouble(totalPrice));
    }

    //清除所有已选项目
    @Override
    public void clearAll() {
        // Resets the labels directly instead of calling calculateProjectInfo, and zeroes counts in
        // place, so named custom rows stay in the lists with a count of 0.
        tvChoosedCount.setVisibility(View.GONE);
        tvChoosedCount.setText("");
        tvTotalPrice.setText("￥0.00");

        for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
            List<ProjectItemBean> list = entry.getValue();
            for (ProjectItemBean p : list) {
                p.setChoosedCount(0.0);
            }
            projectItemMap.put(entry.getKey(), list);
        }

        choosedMap.clear();
        tcMap.clear();
        // Guards against a clear that arrives before loadProjects has filled parentGroupList.
        if (parentGroupList.size() > 0) {
            mProjectItemAdapter.setListAndMap(getShowList(projectItemMap.get(parentGroupList.get(currentParentIndex))), choosedMap, tcMap);
        }
        mProjectGroupAdapter.setGroupMap(getChoosedGroupMap());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or empty returns carry no data and leave the current selection untouched.
        if (data == null) {
            return;
        }

        // Accepts only the reply to the request started from btnManage; the search screen's list
        // replaces the current selection.
        if (requestCode == 1 && resultCode == 1) {
            String selectedJson = data.getStringExtra("choosedProject");
            List<ProjectItemBean> list = Global.gson.fromJson(selectedJson, new TypeToken<List<ProjectItemBean>>() {
            }.getType());
            //选择的项目
            //1 清空
            if (list.size() == 0) {
                // An empty returned list means everything was deselected, so the lists are just
                // zeroed.
                clearAll();
                return;
            }

            //2 输入有值的 然后对比
            list2Map(list);

            //3 处理data
            String totalPrice = data.getStringExtra("totalPrice");
            // The totals are taken as the text the search screen computed rather than recalculated
            // here; an empty count string hides the badge.
            tvTotalPrice.setText(totalPrice);
            String totalCount = data.getStringExtra("totalCount");
            if ("".equals(totalCount)) {
                tvChoosedCount.setVisibility(View.GONE);
                tvChoosedCount.setText("");
            } else {
                tvChoosedCount.setVisibility(View.VISIBLE);
                tvChoosedCount.setText(totalCount);
            }

            //普通项目按 商品ID+分组名+次卡号 和 商品ID+分组名 两种key保存，自定义项目按 商品ID+分组名 分组
            Map<String, ProjectItemBean> selectedMap = new HashMap<>();
            // Named custom rows from the result are grouped by goods id plus group name so they
            // can be appended again after the old custom rows are removed.
            Map<String, List<ProjectItemBean>> customMap = new HashMap<>();
            for (ProjectItemBean p : list) {
                if (p.isCustom()) {
                    if (customMap.get(p.getGoodsId() + p.getGroupName()) == null) {
                        customMap.put(p.getGoodsId() + p.getGroupName(), new ArrayList<ProjectItemBean>());
                    }
                    customMap.get(p.getGoodsId() + p.getGroupName()).add(p);
                    continue;
                }
                // Each plain row is stored under two keys; for goods 9 in group G with cards C1
                // and C2 there are two card-specific keys and one "9G" key that points at
                // whichever came last.
                selectedMap.put(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo(), p);
                selectedMap.put(p.getGoodsId() + p.getGroupName(), p);
            }

            // Rows from the search that are missing from their parent list are inserted; a row
            // whose parent name has no list in projectItemMap is dropped.
            for (Map.Entry<String, ProjectItemBean> entry : selectedMap.entrySet()) {
                ProjectItemBean p = entry.getValue();
                List<ProjectItemBean> itemList = projectItemMap.get(p.getParentGroupName());

                if (itemList != null && !itemList.contains(p)) {
                    //如果projectItemMap中不包含这个对象 那么插入到右侧ListView中
                    insertItem(itemList, p);
                }
            }


            // Walking backwards lets named custom rows be removed by index without skipping the
            // row after each removal.
            for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
                List<ProjectItemBean> itemList = entry.getValue();
                //移除已命名的自定义项目，其余项目按返回结果重设数量和价格
                for (int i = itemList.size() - 1; i >= 0; i--) {
                    ProjectItemBean p = itemList.get(i);
                    if (p.isCustom() && (p.getCustomName() != null)) {
                        itemList.remove(i);
                    } else {
                        // The card-specific key wins; the goods-and-group key is used only outside
                        // the group named "次卡", so times-card rows without an exact card match
                        // fall back to a count of 0.
                        if (selectedMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()) != null) {
                            p.setChoosedCount(selectedMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()).getChoosedCount());
                            // The price comes from the result as well, so a price changed on the
                            // search screen replaces the price-list value.
                            p.setPrice(selectedMap.get(p.getGoodsId() + p.getGroupName() + p.getTimesCardNo()).getPrice());
                        } else if((selectedMap.get(p.getGoodsId() + p.getGroupName()) != null) && !("次卡".equals(p.getGroupName()))){
                            p.setChoosedCount(selectedMap.get(p.getGoodsId() + p.getGroupName()).getChoosedCount());
                            p.setPrice(selectedMap.get(p.getGoodsId() + p.getGroupName()).getPrice());
                        }else {
                            p.setChoosedCount(0.0);
                        }
                    }
                }

                // Returned custom rows are appended once for every remaining row whose goods id
                // and group match, which normally is the single unnamed template row.
                List<ProjectItemBean> list2 = new ArrayList<>();
                for (ProjectItemBean i : itemList) {
                    if (customMap.get(i.getGoodsId() + i.getGroupName()) != null) {
                        list2.addAll(customMap.get(i.getGoodsId() + i.getGroupName()));
                    }
                }
                itemList.addAll(list2);

                projectItemMap.put(entry.getKey(), itemList);
            }

            // Only the right list and the group badges are refreshed here; the totals were already
            // set from the result extras.
            if (parentGroupList.size() > 0) {
                mProjectItemAdapter.setListAndMap(getShowList(projectItemMap.get(parentGroupList.get(currentParentIndex))), choosedMap, tcMap);
            }
            mProjectGroupAdapter.setGroupMap(getChoosedGroupMap());
        }

    }

    //将该节点插入到列表中
    private void insertItem(List<ProjectItemBean> itemList, ProjectItemBean p) {
        // Looks for the title of p's group; when found, the left selection moves to p's parent so
        // the inserted row is visible.
        int currentIndex = -1;
        for (int i = 0; i < itemList.size(); i++) {
            ProjectItemBean projectItemBean = itemList.get(i);
            if (projectItemBean.itemType == 0 && projectItemBean.getGroupName().equals(p.getGroupName())) {
                currentIndex = i + 1;
                break;
            }
        }
        if (currentIndex != -1) {

            //改变左侧选项的ParentIndex
            for (int i = 0; i < parentGroupList.size(); i++) {
                if (parentGroupList.get(i).equals(p.getParentGroupName())) {
                    currentParentIndex = i;
                    mProjectGroupAdapter.setSelectedIndex(i);
                    break;
                }
            }

            // p is appended to the end of the list but sorted just below its title; a title at
            // index 3 gives p order 5, which can tie with an existing row.
            p.setOrder(currentIndex + 1);
            itemList.add(p);
        } else {
            //1加标题
            ProjectItemBean projectItemBean1 = new ProjectItemBean();
            projectItemBean1.setGroupName(p.getGroupName());
            projectItemBean1.itemType = 0;
            // A missing group gets a new title at the end: with 10 rows the title takes order 10
            // and p takes order 11.
            projectItemBean1.setOrder(itemList.size());
            itemList.add(projectItemBean1);
            //2加项目
            p.setOrder(itemList.size());
            itemList.add(p);
        }

    }


    @Override
    public void onHolderClick(Drawable drawable, int[] mStartingLocation) {
        // Animates the tapped row's drawable from its screen position toward the ivProject icon.
        AnimationHelper.getInstance(this).doAnim(ivProject, drawable, mStartingLocation);
    }

    @Override
    public void addQuickGoods(final int position) {
        // The dialog offers the goods collected in quickGoodsMap; the chosen goods and the slot
        // are saved so quickGoodsSuccess can fill the slot once the presenter confirms.
        final AddQuickGoodsDialog dialog = new AddQuickGoodsDialog(this, quickGoodsMap);
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQuickPosition = position;
                mAddQuickGoods = dialog.getCurrentGoods();
                if (mAddQuickGoods == null) {
                    dialog.dismiss();
                    return;
                }
                // Slot 2 is only offered once slot 1 exists, so quickGoods1 is compared here to
                // stop the same goods filling both slots; the dialog stays open after the toast.
                if (mQuickPosition == 2) {
                    if (mAddQuickGoods.getGoodsId().equals(quickGoods1.getGoodsId())) {
                        Prompt.showToast("快捷商品[" + quickGoods1.getName() + "]已经存在");
                        return;
                    }
                }

                // Only the goods id is sent; the local slot changes in quickGoodsSuccess, not
                // here.
                mPresenter.createQuickGoods(mAddQuickGoods.getGoodsId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void modifyQuickGoods(final int position, final String goodsId) {
        // Replaces the goods in an existing slot, refusing a choice that already occupies the
        // other slot.
        final AddQuickGoodsDialog dialog = new AddQuickGoodsDialog(this, quickGoodsMap);
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQuickPosition = position;
                mAddQuickGoods = dialog.getCurrentGoods();
                if (mAddQuickGoods == null) {
                    dialog.dismiss();
                    return;
                }

                // Slot 2 may be empty, hence the null check before comparing slot 1's choice with
                // it.
                if (mQuickPosition == 1 && quickGoods2 != null) {
                    if (mAddQuickGoods.getGoodsId().equals(quickGoods2.getGoodsId())) {
                        Prompt.showToast("快捷商品[" + quickGoods2.getName() + "]已经存在");
                        return;
                    }
                } else if (mQuickPosition == 2) {
                    if (mAddQuickGoods.getGoodsId().equals(quickGoods1.getGoodsId())) {
                        Prompt.showToast("快捷商品[" + quickGoods1.getName() + "]已经存在");
                        return;
                    }
                }

                // Sends both the old and the new goods id; the slot changes locally in
                // quickGoodsSuccess.
                mPresenter.modifyQuickGoods(goodsId, mAddQuickGoods.getGoodsId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //添加或修改商品
    @Override
    public void addOrModifyStandardGoods(int type, ProjectItemBean projectItemBean) {

        // Type 2 edits an existing row and is refused once that row has a positive count, so
        // chosen rows cannot change under the order.
        if (type == 2) {
            if (projectItemBean.getChoosedCount() > 0) {
                Prompt.showToast("已经添加的项目不可以修改");
                return;
            }
        }

        showModifyStandardGoodsDialog(type, projectItemBean);
    }

    private void showModifyStandardGoodsDialog(int type, ProjectItemBean projectItemBean) {
        // The dialog is built once with whatever mGroupList held at that moment; a goods group
        // list that loads later does not reach an existing dialog.
        if (modifyGoodsDialog == null) {
            modifyGoodsDialog = new ModifyGoodsDialog(this, mGroupList);
        }

        // The listener is replaced on every show, so the callbacks always belong to the latest
        // request.
        modifyGoodsDialog.setOnModifyGoodsListener(new ModifyGoodsDialog.OnModifyGoodsListener() {
            @Override
            public void modifyGoods(ProjectItemBean p) {
                // modifyItem keeps the edited row so modifyStandardGoodsSuccess can compare group
                // ids and copy its order and titles.
                modifyItem = p;
                mPresenter.modifyStandardGoods(p);
            }

            @Override
            public void createGoods(ProjectItemBean p) {
                mPresenter.createStandardGoods(p);
            }

            @Override
            public void deleteGoods(ProjectItemBean p) {
                mPresenter.deleteStandardGoods(p);
            }
        });

        // The dialog is shown before setData fills it; type 1 passes only the group id of the
        // tapped row, type 2 the whole row.
        modifyGoodsDialog.show();

        if (type == 1) {
            modifyGoodsDialog.setData("新建项目", projectItemBean.getGroupId());
        } else if (type == 2) {
            modifyGoodsDialog.setData("修改项目", projectItemBean);
        }
    }

    @Override
    public void onLowMemory() {

        // Lets the animation helper release its cached memory before the framework handles the
        // low-memory event.
        AnimationHelper.getInstance(this).clearMemory();

        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        // Pausing finishes any running animation and tells the concrete presenter to stop
        // requesting project data; the cast requires mPresenter to be an OrderProjectNewPresenter.
        super.onPause();

        //结束正在进行的动画
        AnimationHelper.getInstance(this).finishAnimation();

        //暂停后不再请求项目数据
        ((OrderProjectNewPresenter) mPresenter).setNeedRequestProjects(false);
    }

    @Override
    public void modifyPrice(ProjectItemBean p) {

    }

    //不允许修改
    private void lockOperation() {
        // Disables the search button, the open-order button and the animation icon together;
        // unlockOperation enables the same three.
        mRightButton.setEnabled(false);
        btnOpenOrder.setEnabled(false);
        ivProject.setEnabled(false);
    }

    //允许修改
    private void unlockOperation() {
        mRightButton.setEnabled(true);
        btnOpenOrder.setEnabled(true);
        ivProject.setEnabled(true);
    }

    //+++++++++++++++++++++++++接口返回++++++++++++++++++++++++++++++++++++++++

    @Override
    public void loadProjects(List<OrderProjectBean> list) {
        // A null or empty reply keeps the previous data; on the first load this also leaves
        // operations locked.
        if ((list == null) || (list.size() == 0)) {
            return;
        } else {

            // Rebuilds the parent names, the item lists and the quick-goods candidates from
            // scratch, so earlier chosen counts on old beans are gone.
            parentGroupList.clear();
            projectItemMap.clear();
            quickGoodsMap.clear();

            for (OrderProjectBean orderGroupBean : list) {

                List<ProjectItemBean> itemList = new ArrayList<>();

                String parentName = orderGroupBean.getParentGroupName();

                parentGroupList.add(parentName);

                // Each goods group becomes one title row of itemType 0 followed by its items; only
                // the title carries the group id.
                for (ProjectGroupBean group : orderGroupBean.getProjectGroups()) {
                    //标题
                    ProjectItemBean title = new ProjectItemBean();
                    title.setGroupName(group.getGroupName());
                    title.setGroupId(group.getGroupId());
                    title.setParentGroupName(parentName);
                    title.itemType = 0;
                    itemList.add(title);


                    //组中所有项目
                    itemList.addAll(group.getProjectItems());

                    //塞入每种类型的快捷项目
                    if ("美容项目".equals(orderGroupBean.getParentGroupName())) {
                        // Quick-goods candidates are gathered only from the "美容项目" and "机修工时"
                        // parents, and the TreeMap keeps them in key order for the dialog.
                        if (quickGoodsMap.get("美容项目") == null) {
                            quickGoodsMap.put("美容项目", new ArrayList<ProjectItemBean>());
                        }
                        quickGoodsMap.get("美容项目").addAll(group.getProjectItems());
                    }
                    if ("机修工时".equals(orderGroupBean.getParentGroupName())) {
                        if (quickGoodsMap.get("机修工时") == null) {
                            quickGoodsMap.put("机修工时", new ArrayList<ProjectItemBean>());
                        }
                        quickGoodsMap.get("机修工时").addAll(group.getProjectItems());
                    }
                }

                // Orders run 1..n within each parent list in build order, which getShowList later
                // sorts by.
                int order = 0;
                if (itemList != null && itemList.size() > 0) {
                    for (ProjectItemBean item : itemList) {
                        item.setOrder(++order);
                    }
                }

                projectItemMap.put(parentName, itemList);
            }

            //没有次卡和优惠券时不显示该分组
            if (mTimesCardCouponListBean != null) {

                // The times-card and coupon parent is added only when at least one of its lists
                // has entries, and it sits after the regular parents.
                List<ProjectGroupBean> timescardList = mTimesCardCouponListBean.getTimescardList();
                List<CouponGroupBean> couponList = mTimesCardCouponListBean.getCouponList();

                if ((timescardList != null && timescardList.size() > 0) || (couponList != null && couponList.size() > 0)) {
                    //左边分组
                    parentGroupList.add("次卡/优惠券");
                    //右边列表
                    //标题
                    //项目
                    //标题
                    //优惠券包

                    List<ProjectItemBean> showList = new ArrayList<>();
                    //1 次卡项目
                    if (timescardList != null && timescardList.size() > 0) {

                        for (ProjectGroupBean p : timescardList) {
                            //标题
                            ProjectItemBean title = new ProjectItemBean();
                            title.setGroupName(p.getGroupName());
                            title.setParentGroupName("次卡/优惠券");
                            title.itemType = 0;
                            showList.add(title);

                            //项目 状态非0的次卡项目标记为不可用
                            List<ProjectItemBean> tempList = p.getProjectItems();
                            // Times-card rows get itemType 3 for status 0 and 4 otherwise;
                            // calculateProjectInfo counts only type 3.
                            for (ProjectItemBean projectItemBean : tempList) {
                                if (projectItemBean.getStatus() != 0) {
                                    projectItemBean.itemType = 4;
                                } else {
                                    projectItemBean.itemType = 3;
                                }
                                showList.add(projectItemBean);
                            }
                        }
                    }

                    //2 优惠券
                    //标题
                    //项目
                    if (couponList != null && couponList.size() > 0) {
                        //标题
                        ProjectItemBean title1 = new ProjectItemBean();
                        title1.setGroupName("优惠券");
                        title1.setParentGroupName("次卡/优惠券");
                        title1.itemType = 0;
                        showList.add(title1);

                        //项目
                        for (CouponGroupBean p : couponList) {
                            //每个优惠券包在这里只录入一项
                            ProjectItemBean c = null;
                            // Each coupon bag is shown as one cloned row carrying the bag's name
                            // and price, with modifyQty off, so add limits it to one per order.
                            try {
                                c = p.getProjectItems().get(0).clone();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                            c.setName(p.getCouponName());
                            c.setPrice(p.getPrice());
                            c.setModifyQty(false);
                            c.setChoosedCount(0.0);
                            if (p.getStatus() != 0) {
                                c.itemType = 4;
                            } else {
                                c.itemType = 3;
                            }
                            showList.add(c);

                            // The full item list of the bag is kept by bag id so onBackPressed can
                            // expand the single coupon row back into its items.
                            couponMap.put(p.getCouponBagId(), p.getProjectItems());
                        }
                    }

                    // This parent's rows are numbered 1..n in the order built above: times-card
                    // titles and items first, then the coupon title and coupons.
                    int order = 0;
                    if (showList != null && showList.size() > 0) {
                        for (ProjectItemBean item : showList) {
                            item.setOrder(++order);
                        }
                    }


                    projectItemMap.put("次卡/优惠券", showList);
                }
            }

            //快捷项目主项
            parentGroupList.add("快捷项目");
            // The quick-goods parent is added last, so its index is parentGroupList.size() - 1.
            setQuickGoods2Adapter();

            // Opening in times-card mode preselects that parent when it was built; if it was not,
            // the selection stays where it was.
            if (isTimesCard) {
                for (int i = 0; i < parentGroupList.size(); i++) {
                    if ("次卡/优惠券".equals(parentGroupList.get(i))) {
                        currentParentIndex = i;
                        mProjectGroupAdapter.setSelectedIndex(i);
                        break;
                    }
                }
            }

            // Runs after the times-card check, so quick-goods mode wins when both flags are set.
            if (isQuickGoods) {
                currentParentIndex = parentGroupList.size() - 1;
                mProjectGroupAdapter.setSelectedIndex(parentGroupList.size() - 1);
            }

            // The group adapter gets parentGroupList itself, which keeps its positions in line
            // with the index used in the click handler.
            mProjectGroupAdapter.setListAndMap(parentGroupList, getChoosedGroupMap());
            mProjectItemAdapter.setListAndMap(getShowList(projectItemMap.get(parentGroupList.get(currentParentIndex))), choosedMap, tcMap);

            // Only unlocked after a non-empty load, when parentGroupList and currentParentIndex
            // are valid.
            unlockOperation();

        }
    }

    @Override
    public void loadGoodsGroupList(List<GoodsGroupBean> list) {
        // Stored only for ModifyGoodsDialog; a dialog already built keeps the list it was created
        // with.
        mGroupList = list;
    }

    private void setQuickGoods2Adapter() {

        // Builds the quick-goods list: title at order 1, then slot 1 at order 2 and slot 2 at
        // order 3; an empty slot becomes an itemType 2 placeholder, and slot 2 appears only after
        // slot 1 is filled.
        List<ProjectItemBean> list = new ArrayList<>();
        //标题
        ProjectItemBean project0 = new ProjectItemBean();
        project0.setGroupName("快捷项目");
        project0.setParentGroupName("快捷项目");
        project0.setOrder(1);
        project0.itemType = 0;
        list.add(project0);

        //项目
        if (quickGoods1 != null) {
            // The slot beans are relabelled into the quick-goods group so their rows sort under
            // this parent's title.
            quickGoods1.setGroupName("快捷项目");
            quickGoods1.setParentGroupName("快捷项目");
            quickGoods1.setOrder(2);
            list.add(quickGoods1);

            if (quickGoods2 != null) {
                quickGoods2.setGroupName("快捷项目");
                quickGoods2.setParentGroupName("快捷项目");
                quickGoods2.setOrder(3);
                list.add(quickGoods2);
            } else {
                //添加快捷商品
                ProjectItemBean project2 = new ProjectItemBean();
                project2.setGroupName("快捷项目");
                project2.setParentGroupName("快捷项目");
                project2.setOrder(3);
                project2.itemType = 2;
                list.add(project2);
            }

        } else {
            //添加快捷商品
            ProjectItemBean project1 = new ProjectItemBean();
            project1.setGroupName("快捷项目");
            project1.setParentGroupName("快捷项目");
            project1.setOrder(2);
            project1.itemType = 2;
            list.add(project1);
        }


        // Replaces only the quick-goods entry of projectItemMap; parentGroupList already holds
        // this name from loadProjects.
        projectItemMap.put("快捷项目", list);
    }


    @Override
    public void loadUnits(List<UnitBean> list) {
        mUnitList = list;
        // The unit list is passed straight to the item adapter for its rows.
        mProjectItemAdapter.setUnitList(mUnitList);
    }

    @Override
    public void quickGoodsSuccess() {
        // Clones the confirmed choice into the slot picked in the dialog, so later changes to the
        // candidate bean do not reach the slot.
        try {
            if (mQuickPosition == 1) {
                quickGoods1 = mAddQuickGoods.clone();
            } else if (mQuickPosition == 2) {
                quickGoods2 = mAddQuickGoods.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        setQuickGoods2Adapter();

        // Only the right list is rebuilt; totals and group badges are not recalculated here.
        notifyDataSetChanged();

    }


    @Override
    public void createStandardGoodsSuccess(ProjectItemBean p) {
        // A new goods row is always placed under the currently selected parent.
        p.setParentGroupName(parentGroupList.get(currentParentIndex));
        // New goods are put after the last row of their own group. If that group's title is not in
        // the current list, they are put after the current list and take the group name of its
        // first entry. This assumes that entry is a title.
        if (!placeInGroup(projectItemMap.get(parentGroupList.get(currentParentIndex)), p)) {
            p.setOrder(projectItemMap.get(parentGroupList.get(currentParentIndex)).size() + 1);
            p.setGroupName(projectItemMap.get(parentGroupList.get(currentParentIndex)).get(0).getGroupName());
        }
        // The row is appended to the end; its displayed position comes from the order that was
        // just set.
        projectItemMap.get(parentGroupList.get(currentParentIndex)).add(p);
        notifyDataSetChanged();
    }

    @Override
    public void modifyStandardGoodsSuccess(ProjectItemBean p) {

        //分组未变化时原位替换
        if (modifyItem.getGroupId().equals(p.getGroupId())) {
            // With the same group, the first non-title row with the same goods id is replaced by
            // the new bean, which inherits the old row's order, group name and parent.
            List<ProjectItemBean> list = projectItemMap.get(parentGroupList.get(currentParentIndex));
            for (int i = 0; i < list.size(); i++) {
                ProjectItemBean projectItemBean = list.get(i);
                if (projectItemBean.itemType != 0 && projectItemBean.getGoodsId().equals(p.getGoodsId())) {
                    p.setOrder(modifyItem.getOrder());
                    p.setGroupName(modifyItem.getGroupName());
                    p.setParentGroupName(modifyItem.getParentGroupName());
                    list.set(i, p);
                    projectItemMap.put(parentGroupList.get(currentParentIndex), list);
                    break;
                }
            }
        } else {
            //分组变化时从当前列表删除，加入到新分组所在列表
            deleteStandardGoods(p.getGoodsId());

            for (Map.Entry<String, List<ProjectItemBean>> entry : projectItemMap.entrySet()) {
                String key = entry.getKey();
                List<ProjectItemBean> list = entry.getValue();

                for (ProjectItemBean projectItemBean : list) {
                    // p is added to each parent list that has a row with the new group id, then
                    // the inner loop breaks at once so it never walks a list it has just changed.
                    if(p.getGroupId().equals(projectItemBean.getGroupId())){
                        if (!placeInGroup(list, p)) {
                            p.setOrder(list.size() + 1);
                            p.setGroupName(projectItemBean.getGroupName());
                        }
                        p.setParentGroupName(key);
                        list.add(p);
                        projectItemMap.put(key, list);
                        break;
                    }
                }
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public void deleteStandardGoodsSuccess(String goodsId) {
        // Removes the row from the currently selected parent only and refreshes the right list.
        deleteStandardGoods(goodsId);
        notifyDataSetChanged();
    }

    //将项目排在所属分组最后一项之后，返回是否找到该分组
    private boolean placeInGroup(List<ProjectItemBean> list, ProjectItemBean p) {
        // Returns false when p has no group id or no title row carries it; the callers then pick
        // an order and group name themselves.
        String groupName = null;
        for (ProjectItemBean item : list) {
            if (item.itemType == 0 && p.getGroupId() != null && p.getGroupId().equals(item.getGroupId())) {
                groupName = item.getGroupName();
                break;
            }
        }
        if (groupName == null) {
            return false;
        }
        int last = 0;
        // last is the highest order in the group; for group orders 4, 5 and 6 with the next title
        // at 7, that title moves to 8 and p takes 7.
        for (ProjectItemBean item : list) {
            if (groupName.equals(item.getGroupName()) && item.getOrder() > last) {
                last = item.getOrder();
            }
        }
        for (ProjectItemBean item : list) {
            if (item.getOrder() > last) {
                item.setOrder(item.getOrder() + 1);
            }
        }
        p.setGroupName(groupName);
        p.setOrder(last + 1);
        return true;
    }

    private void deleteStandardGoods(String id) {
        // Searches only the current parent list and removes the first row with this goods id; the
        // break after remove keeps the loop from walking the changed list.
        List<ProjectItemBean> list = projectItemMap.get(parentGroupList.get(currentParentIndex));
        for (ProjectItemBean p : list) {
            if (id.equals(p.getGoodsId())) {
                list.remove(p);
                projectItemMap.put(parentGroupList.get(currentParentIndex), list);
                break;
            }
        }
    }

    private void notifyDataSetChanged() {
        // Rebuilds the right list from the current parent using the existing choosedMap and tcMap,
        // without recomputing totals.
        mProjectItemAdapter.setListAndMap(getShowList(projectItemMap.get(parentGroupList.get(currentParentIndex))), choosedMap, tcMap);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(OrderProjectNewActivity.this, OpenSaleOrderNewActivity.class);
        // Plain chosen rows are returned as they are, while each chosen coupon row is replaced by
        // all items of its bag from couponMap.
        List<ProjectItemBean> list = getChoosedProjectList();
        List<ProjectItemBean> projectList = new ArrayList<>();
        for(ProjectItemBean p : list){
            if(p.getCouponId()==null){
                projectList.add(p);
            }else{
                projectList.addAll(couponMap.get(p.getCouponBagId()));
            }
        }
        intent.putExtra("choosedProject", Global.gson.toJson(projectList));
        // The result code is 0 with the chosen items as JSON under "choosedProject";
        // super.onBackPressed then finishes the activity.
        setResult(0, intent);
        super.onBackPressed();
    }
}
