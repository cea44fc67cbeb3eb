/*
 * Renders the currently chosen order items as an overlay list that fades in and out, and forwards
 * the list's add, minus and delete actions to an OnOrderProjectChooseListener. The caller pushes
 * the current items through setData or notifyDataSetChanged(list); both copy them into mList and
 * recompute tcMap, the per-group totals for package items. Clearing all items asks for
 * confirmation, is refused while any item has service status "20", and then empties the local list
 * before telling the listener. show() and dismiss() share one flag so that only one fade runs at a
 * time.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.ui.common.adapter.SaleOrderAdapter;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.listener.OnOrderProjectChooseListener;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderProjectView extends FrameLayout implements SaleOrderAdapter.OnSaleOrderListener {

    private ListView lv;
    private LinearLayout llClear;

    private SaleOrderAdapter mAdapter;

    /**
     * mList and tcMap are the same objects given to the adapter in initialView, so they are always
     * cleared and refilled and never reassigned.
     */
    private List<ProjectItemBean> mList = new ArrayList<>(0);
    /**
     * Maps a group name to the summed chosen count of its package items; initMap rebuilds it after
     * every change to mList.
     */
    private Map<String, Double> tcMap = new HashMap<>();

    private OnOrderProjectChooseListener mChooseListener;

    public OrderProjectView(@NonNull Context context) {
        super(context);
        initialView();
    }

    public OrderProjectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    public OrderProjectView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OrderProjectView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialView();
    }

    public void setChooseListener(OnOrderProjectChooseListener chooseListener) {
        mChooseListener = chooseListener;
    }

    private void initialView() {
        // Inflating with attachToRoot true returns this view itself, so a click that no child
        // consumes closes the board.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_order_project_board, this, true);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lv = (ListView) rootView.findViewById(R.id.lvProjects);
        mAdapter = new SaleOrderAdapter(mList, tcMap, getContext(), R.layout.item_saleorder);
        mAdapter.setOnSaleOrderListener(this);
        lv.setAdapter(mAdapter);

        llClear = (LinearLayout) rootView.findViewById(R.id.llClear);
        llClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDailog();
            }
        });
    }

    /**
     * Unlike notifyDataSetChanged(list), this refresh never hides the board, even when the list is
     * empty.
     */
    public void setData(List<ProjectItemBean> list) {
        mList.clear();
        mList.addAll(list);
        initMap();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only items whose parent group is "套餐" and whose tcType is 2 are counted; e.g. two such items
     * in group A with chosen counts 1 and 2 give tcMap A=3.0, and all other items are skipped.
     */
    private void initMap() {
        tcMap.clear();
        for (ProjectItemBean item : mList) {
            if ("套餐".equals(item.getParentGroupName()) && item.getTcType() == 2) {
                if (tcMap.get(item.getGroupName()) == null) {
                    tcMap.put(item.getGroupName(), item.getChoosedCount());
                } else {
                    double totalCount = tcMap.get(item.getGroupName()) + item.getChoosedCount();
                    tcMap.put(item.getGroupName(), totalCount);
                }
            }
        }
    }

    protected void showConfirmDailog() {
        UIUtils.showConfirmDialog(getContext(), "提示", "确认清空销售单吗？", new OnConfirmListener() {
            @Override
            public void onConfirm(int which) {
                // A single item with status "20" aborts the clear before anything changes, and the
                // board stays open because dismiss() is not reached.
                for (ProjectItemBean bean : mList) {
                    if ("20".equals(bean.getServiceStatus())) {
                        Prompt.showToast("存在服务完工的项目，不可清空所有项目！");
                        return;
                    }
                }
                if (mList != null) {
                    mList.clear();
                    initMap();
                    mAdapter.notifyDataSetChanged();
                }
                // The listener is told only after the local list and map are already empty.
                if (mChooseListener != null) mChooseListener.clearAll();
                dismiss();
            }
        });
    }

    @Override
    public void addSaleOrder(ProjectItemBean item) {
        // Adapter actions are forwarded unchanged; with no listener set, they are ignored.
        if (mChooseListener != null) mChooseListener.add(item);
    }

    @Override
    public void minusSaleOrder(ProjectItemBean item) {
        if (mChooseListener != null) mChooseListener.minus(item);
    }

    public void notifyDataSetChanged(List<ProjectItemBean> list) {
        mList.clear();
        mList.addAll(list);
        initMap();
        mAdapter.notifyDataSetChanged();
        // Closing the board when the last item is removed prevents an empty overlay from staying
        // on screen.
        if (mList.size()==0) dismiss();
    }

    @Override
    public void deleteSaleOrder(ProjectItemBean item) {
        if (mChooseListener != null) mChooseListener.delete(item);
    }

    /**
     * Set while either fade runs; show() and dismiss() return immediately while it is true, so a
     * dismiss() during the fade-in is dropped, not queued.
     */
    private boolean isAnimPlaying;
    public void show() {
        if (isAnimPlaying) return;
        isAnimPlaying = true;
        // The view is made visible before animating so the fade-in can be seen.
        setVisibility(VISIBLE);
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

    public void dismiss() {
        if (isAnimPlaying) return;
        isAnimPlaying = true;
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view becomes GONE only when the fade-out finishes, so isShowing() still
                // returns true during the fade-out.
                setVisibility(GONE);
                isAnimPlaying = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(anim);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
