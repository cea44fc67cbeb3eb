/*
 * Shows one page of the inventory report: newInstance packs the grouping label, direction, rows,
 * type, shop and time range into arguments, onCreate reads them back, and onCreateView injects
 * views and binds the rows through InventoryAdapter. Tapping a row opens a detail activity chosen
 * by direction, passing the same filters plus the row's name and inventoryType. The grouping label
 * and arrow open a popup of grouping options, and the picked one is handed to the host activity.
 */
package com.briviren.merchantsmobile.ui.report.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.InventorySummaryBean;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.briviren.merchantsmobile.ui.common.view.OperationPopupWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.List;

public class InventoryFragment extends BaseCompatFragment implements InventoryReportView.Sub {

    /**
     * Labels offered in the grouping popup; the chosen label is passed back to the host activity
     * as the value.
     */
    private static final String[] OPERATIONS = new String[] {
            "按单据", "按项目"
    };

	@ViewInject(R.id.tvGroupBy)
	private TextView tvGroupBy;
	@ViewInject(R.id.ivGroupByArrow)
	private View ivGroupByArrow;
	@ViewInject(R.id.lvData)
	private ListView lvData;

	private String mGroupBy;
	private int mType;
	private int mDirection;
	private String mShopId;
	private String mStartTime;
	private String mEndTime;
    private List<InventorySummaryBean.DataItem> mData;
    private OperationPopupWindow mOperationPopupWindow;

	/**
	 * The rows are stored with putSerializable, so dataItems must be a Serializable List
	 * implementation such as ArrayList or the cast throws ClassCastException. The orderBy argument
	 * is stored under the key groupBy.
	 */
	public static InventoryFragment newInstance(String orderBy, int direction, List<InventorySummaryBean.DataItem> dataItems, int type,
			String shopId, String startTime, String endTime) {

		InventoryFragment fragment = new InventoryFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("direction", direction);
		bundle.putString("groupBy", orderBy);
		bundle.putSerializable("data", (Serializable) dataItems);
		bundle.putInt("type", type);
		bundle.putString("shopId", shopId);
		bundle.putString("startTime", startTime);
		bundle.putString("endTime", endTime);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDirection = getArguments().getInt("direction");
		mGroupBy = getArguments().getString("groupBy");
		mType = getArguments().getInt("type");
		mShopId = getArguments().getString("shopId");
		mStartTime = getArguments().getString("startTime");
        mEndTime = getArguments().getString("endTime");

        // Unchecked cast back to the list stored by newInstance; it is handed straight to
        // InventoryAdapter without a copy.
        mData = (List<InventorySummaryBean.DataItem>)getArguments().getSerializable("data");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_report_inventory_list, container, false);
		ViewUtils.inject(this, view);

        // Must run after ViewUtils.inject, because initialView uses the injected fields.
        initialView();
		return view;
	}

	private void initialView() {
        // With no grouping label, the label and its arrow are hidden, so the arrow cannot be
        // tapped to open the popup.
        if (TextUtils.isEmpty(mGroupBy)) {
            tvGroupBy.setVisibility(View.GONE);
            ivGroupByArrow.setVisibility(View.GONE);
        } else {
            tvGroupBy.setVisibility(View.VISIBLE);
            tvGroupBy.setText(mGroupBy);
            ivGroupByArrow.setVisibility(View.VISIBLE);
        }

        lvData.setAdapter(new InventoryAdapter(getContext(), mData));
		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                InventorySummaryBean.DataItem item = (InventorySummaryBean.DataItem)adapterView.getAdapter().getItem(i);
                // Rows with inventoryType -10 open nothing; the adapter also hides their arrow.
                if (item.inventoryType == -10) {
                    return;
                }

                Intent intent;
                // Direction 0 opens the summary detail screen; any other value, such as 1 or -1,
                // opens the in/out detail screen, which uses the direction to pick its title
                // suffix.
                if (mDirection == 0) {
                    intent = new Intent(getContext(), InventorySummaryDetailActivity.class);
                } else {
                    intent = new Intent(getContext(), InventoryIOSummaryDetailActivity.class);
                }

                intent.putExtra("type", mType)
                        .putExtra("title", item.name)
                        .putExtra("startTime", mStartTime)
                        .putExtra("endTime", mEndTime)
                        .putExtra("shopId", mShopId)
                        .putExtra("direction", mDirection)
                        .putExtra("inventoryType", item.inventoryType);
				startActivity(intent);
			}
		});
	}

    /**
     * The popup is built on the first click and reused afterwards. Each choice calls groupBy on
     * the host activity, so a host that does not implement InventoryReportView.Group throws
     * ClassCastException here.
     */
    @OnClick({R.id.mIBtnFilter, R.id.ivGroupByArrow})
    private void invokeGroupByClickEvent(View view) {
        if (mOperationPopupWindow == null) {
            mOperationPopupWindow = new OperationPopupWindow(getContext(), OPERATIONS);
            mOperationPopupWindow.setOnItemClickListener(new OperationPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(String value) {
                    ((InventoryReportView.Group)getActivity()).groupBy(value);
                }
            });
        }
        mOperationPopupWindow.showAsDropDown(tvGroupBy);
    }
}
