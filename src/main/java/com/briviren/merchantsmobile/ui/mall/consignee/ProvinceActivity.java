/*
 * Lets the user pick a province and then one of its cities from a single ListView, returning both
 * names to the caller. The presenter supplies the province list; showProvinces turns it into a map
 * from province name to city names and shows the provinces. mProvinceName tracks which level is
 * shown: null means provinces, a name means that province's cities. A city tap sets RESULT_OK with
 * "provinceName" and "cityName" and finishes, while Back on the city level returns to the
 * provinces instead of closing.
 */
package com.briviren.merchantsmobile.ui.mall.consignee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ProvinceActivity extends BaseMvpCompatActivity<ProvinceContract.Presenter>
        implements ProvinceContract.View {

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.btnBack)
    private View btnBack;
    @ViewInject(R.id.lvRegion)
    private ListView lvRegion;
    private List<ProvinceBean> mProvinceList;
    /**
     * Insertion order is kept, so provinces appear in the order the server sent them; a repeated
     * province name would replace the earlier city list but keep its first place.
     */
    private LinkedHashMap<String, List<String>> mProvinceMapper = new LinkedHashMap<>();
    /**
     * Set on the first tap and cleared by Back, this is what decides whether a tap means a
     * province or a city.
     */
    private String mProvinceName;
    private String mCityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        initToolbar();
    }

    private void initToolbar() {
        tvTitle.setText("选择地区");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public ProvinceContract.Presenter createPresenter(Intent intent) {
        return new ProvincePresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_province_list;
    }

    @Override
    public void showProvinces(List<ProvinceBean> provinceList) {
        mProvinceList = provinceList;
        for (ProvinceBean bean : mProvinceList) {
            // Sized to the city count up front; a province with an empty cityList yields an empty
            // city screen.
            List<String> citys = new ArrayList<>(bean.cityList.size());
            for (ProvinceBean.CityListBean city : bean.cityList) {
                citys.add(city.cityName);
            }
            mProvinceMapper.put(bean.provinceName, citys);
        }
        lvRegion.setAdapter(new ProvinceAdapter(this, new ArrayList<>(mProvinceMapper.keySet())));
        lvRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getAdapter().getItem(position);
                // First tap, e.g. province P: the same list is given a new adapter with P's
                // cities; the second tap lands in the else branch.
                if (mProvinceName == null) {
                    mProvinceName = item;
                    lvRegion.setAdapter(new ProvinceAdapter(ProvinceActivity.this,
                            mProvinceMapper.get(item)));
                } else {
                    mCityName = item;
                    // Both names are put on the launching intent, so the caller reads them from
                    // the result data.
                    setResult(RESULT_OK, getIntent().putExtra("provinceName", mProvinceName)
                            .putExtra("cityName", mCityName));
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // At the city level Back clears the chosen province and rebuilds the province list from
        // the map, without asking the presenter to load again.
        if (mProvinceName != null) {
            // Return from the city list to the province list
            mProvinceName = null;
            lvRegion.setAdapter(new ProvinceAdapter(this, new ArrayList<>(mProvinceMapper.keySet())));
        } else {
            super.onBackPressed();
        }
    }

}
