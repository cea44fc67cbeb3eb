/*
 * Lists the car models of one series, grouped under year headers, with year and engine-size
 * filters. The series id, name and logo come from the launching intent. Each request sends
 * seriesId with the current engineDesc and yearPattern, where null means no filter. The first
 * response also fills both filter menus, with "全部" inserted at the top; later responses only
 * replace the model list. Choosing a model opens the parts detail screen. The panel flFilter is
 * shared by both menus, and mCurFilterType records which menu it shows.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.common.VehicleWrapperBean;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.adapter.SeriesAdapter4;
import com.briviren.merchantsmobile.ui.customer.FilterAdapter;
import com.briviren.merchantsmobile.ui.vehicle.peijian.detail.PeijianDetailActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 车型列表Activity
 */
public class VehicleModelActivity extends BaseCompatActivity {
    @ViewInject(R.id.flFilter)
    private ViewGroup flFilter;
    @ViewInject(R.id.lvFilter)
    private ListView lvFilter;
    @ViewInject(R.id.tvYear)
    private TextView tvYear;
    @ViewInject(R.id.tvEngineDesc)
    private TextView tvEngineDesc;

    @ViewInject(R.id.lvResult)
    private ListView lvResult;
    private SeriesAdapter4 mAdapter;

    private FilterAdapter mYearFilterAdapter;
    private FilterAdapter mEngineDescFilterAdapter;

    private String seriesId;
    private String engineDesc;
    private String yearPattern;

    private List<CarModelBean> mList = new ArrayList<>();
    /**
     * -1 means the panel is closed, 0 means it shows the year menu and 1 means it shows the engine
     * menu.
     */
    private int mCurFilterType = -1;
    /**
     * Cleared after the first response, so the filter options in later responses are ignored and
     * the menus keep their checked state.
     */
    private boolean isFirstLoad = true; // 第一次加载需要选项列表数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mTitle.setText(getIntent().getStringExtra("seriesName"));
        String logoUrl = getIntent().getStringExtra("logoUrl");
        seriesId = getIntent().getStringExtra("seriesId");

        mAdapter = new SeriesAdapter4(mList, this, R.layout.item_vehicle_model, logoUrl);
        mAdapter.setOnChooseSeriesListner(new SeriesAdapter4.OnChooseSeriesListner() {
            @Override
            public void chooseSeries(CarModelBean model) {
                Intent intent = new Intent(VehicleModelActivity.this, PeijianDetailActivity.class);
                // The model is passed with the VIN set to an empty string rather than left out.
                intent.putExtra("vin", "");
                intent.putExtra("carModel", model);
                startActivity(intent);
            }
        });
        lvResult.setAdapter(mAdapter);

        requestVehicleModelData();
    }

    /**
     * 获取车型数据
     */
    private void requestVehicleModelData() {
        // Hidden again on both the success path and the error path.
        showLoading();
        VehicleManagerImpl.getInstance()
                .getVehicleModelList(seriesId, engineDesc, yearPattern)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VehicleWrapperBean>() {
                    @Override
                    public void call(VehicleWrapperBean vehicleWrapperBean) {
                        hideLoading();
                        setVehicleModel(vehicleWrapperBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }


    /**
     * 生成车型列表所需数据
     */
    private void setVehicleModel(VehicleWrapperBean vehicleWrapperBean) {
        // Until the first response arrives the filter adapters are null, so a tap on the year
        // header is ignored and a tap on the engine header shows a wait toast.
        if (isFirstLoad) {
            isFirstLoad = false;
            //设置年款筛选列表数据
            List<String> list = vehicleWrapperBean.getYearPatternList();
            if (list == null) {
                list = new ArrayList<>();
            }
            // Index 0 is always "全部", which both click handlers turn into a null filter.
            list.add(0, "全部");
            mYearFilterAdapter = new FilterAdapter(this, list);
            // 设置排量筛选列表数据
            List<String> engineList = vehicleWrapperBean.getEngineDescList();
            if (engineList == null) {
                engineList = new ArrayList<>();
            }
            engineList.add(0, "全部");
            mEngineDescFilterAdapter = new FilterAdapter(this, engineList);
        }
        refreshAdapter(vehicleWrapperBean.getVehicleList());
    }

    // 数据重新设置
    private void refreshAdapter(List<CarModelBean> list) {
        mList.clear();
        // The "-1" start value makes the first model always get a header, as long as no model's
        // yearPattern equals "-1". Only neighbouring equal years are merged: years 2018, 2018,
        // 2019, 2018 give three headers, 2018, 2019 and 2018.
        String yearPattern = "-1";
        for (CarModelBean bean : list) {
            //year pattern相同的车型分组
            if (!yearPattern.equals(bean.yearPattern)) {
                yearPattern = bean.yearPattern;
                CarModelBean year = new CarModelBean();
                year.TYPE = CarModelBean.TYPE_TITLE;
                year.yearPattern = yearPattern;
                mList.add(year);
            }
            mList.add(bean);
        }
        // mList is emptied and rebuilt on each response, then handed to the adapter.
        mAdapter.set(mList);
    }

    @OnClick({R.id.llEngineDescFilter, R.id.llYearFilter, R.id.vMask})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.llYearFilter: // 年款选择
                if (mYearFilterAdapter == null) {
                    return;
                }

                // A second tap on the header of the menu that is already open closes the panel
                // instead of showing it again.
                if (mCurFilterType == 0) {
                    flFilter.setVisibility(View.GONE);
                    mCurFilterType = -1;
                    break;
                }
                mCurFilterType = 0;

                lvFilter.setAdapter(mYearFilterAdapter);
                lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 设置选择状态
                        mYearFilterAdapter.setCheckedItem(position);

                        // Position 0 clears the filter, and setText(null) leaves the label showing
                        // no text.
                        if (position == 0) { // 点击全部，则不筛选
                            yearPattern = null;
                        } else {
                            // Any other position uses the option text itself as the filter value
                            // sent to the server.
                            yearPattern = (String) parent.getAdapter().getItem(position);
                        }
                        tvYear.setText(yearPattern);

                        flFilter.setVisibility(View.GONE);
                        mCurFilterType = -1;
                        // The new request sends both current filters, so a year choice keeps any
                        // engine filter already picked.
                        requestVehicleModelData();
                    }
                });

                flFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.llEngineDescFilter: // 排量选择
                // Unlike the year header, this one shows a wait toast while the options are still
                // loading.
                if (mEngineDescFilterAdapter == null) {
                    Prompt.showToast("数据加载中，请稍候");
                    return;
                }
                if (mCurFilterType == 1) {
                    flFilter.setVisibility(View.GONE);
                    mCurFilterType = -1;
                    break;
                }
                mCurFilterType = 1;

                lvFilter.setAdapter(mEngineDescFilterAdapter);
                lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 设置选择状态
                        mEngineDescFilterAdapter.setCheckedItem(position);

                        if (position == 0) { // 点击全部，则不筛选
                            engineDesc = null;
                        } else {
                            engineDesc = (String) parent.getAdapter().getItem(position);
                        }
                        tvEngineDesc.setText(engineDesc);

                        flFilter.setVisibility(View.GONE);
                        mCurFilterType = -1;
                        requestVehicleModelData();

                    }
                });
                flFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.vMask:
                // Hiding the panel here does not reset mCurFilterType.
                flFilter.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_vehicle_model;
    }
}
