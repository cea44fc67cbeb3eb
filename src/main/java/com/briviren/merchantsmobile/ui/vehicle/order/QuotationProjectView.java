/*
 * Overlay panel that lists the quotation's chosen project items and keeps, for each package group,
 * the summed chosen count. Both the item list and the group totals are shared with the list
 * adapter. The adapter's add, minus, delete and price callbacks are passed on to an external
 * chooser listener. Callers push fresh data through setData or notifyDataSetChanged, and each of
 * these copies the list, rebuilds the totals and refreshes the adapter. A flag makes show and
 * dismiss ignore calls while a fade is still running.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.ui.common.adapter.QuotationOrderAdapter;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.listener.OnOrderProjectChooseListener;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuotationProjectView extends FrameLayout implements QuotationOrderAdapter.OnQuotationOrderListener {
    /**
     * The adapter receives this list and tcMap once, at construction, so both must be changed in
     * place and never reassigned, or the adapter would keep showing the old objects.
     */
    private List<ProjectItemBean> mList = new ArrayList<>(0);
    private LinearLayout llClear;
    private ListView lv;
    private QuotationOrderAdapter mAdapter;
    private boolean isAnimPlaying;
    private ViewGroup vContainer;
    private OnOrderProjectChooseListener mChooseListener;
    // 套餐组map
    private Map<String,Double> tcMap = new HashMap<>();
    public void setChooseListener(OnOrderProjectChooseListener mChooseListener) {
        this.mChooseListener = mChooseListener;
    }

    public QuotationProjectView(@NonNull Context context) {
        super(context);
        initialView();
    }

    public QuotationProjectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    public QuotationProjectView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QuotationProjectView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialView();
    }
    /**
     * 初始化view
     */
    private void initialView() {
        // Because the inflate call attaches to this view, it returns this view itself, so a tap
        // that no child consumes closes the panel.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_order_project_board, this, true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lv = (ListView) view.findViewById(R.id.lvProjects);
        mAdapter = new QuotationOrderAdapter(mList,tcMap, getContext(), R.layout.item_quotation_order);
        mAdapter.setOnQuotationOrderListener(this);
        lv.setAdapter(mAdapter);
        llClear = (LinearLayout) view.findViewById(R.id.llClear);
        llClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDailog();
            }
        });
    }

    /**
     *
     * @param list // 所有项目列表
     */
    public void setData(List<ProjectItemBean> list) {
        // The caller's list is copied into the shared list; passing null would throw at addAll
        // after the old items were already cleared.
        mList.clear();
        mList.addAll(list);
        // 初始化套餐组数量
        initMap();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 套餐组内没有的成员，已选数量为0，即不包含在map中
     */
    private void initMap() {
        tcMap.clear();
        for (ProjectItemBean mProjectBean : mList) {
            // Only items whose parent group is 套餐 and whose tcType is 2 are counted; for example,
            // two members of group A with counts 1 and 2 leave A mapped to 3.0.
            if ("套餐".equals(mProjectBean.getParentGroupName())&&mProjectBean.getTcType() == 2) {
                // The first member found for a group stores its count directly, and later members
                // are added onto it.
                if (tcMap.get(mProjectBean.getGroupName()) == null) {
                    tcMap.put(mProjectBean.getGroupName(), mProjectBean.getChoosedCount());
                } else {
                    // 套餐组的总数等于：所有套餐组内成员的次数之和
                    double goodNum = tcMap.get(mProjectBean.getGroupName()) + mProjectBean.getChoosedCount();
                    tcMap.put(mProjectBean.getGroupName(), goodNum);
                }
            }
        }
    }

    // 确认清空对话框
    protected void showConfirmDailog() {
        OnConfirmListener listener = new OnConfirmListener() {
            @Override
            public void onConfirm(int id) {
                // 存在服务完工（状态20）的项目时不允许清空
                for (ProjectItemBean saleOrder : mList) {
                    // A single completed-service item cancels the whole clear, and the chooser
                    // listener is not notified in that case.
                    if("20".equals(saleOrder.getServiceStatus())){
                        Prompt.showToast("存在服务完工的项目，不可清空所有项目！");
                        return;
                    }
                }
                if (mList != null) {
                    mList.clear();
                    // 清除所有的项目后，需要把项目组的列表清空
                    initMap();
                    mAdapter.notifyDataSetChanged();
                }
                // 删除所有之后，通知选择器清空并关闭面板
                if(mChooseListener!=null){
                    // The chooser is told only after the local list is emptied, and the panel then
                    // fades out.
                    mChooseListener.clearAll();
                }
                dismiss();
            }
        };
        UIUtils.showConfirmDialog(getContext(), "提示", "确认清空报价单吗？", listener);
    }

    @Override
    public void addSaleOrder(ProjectItemBean saleOrder) {
        // Only forwards the request; this view's own list stays unchanged until a caller pushes
        // the updated list back through notifyDataSetChanged.
        if (mChooseListener != null)
            mChooseListener.add(saleOrder);
    }

    @Override
    public void minusSaleOrder(ProjectItemBean saleOrder) {
        if (mChooseListener != null)
            mChooseListener.minus(saleOrder);
    }

    /**
     * Works the same way as setData, but also closes the panel once the new list is empty.
     */
    public void notifyDataSetChanged(List<ProjectItemBean> list) {
        mList.clear();
        mList.addAll(list);
        // 初始化套餐组数量
        initMap();
        mAdapter.notifyDataSetChanged();
        // 如果数据为0 则关闭
        if (mList.size() == 0) {
            dismiss();
        }
    }

    /**
     * 删除报价单项目
     * @param saleOrder 要删除的报价单项目
     */
    @Override
    public void deleteSaleOrder(ProjectItemBean saleOrder) {
        if (mChooseListener != null)
            mChooseListener.delete(saleOrder);
    }

    @Override
    public void modifyPrice(ProjectItemBean saleOrder) {
        if (mChooseListener != null)
            mChooseListener.modifyPrice(saleOrder);
    }

    /**
     * 显示
     */
    public void show() {
        // The flag is also set by dismiss, so a show requested during a fade-out is dropped.
        if (isAnimPlaying)
            return;
        isAnimPlaying = true;
        // The view is made visible before the fade-in starts so that the animation is drawn.
        setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimPlaying = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(anim);
    }

    /**
     * 关闭
     */
    public void dismiss() {
        // Returns early while any fade is running or when the panel is already gone, so repeated
        // calls from the outside tap, the clear action and the empty-data check do nothing.
        if (isAnimPlaying || !isShowing())
            return;
        isAnimPlaying = true;
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only when the fade-out ends, so isShowing stays true until
                // then.
                setVisibility(View.GONE);
                isAnimPlaying = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(anim);
    }

    /**
     * 判断面板是否处于显示状态
     *
     * @return 是否正在显示
     */
    public boolean isShowing() {
        // INVISIBLE counts as not showing as well as GONE.
        return getVisibility() == View.VISIBLE;
    }
}
