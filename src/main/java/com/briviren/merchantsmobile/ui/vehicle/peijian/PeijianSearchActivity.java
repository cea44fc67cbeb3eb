/*
 * Lets the user look up a car model by the VIN typed into etVin, or by choosing a brand and series
 * from a bottom popup. The presenter drives the data: it pushes brand/series data through
 * showSeries, history through showSearchHistory, warnings through showWarnTip, and the search
 * result through showCarModel, which opens CarModelInfoActivity. A VIN search runs when the search
 * button is pressed or when a history row is tapped, and both go through search(). Each VIN search
 * is recorded in history before the model lookup is requested.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarBrandInfoBeanNew;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.SeriesPopupWindow;
import com.briviren.merchantsmobile.ui.vehicle.peijian.model.CarModelInfoActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 配件查询：按VIN码查询车型，或按品牌、车系选择车型
 */
public class PeijianSearchActivity extends BaseMvpCompatActivity<PeijianSearchContract.Presenter> implements PeijianSearchContract.View {

    @ViewInject(R.id.etVin)
    private EditText etVin;
    @ViewInject(R.id.tvWarnTip)
    private TextView tvWarnTip;
    @ViewInject(R.id.lvHistory)
    private ListView lvHistory;

    /**
     * Stays null until the presenter calls showSeries; until then the brand button shows only a
     * toast.
     */
    private CarBrandInfoBeanNew mSeriesData;
    /**
     * Built on the first brand tap and reused afterwards, so it keeps the data it was built with.
     */
    private SeriesPopupWindow mSeriesPopupWindow;
    /**
     * This is the list given to mHistoryAdapter, and showSearchHistory refills it in place.
     */
    private List<String> mHistory = new ArrayList<>();
    private SearchHistoryAdapter mHistoryAdapter;

    @Override
    public PeijianSearchContract.Presenter createPresenter(Intent intent) {
        return new PeijianSearchPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        mHistoryAdapter = new SearchHistoryAdapter(this, mHistory);
        mHistoryAdapter.setSearchHistoryListener(new SearchHistoryAdapter.SearchHistoryListener() {
            @Override
            public void onHistoryClicked(String keyword) {
                // The tapped keyword is written into etVin first, because search() reads the VIN
                // back from the field and not from the argument.
                etVin.setText(keyword);
                search();
            }

            @Override
            public void onHistoryDelete(String keyword) {
                // Only the presenter is told; the list on screen changes when the presenter calls
                // showSearchHistory again.
                mPresenter.removeSearchHistory(keyword);
            }
        });
        lvHistory.setAdapter(mHistoryAdapter);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_peijian_search;
    }

    @OnClick({R.id.btnSearch, R.id.btnBrand})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch: // VIN查询
                search();
                break;
            case R.id.btnBrand: // 品牌查询
                showSeriesPopupWindow();
                break;
        }
    }

    private void search() {
        String vin = getVin();
        // A blank or all-space entry stops here, because getVin trims it to an empty string, so no
        // history entry and no request are made.
        if (TextUtils.isEmpty(vin)) {
            Prompt.showToast("请输入VIN码");
            return;
        }
        ScreenUtils.closeKeyBoard(this);
        // History is saved before the lookup, so a VIN is recorded even if the lookup fails.
        // searchCarModel takes no argument, and the VIN is available through getVin.
        mPresenter.addSearchHistory(vin);
        mPresenter.searchCarModel();
    }

    private void showSeriesPopupWindow() {
        // The brand list and the hot list must both be present; if either is missing, no popup is
        // shown.
        if (mSeriesData != null && mSeriesData.baseList != null && mSeriesData.hotList != null) {
            ScreenUtils.closeKeyBoard(this);
            if (mSeriesPopupWindow == null) {
                mSeriesPopupWindow = new SeriesPopupWindow(this, mSeriesData);
                mSeriesPopupWindow.setAnimationStyle(R.style.seriesPopupAnimation);
                mSeriesPopupWindow.setShowSeries(true);
            }
            mSeriesPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            Prompt.showToast("无可选的车品牌列表");
        }
    }

    @Override
    public void showSeries(CarBrandInfoBeanNew carBrandInfoBeanNew) {
        mSeriesData = carBrandInfoBeanNew;
    }

    @Override
    public String getVin() {
        // Trimmed, so "  LSV123 " is searched and saved as "LSV123".
        return etVin.getText().toString().trim();
    }

    @Override
    public void showCarModel(List<CarModelBean> list) {
        Intent intent = new Intent(this, CarModelInfoActivity.class);
        intent.putExtra("vin", getVin());
        // A null result becomes an empty list, so the next screen always receives a list. The cast
        // selects the Serializable putExtra overload, because List itself is not declared
        // Serializable.
        intent.putExtra("carModel", (Serializable) (list == null ? new ArrayList<CarModelBean>() : list));
        startActivity(intent);
    }

    @Override
    public void showSearchHistory(List<String> list) {
        // Clearing and refilling mHistory keeps the adapter's list reference valid before it is
        // notified.
        mHistory.clear();
        mHistory.addAll(list);
        mHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void showWarnTip(String tip) {
        tvWarnTip.setText(tip);
        // An empty or null tip hides the view entirely rather than leaving a blank line.
        tvWarnTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }
}
