/*
 * Full-screen popup that lists the project items chosen for a quotation and relays per-item
 * actions from QuotationOrderAdapter to an OnOrderProjectChooseListener. The constructor inflates
 * the layout, builds per-group totals of chosen package counts for the adapter, adds a header with
 * a clear button, and sizes the window. Add, minus, delete and modify-price events pass unchanged
 * to the listener, and the owner pushes the updated list back through notifyDataSetChanged.
 * Clearing empties the shared list after a confirmation dialog and reports it through clearAll.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.ui.common.adapter.QuotationOrderAdapter;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.listener.OnOrderProjectChooseListener;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.briviren.merchantsmobile.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuotationProjectPopupWindow extends PopupWindow implements QuotationOrderAdapter.OnQuotationOrderListener {
    private Context mContext;
    private List<ProjectItemBean> mList;
    private ListView lv;
    private ViewGroup vContainer;
    private QuotationOrderAdapter mAdapter;
    private LinearLayout llClear;
    private OnOrderProjectChooseListener mChooseListener;
    //套餐map
    private Map<String, Double> tcMap = new HashMap<>();

    public QuotationProjectPopupWindow(Context context, List<ProjectItemBean> list) {
        this.mContext = context;
        this.mList = list;

        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_order_project_board, null);
        lv = (ListView) rootView.findViewById(R.id.lvProjects);
        vContainer = (ViewGroup) rootView.findViewById(R.id.vContainer);
        // Taps on the outer container close the popup.
        vContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initMap();
        View header = View.inflate(mContext, R.layout.header_quoteorder, null);
        llClear = (LinearLayout) header.findViewById(R.id.llClear);
        llClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDailog();
            }
        });
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        lv.addHeaderView(header);
        mAdapter = new QuotationOrderAdapter(mList,tcMap, context, R.layout.item_quotation_order);
        mAdapter.setOnQuotationOrderListener(this);
        lv.setAdapter(mAdapter);

        setContentView(rootView);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        setWidth(screenWidth);
        // The height subtracts the status bar and a 50dp strip from the screen height, so the
        // window does not span the full screen height.
        setHeight(screenHeight - ScreenUtils.dip2px(context, 50) - ScreenUtils.getStatusBarHeight(context));
        // Semi-transparent black backdrop behind the list.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }
    /**
     * Without a listener, adapter events are dropped, though confirming a clear still empties the
     * list and dismisses the popup.
     */
    public  void setChooseListener(OnOrderProjectChooseListener listener){
        this.mChooseListener = listener;
    }

    /**
     * 套餐map的初始化
     */
    private void initMap() {
        tcMap.clear();
        for (ProjectItemBean bean:mList) {
            // Only items under the "套餐" parent group with tcType 2 count. Their chosen counts are
            // summed per group name, so two such items in group X with counts 1 and 2 give X →
            // 3.0.
            if("套餐".equals(bean.getParentGroupName())&&bean.getTcType()==2){
                if(tcMap.get(bean.getGroupName())==null){
                    tcMap.put(bean.getGroupName(),bean.getChoosedCount());
                }else{
                    double count = tcMap.get(bean.getGroupName()) + bean.getChoosedCount();
                    tcMap.put(bean.getGroupName(),count);
                }

            }
        }
    }

    protected void showConfirmDailog() {
        UIUtils.showConfirmDialog(mContext, "提示", "确认清空报价单吗？", new OnConfirmListener() {
            @Override
            public void onConfirm(int p) {
                // Any item with service status "20" cancels the whole clear with a toast, leaving
                // the list and the listener untouched.
                for(ProjectItemBean bean : mList)
                {
                    if("20".equals(bean.getServiceStatus())){
                        Prompt.showToast("存在服务完工的项目，不可清空所有项目！");
                        return;
                    }
                }
                if (mList != null) {
                    // The list object last given to the constructor or to notifyDataSetChanged is
                    // cleared in place, so its owner sees it empty as well.
                    mList.clear();
                }
                if (mChooseListener != null) {
                    mChooseListener.clearAll();
                }
                dismiss();
            }
        });
    }

    @Override
    public void addSaleOrder(ProjectItemBean bean) {
        if (mChooseListener != null) {
            mChooseListener.add(bean);
        }
    }

    @Override
    public void minusSaleOrder(ProjectItemBean bean) {
        if (mChooseListener != null) {
            mChooseListener.minus(bean);
        }
    }
    /**
     * Takes the owner's updated list. An empty list closes the popup instead of showing an empty
     * board, and the package totals in tcMap are not recomputed here.
     */
    public void notifyDataSetChanged(List<ProjectItemBean> list) {
        mList = list;
        if (mList.size() == 0) {
            dismiss();
            return;
        }
        mAdapter.set(mList);
    }

    @Override
    public void deleteSaleOrder(ProjectItemBean bean) {
        if (mChooseListener != null) {
            mChooseListener.delete(bean);
        }
    }

    @Override
    public void modifyPrice(ProjectItemBean bean) {
        if (mChooseListener != null) {
            mChooseListener.modifyPrice(bean);
        }
    }
}
