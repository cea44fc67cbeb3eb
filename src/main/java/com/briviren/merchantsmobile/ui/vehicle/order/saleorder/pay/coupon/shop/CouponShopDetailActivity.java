/*
 * Shows one shop coupon that arrives as JSON in the "couponBean" intent extra, and lists the
 * customers linked to it. createPresenter parses that extra into itemBean and passes the coupon id
 * to CouponShopDetailPresenter, which later calls showCouponShopCustomerList with the fetched
 * customers. initialUI fills the header from itemBean and sets up two click handlers: the project
 * row opens a coupon detail dialog, and a customer row opens that customer's vehicle record.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.CustomerItemBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.CouponCustDetailDialog;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CouponShopDetailActivity extends BaseMvpCompatActivity<CouponShopDetailContact.Presenter> implements CouponShopDetailContact.View {
    @ViewInject(R.id.ivFlag)
    private ImageView        ivFlag;
    @ViewInject(R.id.tvCouponName)
    private TextView         tvCouponName;
    @ViewInject(R.id.lvItemList)
    private ListView         lvItemList;
    @ViewInject(R.id.llUnAvalaible)
    private LinearLayout     llUnAvalaible;
    @ViewInject(R.id.tvAmount)
    private TextView         tvAmount;
    @ViewInject(R.id.llProject)
    private LinearLayout     llProject;
    @ViewInject(R.id.tvUsedDetail)
    private TextView         tvUsedDetail;
    @ViewInject(R.id.tvCouponRemark)
    private TextView         tvCouponRemark;
    /**
     * Flattened rows for the adapter: section header beans, each followed by its customers. It is
     * rebuilt on every showCouponShopCustomerList call.
     */
    private List<CustomerItemBean> mList = new ArrayList<>();
    private CouponShopCustomerAdapter mAdapter;
    /**
     * Assigned only in createPresenter from the intent JSON. initialUI and its click listeners
     * read it without a null check, so createPresenter must have run before initialUI.
     */
    private CouponCustItemBean itemBean;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_coupon_shop_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        if (itemBean.isSefDefine()) {
            ivFlag.setImageResource(R.drawable.custom_disposable);
        } else {
            ivFlag.setImageResource(R.drawable.custom_standard);
        }

        // Status 40 is the only value that shows the llUnAvalaible block; every other status hides
        // it.
        if (itemBean.getStatus() == 40) {
            llUnAvalaible.setVisibility(View.VISIBLE);
        } else {
            llUnAvalaible.setVisibility(View.GONE);
        }

        tvAmount.setText(DigitUtils.fixDouble(itemBean.getAmount()));
        tvCouponName.setText(itemBean.getCouponName());
        tvUsedDetail.setText(itemBean.getReceiveQty() + "人领取，" + itemBean.getUsedQty() + "人使用");
        String remark = itemBean.getRemark();
        // An empty remark is replaced by a default text chosen by coupon type: type 1 gets its own
        // wording and all other types share another.
        if (StringUtils.isEmptyString(itemBean.getRemark())) {
            remark = itemBean.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券";
        }
        tvCouponRemark.setText(remark);

        // Only type 1 shows llProject and makes it clickable; type 2 and any other type hide it.
        switch (itemBean.getCouponType()) {
            case 1:
                llProject.setVisibility(View.VISIBLE);
                llProject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The remark fallback is worked out again at click time with the same rule
                        // as above, then passed with the coupon id to the detail dialog.
                        String remark = itemBean.getRemark();
                        if (StringUtils.isEmptyString(itemBean.getRemark())) {
                            remark = itemBean.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券";
                        }
                        showCouponDetailDialog(itemBean.getCouponId(), remark);
                    }
                });
                break;
            case 2:
                llProject.setVisibility(View.GONE);
                break;
            default:
                llProject.setVisibility(View.GONE);
                break;
        }
        // 点击事件
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's rows, which include the header beans added in
                // showCouponShopCustomerList. This local itemBean hides the coupon field of the
                // same name.
                CustomerItemBean itemBean = mAdapter.getItem(position);
                // Rows without a license plate open nothing, because the vehicle record is opened
                // by phone and plate.
                if (StringUtils.isEmptyString(itemBean.getLicensePlate())) {
                    return;
                }
                // 跳转车辆档案
                Intent intent = new Intent(CouponShopDetailActivity.this, VehicleDetailActivity.class);
                intent.putExtra("phone", itemBean.getUserPhone());
                intent.putExtra("carno", itemBean.getLicensePlate());
                startActivity(intent);
            }
        });
    }

    @Override
    public CouponShopDetailContact.Presenter createPresenter(Intent intent) {
        // The coupon id in the parsed bean is the id the presenter loads customers for.
        String couponBean = getIntent().getStringExtra("couponBean");
        Type type = new TypeToken<CouponCustItemBean>() {
        }.getType();
        itemBean = Global.gson.fromJson(couponBean, type);

        return new CouponShopDetailPresenter(this, itemBean.getCouponId());
    }

    // 券详情
    private void showCouponDetailDialog(String id, String couponDesc) {
        new CouponCustDetailDialog(CouponShopDetailActivity.this, id, couponDesc).show();
    }


    @Override
    public void showCouponShopCustomerList(List<CustomerItemBean> result) {
        // Builds two sections: a TYPE 0 header followed by every customer, then a TYPE 2 header
        // followed only by customers whose type is 2, so those customers appear in both sections.
        // For example, three customers with one of type 2 give six rows (header, three customers,
        // header, that one customer), and the adapter gets counts 3 and 1. A null or empty result
        // leaves mList empty, with counts 0 and 0.
        mList.clear();
        List<CustomerItemBean> aList = new ArrayList<>();// 全部客户
        List<CustomerItemBean> bList = new ArrayList<>();// type为2的客户
        if (result != null && result.size() > 0) {
            for (CustomerItemBean item : result) {
                aList.add(item);
                if (item.getType() == 2) {
                    bList.add(item);
                }
            }
        }

        // 加标题 全部车主
        if (aList.size() > 0) {
            CustomerItemBean title = new CustomerItemBean();
            title.TYPE = 0;
            mList.add(title);
            mList.addAll(aList);
        }

        // 加标题 type为2的车主
        if (bList.size() > 0) {
            CustomerItemBean title = new CustomerItemBean();
            title.TYPE = 2;
            mList.add(title);
            mList.addAll(bList);
        }

        // The adapter is created on the first result and reused after that; later results reach
        // it, with the new section counts, through its notifyDataSetChanged overload.
        if (mAdapter == null) {
            mAdapter = new CouponShopCustomerAdapter(this, mList, aList.size(), bList.size());
            lvItemList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged(mList, aList.size(), bList.size());
        }
    }
}
