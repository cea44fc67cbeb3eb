/*
 * Runs a form for creating a coupon, either type "2" (the default) or type "1", which also needs a
 * list of priced project items. Items reach mList from two places: the project picker, whose
 * result is handled in onActivityResult, and the custom item dialog. Each change to mList is
 * pushed to the adapter, and the adapter's delete callback removes items by position. When started
 * with "isShopCoupon" true, the form also needs position ids picked on another screen and submits
 * through addStandardCoupon; otherwise it uses addDisposableCoupon. On success the presenter calls
 * addSuccess, which hands the created coupon back to the caller as JSON.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.bean.coupon.CouponRealPriceItemBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.AddCustomCouponDialog;
import com.briviren.merchantsmobile.ui.vehicle.order.OrderProjectNewActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop.PersonAuthorityActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class AddCouponActivity extends BaseMvpCompatActivity<AddCouponContact.Presenter> implements AddCouponContact.View {

    @ViewInject(R.id.etCouponName)
    private EditText etCouponName;
    @ViewInject(R.id.etAmount)
    private EditText etAmount;
    @ViewInject(R.id.etDays)
    private EditText etDays;
    @ViewInject(R.id.etRemark)
    private EditText etRemark;
    @ViewInject(R.id.ivCashCouponCheck)
    private ImageView ivCashCouponCheck;
    @ViewInject(R.id.ivRealPriceCouponCheck)
    private ImageView ivRealPriceCouponCheck;
    @ViewInject(R.id.llRealPriceCoupon)
    private LinearLayout llRealPriceCoupon;
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;

    /**
     * Holds every item of a type "1" coupon, and is the list the adapter is always given. It is
     * not cleared when the user switches back to type "2", so items added earlier are still
     * serialized and sent.
     */
    private List<CouponRealPriceItemBean> mList = new ArrayList<>();
    private CouponRealPriceAdapter mAdapter;

    @ViewInject(R.id.llAuthority)
    private LinearLayout llAuthority;
    @ViewInject(R.id.vAuthority)
    private View vAuthority;
    @ViewInject(R.id.tvPosition)
    private TextView tvPosition;

    private String userPhone;
    /**
     * Only the two check rows in onclick change this, and it goes to the presenter unchanged.
     */
    private String type = "2";//1实价券 2抵用券
    private boolean isShopCoupon;//是否是商家券
    /**
     * Stays null until the position screen returns RESULT_OK. requestAddCoupon needs it only when
     * isShopCoupon is true.
     */
    private String personIds;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initailUI, because that method uses the @ViewInject fields,
        // which are null until then. The same call also binds the @OnClick handler.
        ViewUtils.inject(this);

        initailUI();
    }

    private void initailUI() {
        // A missing extra reads as false, which gives the one-time coupon form without the
        // position row.
        isShopCoupon = getIntent().getBooleanExtra("isShopCoupon", false);

        if (isShopCoupon) {
            mTitle.setText("新增标准券");
            llAuthority.setVisibility(View.VISIBLE);
            vAuthority.setVisibility(View.VISIBLE);
        } else {
            mTitle.setText("新增一次性券");
            llAuthority.setVisibility(View.GONE);
            vAuthority.setVisibility(View.GONE);
        }

        // The adapter starts with no data and is later filled through set(mList).
        mAdapter = new CouponRealPriceAdapter(null, this, R.layout.item_realprice_coupon);
        mAdapter.setOnDeleteListener(new CouponRealPriceAdapter.OnDeleteListener() {
            @Override
            public void delete(int pos) {
                // Removing by position works because the adapter always shows mList itself, so a
                // row's position is its index in mList.
                mList.remove(pos);
                mAdapter.set(mList);
            }
        });
        lvItemList.setAdapter(mAdapter);

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit of the amount field and passes both the new text and the
                // field to UIUtils.save2Decimals.
                UIUtils.save2Decimals(s, etAmount);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public AddCouponContact.Presenter createPresenter(Intent intent) {
        // The "phone" extra goes to the presenter, which uses it only for one-time coupons.
        userPhone = getIntent().getStringExtra("phone");
        return new AddCouponPresenter(this, userPhone);
    }

    @OnClick({R.id.llCashCouponCheck, R.id.llRealPriceCouponCheck, R.id.tvAdd, R.id.llAddCustom,R.id.llAddProject,R.id.tvPosition})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.llCashCouponCheck:
                type = "2";
                ivCashCouponCheck.setImageResource(R.drawable.icon_select_s);
                ivRealPriceCouponCheck.setImageResource(R.drawable.icon_select_n);
                llRealPriceCoupon.setVisibility(View.GONE);
                break;
            case R.id.llRealPriceCouponCheck:
                type = "1";
                ivCashCouponCheck.setImageResource(R.drawable.icon_select_n);
                ivRealPriceCouponCheck.setImageResource(R.drawable.icon_select_s);
                llRealPriceCoupon.setVisibility(View.VISIBLE);
                break;
            case R.id.tvAdd:
                requestAddCoupon();
                break;
            case R.id.llAddProject:
                Intent addProjectIntent = new Intent(this, OrderProjectNewActivity.class);
                // The project picker and the position screen both use request code 0, so
                // onActivityResult tells them apart by result code alone.
                startActivityForResult(addProjectIntent, 0);
                break;
            case R.id.llAddCustom:
                showCustomRealPriceDailog();
                break;
            case R.id.tvPosition:
                Intent intent = new Intent(this, PersonAuthorityActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * 提交添加优惠券请求
     */
    private void requestAddCoupon() {
        // Checks run in this order: name, amount, days, then items for type "1", then positions
        // for shop coupons. The first failure shows a toast and stops the submit, and the remark
        // may be empty. Only emptiness is checked, so an amount of "0" passes. For example, type
        // "1" with an empty mList shows the "add items" toast and sends no request.
        String couponName = etCouponName.getText().toString();
        if (StringUtils.isEmptyString(couponName)) {
            Prompt.showToast("券名称不能为空");
            return;
        }
        String amount = etAmount.getText().toString();
        if (StringUtils.isEmptyString(amount)) {
            Prompt.showToast("券金额不能为空");
            return;
        }
        String days = etDays.getText().toString();
        if (StringUtils.isEmptyString(days)) {
            Prompt.showToast("有效期不能为空");
            return;
        }

        if ("1".equals(type)) {
            // 检测实价列表是否为空
            if (mList.isEmpty()) {
                Prompt.showToast("请添加实价券项目");
                return;
            }
        }

        String remark = etRemark.getText().toString();

        if (isShopCoupon) {
            if (StringUtils.isEmptyString(personIds)) {
                Prompt.showToast("选择可用该券的岗位");
                return;
            }
            // Gson serializes mList even for type "2"; an empty list goes out as "[]".
            mPresenter.addStandardCoupon(couponName, amount, days, remark, Global.gson.toJson(mList), type, personIds);
        } else {
            mPresenter.addDisposableCoupon(couponName, amount, days, remark, Global.gson.toJson(mList), type);
        }
    }

    /**
     * 自定义一个实价券
     */
    private void showCustomRealPriceDailog() {
        // The dialog is given the current amount text, and each item it returns is appended like a
        // picked project.
        AddCustomCouponDialog addCustomCouponDialog = new AddCustomCouponDialog(this, etAmount.getText().toString());
        addCustomCouponDialog.setOnAddCouponRealPriceListener(new AddCustomCouponDialog.OnAddCouponRealPriceListener() {
            @Override
            public void add(CouponRealPriceItemBean couponRealPriceItemBean) {
                mList.add(couponRealPriceItemBean);
                mAdapter.set(mList);
            }
        });
        addCustomCouponDialog.show();
    }

    @Override
    public void addSuccess(CouponCustItemBean couponCustItemBean) {
        // The launching intent is reused as the result, so its original extras such as "phone" and
        // "isShopCoupon" go back to the caller along with "newCoupon".
        Intent intent = getIntent();
        intent.putExtra("newCoupon", Global.gson.toJson(couponCustItemBean));
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // A result code of 0 is the value of RESULT_CANCELED. A cancelled return from either
            // screen that carries data therefore lands here, and it leaves only when
            // "choosedProject" is missing.
            if (requestCode == 0 && resultCode == 0) {//选择项目后添加进来
                String project = data.getStringExtra("choosedProject");
                if (project == null) {
                    return;
                }

                // A null or empty parsed list leaves mList unchanged.
                List<ProjectItemBean> ProjectItemBeen = Global.gson.fromJson(project, new TypeToken<List<ProjectItemBean>>() {
                }.getType());
                if (ProjectItemBeen == null || ProjectItemBeen.isEmpty()) {
                    return;
                }

                List<CouponRealPriceItemBean> items = new ArrayList<>();
                // Only goodsId, name and price are copied onto each new item. Nothing checks for
                // duplicates, so picking the same project twice adds two rows. For example, two
                // picked projects on top of one existing item give three rows.
                for (ProjectItemBean projectItemBean : ProjectItemBeen) {
                    CouponRealPriceItemBean coupon = new CouponRealPriceItemBean();
                    coupon.setGoodsId(projectItemBean.getGoodsId());
                    coupon.setProjectName(projectItemBean.getName());
                    coupon.setProjectPrice(projectItemBean.getPrice());
                    items.add(coupon);
                }
                mList.addAll(items);
                mAdapter.set(mList);
            }else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
                // Both the ids and the names come from the position screen; the names are only
                // displayed, and the ids are what gets submitted.
                personIds = data.getStringExtra("personIds");
                tvPosition.setText(data.getStringExtra("personNames"));
            }
        }

        // The base handler runs after the local handling for every request, including the early
        // returns' cases, because those returns skip only the inner branch.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
