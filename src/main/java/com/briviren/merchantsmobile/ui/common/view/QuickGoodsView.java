/*
 * Shows a two-wheel picker for choosing an item: the left wheel lists groups and the right wheel
 * lists the names of the items in the selected group. initData takes a sorted map from group name
 * to items, fills the group wheel with the non-empty groups, and then fills the goods wheel for
 * the current group. Turning the group wheel refills the goods wheel through onChanged. Both
 * wheels keep their last index across reloads, clamped to the new list length. getCurrentGoods
 * maps the two indexes back to an item and needs initData to have run first, since it reads the
 * group list that call builds.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.kankan.wheel.widget.OnWheelChangedListener;
import com.kankan.wheel.widget.WheelView;
import com.kankan.wheel.widget.adapter.ArrayWheelAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * <p><p/>快速选择商品菜单界面
 */

public class QuickGoodsView extends FrameLayout implements OnWheelChangedListener {
    @ViewInject(R.id.id_group)
    private WheelView mGroup;
    @ViewInject(R.id.id_goods)
    private WheelView mGoods;
    /**
     * Number of rows each wheel shows until setVisibleItem is called with another count.
     */
    private static final int DEFAULT_VISIBLE_ROW = 5;

    public QuickGoodsView(@NonNull Context context) {
        super(context);
        initialView();
    }

    public QuickGoodsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    public QuickGoodsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView();
    }

    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public QuickGoodsView(@NonNull Context context, @Nullable AttributeSet attrs,
                          @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialView();
    }

    /**
     * Shared by every constructor. The layout is inflated into this frame before ViewUtils.inject,
     * because injection finds the wheel fields by id among the inflated children, and the wheels
     * are used only after that.
     */
    private void initialView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_quick_goods, this, true);
        ViewUtils.inject(this, this);
        setVisibleItem(DEFAULT_VISIBLE_ROW);
        mGroup.addChangingListener(this);
        mGoods.addChangingListener(this);

        mGroup.setBackgroundColor(getResources().getColor(R.color.white));
        mGoods.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void setVisibleItem(int count) {
        mGroup.setVisibleItems(count);
        mGoods.setVisibleItems(count);
    }

    /**
     * Builds a text adapter whose rows use the item_quick_goods layout, with each string shown in
     * its tvText view; a new adapter is made on every refresh.
     */
    private ArrayWheelAdapter<String> genArrayWheelAdapter(Context context, String[] array) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(context, array);
        adapter.setItemResource(R.layout.item_quick_goods);
        adapter.setItemTextResource(R.id.tvText);
        return adapter;
    }

    // 当前分组
    private int mGroupIndex;
    // 当前商品
    private int mGoodsIndex;

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the group wheel triggers a refill of the goods wheel; a goods change just records
        // the index, which getCurrentGoods reads later.
        if (wheel == mGroup) {
            mGroupIndex = newValue;
            updateGoods();
        } else if (wheel == mGoods) {
            mGoodsIndex = newValue;
        }
    }

    private String[] mGroupList;
    private String[] mGoodsList;
    /**
     * Source data set by initData; wheel group names are looked up as keys here, so every shown
     * group must be a key of this map.
     */
    private SortedMap<String, List<ProjectItemBean>> mGoodsMap;

    /**
     * Replaces the data and rebuilds both wheels, groups first, because updateGoods reads the
     * mGroupList and mGroupIndex that updateGroup sets.
     */
    public void initData(SortedMap<String, List<ProjectItemBean>> mapData) {
        mGoodsMap = mapData;
        updateGroup();
        updateGoods();
    }

    private void updateGroup() {
        List<String> merchandiseGroupList = new ArrayList<>();
        Iterator<Map.Entry<String, List<ProjectItemBean>>> iter = mGoodsMap.entrySet().iterator();
        Map.Entry<String, List<ProjectItemBean>> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            // Groups with a null or empty list are left off the wheel, so a shown group has items
            // when the wheel is built.
            if (null != entry.getValue() && entry.getValue().size() > 0) {
                merchandiseGroupList.add(entry.getKey());
            }
        }
        // Sorts names in descending natural order, reversing the map's ascending key order: keys
        // A, B, C appear on the wheel as C, B, A.
        Collections.sort(merchandiseGroupList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.compareTo(o2) > 0) {
                    return -1;
                } else if (o1.compareTo(o2) < 0) {
                    return 1;
                } else if (o1.compareTo(o2) == 0) {
                    return 0;
                }
                return 0;
            }
        });
        mGroupList = merchandiseGroupList.toArray(new String[merchandiseGroupList.size()]);
        mGroup.setViewAdapter(genArrayWheelAdapter(getContext(), mGroupList));
        // The previous group index is reused, so the wheel keeps its position when data is
        // reloaded. It is clamped to the last group when there are now fewer groups.
        if (mGroupIndex >= mGroupList.length) {
            mGroupIndex = Math.max(0, mGroupList.length - 1);
        }
        mGroup.setCurrentItem(mGroupIndex);
    }

    private void updateGoods() {
        // With no groups the goods wheel is left as it was, with whatever adapter it had before.
        if (0 == mGroupList.length) {
            return;
        }
        List<String> merchandiseGoodsList = new ArrayList<>();
        List<ProjectItemBean> list = mGoodsMap.get(mGroupList[mGroupIndex]);
        for (ProjectItemBean item : list) {
            merchandiseGoodsList.add(item.getName());
        }
        mGoodsList = merchandiseGoodsList.toArray(new String[merchandiseGoodsList.size()]);
        mGoods.setViewAdapter(genArrayWheelAdapter(getContext(), mGoodsList));
        // The goods index carries over from the previous group; if the new group is shorter it
        // moves to the last item, e.g. index 4 with a three-item group becomes 2.
        if (mGoodsIndex >= mGoodsList.length) {
            mGoodsIndex = mGoodsList.length - 1;
        }
        mGoods.setCurrentItem(mGoodsIndex);
    }

    /**
     * Returns null when there are no groups. Otherwise it matches the selected name against the
     * current group and returns the first item with that name, so among items sharing a name only
     * the first can be returned.
     */
    public ProjectItemBean getCurrentGoods(){
        if (0 == mGroupList.length) {
            return null;
        }
        List<ProjectItemBean> currentItem = mGoodsMap.get(mGroupList[mGroupIndex]);
        for (int i = 0; i < currentItem.size(); i++) {
            if(mGoodsList[mGoodsIndex].equals(currentItem.get(i).getName())){
                return currentItem.get(i);
            }
        }
        return null;
    }

}
