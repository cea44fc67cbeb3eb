/*
 * Binds one row per goods entry, where the user sets a new remaining count with decrement and
 * increment buttons or by typing, or marks the row unlimited. Edits are held in two maps keyed by
 * GoodsBean, one for the count and one for the unlimited flag. getView seeds both maps from
 * leftCount on first bind, and a leftCount of -1 means unlimited. Each row view carries its
 * current position in tag extra1, refreshed on every bind, so listeners attached once per inflated
 * view resolve the right item after recycling. getAdjustList turns the maps into AdjBean entries
 * and leaves out rows equal to the original.
 */
package com.briviren.merchantsmobile.ui.member.times.adjust;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.AdjBean;
import com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class AdjustGoodsAdapter extends BaseAdapter {
    private List<TimesCardDetailBean.GoodsBean> mData;
    private Context mContext;
    /**
     * Edited count per goods; an unlimited row's seed of -1 is overwritten with 0 when its field
     * is bound.
     */
    private HashMap<TimesCardDetailBean.GoodsBean, Integer> mAdjustLeftCountMapper = new HashMap<>();
    private HashMap<TimesCardDetailBean.GoodsBean, Boolean> mInfinityMapper = new HashMap<>();

    public AdjustGoodsAdapter(Context context, List<TimesCardDetailBean.GoodsBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TimesCardDetailBean.GoodsBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Listeners are attached only when a view is inflated; recycled views keep them and read
        // the item through the position tag, not a captured position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_member_times_card_goods_adjust, parent, false);
            final EditText etCount = ViewHolder.get(convertView, R.id.etCount);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btnDecrement:
                            // The map entry always exists here because getView seeds it before the
                            // row can be clicked; decrementing 0 yields -1, which is rejected, so
                            // counts stop at 0.
                            TimesCardDetailBean.GoodsBean leftData = mData.get((Integer) v.getTag(R.id.extra1));
                            Integer left = mAdjustLeftCountMapper.get(leftData);
                            left -= 1;
                            if (left < 0) {
                                return;
                            }
                            mAdjustLeftCountMapper.put(leftData, left);
                            notifyDataSetChanged();
                            break;
                        case R.id.btnIncrement:
                            TimesCardDetailBean.GoodsBean rightData = mData.get((Integer) v.getTag(R.id.extra1));
                            Integer right = mAdjustLeftCountMapper.get(rightData);
                            right += 1;
                            // Upper bound is 99999999: incrementing at that value is ignored.
                            if (right > 99999999) {
                                return;
                            }
                            mAdjustLeftCountMapper.put(rightData, right);
                            notifyDataSetChanged();
                            break;
                    }
                }
            };

            View btnLeft = ViewHolder.get(convertView, R.id.btnDecrement)
            ;
            btnLeft.setOnClickListener(onClickListener);
            View btnRight = ViewHolder.get(convertView, R.id.btnIncrement)
            ;
            btnRight.setOnClickListener(onClickListener);
            etCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override public void onFocusChange(View v, boolean hasFocus) {
                    // Leaving an emptied field writes "0", which fires afterTextChanged and stores
                    // 0 for the row.
                    if (!hasFocus) {
                        if (etCount.getText().length() == 0) {
                            etCount.setText("0");
                        }
                    }
                }
            });
            etCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // no-op
                }

                @Override public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    // no-op
                }

                @Override public void afterTextChanged(Editable sequence) {
                    // An empty field is ignored, so the map keeps the previous count while the
                    // user is clearing the text.
                    if (sequence.length() == 0) {
                        return;
                    }
                    Object tag = etCount.getTag(R.id.extra1);
                    TimesCardDetailBean.GoodsBean goodsBean = mData.get((Integer) tag);
                    // Also fires for getView's own setText calls, writing the shown value back for
                    // the tagged item; parseInt throws on text that is not a decimal int.
                    int count = Integer.parseInt(sequence.toString());
                    mAdjustLeftCountMapper.put(goodsBean, count);
                }
            });
            final View llInfinity = ViewHolder.get(convertView, R.id.llInfinity);
            llInfinity.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    TimesCardDetailBean.GoodsBean goodsBean = mData.get((Integer) v.getTag(R.id.extra1));
                    // Unboxing is valid because getView seeds the flag before the row can be
                    // clicked.
                    boolean isInfinite = mInfinityMapper.get(goodsBean);
                    mInfinityMapper.put(goodsBean, !isInfinite);
                    notifyDataSetChanged();
                }
            });
        }

        TextView tvProjectName = ViewHolder.get(convertView, R.id.tvProjectName);
        TextView tvLeftCount = ViewHolder.get(convertView, R.id.tvLeftCount);
        EditText etCount = ViewHolder.get(convertView, R.id.etCount);
        ImageView cbInfinity = ViewHolder.get(convertView, R.id.cbInfinity);
        View btnLeft = ViewHolder.get(convertView, R.id.btnDecrement)
        ;
        View btnRight = ViewHolder.get(convertView, R.id.btnIncrement)
        ;
        View llInfinity = ViewHolder.get(convertView, R.id.llInfinity);

        TimesCardDetailBean.GoodsBean data = getItem(position);
        // Tags are set before setText below, so the text watcher writes to this row's item, not to
        // the item the recycled view last showed.
        etCount.setTag(R.id.extra1, position);
        btnLeft.setTag(R.id.extra1, position);
        btnRight.setTag(R.id.extra1, position);
        llInfinity.setTag(R.id.extra1, position);

        tvProjectName.setText(data.projectName);
        tvLeftCount.setText(String.format("剩余%s次", data.leftCount == -1 ?
                "无限" : data.leftCount));

        // First bind seeds the count from leftCount.
        Integer count = mAdjustLeftCountMapper.get(data);
        if (count == null) {
            mAdjustLeftCountMapper.put(data, data.leftCount);
            count = data.leftCount;
        }
        // Unlimited (-1) is shown as 0; this setText fires the watcher, which replaces the stored
        // -1 with 0 while the local count stays -1.
        if (count == -1) {
            etCount.setText("0");
        } else {
            etCount.setText("" + count);
        }

        Boolean infinity = mInfinityMapper.get(data);
        // The default uses the local count, so a row seeded with -1 starts unlimited even though
        // the map now holds 0.
        if (infinity == null) {
            infinity = count == -1;
            mInfinityMapper.put(data, infinity);
        }
        // Unlimited rows lock the buttons and field; llInfinity stays clickable so the flag can be
        // toggled back.
        if (infinity) {
            btnLeft.setEnabled(false);
            btnRight.setEnabled(false);
            etCount.setEnabled(false);
            cbInfinity.setImageResource(R.drawable.icon_select_s);
        } else {
            btnLeft.setEnabled(true);
            btnRight.setEnabled(true);
            etCount.setEnabled(true);
            cbInfinity.setImageResource(R.drawable.icon_select_n);
        }
        return convertView;
    }

    public List<AdjBean> getAdjustList() {
        List<AdjBean> rv = new ArrayList<>();
        for (TimesCardDetailBean.GoodsBean goodsBean : mData) {
            AdjBean adjBean = new AdjBean();
            adjBean.fid = goodsBean.fid;
            Boolean infinity = mInfinityMapper.get(goodsBean);
            // A set unlimited flag wins over any count and sends -1.
            if (infinity != null && infinity) {
                adjBean.qty = -1;
            } else {
                Integer count = mAdjustLeftCountMapper.get(goodsBean);
                // A row never bound has no entry and keeps its original leftCount.
                if (count == null) {
                    count = goodsBean.leftCount;
                }
                adjBean.qty = count;
            }
            // Unchanged rows are skipped. Example: leftCount 5 with count 5 is dropped; leftCount
            // -1 still unlimited gives qty -1 and is dropped; leftCount -1 toggled off gives qty 0
            // and is sent.
            if (goodsBean.leftCount == adjBean.qty) {
                continue;
            }
            rv.add(adjBean);
        }
        return rv;
    }
}
