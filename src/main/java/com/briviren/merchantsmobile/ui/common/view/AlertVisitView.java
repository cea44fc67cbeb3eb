/*
 * Hosts two wheel pickers, a goods-type wheel and a time wheel, inflated from a layout and filled
 * from two string-to-integer maps. initData copies each map's keys into an array, moves keys
 * containing one of four marker substrings into the first four slots, and builds the wheel
 * adapters. onChanged then records each wheel's selected index. getType and getTime turn the
 * stored indices back into map values, so they depend on initData having run first. Both wheels
 * share the same visible row count and item layout.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.briviren.merchantsmobile.R;
import com.kankan.wheel.widget.OnWheelChangedListener;
import com.kankan.wheel.widget.WheelView;
import com.kankan.wheel.widget.adapter.ArrayWheelAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered as the changing listener of both wheels, so onChanged keeps mGoodsTypeIndex and
 * mTimeIndex in step with what the user scrolls to.
 */
public class AlertVisitView extends FrameLayout implements
        OnWheelChangedListener {
    @ViewInject(R.id.id_goods_type)
    private WheelView mGoodsType;
    @ViewInject(R.id.id_time)
    private WheelView mTime;

    private static final int DEFAULT_VISIBLE_ROW = 5;
    /**
     * Selected positions in mGoodsTypeList and mTimeList. Both start at 0, and updateGroup and
     * updateGoods clamp them when a shorter list arrives.
     */
    private int mGoodsTypeIndex;
    private int mTimeIndex;

    private String[] mGoodsTypeList;
    private String[] mTimeList;

    /**
     * Kept so getType and getTime can look up the integer value of the key currently shown; both
     * stay null until initData gets two non-null maps.
     */
    private Map<String, Integer> mGoodsTypeMap;
    private Map<String, Integer> mTimeMap;

    public AlertVisitView(@NonNull Context context) {
        super(context);
        initialView();
    }

    public AlertVisitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    public AlertVisitView(@NonNull Context context, @Nullable AttributeSet attrs,
                          @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AlertVisitView(@NonNull Context context, @Nullable AttributeSet attrs,
                          @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialView();
    }

    private void initialView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_alert_visit, this,
                true);
        // Binds the @ViewInject fields from the views just inflated. It must run before any wheel
        // call below, or those fields are still null.
        ViewUtils.inject(this, this);
        setVisibleItem(DEFAULT_VISIBLE_ROW);

        mGoodsType.addChangingListener(this);
        mTime.addChangingListener(this);

        mGoodsType.setBackgroundColor(getResources().getColor(R.color.white));
        mTime.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void setVisibleItem(int itemCount) {
        mGoodsType.setVisibleItems(itemCount);
        mTime.setVisibleItems(itemCount);
    }

    /**
     * Each wheel item uses the item_quick_goods row layout, with its text placed in the tvText
     * view.
     */
    private ArrayWheelAdapter<String> genArrayWheelAdapter(Context context,
                                                           String[] array) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(context, array);
        adapter.setItemResource(R.layout.item_quick_goods);
        adapter.setItemTextResource(R.id.tvText);
        return adapter;
    }

    /**
     * Swaps the first element equal to key with the one at slot; if key is absent nothing changes.
     * Example: [A, B, C] with key C and slot 0 becomes [C, B, A].
     */
    private static void moveToSlot(String[] array, String key, int slot) {
        for (int j = 0; j < array.length; j++) {
            if (array[j].equals(key)) {
                array[j] = array[slot];
                array[slot] = key;
                return;
            }
        }
    }

    /**
     * A goods-type change also rebuilds the time wheel through updateGoods, which reapplies the
     * stored time index clamped to mTimeList.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mGoodsType) {
            mGoodsTypeIndex = newValue;
            updateGoods();
        } else if (wheel == mTime) {
            mTimeIndex = newValue;
        }
    }

    /**
     * A null map leaves the view unchanged. Keys come out in the map's iteration order, so the
     * starting order depends on the Map implementation passed in.
     */
    public void initData(Map<String, Integer> goodsTypeMap, Map<String, Integer> timeMap) {
        if (goodsTypeMap == null || timeMap == null)
            return;

        mGoodsTypeMap = goodsTypeMap;
        mTimeMap = timeMap;

        List<String> goodsTypeList = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : goodsTypeMap.entrySet()) {
            goodsTypeList.add(entry.getKey());
        }
        mGoodsTypeList = goodsTypeList.toArray(new String[goodsTypeList.size()]);
        // The moves swap slots, so every key stays in the array exactly once.
        for (int i = 0; i < goodsTypeList.size(); i++) {
            // The loop walks the unmodified list while moving keys in the array, and each length
            // check keeps the target slot in range. Example: keys [X, Y, Z] with Z containing the
            // first marker: Z swaps into slot 0, giving [Z, Y, X]. A later key matching the same
            // marker takes that slot, and the earlier key is swapped to where the later one was
            // found.
            if (goodsTypeList.get(i).contains("保养") && mGoodsTypeList.length >
                    0) {
                moveToSlot(mGoodsTypeList, goodsTypeList.get(i), 0);
            } else if (goodsTypeList.get(i).contains("美容") && mGoodsTypeList.length >
                    1) {
                moveToSlot(mGoodsTypeList, goodsTypeList.get(i), 1);
            } else if (goodsTypeList.get(i).contains("保险") && mGoodsTypeList.length >
                    2) {
                moveToSlot(mGoodsTypeList, goodsTypeList.get(i), 2);
            } else if (goodsTypeList.get(i).contains("年审") && mGoodsTypeList.length >
                    3) {
                moveToSlot(mGoodsTypeList, goodsTypeList.get(i), 3);
            }
        }
        List<String> timeList = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : timeMap.entrySet()) {
            timeList.add(entry.getKey());
        }
        mTimeList = timeList.toArray(new String[timeList.size()]);
        // The time keys get the same reordering, using the same four markers and slots.
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i).contains("保养") && mTimeList.length > 0) {
                moveToSlot(mTimeList, timeList.get(i), 0);
            } else if (timeList.get(i).contains("美容") && mTimeList.length >
                    1) {
                moveToSlot(mTimeList, timeList.get(i), 1);
            } else if (timeList.get(i).contains("保险") && mTimeList.length >
                    2) {
                moveToSlot(mTimeList, timeList.get(i), 2);
            } else if (timeList.get(i).contains("年审") && mTimeList.length >
                    3) {
                moveToSlot(mTimeList, timeList.get(i), 3);
            }
        }
        // Adapters are built only after both arrays are final: updateGroup sets the goods wheel
        // and updateGoods sets the time wheel.
        updateGroup();
        updateGoods();
    }

    private void updateGroup() {
        mGoodsType.setViewAdapter(genArrayWheelAdapter(getContext(),
                mGoodsTypeList));
        // The stored index is clamped to the new list, as in updateGoods.
        if (mGoodsTypeIndex >= mGoodsTypeList.length) {
            mGoodsTypeIndex = mGoodsTypeList.length - 1;
        }
        mGoodsType.setCurrentItem(mGoodsTypeIndex);
    }

    private void updateGoods() {
        mTime.setViewAdapter(genArrayWheelAdapter(getContext(), mTimeList));
        if (mTimeIndex >= mTimeList.length) {
            mTimeIndex = mTimeList.length - 1;
        }
        mTime.setCurrentItem(mTimeIndex);
    }

    /**
     * Reads the key under the stored index and returns its mapped value, unboxing the Integer into
     * an int.
     */
    public int getType() {
        return mGoodsTypeMap.get(mGoodsTypeList[mGoodsTypeIndex]);
    }

    public int getTime() {
        return mTimeMap.get(mTimeList[mTimeIndex]);
    }

}
