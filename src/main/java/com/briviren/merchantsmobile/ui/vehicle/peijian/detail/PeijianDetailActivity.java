/*
 * Searches the parts of one car model by part name and, when a part is tapped, fetches its OE
 * price and opens CarOePriceActivity. The VIN and the CarModelBean arrive as intent extras and are
 * read in createPresenter, which builds a PeijianPresenter for the model's vehicleCode in
 * name-query mode. The presenter pulls the query text through getQueryCondition and pushes results
 * back through showPeijianInfo, appendPeijianInfo and setRefreshing. Both kinds of result feed the
 * shared mData list that PeijianAdapter renders. The OE price lookup runs in this class, not in
 * the presenter.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.common.CarOePriceBean;
import com.briviren.merchantsmobile.bean.common.PeijianBean;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.price.CarOePriceActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 配件查询：按配件名称查询所选车型的配件，点击配件查看OE价格
 */
public class PeijianDetailActivity extends BaseMvpCompatActivity<PeijianContract.Presenter> implements PeijianContract.View {

    @ViewInject(R.id.tvVehicleName)
    private TextView tvVehicleName;
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    /**
     * Only passed on to the price screen; this class does not search by it.
     */
    private String mVin;
    /**
     * Required: initialUI and queryOePrice dereference it, and a missing "carModel" extra throws
     * at the vehicleCode access.
     */
    private CarModelBean mCarModel;
    /**
     * The single list behind PeijianAdapter, replaced by showPeijianInfo and extended by
     * appendPeijianInfo.
     */
    private List<PeijianBean> mData = new ArrayList<>();
    private PeijianAdapter mAdapter;

    @Override
    public PeijianContract.Presenter createPresenter(Intent intent) {
        mVin = intent.getStringExtra("vin");
        mCarModel = (CarModelBean) intent.getSerializableExtra("carModel");
        return new PeijianPresenter(this, mCarModel.vehicleCode, PeijianPresenter.QUERY_TYPE_BY_NAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        tvVehicleName.setText(mCarModel.vehicleName);

        // mSearchBar and mSearchInput are not declared here; they come from the base activity and
        // are reused as this screen's part-name box.
        mSearchBar.setVisibility(View.VISIBLE);
        mSearchInput.setHint("输入配件名称");
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the Search and Done keyboard actions start a new search, and returning true
                // consumes the event. Other actions fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(PeijianDetailActivity.this);
                    mPresenter.search();
                    return true;
                }
                return false;
            }
        });

        mAdapter = new PeijianAdapter();
        lvResult.setAdapter(mAdapter);
        // Only pulling from the end of the list is enabled, so in practice the pull gesture
        // triggers loadMore. New searches come from the keyboard action.
        lvResult.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore();
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through parent's adapter, not mData, so the position matches
                // whatever adapter the list view actually holds, including any header wrapper.
                PeijianBean bean = (PeijianBean) parent.getAdapter().getItem(position);
                queryOePrice(bean);
            }
        });
    }

    /**
     * 获取配件OE价格后进入价格页面
     */
    private void queryOePrice(PeijianBean bean) {
        // hideLoading is called in both the success and the error callback, so the loading state
        // always ends.
        showLoading();
        // The result is observed on the main thread because both callbacks touch views and start
        // activities.
        VehicleManagerImpl.getInstance().queryCarOePrice(mCarModel.vehicleCode, bean.oeNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CarOePriceBean>() {
                    @Override
                    public void call(CarOePriceBean carOePriceBean) {
                        hideLoading();
                        Intent intent = new Intent(PeijianDetailActivity.this, CarOePriceActivity.class);
                        // The VIN, the model and the fetched price are all forwarded, so the price
                        // screen needs no further lookup.
                        intent.putExtra("vin", mVin);
                        intent.putExtra("carModel", mCarModel);
                        intent.putExtra("carOePrice", carOePriceBean);
                        startActivity(intent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        // The throwable's message is shown as is, and it may be null.
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_peijian_detail;
    }

    @Override
    public String getQueryCondition() {
        // The presenter reads this on each search, so the text is trimmed at the moment of the
        // call.
        return mSearchInput.getText().toString().trim();
    }

    @Override
    public void showPeijianInfo(List<PeijianBean> list) {
        // A null list clears the rows, so an empty result leaves an empty list rather than stale
        // results.
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendPeijianInfo(List<PeijianBean> list) {
        // A null page leaves the rows unchanged but still notifies the adapter.
        if (list != null) {
            mData.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only the end of a load is forwarded to the list; refreshing=true is ignored.
        if (!refreshing) {
            lvResult.onRefreshComplete();
        }
    }

    /**
     * Reads mData directly, so it sees every change made by showPeijianInfo and appendPeijianInfo.
     */
    private class PeijianAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public PeijianBean getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position; the click handler does not use it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and only its texts are overwritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(PeijianDetailActivity.this).inflate(R.layout.item_peijian, parent, false);
            }
            TextView tvPartName = (TextView) ViewHolder.get(convertView, R.id.tvPartName);
            TextView tvOENo = (TextView) ViewHolder.get(convertView, R.id.tvOENo);
            TextView tvOEName = (TextView) ViewHolder.get(convertView, R.id.tvOEName);
            PeijianBean bean = getItem(position);
            tvPartName.setText(bean.standardPartName);
            tvOENo.setText(bean.oeNo);
            // The OE name goes through the message_oe_name format string rather than being set
            // raw.
            tvOEName.setText(getString(R.string.message_oe_name, bean.oeName));
            return convertView;
        }
    }
}
