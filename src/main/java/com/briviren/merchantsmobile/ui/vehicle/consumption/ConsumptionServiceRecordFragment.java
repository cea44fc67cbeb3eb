/*
 * Loads a vehicle's consumption and service history and shows it in a list. On view creation it
 * POSTs the plate as "carno" and parses the reply into JsonBean<ConsumptionServiceRecordBean>.
 * ConsumptionServiceDataHelper flattens the result into typed rows, and a fresh
 * ConsumptionServiceAdapter displays them. The toolbar's right button opens
 * ConsumptionServiceSearchActivity for the same plate.
 */
package com.briviren.merchantsmobile.ui.vehicle.consumption;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.saleorder.CSWrapperBean;
import com.briviren.merchantsmobile.bean.saleorder.ConsumptionServiceRecordBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.ConsumptionServiceDataHelper;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.List;

public class ConsumptionServiceRecordFragment extends BaseCompatFragment {

    /**
     * Filled by ViewUtils.inject in onCreateView, before the request starts, so it is set when the
     * response callback uses it.
     */
    @ViewInject(R.id.lvCS)
    private ListView lvCS;

    private ConsumptionServiceAdapter mAdapter;
    private HttpSender httpSender;
    private String licensePlate;

    /**
     * Stores the plate in the arguments Bundle so it survives fragment recreation, instead of
     * keeping it only in a field.
     */
    public static final ConsumptionServiceRecordFragment newInstance(String licensePlate){
        ConsumptionServiceRecordFragment fragment = new ConsumptionServiceRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("licensePlate",licensePlate);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Assumes the fragment was built through newInstance; without arguments, getArguments() is
        // null here.
        licensePlate = getArguments().getString("licensePlate");

        View view = inflater.inflate(R.layout.fragment_consumption_service_recode, container, false);

        // Must run before initialData so lvCS exists when the success callback sets the adapter.
        ViewUtils.inject(this, view);

        initialData();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mRightButton comes from BaseCompatFragment and is configured once the host activity
        // exists.
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setImageResource(R.drawable.search);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),ConsumptionServiceSearchActivity.class);
                // Forwards the plate under "carno", the same key ConsumptionServiceActivity reads.
                intent.putExtra("carno",licensePlate);
                startActivity(intent);
            }
        });
    }

    private void initialData() {
        // A new HttpSender is built each time the view is created.
        httpSender = new HttpSender(getActivity());

        requestConsumptionServiceRecord();
    }

    private void requestConsumptionServiceRecord() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("carno", licensePlate);

        UrlConfig uc = UrlConfig.getInstance(getActivity());
        httpSender.sendPost(uc.getUrlConsumptionServiceRecode(), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // ConsumptionServiceRecordBean inside JsonBean rather than a raw map.
                Type type = new TypeToken<JsonBean<ConsumptionServiceRecordBean>>(){}.getType();
                JsonBean<ConsumptionServiceRecordBean> jsonBean = Global.gson.fromJson(result,
                        type);
                ConsumptionServiceRecordBean data = jsonBean.getUserObject();
                // Turns the single response object into the flat row list whose getType values
                // ConsumptionServiceAdapter switches on.
                List<CSWrapperBean> csWrapperBeanList = ConsumptionServiceDataHelper
                        .getCsWrapperList(data);
                // Each successful load builds a new adapter and replaces the previous one, rather
                // than updating its list.
                mAdapter = new ConsumptionServiceAdapter(getActivity(), csWrapperBeanList);
                lvCS.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(int ErrorType, HttpException error, String msg) {
                // On failure only a toast with the message appears, and any list already shown
                // stays as it was.
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {
                // Re-sends the whole request with the same plate, building new RequestParams each
                // time.
                requestConsumptionServiceRecord();
            }
        });
    }
}
