/*
 * Lists the available reports in a grid and opens the tapped one in WebViewActivity. The list is
 * fetched by a POST with empty parameters to the report-list URL. Gson parses it into
 * JsonBean<List<ReportBean>>, and the result is kept in reportList, which the click listener
 * indexes by grid position. The listener is attached before any data arrives; until the adapter is
 * set, the grid has no items to tap.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.ReportBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.activity.WebViewActivity;
import com.briviren.merchantsmobile.ui.common.view.LineGridView;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class StatementActivity extends BaseCompatActivity {

    @ViewInject(R.id.gvStatement)
    private LineGridView gvStatement;

    private HttpSender httpSender;
    private StatementAdapter mAdapter;
    private List<ReportBean> reportList;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_statement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialUI();
        initialData();
    }

    private void initialUI() {

        // The HttpSender must exist before initialData sends the request, which is why initialUI
        // runs first in onCreate.
        httpSender = new HttpSender(this);

        gvStatement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(StatementActivity.this, WebViewActivity.class);
                intent.putExtra("title", reportList.get(position).getName());
                // The report's url is relative: it is appended to getApiRoot() to form the page
                // address passed as web_url, with the report name as the title.
                intent.putExtra("web_url", UrlConfig.getInstance(StatementActivity.this).getApiRoot() + reportList.get(position).getUrl());
                startActivity(intent);
            }
        });
    }

    private void initialData() {
        requestReportList();
    }

    private void requestReportList() {
        RequestParams params = new RequestParams();
        // onRequestAgain re-sends the same request by calling this method again.
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlReportList(), params, new HttpCallback() {
            @Override
            public void onRequestAgain() {
                requestReportList();
            }

            @Override
            public void onSuccess(String result) {

                JsonBean<List<ReportBean>> jsonBean = Global.gson.fromJson(result, new TypeToken<JsonBean<List<ReportBean>>>(){}.getType());
                // The grid adapter is built from this same list, so a grid position maps straight
                // to a reportList index in the click listener.
                reportList = jsonBean.getUserObject();

                mAdapter = new StatementAdapter(StatementActivity.this, reportList);
                gvStatement.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(int errorNo, HttpException e, String strMsg) {
                // On failure only the message is shown, and reportList keeps its previous value,
                // which is null on the first load.
                Prompt.showToast(strMsg);
            }
        });
    }
}
