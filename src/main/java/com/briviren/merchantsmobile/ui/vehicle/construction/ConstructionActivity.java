/*
 * Fetches the service template from the server and shows it as four lists: wash items, beauty,
 * maintenance and other. One POST with no added parameters goes out when the activity is created.
 * The callback parses the response with Gson into a JsonBean wrapping a ConstructionPackageBean,
 * copies its four lists, sorts them through DataSortHelper, and binds each list to its own
 * MyListView. The wash list uses ConstructionWashAdapter with its own sort and row layout, while
 * the other three share ConstructionOtherAdapter. A failure shows the error as a toast, and a
 * retry request runs the whole load again.
 */
package com.briviren.merchantsmobile.ui.vehicle.construction;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.construction.ConstructionOtherBean;
import com.briviren.merchantsmobile.bean.construction.ConstructionPackageBean;
import com.briviren.merchantsmobile.bean.construction.ConstructionWashBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.DataSortHelper;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.MyListView;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 施工模板
 */
public class ConstructionActivity extends BaseCompatActivity {
    /**
     * Injected by ViewUtils.inject in onCreate; the callback that sets their adapters depends on
     * that having run.
     */
    private @ViewInject(R.id.myLvWash) MyListView myLvWash;
    private @ViewInject(R.id.myLvBeauty) MyListView myLvBeauty;
    private @ViewInject(R.id.myLvMaintenance) MyListView myLvMaintenance;
    private @ViewInject(R.id.myLvOther) MyListView myLvOther;

    private HttpSender httpSender;

    private ConstructionWashAdapter washAdapter;
    private List<ConstructionWashBean> washList;
    private ConstructionOtherAdapter beautyAdapter;
    private List<ConstructionOtherBean> beautyList;
    private ConstructionOtherAdapter maintenanceAdapter;
    private List<ConstructionOtherBean> maintenanceList;
    private ConstructionOtherAdapter otherAdapter;
    private List<ConstructionOtherBean> otherList;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_construction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        initialUI();
    }

    private void initialUI() {
        initConstructionData();
    }

    private void initConstructionData() {
        // A new sender is created on every call, including each retry from onRequestAgain.
        httpSender = new HttpSender(this);

        // No parameters are added here, so the request carries an empty parameter set.
        RequestParams requestParams = new RequestParams();

        httpSender.sendPost(UrlConfig.getInstance(this).getUrlGetServiceDetailsList(), requestParams, new HttpCallback() {

            @Override
            public void onSuccess(String responseInfo) {
                // The anonymous TypeToken subclass keeps the generic type
                // JsonBean<ConstructionPackageBean>, so Gson can build the inner bean instead of a
                // plain map.
                Type type = new TypeToken<JsonBean<ConstructionPackageBean>>(){}.getType();

                JsonBean<ConstructionPackageBean> jsonBean = Global.gson.fromJson(responseInfo, type);

                ConstructionPackageBean userObject = jsonBean.getUserObject();
                // Without a payload, no adapter is set and the lists stay as they were.
                if (userObject == null) {
                    return;
                }

                // Copies each server list before sorting, so the sort helpers work on the
                // activity's own lists. A missing server list is treated as empty.
                washList = userObject.getWashlist() == null ? new ArrayList<ConstructionWashBean>() : new ArrayList<ConstructionWashBean>(userObject.getWashlist());
                beautyList = userObject.getMrlist() == null ? new ArrayList<ConstructionOtherBean>() : new ArrayList<ConstructionOtherBean>(userObject.getMrlist());
                maintenanceList = userObject.getJxlist() == null ? new ArrayList<ConstructionOtherBean>() : new ArrayList<ConstructionOtherBean>(userObject.getJxlist());
                otherList = userObject.getOtherlist() == null ? new ArrayList<ConstructionOtherBean>() : new ArrayList<ConstructionOtherBean>(userObject.getOtherlist());

                // Wash items get their own sort and adapter; the sorted list it returns is what
                // the adapter displays.
                washAdapter = new ConstructionWashAdapter(
                        DataSortHelper.washListSort(washList),
                        ConstructionActivity.this,
                        R.layout.item_construction_wash
                );
                myLvWash.setAdapter(washAdapter);

                // 美容
                beautyAdapter = new ConstructionOtherAdapter(
                        DataSortHelper.constructionListSort(beautyList),
                        ConstructionActivity.this,
                        R.layout.item_construction_other
                );
                myLvBeauty.setAdapter(beautyAdapter);

                // 保养
                maintenanceAdapter = new ConstructionOtherAdapter(
                        DataSortHelper.constructionListSort(maintenanceList),
                        ConstructionActivity.this,
                        R.layout.item_construction_other
                );
                myLvMaintenance.setAdapter(maintenanceAdapter);

                // 其他
                otherAdapter = new ConstructionOtherAdapter(
                        DataSortHelper.constructionListSort(otherList),
                        ConstructionActivity.this,
                        R.layout.item_construction_other
                );
                myLvOther.setAdapter(otherAdapter);
            }

            @Override
            public void onFailure(int statusCode, HttpException he, String error) {
                // Shows the error text from the callback; nothing is bound and the lists keep
                // their previous adapters.
                Prompt.showToast(error);
            }

            @Override
            public void onRequestAgain() {
                // Reruns the whole load with a new sender and request; a later success replaces
                // all four adapters.
                initConstructionData();
            }
        });
    }
}
