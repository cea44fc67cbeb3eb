/*
 * Searches customers by one keyword typed into the base activity's search bar, accepting a plate
 * or a phone number. The keyword is posted to the customer-search URL and the parsed list is
 * shown. Tapping a customer who has a license plate opens that vehicle's detail screen with the
 * customer's phone and plate. The HTTP callback handles success, failure and a retry hook, and the
 * retry sends the same keyword again.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.CustomerItemBean;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按车牌、手机号搜索客户，点击进入车辆档案
 */
public class CouponCustomerSearchActivity extends BaseCompatActivity {

    @ViewInject(R.id.lvCustomer)
    private ListView lvCustomer;

    private CouponShopCustomerSearchAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // mSearchBar and mSearchInput come from the base activity and are hidden unless shown
        // here.
        mSearchBar.setVisibility(View.VISIBLE);
        mSearchInput.setHint("车牌号/手机号");
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's search action or an Enter key event triggers a search.
                // event is null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    String keyword = mSearchInput.getText().toString().trim();
                    // A keyword that is blank after trimming sends nothing.
                    if (keyword.length() > 0) {
                        requestSearch(keyword);
                    }
                    // Returning true consumes search and Enter whether or not a request was sent.
                    // Other actions return false and keep their default handling.
                    return true;
                }
                return false;
            }
        });
        // The adapter starts empty until the first search.
        mAdapter = new CouponShopCustomerSearchAdapter(null, this, R.layout.item_coupon_shop_customer);
        lvCustomer.setAdapter(mAdapter);
        lvCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerItemBean itemBean = mAdapter.getItem(position);
                // Rows without a plate are ignored, because the detail screen is opened by plate.
                if (StringUtils.isEmptyString(itemBean.getLicensePlate())) {
                    return;
                }
                // 跳转车辆档案
                Intent intent = new Intent(CouponCustomerSearchActivity.this, VehicleDetailActivity.class);
                intent.putExtra("phone", itemBean.getUserPhone());
                intent.putExtra("carno", itemBean.getLicensePlate());
                startActivity(intent);
            }
        });
    }

    private void requestSearch(final String keyword) {
        RequestParams params = new RequestParams();
        // The keyword is sent as a form body parameter named "keyword".
        params.addBodyParameter("keyword", keyword);
        new HttpSender(this).sendPost(UrlConfig.getInstance(this).getUrlSearchCustomer(), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The response is parsed as a JsonBean wrapping a customer list. The list is read
                // from getUserObject.
                JsonBean<List<CustomerItemBean>> jsonBean = Global.gson.fromJson(result, new TypeToken<JsonBean<List<CustomerItemBean>>>() {
                }.getType());
                List<CustomerItemBean> list = jsonBean.getUserObject();
                // For null or empty results a toast is shown and an empty list replaces the
                // adapter data, so results from an earlier search do not stay visible.
                if (list == null || list.size() == 0) {
                    Prompt.showToast("没有找到相关客户");
                    list = new ArrayList<>();
                }
                mAdapter.set(list);
            }

            @Override
            public void onFailure(int errorCode, HttpException exception, String result) {
                // On failure the text passed in result is shown and the current list is kept.
                Prompt.showToast(result);
            }

            @Override
            public void onRequestAgain() {
                // The keyword is final so this retry can repeat the identical request.
                requestSearch(keyword);
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_coupon_customer_search;
    }
}
