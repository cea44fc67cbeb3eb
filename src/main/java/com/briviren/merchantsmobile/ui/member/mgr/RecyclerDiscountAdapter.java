/*
 * Binds DiscountBean rows into swipeable DiscountView items for a RecyclerView, showing a name, an
 * amount, a type label and a priority. The amount text depends on item.type: types 10 and 20 show
 * the value as a percentage, and type 30 shows it as money. Edit and delete taps are forwarded to
 * listeners registered through the two setters, together with the holder's current adapter
 * position and the item bound to it.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

class RecyclerDiscountAdapter extends RecyclerView.Adapter<RecyclerDiscountAdapter.ViewHolder> {

    /**
     * Looks up the child views once per created row, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAmount;
        TextView tvType;
        TextView tvPriority;
        View ivEdit;
        View btnDelete;

        public ViewHolder(DiscountView view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            tvType = (TextView) view.findViewById(R.id.tvType);
            tvPriority = (TextView) view.findViewById(R.id.tvPriority);
            ivEdit = view.findViewById(R.id.ivEdit);
            btnDelete = view.findViewById(R.id.btnDelete);
        }
    }

    public interface OnEditListener {
        void onEdit(int position, DiscountBean item);
    }

    public interface OnDeleteListener {
        void onDelete(int position, DiscountBean item);
    }

    private Context mContext;
    private List<DiscountBean> mData;
    private OnEditListener mOnEditListener;
    private OnDeleteListener mOnDeleteListener;

    /**
     * The list is kept by reference; callers change it and notify the adapter themselves.
     */
    public RecyclerDiscountAdapter(Context context, List<DiscountBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is built in code rather than inflated. The layout params give it full width and
        // wrap-content height so it spans the list.
        DiscountView view = new DiscountView(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DiscountBean item = mData.get(position);

        holder.tvName.setText(item.goodsOrGroupName);

        // Types 10 and 20 both render the value with a trailing percent sign and differ only in
        // the label, category discount versus single-item discount. Type 30 renders the value as
        // money under the single-item fixed-price label.
        switch (item.type) {
            case 10:
                holder.tvAmount.setText(String.format("%s%%", DigitUtils.begdecimalNumber("" + item.value)));
                holder.tvType.setText("类别折扣");
                break;
            case 20:
                holder.tvAmount.setText(String.format("%s%%", DigitUtils.begdecimalNumber("" + item.value)));
                holder.tvType.setText("单品打折");
                break;
            case 30:
                holder.tvAmount.setText(DigitUtils.fitMoney(item.value));
                holder.tvType.setText("单品定价");
                break;
        }

        holder.tvPriority.setText(String.format("优先级: %s", item.priority));
        holder.ivEdit.setVisibility(View.VISIBLE);
        // Listeners are reattached on every bind, so a recycled row always reports the item it now
        // shows. The null check happens at tap time, so listeners set after binding still work.
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEditListener != null) {
                    // getAdapterPosition is read at tap time, so it reflects inserts and removals
                    // since the bind. It is RecyclerView.NO_POSITION (-1) if the row is no longer
                    // in the adapter.
                    mOnEditListener.onEdit(holder.getAdapterPosition(), item);
                }
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteListener != null) {
                    mOnDeleteListener.onDelete(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnEditListener(OnEditListener listener) {
        mOnEditListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mOnDeleteListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change across insertions or deletions.
        return position;
    }
}
