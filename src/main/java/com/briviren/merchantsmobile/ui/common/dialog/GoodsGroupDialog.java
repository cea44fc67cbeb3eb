/*
 * Full-screen dialog that lists goods groups in a ListView and hands the tapped group to a
 * registered listener. Showing the dialog runs onCreate, which inflates one of two layouts, binds
 * the @OnClick close handler through ViewUtils and finds the list. Only after that may setList
 * fill the list; the first call builds the adapter and later calls reuse it. A row tap records
 * that row's bean, passes it to OnGoodsGroupListener and closes the dialog.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.GoodsGroupBean;
import com.briviren.merchantsmobile.ui.common.adapter.GoodsGroupAdapter;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Iterator;
import java.util.List;

/**
 * 商品类别页面
 */
public class GoodsGroupDialog extends Dialog {
    /**
     * Assigned only in onCreate, so it stays null until the dialog has been created.
     */
    private ListView lvItemList;
    private OnGoodsGroupListener mListener;
    /**
     * Current group: set by setList when an id matches, or by a row tap.
     */
    private GoodsGroupBean mGoodsGroupBean;
    private GoodsGroupAdapter mAdapter;
    /**
     * 为 true 时使用 dialog_goods_group 布局，否则使用 dialog_goods_group_2 布局
     */
    private boolean mAutoScreen = true;
    private Context mContext;

    public GoodsGroupDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
        this.mContext = context;
    }

    /**
     * Only read in onCreate, so it must be set before the first show.
     */
    public void setAutoScreen(boolean autoScreen) {
        this.mAutoScreen = autoScreen;
    }

    /**
     * Requires onCreate to have run, since the first call attaches a new adapter to lvItemList;
     * later calls only pass the new list to the existing adapter.
     */
    public void setList(List<GoodsGroupBean> groupBeanList, String currentGroupId) {
        if (mAdapter == null) {
            mAdapter = new GoodsGroupAdapter(groupBeanList, mContext, R.layout.item_common_text);
            lvItemList.setAdapter(mAdapter);
        } else {
            mAdapter.set(groupBeanList);
        }

        // A null or empty id, or an id with no match, leaves the previous group unchanged; for ids
        // "a","b","b" and current "b", the first "b" bean wins.
        if (!StringUtils.isEmptyString(currentGroupId)) {
            for (GoodsGroupBean goodsGroupBean : groupBeanList) {
                if (currentGroupId.equals(goodsGroupBean.getGroupId())) {
                    mGoodsGroupBean = goodsGroupBean;
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_goods_group, null, false);
        // The default layout is always inflated first and is replaced only when mAutoScreen is
        // false.
        if (!mAutoScreen) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_goods_group_2, null, false);
        }

        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));

        ViewUtils.inject(this, view);

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);

        // Both layouts must contain lvItemList.
        lvItemList = (ListView) view.findViewById(R.id.lvItemList);
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is recorded only when a listener exists, but the dialog closes in
                // both cases.
                if (mListener != null) {
                    // The item is read from the adapter, so it comes from the list last given to
                    // setList.
                    mGoodsGroupBean = (GoodsGroupBean) parent.getAdapter().getItem(position);
                    mListener.chooseGoodsGroup(mGoodsGroupBean);
                }
                dismiss();
            }
        });
    }

    /**
     * The close icon and the llMain container only close the dialog and report nothing.
     */
    @OnClick({R.id.ivClose, R.id.llMain})
    private void bDismiss(View view) {
        dismiss();
    }

    public void setOnGoodsGroupListener(OnGoodsGroupListener listener) {
        this.mListener = listener;
    }

    public interface OnGoodsGroupListener {
        void chooseGoodsGroup(GoodsGroupBean goodsGroupBean);
    }

}
