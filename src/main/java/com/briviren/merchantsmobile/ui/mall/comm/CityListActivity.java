/*
 * Shows a city picker: a PinnedHeaderListView of cities grouped by letter, with a side
 * LetterListView that jumps to a letter's first city. The presenter delivers the list through
 * showCityList, which creates CityListAdapter and the item click handler. Until then the letter
 * listener sees a null mAdapter and does nothing. A floating overlay TextView, added straight to
 * the WindowManager, briefly shows the chosen letter and is removed again in onDestroy. Picking a
 * city, or the current-city header row, puts the CityBean into the launching intent under
 * "cityInfo" and finishes with RESULT_OK.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CityBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mikyou.view.LetterListView;
import com.mikyou.view.PinnedHeaderListView;

import java.util.List;

public class CityListActivity extends BaseMvpCompatActivity<CityListContract.Presenter> implements CityListContract.View {

    @ViewInject(R.id.lvPinnedHeaderList)
    private PinnedHeaderListView lvPinnedHeaderList;
    @ViewInject(R.id.lvLetterList)
    private LetterListView lvLetterList;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.btnBack)
    private View btnBack;
    private CityListAdapter mAdapter;
    private TextView mOverlay;


    private Handler mUIHandler = new Handler();
    /**
     * Posted 1500 ms after each letter change to hide the overlay again.
     */
    private Runnable mHideOverlayTask = new Runnable() {
        @Override
        public void run() {
            if (mOverlay != null) mOverlay.setVisibility(View.GONE);
        }
    };

    @Override
    public CityListContract.Presenter createPresenter(Intent intent) {
        return new CityListPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initialView, which reads the @ViewInject fields; without it
        // they would be null.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        initToolbar();
        // 初始化ListView索引
        lvLetterList.setTextColor(getResources().getColor(R.color.colorSmallText));
        // The index uses the same city_letters array that showCityList later passes to the
        // adapter.
        lvLetterList.setFullLetters(getResources().getStringArray(R.array.city_letters));
        lvLetterList.setOnLetterChangedListener(new LetterListView.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String first) {
                if (mAdapter == null)
                    return;
                // getSelectionPosition returns -1 for a letter that no city uses, so tapping such
                // a letter neither scrolls nor shows the overlay.
                int position = mAdapter.getSelectionPosition(first);

                if (position == -1) return;

                lvPinnedHeaderList.setSelection(position);
                mOverlay.setText(first);
                mOverlay.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting again restarts the timer, so while the
                // user drags across letters the overlay stays up until 1.5 s after the last
                // change.
                mUIHandler.removeCallbacks(mHideOverlayTask);
                mUIHandler.postDelayed(mHideOverlayTask, 1500);
            }
        });

        // Inflated without a parent because addOverlay attaches it to its own window, not to the
        // activity layout.
        mOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.view_letter_list_overlay, null);
        mOverlay.setVisibility(View.GONE);
        addOverlay();

        final CityBean currentCity = getCurrentCity();
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_city_list_header, null);
        View curCityLayout = headerView.findViewById(R.id.llCurCity);
        final TextView tvCurCity = (TextView) headerView.findViewById(R.id.tvCity);
        TextView tvLetter = (TextView) headerView.findViewById(R.id.tvLetter);
        tvLetter.setText("当前定位城市");
        curCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK, getIntent().putExtra("cityInfo", currentCity));
                finish();
            }
        });
        tvCurCity.setText(currentCity.cityName);
        // The header is added here, before showCityList calls setAdapter, because older ListView
        // versions reject addHeaderView once an adapter is set.
        lvPinnedHeaderList.addHeaderView(headerView);
    }

    /**
     * Returns a new CityBean from its no-argument constructor, so the header shows whatever
     * cityName that constructor leaves.
     */
    private CityBean getCurrentCity() {
        return new CityBean();
    }

    private void initToolbar() {
        tvTitle.setText("选择城市");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void showCityList(List<CityBean> cityList) {
        mAdapter = new CityListAdapter(this, cityList, getResources().getStringArray(R.array.city_letters));
        lvPinnedHeaderList.setAdapter(mAdapter);

        final View pinnedHeaderView = LayoutInflater.from(this).inflate(R.layout.item_city_list_letter_header, lvPinnedHeaderList, false);
        lvPinnedHeaderList.setPinnedHeaderView(pinnedHeaderView);

        lvPinnedHeaderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With header views present, getAdapter() returns a wrapping adapter that yields
                // null for a header added without data. The check skips the current-city row,
                // which has its own click listener.
                CityBean city = (CityBean) parent.getAdapter().getItem(position);
                if (city == null) return;
                setResult(RESULT_OK, getIntent().putExtra("cityInfo", city));
                finish();
            }
        });

    }

    private void addOverlay() {
        // The not-focusable and not-touchable flags let touches and key events pass through the
        // overlay to the activity beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // The window takes its size from the overlay layout's minimum width and height.
        lp.width = ViewCompat.getMinimumWidth(mOverlay);
        lp.height = ViewCompat.getMinimumHeight(mOverlay);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(mOverlay, lp);
    }

    @Override
    protected void onDestroy() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Removing the overlay window before super.onDestroy keeps the activity from leaking a
        // window it added itself.
        windowManager.removeView(mOverlay);
        super.onDestroy();
    }

}
