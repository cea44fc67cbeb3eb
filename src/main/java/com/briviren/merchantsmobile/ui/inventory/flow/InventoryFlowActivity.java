/*
 * Lists inventory flow records grouped under month title rows, shows totals at the top, and offers
 * a filter panel for time range and order type. Every filter change, pull-down and search text
 * edit calls the presenter's search with the same five values kept in fields; pull-up calls
 * loadMore with them. The presenter answers through showInventoryFlow, appendInventoryFlow,
 * setTopData, showOrderType and setRefreshing, and both list callbacks rebuild rows through
 * wrapList. mCurFilterType records which panel is open, so a second tap on the same header closes
 * it.
 */
package com.briviren.merchantsmobile.ui.inventory.flow;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.InventoryFlowItemBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.DatePickerDialog;
import com.briviren.merchantsmobile.ui.customer.FilterAdapter;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 描述：库存流水
 */

public class InventoryFlowActivity extends BaseMvpCompatActivity<InventoryFlowContact.Presenter> implements InventoryFlowContact.View {
    @ViewInject(R.id.tvInventoryInAmount)
    private TextView tvInventoryInAmount;
    @ViewInject(R.id.tvInventoryOutAmount)
    private TextView tvInventoryOutAmount;
    @ViewInject(R.id.tvInventoryAmount)
    private TextView tvInventoryAmount;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.flFilter)
    private ViewGroup flFilter;
    @ViewInject(R.id.llSelectDate)
    private ViewGroup llSelectDate;
    @ViewInject(R.id.tvStartDate)
    private TextView tvStartDate;
    @ViewInject(R.id.tvEndDate)
    private TextView tvEndDate;
    @ViewInject(R.id.lvFilter)
    private ListView lvFilter;
    @ViewInject(R.id.tvOrderType)
    private TextView tvOrderType;
    @ViewInject(R.id.tvTimeType)
    private TextView tvTimeType;

    private DatePickerDialog mDialog;
    /**
     * Used only to parse a date field's text back into a Date for the picker.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The date field, start or end, that opened the picker; the picker's positive button writes
     * into it.
     */
    private TextView tvClick;
    /**
     * Earliest date the picker allows; the latest is the moment the picker opens.
     */
    private Date mPickerLimit;
    private InventoryFlowAdapter mAdapter;
    /**
     * List handed to the adapter. showInventoryFlow clears it, and appendInventoryFlow adds each
     * new page to it.
     */
    private List<InventoryFlowItemBean> mList = new ArrayList<>();

    private FilterAdapter mTypeFilterAdapter;
    /**
     * -1 when no panel is open, 0 while the time panel is open, 1 while the order type list is
     * open.
     */
    private int mCurFilterType = -1;
    /**
     * Null until a time range is confirmed. Confirming two empty fields stores their empty text.
     */
    private String startDate, endDate;
    /**
     * Position of the chosen entry in the order type list, as a string; "0" is the first entry.
     */
    private String orderType = "0";
    /**
     * "0" means no date limit and "1" means startDate to endDate apply; only the date panel's
     * confirm changes it.
     */
    private String timeType = "0";

    @Override
    public InventoryFlowContact.Presenter createPresenter(Intent intent) {
        return new InventoryFlowPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_inventory_flow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields and onClick must be bound before initialUI touches any view or sets a listener.
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so 11 is the twelfth month. Only year, month and day are
        // set, so the time of day stays at the current time.
        calendar.set(2012, 11, 31);
        mPickerLimit = calendar.getTime();

        // mList is given to the adapter as its list.
        mAdapter = new InventoryFlowAdapter(mList, this, R.layout.item_inventory_flow);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(timeType,startDate, endDate, orderType, etSearch.getText().toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(timeType,startDate, endDate, orderType, etSearch.getText().toString());
            }
        });

        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent's adapter rather than mAdapter, so it uses
                // the same position the list view reports.
                final InventoryFlowItemBean itemBean = (InventoryFlowItemBean) parent.getAdapter().getItem(position);
                // 520：月份标题行
                if(itemBean.TYPE== InventoryFlowItemBean.TITLE)
                    return;

                // Only the record's fid is passed to the detail screen.
                Intent intent = new Intent(InventoryFlowActivity.this,InventoryFlowDetailActivity.class);
                intent.putExtra("fid",itemBean.getFid());
                startActivity(intent);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Starts a new search after every edit of the search text, deletions included,
                // with no delay.
                mPresenter.search(timeType,startDate, endDate, orderType, etSearch.getText().toString());
            }
        });


        // First load: no date limit, order type "0" and an empty query.
        mPresenter.search(timeType,startDate, endDate, orderType, etSearch.getText().toString());
    }

    /**
     * Called by the presenter to start or end the pull-to-refresh indicator.
     */
    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }


    @OnClick({R.id.vMask, R.id.llTimeTypeFilter, R.id.imgBtBack, R.id.llOrderTypeFilter, R.id.tvStartDate, R.id.tvEndDate, R.id.tvClearDate, R.id.tvConfirm})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.vMask:
                flFilter.setVisibility(View.GONE);
                break;
            case R.id.imgBtBack:
                this.finish();
                break;
            case R.id.tvConfirm:
                String newStartDate = tvStartDate.getText().toString();
                String newEndDate = tvEndDate.getText().toString();
                // Both fields empty means no time limit, so the label returns to 全部 and timeType
                // to "0". Both filled sets timeType "1" and shows start~end. With only one filled,
                // a toast appears and the saved range stays, yet the panel still closes below.
                if (StringUtils.isEmptyString(newStartDate) && StringUtils.isEmptyString(newEndDate)) {
                    startDate = newStartDate;
                    endDate = newEndDate;
                    tvTimeType.setText("全部");
                    timeType = "0";
                    mPresenter.search(timeType,startDate, endDate, orderType, etSearch.getText().toString());
                } else if (!StringUtils.isEmptyString(newStartDate) && !StringUtils.isEmptyString(newEndDate)) {
                    startDate = newStartDate;
                    endDate = newEndDate;
                    timeType = "1";
                    tvTimeType.setText(startDate + "~" + endDate);
                    mPresenter.search(timeType,startDate, endDate, orderType, etSearch.getText().toString());
                } else {
                    Prompt.showToast("开始结束时间填写不全");
                }
                flFilter.setVisibility(View.GONE);
                lvFilter.setVisibility(View.GONE);
                llSelectDate.setVisibility(View.GONE);
                break;
            case R.id.tvClearDate:
                // Clears only the visible fields; the saved range changes only on confirm.
                tvStartDate.setText(null);
                tvEndDate.setText(null);
                break;
            case R.id.tvEndDate:
                tvClick = tvEndDate;
                showDatePickerDialog();
                break;
            case R.id.tvStartDate:
                tvClick = tvStartDate;
                showDatePickerDialog();
                break;
            case R.id.llTimeTypeFilter:
                // Tapping the time header while its panel is open closes it instead.
                if (mCurFilterType == 0) {
                    flFilter.setVisibility(View.GONE);
                    mCurFilterType = -1;
                    return;
                }
                mCurFilterType = 0;
                flFilter.setVisibility(View.VISIBLE);
                llSelectDate.setVisibility(View.VISIBLE);
                lvFilter.setVisibility(View.GONE);
                // Fields are refilled from the saved range; an empty saved value leaves whatever
                // that field already shows.
                if (!StringUtils.isEmptyString(startDate))
                    tvStartDate.setText(startDate);
                if (!StringUtils.isEmptyString(endDate))
                    tvEndDate.setText(endDate);

                break;
            case R.id.llOrderTypeFilter:
                // Order types arrive from the presenter through showOrderType, and until then this
                // header does nothing.
                if (mTypeFilterAdapter == null) return;
                if (mCurFilterType == 1) {
                    flFilter.setVisibility(View.GONE);
                    mCurFilterType = -1;
                    return;
                }
                mCurFilterType = 1;
                flFilter.setVisibility(View.VISIBLE);
                llSelectDate.setVisibility(View.GONE);
                lvFilter.setVisibility(View.VISIBLE);
                lvFilter.setAdapter(mTypeFilterAdapter);
                lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mTypeFilterAdapter.setCheckedItem(position);
                        String str = (String) parent.getAdapter().getItem(position);
                        tvOrderType.setText(str);
                        flFilter.setVisibility(View.GONE);
                        mCurFilterType = -1;
                        // The list position becomes the order type code, so the second entry sends
                        // "1".
                        orderType = String.valueOf(position);
                        mPresenter.search(timeType,startDate, endDate, orderType, etSearch.getText().toString());
                    }
                });

                break;
        }
    }


    private void showDatePickerDialog() {
        // A tap while a picker is showing is ignored, so only one picker is open at a time.
        if (mDialog != null && mDialog.isShowing()) return;
        mDialog = new DatePickerDialog(this);
        try {
            // setRange runs before the parse. An empty or unparsable field still gets the range,
            // and only setCurrentDate is skipped when parse throws.
            mDialog.setRange(mPickerLimit,new Date());
            mDialog.setCurrentDate(mDateFormat.parse(tvClick.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mDialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the chosen date into the field that opened the picker. The saved range
                // changes only when confirm is pressed.
                tvClick.setText(mDialog.getCurrentDate());
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Override
    public void showOrderType(List<String> typeList) {
        // Replaces the order type adapter. An open list keeps the old adapter until the header is
        // tapped again.
        mTypeFilterAdapter = new FilterAdapter(this, typeList);
    }

    @Override
    public void showInventoryFlow(List<InventoryFlowItemBean> list) {
        // Replaces the shown rows: mList is cleared, then the first page is wrapped with month
        // titles and added through the adapter.
        mList.clear();
        mAdapter.addAll(wrapList(list));
    }

    @Override
    public void appendInventoryFlow(List<InventoryFlowItemBean> list) {
        // An empty page only shows a toast and leaves the list untouched.
        if (list.size() == 0)
            Prompt.showToast("已经没有更多数据了");
        else {
            // New records join mList, then all of mList is wrapped again and set on the adapter,
            // so titles are worked out across every loaded page.
            mList.addAll(list);
            mAdapter.set(wrapList(mList));
        }
    }

    @Override
    public void setTopData(String inAmount, String outAmount, String amount) {
        tvInventoryInAmount.setText(DigitUtils.fixDouble(inAmount));
        tvInventoryOutAmount.setText(DigitUtils.fixDouble(outAmount));
        tvInventoryAmount.setText(DigitUtils.fixDouble(amount));
    }

    // 按月份插入标题行（TYPE 为 520）
    private List<InventoryFlowItemBean> wrapList(List<InventoryFlowItemBean> list) {
        // Walks records in order and puts a title row before each record whose first seven bizTime
        // characters differ from the previous record's; months A, A, B come out as title A, A, A,
        // title B, B. Title rows already in the input pass through and set the current month, so
        // the record after them gets no second title. Each bizTime needs at least seven characters
        // or substring throws, and a month that shows up again later gets another title.
        List<InventoryFlowItemBean> retList = new ArrayList<>();
        if (list == null || list.isEmpty())
            return retList;

        int size = list.size();
        // Starting empty makes the first record get a title unless a title row comes before it.
        String beforeMonth = "";
        for (int i = 0; i < size; i++) {
            final InventoryFlowItemBean itemBean = list.get(i);
            final String curMonth = itemBean.getBizTime().substring(0, 7);
            if (itemBean.TYPE== InventoryFlowItemBean.TITLE)
                beforeMonth = itemBean.getBizTime().substring(0, 7);
            if (!beforeMonth.equals(curMonth)&&itemBean.TYPE!= InventoryFlowItemBean.TITLE) {
                beforeMonth = curMonth;
                InventoryFlowItemBean item = new InventoryFlowItemBean();
                // The title row carries only TYPE and bizTime, and the adapter reads just the
                // month from it.
                item.TYPE = InventoryFlowItemBean.TITLE;
                item.setBizTime(itemBean.getBizTime());
                retList.add(item);
            }
            retList.add(itemBean);
        }
        return retList;
    }
}
