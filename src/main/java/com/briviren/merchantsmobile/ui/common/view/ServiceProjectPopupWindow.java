/*
 * A full-screen popup that loads the service items for one service type over HTTP, shows them in a
 * grid, and hands a multi-selection to a listener on confirm. The selection is kept in two
 * structures that change together: a list in click order and a map from item id to the same bean,
 * which the adapter uses to mark selected cells. The constructor seeds both from the caller's
 * list, wires the buttons and the grid, sets the title from the service type and starts the
 * request. The grid has no adapter until the response arrives.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.MrItemInfoBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.common.adapter.MrItemAdapter;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceProjectPopupWindow extends PopupWindow {

    /**
     * The callback receives the popup's own selectedList object, not a new copy.
     */
    public interface OnCommunicateConfirm {
        public void communicateConfirm(List<MrItemInfoBean> selectedList);
    }

    private OnCommunicateConfirm onCommunicateConfirm;

    public void setOnCommunicateConfirm(OnCommunicateConfirm onCommunicateConfirm) {
        this.onCommunicateConfirm = onCommunicateConfirm;
    }

    private Context mContext;

    /**
     * This stays null until a request succeeds and is replaced on each success.
     */
    private List<MrItemInfoBean> mProjectList;

    private List<MrItemInfoBean> selectedList;

    /**
     * The keys are the item ids of the beans in selectedList, and each toggle updates the map and
     * the list together.
     */
    private Map<String, MrItemInfoBean> selectedIndex;

    private MrItemAdapter mAdapter;

    private GridView gv;

    private Button btnCancel;
    private Button btnConfirm;

    private TextView tvTitle;

    private HttpSender httpSender;

    public ServiceProjectPopupWindow(Context context, String serviceType, List<MrItemInfoBean> p_selectedList) {
        mContext = context;
        selectedIndex = new HashMap<>();
        selectedList = new ArrayList<>();
        // The caller's beans go into a new list, so later toggles change this popup's list and not
        // the caller's.
        if(!(p_selectedList == null || p_selectedList.size() == 0)){
            selectedList.addAll(p_selectedList);
        }

        if (selectedList.size() != 0) {
            for (int i = 0; i < selectedList.size(); i++) {
                // If the seed holds two beans with the same id, the map keeps the last one while
                // the list keeps both.
                selectedIndex.put(selectedList.get(i).getItemId(), selectedList.get(i));
            }
        }

        httpSender = new HttpSender(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_mritem_board, null);
        gv = (GridView) contentView.findViewById(R.id.gv);

        tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnConfirm = (Button) contentView.findViewById(R.id.btnMrItemConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection blocks confirm with a toast and leaves the popup open.
                if (selectedList == null || selectedList.isEmpty()) {
                    Prompt.showToast("请选择服务项目");
                    return;
                }

                if (onCommunicateConfirm != null) {
                    onCommunicateConfirm.communicateConfirm(selectedList);
                }
                dismiss();
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mAdapter is only assigned when a request succeeds, and the grid gets its adapter
                // at the same moment, so items can be clicked only once mAdapter is set.
                MrItemInfoBean bean = (MrItemInfoBean) mAdapter.getItem(position);
                // Toggles the item by id. With A selected, clicking B adds B and clicking A again
                // removes it. The removal uses the bean stored in the map, which is the same
                // object held in the list, even when the clicked bean is a different instance with
                // that id.
                if (!selectedIndex.containsKey(bean.getItemId())) {
                    selectedIndex.put(bean.getItemId(), bean);
                    selectedList.add(bean);
                } else {
                    MrItemInfoBean removeBean = selectedIndex.remove(bean.getItemId());
                    selectedList.remove(removeBean);
                }
                // The updated map is handed back to the adapter after each toggle.
                mAdapter.setSelectedIndex(selectedIndex);
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));

        // Maps "1"–"4" to 0–3, which picks one of four titles. Any other string leaves -1, and the
        // layout's title stays unchanged. A null serviceType throws NullPointerException in the
        // string switch.
        int serviceTypeInt = -1;
        switch (serviceType) {
            case "1":
                serviceTypeInt = 0;
                break;
            case "2":
                serviceTypeInt = 1;
                break;
            case "3":
                serviceTypeInt = 2;
                break;
            case "4":
                serviceTypeInt = 3;
                break;
        }

        switch (serviceTypeInt) {
            case 0:
                tvTitle.setText("美容项目选择");
                break;
            case 1:
                tvTitle.setText("机修项目选择");
                break;
            case 2:
                tvTitle.setText("业务项目选择");
                break;
            case 3:
                tvTitle.setText("其他项目选择");
                break;
        }

        // The request starts in the constructor, before the popup is shown.
        requestData(serviceType);
    }

    private void requestData(final String serviceType) {
        RequestParams params = new RequestParams();
        // Sends the raw serviceType string, not the mapped index.
        params.addBodyParameter("serviceType", serviceType);
        httpSender.sendPost(UrlConfig.getInstance(mContext).getUrlGetServiceProjectList(), params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // The body is parsed as a JsonBean wrapping a list of items, and getUserObject
                // supplies that list. Each success builds a new adapter seeded with the current
                // selection, so seeded items show as selected as soon as the grid appears.
                JsonBean<List<MrItemInfoBean>> json = Global.gson.fromJson(data, new TypeToken<JsonBean<List<MrItemInfoBean>>>() {
                }.getType());
                mProjectList = json.getUserObject();
                mAdapter = new MrItemAdapter(mProjectList, mContext);
                mAdapter.setSelectedIndex(selectedIndex);
                gv.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(int errorCode, HttpException error, String msg) {
                Prompt.showToast(msg);
            }

            // The retry callback repeats the same request for the same service type.
            @Override
            public void onRequestAgain() {
                requestData(serviceType);
            }
        });
    }
}
