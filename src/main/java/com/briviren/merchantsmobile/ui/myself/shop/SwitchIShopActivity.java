/*
 * Lets the user pick a shop from a server list, then either returns the choice to the caller or
 * switches the session to it. The mode depends on whether the launching intent carries a
 * "shopName" extra. With the extra, the shop list is requested with the stored token, and
 * confirming returns RESULT_OK with shopName and shopId. Without it, the boss shop list is used,
 * and confirming calls the switch-shop API and then logs in again with the stored credentials. It
 * then rewrites session values in SharedPreferences and finishes with RESULT_FIRST_USER.
 * currentIShop, shopList and the adapter's selected index are shared by the list, the OK button
 * and the dialog.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.ShopInfoBean;
import com.briviren.merchantsmobile.bean.common.TokenInfoBean;
import com.briviren.merchantsmobile.bean.common.UrlBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.adapter.ShopAdapter;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class SwitchIShopActivity extends BaseCompatActivity {

    @ViewInject(R.id.lvIShop)
    private ListView lvIShop;

    private ShopAdapter mAdapter;

    private HttpSender httpSender;
    private List<ShopInfoBean> shopList;
    /**
     * Holds the name of the shop in use, from the extra or else the saved "shop_name", with 店铺未知
     * as the fallback. The list is matched against it by name, not by id.
     */
    private String currentIShop;//当前店铺名称

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_switch_ishop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialUI();
    }

    private void initialUI() {

        if (getIntent().hasExtra("shopName")) {
            currentIShop = getIntent().getStringExtra("shopName");
        } else {
            currentIShop = SPUtils.getStringFromSP("shop_name", "店铺未知");
        }

        httpSender = new HttpSender(this);

        requestShops();
    }

    //请求有权进入的店铺清单
    private void requestShops() {

        RequestParams params = new RequestParams();

        UrlBean urlBean;
        // Only the mode with the extra adds the stored token as a body parameter.
        if (getIntent().hasExtra("shopName")) {//销售切换
            urlBean = UrlConfig.getInstance(this).getUrlShoplist();
            params.addBodyParameter("token", SPUtils.getStringFromSP("token", ""));
        } else {//老板切换
            urlBean = UrlConfig.getInstance(this).getUrlBossShopList();
        }

        httpSender.sendPost(urlBean, params, new HttpCallback() {
            @Override
            public void onRequestAgain() {

            }

            @Override
            public void onSuccess(String result) {

                // The parsed list becomes shopList. The adapter is given the index of
                // currentIShop, so the shop in use starts selected.
                JsonBean<List<ShopInfoBean>> json = Global.gson.fromJson(result, new TypeToken<JsonBean<List<ShopInfoBean>>>(){}.getType());
                shopList = json.getUserObject();

                mAdapter = new ShopAdapter(shopList, SwitchIShopActivity.this, R.layout.item_lv_shop);
                mAdapter.setIsCheck(true);
                mAdapter.setSelectedIndex(getCurrentIndex());//显示当前店铺
                lvIShop.setAdapter(mAdapter);
                lvIShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping only moves the selection; nothing is switched until OK is
                        // pressed and confirmed.
                        mAdapter.setSelectedIndex(position);
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, HttpException e, String strMsg) {
                Prompt.showToast(strMsg);
            }
        });
    }

    @OnClick(R.id.tvOK)
    private void invokeConfirmClickEvent(View view) {
        // A negative index means nothing is selected. This happens when currentIShop was not found
        // in the list and the user has not tapped a row.
        if (mAdapter.getSelectedIndex() < 0) {
            Prompt.showToast("请选择店铺");
            return;
        }
        // Picking the shop already in use only shows a toast; the confirmation dialog opens for
        // any other shop.
        if (currentIShop.equals(shopList.get(mAdapter.getSelectedIndex()).getName())) {
            Prompt.showToast("当前店铺就是[" + currentIShop + "]");
        } else {
            showConfirmDialog();
        }
    }

    /**
     * Returns the first position whose name equals currentIShop. It returns -1 for a null or empty
     * list, or when no name matches.
     */
    protected int getCurrentIndex() {
        if (shopList == null || shopList.size() == 0) {
            return -1;
        }

        for (int i = 0; i < shopList.size(); i++) {
            if (currentIShop.equals(shopList.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    private void showConfirmDialog() {
        UIUtils.showConfirmDialogWithDismiss(this, "切换店铺", "是否切换到店铺[" + shopList.get(mAdapter.getSelectedIndex()).getName() + "]?",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm(int which) {
                        // In the mode with the extra, the chosen name and fid are written into the
                        // launching intent and returned with RESULT_OK, with no server call.
                        if (getIntent().hasExtra("shopName")) {
                            ShopInfoBean shopInfo = shopList.get(mAdapter.getSelectedIndex());
                            setResult(Activity.RESULT_OK, getIntent().putExtra("shopName", shopInfo.getName()).putExtra("shopId", shopInfo.getFid()));
                            finish();
                        } else {
                            requestSwitchShop();
                        }
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    //切换店铺
    protected void requestSwitchShop() {

        RequestParams params = new RequestParams();
        // The server switch identifies the selected shop by its fid.
        params.addBodyParameter("shopId", shopList.get(mAdapter.getSelectedIndex()).getFid());

        httpSender.sendPost(UrlConfig.getInstance(this).getUrlSwitchShop(), params, new HttpCallback() {
            @Override
            public void onRequestAgain() {
                requestSwitchShop();
            }

            @Override
            public void onSuccess(String result) {

                // A successful switch is followed by a new login, so the stored token and shop
                // details are refreshed for the new shop.
                requestLogin();
            }

            @Override
            public void onFailure(int errorNo, HttpException e, String strMsg) {
                Prompt.showToast(strMsg);
            }
        });
    }

    //重新登陆获取相关信息
    private void requestLogin() {
        RequestParams params = new RequestParams();
        // Credentials are read from the values saved under "username" and "password".
        params.addBodyParameter("phone", SPUtils.getStringFromSP("username", ""));
        params.addBodyParameter("password", SPUtils.getStringFromSP("password", ""));

        httpSender.sendPost(UrlConfig.getInstance(this).getUrlLogin(), params, new HttpCallback() {
            @Override
            public void onRequestAgain() {

            }

            @Override
            public void onSuccess(String result) {
                Prompt.showToast("店铺切换成功！");

                JsonBean<TokenInfoBean> json = Global.gson.fromJson(result, new TypeToken<JsonBean<TokenInfoBean>>(){}.getType());
                TokenInfoBean infoBean = json.getUserObject();

                //存入SP
                SPUtils.setString2SP("token", infoBean.getToken());
                // Together with the token saved just above, these keys replace the previous shop's
                // session values. shop_name is what this screen later reads as the current shop
                // when no extra is passed.
                SPUtils.setString2SP("emp_name", infoBean.getEmpName());

                SPUtils.setString2SP("shop_name", infoBean.getShopName());
                SPUtils.setString2SP("position_name", infoBean.getPositionName());

                SPUtils.setString2SP("userId", infoBean.getUserId());
                SPUtils.setString2SP("sysCityCode", infoBean.getCityCode());
                SPUtils.setString2SP("sysCityName", infoBean.getCityName());

                // The numeric type is stored in string form under "expire".
                SPUtils.setString2SP("expire", infoBean.getType() + "");

                // Returning RESULT_FIRST_USER separates this outcome from the RESULT_OK returned
                // in the other mode.
                setResult(Activity.RESULT_FIRST_USER, getIntent());
                finish();
            }

            @Override
            public void onFailure(int errorNo, HttpException e, String strMsg) {
                Prompt.showToast(strMsg);
            }
        });
    }
}
