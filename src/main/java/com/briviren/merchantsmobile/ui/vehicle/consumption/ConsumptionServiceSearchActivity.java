/*
 * Searches consumable items and service items for one vehicle as the user types, and shows the
 * matches in two lists. The plate number comes from the starting intent under "carno" and is sent
 * with every keyword request. Each text change in the search box calls requestSearch, whose
 * callback fills the two adapters and switches between the results scroll view and the no-data
 * message. Emptying the box, by typing or with the clear icon, clears both adapters and hides both
 * the results and the no-data message. The adapters are built in initialData, which onCreate runs
 * right after the text listener is attached.
 */
package com.briviren.merchantsmobile.ui.vehicle.consumption;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.UrlBean;
import com.briviren.merchantsmobile.bean.saleorder.ConsumptionServiceSearchBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;

/**
 * 消耗品及服务项目模糊搜索
 */
public class ConsumptionServiceSearchActivity extends BaseCompatActivity {
    @ViewInject(R.id.svMain)
    private ScrollView svMain;
    @ViewInject(R.id.etSeatch)
    private EditText etSeatch;
    @ViewInject(R.id.imgBtBack)
    private ImageButton imgBtBack;
    @ViewInject(R.id.myLvConsumption)
    private ListView lvConsumption;
    @ViewInject(R.id.myLvService)
    private ListView lvServiceRecord;
    @ViewInject(R.id.tvNoData)
    private TextView tvNoData;
    @ViewInject(R.id.ivClear)
    private ImageView ivClear;
    @ViewInject(R.id.llConsumptionRecord)
    private LinearLayout llConsumptionRecord;
    @ViewInject(R.id.llServiceRecord)
    private LinearLayout llServiceRecord;

    /**
     * Adapter for the consumable matches; it is created empty in initialData and refilled from
     * each search response.
     */
    private ConsumptionSearchAdapter mCSAdapter;
    /**
     * Adapter for the service item matches, handled the same way as mCSAdapter.
     */
    private ConsumptionServiceRecordAdapter mSRAdapter;
    private HttpSender httpSender;
    /**
     * Read once from the intent extra "carno"; it is null if the extra is absent, and it is posted
     * with every search as it stands.
     */
    private String licensePlate;//车牌号

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_consumption_service_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @OnClick handler; this must run before initialUI,
        // which uses etSeatch.
        ViewUtils.inject(this);

        initialUI();
        initialData();
    }

    private void initialUI() {
        etSeatch.setHint("请输入服务项目名称搜索");
        etSeatch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even a single character, starts a new request with the whole
                // current text; there is no minimum length.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                    requestSearch();
                } else {
                    ivClear.setVisibility(View.GONE);
                    // 清空 消耗品及服务项
                    mCSAdapter.clear();
                    mSRAdapter.clear();
                    // Hiding both the scroll view and the no-data text puts the screen back in its
                    // initial blank state instead of showing an empty result.
                    svMain.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initialData() {
        licensePlate = getIntent().getStringExtra("carno");
        httpSender = new HttpSender(this);
        mCSAdapter = new ConsumptionSearchAdapter(null, this, R.layout.item_consumption_search);
        lvConsumption.setAdapter(mCSAdapter);
        mSRAdapter = new ConsumptionServiceRecordAdapter(null, this, R.layout.item_service_record);
        lvServiceRecord.setAdapter(mSRAdapter);
    }

    protected void requestSearch() {
        final UrlBean SEARCH_URL = UrlConfig.getInstance(this).getUrlConsumptionServiceSearch();
        RequestParams params = new RequestParams();
        params.addBodyParameter("carno", licensePlate);
        params.addBodyParameter("keyword", etSeatch.getText().toString());
        // The keyword is read when the request is built, so the retry in onRequestAgain sends
        // whatever the box holds at retry time, not the original keyword.
        httpSender.sendPost(SEARCH_URL, params, new HttpCallback() {
            @Override
            public void onRequestAgain() {
                requestSearch();
            }

            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<JsonBean<ConsumptionServiceSearchBean>>() {
                }.getType();
                JsonBean<ConsumptionServiceSearchBean> bean = Global.gson.fromJson(result, type);
                ConsumptionServiceSearchBean sSearchBean = bean.getUserObject();
                // Ends true only when both lists are empty: the consumable branch may set it, and
                // only a non-empty service list resets it. For example, no consumables and two
                // services leave it false, so the results are shown.
                boolean isEmpty = false;
                // 消耗品模糊搜索
                if (sSearchBean.getConsumptionItemList() == null || sSearchBean.getConsumptionItemList().size() == 0) {
                    llConsumptionRecord.setVisibility(View.GONE);
                    isEmpty = true;
                } else {
                    mCSAdapter.set(sSearchBean.getConsumptionItemList());
                    llConsumptionRecord.setVisibility(View.VISIBLE);
                    isEmpty = false;
                }
                // 服务项目模糊搜索
                if (sSearchBean.getServiceList() == null || sSearchBean.getServiceList().size() == 0) {
                    llServiceRecord.setVisibility(View.GONE);
                } else {
                    mSRAdapter.set(sSearchBean.getServiceList());
                    llServiceRecord.setVisibility(View.VISIBLE);
                    isEmpty = false;
                }
                if (isEmpty) {
                    svMain.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    svMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, HttpException e, String msg) {
                // Only a toast is shown; the lists keep the results of the last successful search.
                Prompt.showToast(msg);
            }
        });
    }

    @OnClick({R.id.imgBtBack, R.id.ivClear})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtBack:
                finish();
                break;
            case R.id.ivClear:
                // Clearing the text fires afterTextChanged with an empty value, which resets the
                // lists without sending a request.
                etSeatch.setText("");
                break;
        }
    }
}
