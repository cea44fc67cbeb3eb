/*
 * Binds ProjectEntityBean rows into swipeable ProjectEntityView items for a RecyclerView, with the
 * same text formatting as the ListView adapter for these beans but with the edit icon shown.
 * Swiping a row reveals its delete button. Taps on edit or delete go to the registered listeners
 * with the holder's current adapter position and the bound item. The caller's list is kept by
 * reference, so the caller changes it and notifies the adapter.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

class RecyclerProjectEntityAdapter extends RecyclerView.Adapter<RecyclerProjectEntityAdapter.ViewHolder> {

    public interface OnEditListener {
        void onEdit(int position, ProjectEntityBean item);
    }

    public interface OnDeleteListener {
        void onDelete(int position, ProjectEntityBean item);
    }

    /**
     * Looks up every child once; btnDelete sits in the strip that ProjectEntityView reveals on
     * swipe.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvQty;
        TextView tvSalePrice;
        TextView tvSaleAmount;
        View ivEdit;
        View btnDelete;

        public ViewHolder(ProjectEntityView view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tvName);
            tvQty = (TextView) view.findViewById(R.id.tvQty);
            tvSalePrice = (TextView) view.findViewById(R.id.tvSalePrice);
            tvSaleAmount = (TextView) view.findViewById(R.id.tvSaleAmount);
            ivEdit = view.findViewById(R.id.ivEdit);
            btnDelete = view.findViewById(R.id.btnDelete);
        }
    }

    private Context mContext;
    private List<ProjectEntityBean> mData;
    private OnEditListener mOnEditListener;
    private OnDeleteListener mOnDeleteListener;

    public RecyclerProjectEntityAdapter(Context context, List<ProjectEntityBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built in code so that each row gets the swipe behaviour; the layout params make it span
        // the list width.
        ProjectEntityView view = new ProjectEntityView(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ProjectEntityBean item = mData.get(position);

        holder.tvName.setText(item.goodsName);
        // A qty of -1 means unlimited and gets the fixed label; any other count, 0 included, is
        // shown with the times suffix.
        holder.tvQty.setText(item.qty == -1 ? "无限次" : String.format("%s次", item.qty));
        holder.tvSalePrice.setText(String.format("单价%s", DigitUtils.fitMoney(item.salePrice)));
        holder.tvSaleAmount.setText(String.format("项目金额%s", DigitUtils.fitMoney(item.saleAmount)));
        // Shown here, unlike the read-only ListView adapter, which hides it.
        holder.ivEdit.setVisibility(View.VISIBLE);
        // Rebinding replaces the listeners, so a recycled row reports its current item. A listener
        // registered after binding is still used because the field is read at tap time.
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEditListener != null) {
                    mOnEditListener.onEdit(holder.getAdapterPosition(), item);
                }
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteListener != null) {
                    // The position can be RecyclerView.NO_POSITION (-1) if the row was removed
                    // before the tap, so handlers should check it before indexing the list.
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
        // Positions double as ids, so an id moves with its row's index.
        return position;
    }
}
