/*
 * Builds a brand picker with pinned letter headers: row 0 holds a grid of hot brands, and each
 * later row is one brand from baseList, grouped by letter. prepareData runs once in the
 * constructor and turns baseList into two section tables: mLetters holds each section's label and
 * mPositions the row where it starts. The row-to-section mapping, getView and the pinned-header
 * callbacks all read those tables. Taps on a hot-grid cell or on a brand row go to the
 * OnItemSelectedListener. The tables are not rebuilt later, so mCount keeps the value computed at
 * construction.
 */
package com.briviren.merchantsmobile.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarBrandInfoBeanNew;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.mikyou.view.PinnedHeaderListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class SeriesAdapter2 extends PinnedHeaderListView.PinnedHeaderAdapter {
    private final int TYPE_HOT = 0;
    private final int TYPE_NORMAL = 1;
    private int mLocationPosition = -1;
    /**
     * Holds the start row of each section; section 0, the hot row, starts at 0.
     */
    private int[] mPositions;
    /**
     * The total row count: one hot row plus one row per brand in baseList.
     */
    private int mCount;
    private String[] mLetters;
    /**
     * These labels come from a resource array, and its first two entries replace the labels of
     * sections 0 and 1.
     */
    private String[] mFullLetters;
    private Context mContext;
    private OnItemSelectedListener mOnItemSelectedListener;
    private CarBrandInfoBeanNew mData;
    public SeriesAdapter2(Context context, CarBrandInfoBeanNew data) {
        mContext = context;
        mData = data;
        mFullLetters = mContext.getResources().getStringArray(R.array.car_brand_letters);
        prepareData();
    }

    private void prepareData() {
        // A LinkedHashMap keeps letters in the order they first appear in baseList, and that order
        // becomes the section order.
        Map<String, Integer> letterNumMap = new LinkedHashMap<String, Integer>();
        // 1.得到一个字母对应多少个汽车品牌
        if (mData.baseList != null) {
            for (CarBrandInfoBeanNew.CarBrandBean carBrandBean : mData.baseList) {
                String letter = carBrandBean.letter;
                Integer num = letterNumMap.get(letter);
                if (num == null) {
                    letterNumMap.put(letter, 1);
                } else {
                    letterNumMap.put(letter, num + 1);
                }
            }
        }
        // 下标0留给热门
        int[] nums = new int[letterNumMap.keySet().size() + 1];
        // nums and mLetters have one slot per distinct letter plus slot 0 for the hot row; a null
        // baseList leaves only slot 0, which gives a single row.
        mLetters = new String[nums.length];
        int j = 1;
        for (String letter : letterNumMap.keySet()) {
            mLetters[j] = letter;
            nums[j] = letterNumMap.get(letter);
            j++;
        }
        // 2.处理一些热门等一些特殊的凄东西
        nums[0] = 1;
        mLetters[0] = mFullLetters[0];
        // The first letter group's own letter is replaced by the second resource label, so
        // getSelectionPosition finds that group only under the resource label.
        if (mLetters.length > 1) {
            mLetters[1] = mFullLetters[1];
        }
        // 3.构建nums累加数组
        mPositions = new int[nums.length];
        // The section starts are prefix sums. Letters A, A, B give nums [1, 2, 1], mPositions [0,
        // 1, 3] and mCount 4, so row 0 is hot, rows 1–2 are A and row 3 is B. Rows match getItem
        // only when baseList keeps each letter's brands next to each other.
        int count = 0;
        for (int i = 0; i < nums.length; i++) {
            mPositions[i] = count;
            count += nums[i];
        }
        mCount = count;
    }

    /**
     * Returns -1 for a section past the end; getPinnedHeaderState relies on this after the last
     * section.
     */
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mLetters.length) {
            return -1;
        }

        return mPositions[section];
    }

    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        // mPositions is strictly increasing, since every section has at least one row. A miss
        // returns -(insertion point) - 1, so -index - 2 is the section that starts before the row:
        // with mPositions [0, 1, 3], row 2 gives -3 and then section 1.
        int index = Arrays.binarySearch(mPositions, position);
        return index >= 0 ? index : -index - 2;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CarBrandInfoBeanNew.CarBrandBean getItem(int position) {
        // Row 0 is the hot grid and has no single brand, so brand rows are offset by one from
        // baseList.
        if (position == 0) {
            return null;
        } else {
            return mData.baseList.get(position - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HOT;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        // bean is null for the hot row, and only the normal branch reads it.
        final CarBrandInfoBeanNew.CarBrandBean bean = getItem(position);
        // Every call inflates a fresh row instead of reusing convertView, so the child views
        // looked up below always come from the layout that matches the row type.
        if (viewType == TYPE_HOT) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_series_item_hot, parent, false);
        } else {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_series_item_normal, parent, false);
        }

        if (viewType == TYPE_HOT) {
            GridView gvItem = (GridView) ViewHolder.get(convertView, R.id.gvItem);
            if (gvItem.getAdapter() == null) {
                gvItem.setAdapter(new InnerGridItemAdapter());
            }
        } else {

            TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tvName);
            tvName.setText(bean.brandName);

            ImageView ivIcon = (ImageView) ViewHolder.get(convertView, R.id.ivIcon);
            // Row 1, the first brand row, is shown without a logo.
            if(position == 1) {
                ivIcon.setVisibility(View.GONE);
            } else {
                ivIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.logo_url, ivIcon);
            }

            ViewGroup llHeader = (ViewGroup) ViewHolder.get(convertView, R.id.llHeader);
            // A row shows the letter header only when it is the first row of its section, for
            // example rows 1 and 3 in the A, A, B case.
            int llposition = getPositionForSection(getSectionForPosition(position));
            if (position == llposition) {
                llHeader.setVisibility(View.VISIBLE);
                TextView tvLetter = (TextView) ViewHolder.get(convertView, R.id.tvLetter);
                if (position == 0) {
                    tvLetter.setText("热门");
                } else if (position == 1) {
                    tvLetter.setText("★");
                } else {
                    tvLetter.setText(bean.letter);
                }
            } else {
                llHeader.setVisibility(View.GONE);
            }

            // The listener is set on every bind and captures this row's bean.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(bean);
                    }
                }
            });
        }

        return convertView;

    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView tvLetter = (TextView) header.findViewById(R.id.tvLetter);
        if (position == 0) {
            tvLetter.setText("热门");
        } else if (position == 1) {
            tvLetter.setText("★");
        } else {
            tvLetter.setText(getItem(position).letter);
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0) {
            return 0;
        }

        if ((mLocationPosition != -1) && (mLocationPosition == position)) {
            return 0;
        }

        mLocationPosition = -1;
        final int realPosition = position;
        int section = getSectionForPosition(realPosition);
        int nextSectionPosition = getPositionForSection(section + 1);

        if ((nextSectionPosition != -1) && (realPosition == nextSectionPosition - 1)) {
            return 2;
        }

        return 1;
    }

    /**
     * Does a linear search over the section labels and returns the section's first row, or -1 when
     * no label matches.
     */
    public int getSelectionPosition(String letter) {
        for (int i = 0; i < mLetters.length; i++) {
            if (mLetters[i].equals(letter)) {
                return getPositionForSection(i);
            }
        }
        return -1;
    }

    public void setOnItemSelectedListener(
            OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Supplies the cells of the hot-row grid from hotList; it reuses recycled cells and rebinds
     * the name, logo and click listener each time.
     */
    private class InnerGridItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.hotList.size();
        }

        @Override
        public CarBrandInfoBeanNew.CarBrandBean getItem(int position) {
            return mData.hotList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_series_item_hot_sub, parent, false);
            }

            final CarBrandInfoBeanNew.CarBrandBean carBrandBean = getItem(position);
            TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tvName);
            tvName.setText(carBrandBean.brandName);

            ImageView ivIcon = (ImageView) ViewHolder.get(convertView, R.id.ivIcon);
            ImageLoader.getInstance().displayImage(carBrandBean.logo_url, ivIcon);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(carBrandBean);
                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Receives the brand picked from either the hot grid or the letter list.
     */
    public interface OnItemSelectedListener {
        public void onItemSelected(CarBrandInfoBeanNew.CarBrandBean bean);
    }
}
