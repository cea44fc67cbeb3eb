/*
 * Province-and-city picker: a ListView of provinces drives a GridView of that province's cities,
 * plus a row for the device's located city. showCityList runs when the presenter's load completes
 * and builds both adapters and all click handlers. It starts on the first province, so it needs a
 * non-empty list. Choosing a city, or the located city, writes cityId, cityName and provinceName
 * into the launching intent and finishes with result code 1.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class CityListNewActivity extends BaseMvpCompatActivity<CityListNewContract.Presenter> implements CityListNewContract.View {

    @ViewInject(R.id.lvProvince)
    private ListView lvProvince;
    @ViewInject(R.id.gvCity)
    private GridView gvCity;
    @ViewInject(R.id.tvCurrentProvince)
    private TextView tvCurrentProvince;
    @ViewInject(R.id.tvLocation)
    private TextView tvLoaction;
    private ProvinceListAdapter mProvinceAdapter;
    private CityListNewAdapter mCityAdapter;
    private String selectedProvinceName;
    private String cityId;
    private String cityName;
    private String locationCityName;
    private String locationCityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mTitle.setText("选择城市");
        // Starts the load whose result arrives in showCityList.
        mPresenter.loadCityList();
    }

    @Override
    public CityListNewContract.Presenter createPresenter(Intent intent) {
        return new CityListNewPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_citylist;
    }


    @Override
    public void showCityList(final List<ProvinceBean> cityList) {
        mProvinceAdapter = new ProvinceListAdapter(cityList, this, R.layout.item_province_new);
        lvProvince.setAdapter(mProvinceAdapter);
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mCityAdapter is assigned later in this method, but clicks are handled only after
                // the method returns on the UI thread, so it is set by then.
                mProvinceAdapter.setCurrentPostion(position);
                tvCurrentProvince.setText(cityList.get(position).provinceName);
                // Read back from the label, so it always matches the text shown; the grid click
                // below sends it as provinceName.
                selectedProvinceName = tvCurrentProvince.getText().toString();
                mCityAdapter.set(cityList.get(position).cityList);
            }
        });
        tvCurrentProvince.setText(cityList.get(0).provinceName);
        selectedProvinceName = tvCurrentProvince.getText().toString();
        // The grid starts with the first province's cities, matching the label set above.
        mCityAdapter = new CityListNewAdapter(cityList.get(0).cityList, this, R.layout.item_city);
        gvCity.setAdapter(mCityAdapter);
        gvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProvinceBean.CityListBean cityListBean = (ProvinceBean.CityListBean) parent.getAdapter().getItem(position);
                cityId = cityListBean.cityId;
                cityName = cityListBean.cityName;
                Intent intent = getIntent();
                intent.putExtra("cityId", cityId);
                intent.putExtra("cityName", cityName);
                intent.putExtra("provinceName", selectedProvinceName);
                setResult(1, intent);
                finish();
            }
        });

        // Starts from the located city name. If a city code is also known, the first matching city
        // in the loaded data replaces that name and sets locationCityId. Without a match,
        // locationCityId keeps its earlier value, null on the first load.
        locationCityName= MyApplication.getInstance().getLocationObservable().getCity();
        String cityCode = MyApplication.getInstance().getLocationObservable().getCityCode();
        if (!StringUtils.isEmptyString(cityCode)) {
            // Stop at the first city whose code matches the located one
            outer:
            for (ProvinceBean bean : cityList) {
                for (ProvinceBean.CityListBean cityListBean : bean.cityList) {
                    if (cityCode.equals(cityListBean.cityCode)) {
                        locationCityName = cityListBean.cityName;
                        locationCityId = cityListBean.cityId;
                        break outer;
                    }
                }
            }
        }
        // "无法定位" is shown when no name is known and is also the text the click handler tests for,
        // so both strings must change together.
        tvLoaction.setText(StringUtils.isEmptyString(locationCityName) ? "无法定位" :locationCityName);
        tvLoaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("无法定位".equals(tvLoaction.getText().toString())){
                    Prompt.showToast("无法定位到本城市");
                   return;
                }
                // On this path the province comes from the location source, not from the province
                // list as on the grid path.
                selectedProvinceName = MyApplication.getInstance().getLocationObservable().getProvince();
                Intent intent = getIntent();
                intent.putExtra("cityId", locationCityId);
                intent.putExtra("cityName", locationCityName);
                intent.putExtra("provinceName", selectedProvinceName);
                setResult(1, intent);
                finish();
            }
        });


    }
}
