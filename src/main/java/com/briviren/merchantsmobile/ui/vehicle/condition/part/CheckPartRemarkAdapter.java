/*
 * Shows one row per vehicle check part with its name and a remark field, and writes typed text
 * straight back into the shared list of Remark entries it was given. getView inflates one of two
 * row layouts depending on the adapter-wide editable flag, tags each remark field with its bound
 * part so the text watcher can find the matching entry, and hands delete clicks to an optional
 * listener. setEditable switches every row between the two layouts at once by refreshing the list.
 */
package com.briviren.merchantsmobile.ui.vehicle.condition.part;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CheckPart;
import com.briviren.merchantsmobile.ui.base.IEditable;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

/**
 * 车辆检查部件备注适配器
 */

public class CheckPartRemarkAdapter extends BaseAdapter implements IEditable {

    /**
     * Pairs a check part with its free-text remark; remark stays mutable because the row's text
     * watcher overwrites it while the user types.
     */
    public static class Remark {
        public final CheckPart checkPart;
        public String remark;

        public Remark(CheckPart checkPart, String remark) {
            this.checkPart = checkPart;
            this.remark = remark;
        }

        /**
         * Two entries are equal when they hold the same part instance, whatever their remark text,
         * so List.remove on an entry drops the first row for that part.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Remark remark1 = (Remark) o;

            return checkPart == remark1.checkPart;

        }

        /**
         * Kept consistent with equals by hashing only the part; a null part hashes to 0.
         */
        @Override
        public int hashCode() {
            return checkPart != null ? checkPart.hashCode() : 0;
        }
    }

    /**
     * Owned by the caller and shared by reference; rows read from it and the text watcher writes
     * into its entries.
     */
    private List<Remark> mData;
    private CheckPartRemarkListener mListener;
    private Context mContext;
    /**
     * Applies to the whole adapter: every row gets the same view type, so flipping it rebuilds all
     * rows.
     */
    private boolean bEditable;

    public CheckPartRemarkAdapter(Context context, List<Remark> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Remark getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_EDITABLE = 1;


    @Override
    public int getItemViewType(int position) {
        return bEditable ? TYPE_EDITABLE : TYPE_NORMAL;
    }


    @Override
    public void setEditable(boolean editable) {
        bEditable = editable;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       final int type = getItemViewType(position);
       // A recycled row is reused only when its stored type tag matches the current mode;
       // otherwise a new row is inflated. The tag is set right after inflation, so every view
       // reaching this check carries it.
       if (convertView == null || !convertView.getTag(R.id.type).equals(type)){
           if (type == TYPE_NORMAL){
               convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_part_remark, parent, false);
               convertView.setTag(R.id.type, TYPE_NORMAL);
           }else {
               convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_part_remark_editable, parent, false);
               convertView.setTag(R.id.type, TYPE_EDITABLE);
           }

           final EditText etRemark = ViewHolder.get(convertView, R.id.etRemark);
           // Attached once per inflated row, not per bind; it finds its item through the part tag
           // set during binding, so it keeps working when the row is recycled for another
           // position.
           etRemark.addTextChangedListener(new TextWatcher() {

               @Override
               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

               }

               @Override
               public void onTextChanged(CharSequence s, int start, int before, int count) {

               }

               @Override
               public void afterTextChanged(Editable editable) {
                   CheckPart checkPart = (CheckPart) etRemark.getTag(R.id.extra1);
                   for (Remark remark1 : mData) {
                       if (remark1.checkPart == checkPart){
                           remark1.remark = editable.toString();
                           return;
                       }
                   }
               }
           });
           // Stops the list from taking over the gesture so the field can scroll its own text;
           // returning false leaves normal touch handling to the field.
           etRemark.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View view, MotionEvent motionEvent) {
                   view.getParent().requestDisallowInterceptTouchEvent(true);
                   return false;
               }
           });
       }

        final Remark remark = getItem(position);
        TextView tvLabel = ViewHolder.get(convertView, R.id.tvLabel);
        tvLabel.setText(remark.checkPart.getName());
        EditText etRemark = ViewHolder.get(convertView, R.id.etRemark);
        // The part tag is set before setText because setText fires the watcher, which writes the
        // shown text into the entry whose part matches that tag; in the other order the new text
        // would land in the row's previous entry.
        etRemark.setTag(R.id.extra1, remark.checkPart);
        etRemark.setText(remark.remark);
        View btnDelete = ViewHolder.get(convertView, R.id.btnDelete);
        // Only a layout with a delete button gets a handler; the click listener is replaced on
        // each bind so it always deletes the entry currently shown.
        if (btnDelete != null){
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener!=null){
                        mListener.onDelete(remark);
                    }
                }
            });
        }
        return convertView;
    }

    public interface CheckPartRemarkListener {

        void onDelete(Remark remark);
    }

    public void setCheckPartRemarkListener(CheckPartRemarkListener listener) {
        mListener = listener;
    }


}
