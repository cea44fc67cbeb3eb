/*
 * Adapts a flat list of CityBean into lettered sections for PinnedHeaderListView. prepareData
 * counts cities per cityLetter, in first-seen order, and stores each section's letter and first
 * row. The section lookups, getView's inline headers, the pinned header state and the activity's
 * letter jump all read these. It expects mData to be grouped, so that cities sharing a letter are
 * contiguous.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CityBean;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.mikyou.view.PinnedHeaderListView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CityListAdapter extends PinnedHeaderListView.PinnedHeaderAdapter {

    private Context mContext;
    private List<CityBean> mData;
    private String[] mLetters;
    private String[] mFullLetters;
    private int[] mPositions;
    private int mCount;


    public CityListAdapter(Context context, List<CityBean> data, String[] fullLetters) {
        super();
        mContext = context;
        mData = data;
        mFullLetters = fullLetters;
        prepareData();
    }

    /**
     * Example: letters A, A, B, C, C, C give mLetters [A, B, C], counts [2, 1, 3], mPositions [0,
     * 2, 3] and mCount 6. mPositions is strictly ascending because each count is at least 1, and
     * the binary search in getSectionForPosition relies on that.
     */
    private void prepareData() {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (CityBean cityBean : mData) {
            Integer count = map.get(cityBean.cityLetter);
            if (count == null)
                map.put(cityBean.cityLetter, 1);
            else
                map.put(cityBean.cityLetter, count + 1);
        }
        int[] counts = new int[map.keySet().size()];
        mLetters = new String[map.keySet().size()];
        int index = 0;
        for (String key : map.keySet()) {
            mLetters[index] = key;
            counts[index] = map.get(key);
            index++;
        }
        mPositions = new int[counts.length];
        int positon = 0;
        for (int i = 0; i < counts.length; i++) {
            mPositions[i] = positon;
            positon += counts[i];
        }
        mCount = positon;
    }

    public int getPositionForSection(int section) {
        if (section < 0 || section >= mLetters.length)
            return -1;
        return mPositions[section];
    }

    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount)
            return -1;

        // Position 4 is not in [0, 2, 3]: binarySearch returns -(3)-1 = -4, and -(-4)-2 = 2, the
        // section with the largest start below 4. Position 2 is found directly at index 1.
        int index = Arrays.binarySearch(mPositions, position);

        return index >= 0 ? index : -index - 2;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CityBean getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, viewGroup, false);
        }
        CityBean bean = getItem(position);
        TextView cityName = ViewHolder.get(convertView, R.id.tvName);
        cityName.setText(bean.cityName);
        ViewGroup headerView = ViewHolder.get(convertView, R.id.llHeader);
        // True only for the first row of a section, so each group shows its letter header once,
        // e.g. on rows 0, 2 and 3 in the example above.
        if (getPositionForSection(getSectionForPosition(position)) == position) {
            headerView.setVisibility(View.VISIBLE);
            TextView tvLetter = ViewHolder.get(convertView, R.id.tvLetter);
            tvLetter.setText(bean.cityLetter);
        } else
            headerView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView lSectionHeader = ViewHolder.get(header, R.id.tvLetter);
        lSectionHeader.setVisibility(View.VISIBLE);
        lSectionHeader.setText(getItem(position).cityLetter);
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // No pinned header at the top of the list
        if (position <= 0) {
            return 0;
        }
        // The current section
        int section = getSectionForPosition(position);
        // If another section follows, show the pinned header of the current section as pushed up (shifted)
        int nextSectionPosition = getPositionForSection(section + 1);
        // With mPositions [0, 2, 3], position 1 is the row just before section 1 starts at 2, so
        // the result is 2. Position 5 is in the last section, getPositionForSection(3) gives -1,
        // and the result is 1.
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }
        // Make sure the pinned header is shown otherwise
        return 1;
    }

    /**
     * Linear scan of mLetters with case-sensitive equals; returns the first row of the matching
     * section, or -1 when no city has that letter.
     */
    public int getSelectionPosition(String letter) {
        String selLetter =letter;
        int position=-1;
        for (int i=0;i<mLetters.length;i++){
            if (mLetters[i].equals(selLetter)){
                 position=getPositionForSection(i);
                 break;
            }
        }
        return position;
    }
}
