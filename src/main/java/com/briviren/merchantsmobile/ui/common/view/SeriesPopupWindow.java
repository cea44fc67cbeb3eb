/*
 * A full-width popup that lists car brands in a pinned-header list with a letter index. Choosing a
 * brand either reports it to a listener and closes the popup, or, when series display is on, loads
 * that brand's series into a side panel that slides in. The constructor injects the views with
 * xUtils and builds the adapters and animations in initView before it sizes the window. Choosing a
 * letter jumps the brand list and briefly shows a letter bubble, which lives in its own
 * WindowManager window: showAtLocation adds it and dismiss removes it. Series results arrive on
 * the main thread and are flattened into header and item rows, and picking a series opens
 * VehicleModelActivity.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarBrandInfoBeanNew;
import com.briviren.merchantsmobile.bean.common.SeriesBean;
import com.briviren.merchantsmobile.bean.common.SeriesItemBean;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.common.adapter.SeriesAdapter2;
import com.briviren.merchantsmobile.ui.common.adapter.SeriesAdapter3;
import com.briviren.merchantsmobile.ui.common.listener.OnCarBrandChoosenListener;
import com.briviren.merchantsmobile.ui.vehicle.peijian.VehicleModelActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mikyou.view.LetterListView;
import com.mikyou.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SeriesPopupWindow extends PopupWindow {

    @ViewInject(R.id.lvPinnedHeaderList)
    private PinnedHeaderListView lvPinnedHeaderList;

    @ViewInject(R.id.lvLetterList)
    private LetterListView lvLetterList;

    @ViewInject(R.id.lvSeries)
    private ListView lvSeries;

    @ViewInject(R.id.llSeries)
    private LinearLayout llSeries;

    @ViewInject(R.id.tvTitle)
    protected TextView mTitle;

    private SeriesAdapter2 mAdapter;

    private SeriesAdapter3 mSeriesAdapter;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the popup, so the
     * hide task runs there.
     */
    private Handler mHandler = new Handler();

    /**
     * This list backs mSeriesAdapter. refreshSeriesAdapter clears and refills it in place and then
     * passes it back to the adapter with set.
     */
    private List<SeriesItemBean> mSeriesList = new ArrayList<>();

    /**
     * This is the letter bubble shown while the index is used. It is created in initView and lives
     * in a separate window, not in the popup's content view.
     */
    private TextView mOverlay;

    private Context mContext;

    private Animation inAnimation;

    private Animation outAnimation;

    /**
     * This is false until setShowSeries is called. It is read each time a brand is picked, so it
     * decides between opening the series panel and closing with a result.
     */
    private boolean showSeries; // 是否显示车系

    private CarBrandInfoBeanNew mCityPlateData;

    private OnCarBrandChoosenListener onCarBrandChoosenListener;

    /**
     * This task is posted 1500 ms after each letter change to hide the bubble again.
     */
    private Runnable mHideOverlayTask = new Runnable() {
        @Override
        public void run() {
            if (mOverlay != null) {
                mOverlay.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The views must be injected before initView, because initView uses every injected field.
     * Calling initView earlier would hit null views.
     */
    public SeriesPopupWindow(Context context, CarBrandInfoBeanNew cityPlateData) {
        mContext = context;
        mCityPlateData = cityPlateData;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_series_board, null);
        ViewUtils.inject(this, contentView);

        initView();

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is the screen height minus the status bar. For example, 1920 - 72 gives 1848
        // px, so the popup fills the area below the status bar.
        setHeight(ScreenUtils.getScreenHeight(mContext) - ScreenUtils.getStatusBarHeight(mContext));
        setFocusable(true);
        // The alpha byte 0xB0 is 176 of 255, which gives a dim black backdrop at about 69%
        // opacity.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    public void setShowSeries(boolean showSeries) {
        this.showSeries = showSeries;
    }

    public void setOnCarBrandChoosenListener(OnCarBrandChoosenListener onCarBrandChoosenListener) {
        this.onCarBrandChoosenListener = onCarBrandChoosenListener;
    }

    private void initView() {
        mTitle.setText("品牌导航");

        mAdapter = new SeriesAdapter2(mContext, mCityPlateData);
        mAdapter.setOnItemSelectedListener(new SeriesAdapter2.OnItemSelectedListener() {
            @Override
            public void onItemSelected(CarBrandInfoBeanNew.CarBrandBean data) {
                // The request is asynchronous while the slide-in starts at once, so the panel can
                // appear before its list is filled.
                if (showSeries) {
                    requestSereisData(data.brandId);
                    llSeries.startAnimation(inAnimation);
                } else {
                    if (onCarBrandChoosenListener != null) {
                        onCarBrandChoosenListener.onCarBrandChoose(data);
                    }
                    dismiss();
                }
            }
        });
        lvPinnedHeaderList.setAdapter(mAdapter);
        lvLetterList.setOnLetterChangedListener(new LetterListView.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Returns early when no brand adapter exists or when the letter has no matching
                // section, for which getSelectionPosition returns -1.
                if (mAdapter == null) {
                    return;
                }
                int position = mAdapter.getSelectionPosition(letter);
                if (position == -1) {
                    return;
                }
                lvPinnedHeaderList.setSelection(position);
                mOverlay.setText(letter);
                mOverlay.setVisibility(View.VISIBLE);
                // The pending hide is removed before a new one is posted. Quick letter changes
                // therefore keep the bubble visible until 1.5 s after the last change.
                mHandler.removeCallbacks(mHideOverlayTask);
                mHandler.postDelayed(mHideOverlayTask, 1500);
            }
        });

        // The header is inflated against the list for its layout params but is not attached. The
        // list draws it as the pinned header.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_series_header, lvPinnedHeaderList, false);
        lvPinnedHeaderList.setPinnedHeaderView(headerView);

        // The bubble is inflated with no parent because addOverlay attaches it to the
        // WindowManager later.
        mOverlay = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_letter_list_overlay, null);
        mOverlay.setVisibility(View.GONE);

        inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_right_in);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel only becomes VISIBLE once the fade-in has finished.
                llSeries.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_right_out);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade-out started by the mask click leaves the panel GONE, which shows the
                // brand list alone again.
                llSeries.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mSeriesAdapter = new SeriesAdapter3(mSeriesList, mContext, R.layout.item_series);
        mSeriesAdapter.setOnChooseSeriesListner(new SeriesAdapter3.OnChooseSeriesListner() {
            @Override
            public void chooseSeries(SeriesItemBean info) {
                // Passes the series id, logo URL and name as extras. The popup stays open behind
                // the new activity.
                Intent intent = new Intent(mContext, VehicleModelActivity.class);
                intent.putExtra("seriesId", info.getSeriesId());
                intent.putExtra("logoUrl", info.getLogoUrl());
                intent.putExtra("seriesName", info.getSeriesItemName());
                mContext.startActivity(intent);
            }
        });
        lvSeries.setAdapter(mSeriesAdapter);
    }

    /**
     * getSeriesList returns an RxJava Observable, and observeOn moves delivery to the main thread
     * so the adapter refresh touches views there. A failure shows the throwable's message as a
     * toast, and the panel stays as it is.
     */
    private void requestSereisData(String brandId) {
        VehicleManagerImpl.getInstance().getSeriesList(brandId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SeriesBean>>() {
                    @Override
                    public void call(List<SeriesBean> seriesBeen) {
                        refreshSeriesAdapter(seriesBeen);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Flattens each series group into one title row followed by its items. For example, group A
     * with 2 items and group B with 3 items gives 7 rows: A, a1, a2, B, b1, b2, b3.
     */
    private void refreshSeriesAdapter(List<SeriesBean> seriesBeen) {
        // The list is cleared first, so picking another brand replaces the earlier brand's rows
        // instead of appending to them.
        mSeriesList.clear();
        for (SeriesBean seriesBean : seriesBeen) {
            // 添加车系头
            SeriesItemBean series = new SeriesItemBean();
            // The title row is a new bean whose TYPE is set to TYPE_TITLE and which carries only
            // the group name.
            series.TYPE = SeriesItemBean.TYPE_TITLE;
            series.setSeriesItemName(seriesBean.getSeriesName());
            mSeriesList.add(series);

            // 添加车系
            mSeriesList.addAll(seriesBean.getItemList());
        }
        mSeriesAdapter.set(mSeriesList);
    }

    //在这里添加一个悬浮窗口mOverlay到WindowManager
    private void addOverlay() {
        // The bubble window wraps its content and is neither touchable nor focusable, so touches
        // go to the popup beneath it. TRANSLUCENT lets its background keep alpha.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // The wrap-content size is replaced with the bubble view's minimum width and height, taken
        // from its inflated layout.
        lp.width = ViewCompat.getMinimumWidth(mOverlay);
        lp.height = ViewCompat.getMinimumHeight(mOverlay);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(mOverlay, lp);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The bubble is added only when the popup is not yet showing. WindowManager.addView throws
        // if a view is already attached, so a second call while showing would fail.
        if (!isShowing()) {
            addOverlay();
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // The overlay is removed only while showing and attached, matching the add in
        // showAtLocation; showAsDropDown never adds it.
        if (isShowing()) {
            if (mOverlay.getParent() != null) {
                ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).removeView(mOverlay);
            }

            // Hides the series panel so the next show starts on the brand list.
            if (llSeries.getVisibility() == View.VISIBLE) {
                llSeries.setVisibility(View.GONE);
            }
        }

        // The PopupWindow dismissal runs whether or not the popup was showing.
        super.dismiss();
    }

    /**
     * xUtils binds this handler to both ids during injection. Back closes the whole popup, while
     * the mask only slides the series panel out and leaves the brand list open.
     */
    @OnClick({R.id.imgBtBack,
            R.id.vMask})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtBack:
                dismiss();
                break;
            case R.id.vMask:
                llSeries.startAnimation(outAnimation);
                break;
        }
    }
}
