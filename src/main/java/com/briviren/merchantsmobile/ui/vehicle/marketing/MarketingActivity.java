/*
 * Hosts two pages in a ViewPager, the claim list at index 0 and the statistics page at index 1,
 * with two tab labels and an underline half the screen wide. Scrolling the pager moves the
 * underline by the scroll offset and recolours the labels, and clicking a tab jumps straight to
 * its page. ClaimFragment calls refreshStatistics after each claim change, which reaches the
 * statistics fragment the pager has instantiated. onCreate injects the views before initialUI and
 * initTabLineWidth use them.
 */
package com.briviren.merchantsmobile.ui.vehicle.marketing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MarketingActivity extends BaseCompatActivity {

    @ViewInject(R.id.id_tab_claim_ll)
    private LinearLayout id_tab_claim_ll;
    
    @ViewInject(R.id.id_tab_statistics_ll)
    private LinearLayout id_tab_statistics_ll;

    @ViewInject(R.id.id_claim_tv)
    private TextView id_claim_tv;
    
    @ViewInject(R.id.id_statistics_tv)
    private TextView id_statistics_tv;
    

    @ViewInject(R.id.id_tab_line_iv)
    private View id_tab_line_iv;
    
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    /**
     * Pixel width of the default display, set in initTabLineWidth and used both for the underline
     * width and for its offset.
     */
    private int screenWidth;
    /**
     * Last selected page, updated in onPageSelected; the scroll math uses it to tell which way the
     * underline is moving.
     */
    private int currentIndex;
    
    private StatisticsFragment mStatisticsFg;
    private ClaimFragment mClaimFg;
    private MarketingFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_marketing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialUI();
        initTabLineWidth();
    }

    private void initialUI() {

    	mStatisticsFg = new StatisticsFragment();
        mClaimFg = new ClaimFragment();
        mFragmentList.add(mClaimFg);
        mFragmentList.add(mStatisticsFg);
        // instantiateItem may return a fragment the FragmentManager already holds rather than the
        // new one built here, so the statistics reference is replaced with the instance the pager
        // actually returns.
        mFragmentAdapter = new MarketingFragmentAdapter(getSupportFragmentManager(), mFragmentList) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                if (item instanceof StatisticsFragment) {
                    mStatisticsFg = (StatisticsFragment) item;
                }
                return item;
            }
        };
        id_page_vp.setAdapter(mFragmentAdapter);
        id_page_vp.setCurrentItem(0);
        id_page_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) id_tab_line_iv
                        .getLayoutParams();
                Log.e("offset:", positionOffset + "");
                // With screenWidth 1080, moving from page 0 at offset 0.4 gives leftMargin 0.4*540
                // + 0 = 216, and moving from page 1 back toward page 0 at offset 0.6 gives
                // -(0.4)*540 + 540 = 324. Any other pair of index and position leaves the margin
                // as it was.
                if (currentIndex == 0 && position == 0)// 0->1
                {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex
                            * (screenWidth / 2));

                } else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = (int) (-(1 - positionOffset)
                            * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                }
                id_tab_line_iv.setLayoutParams(lp);
                // During a drag, position is the left-hand page, so the label colours follow the
                // scroll rather than the final selection.
                setTabBg(position);
            }

            @Override
            public void onPageSelected(int position) {
            	currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) id_tab_line_iv.getLayoutParams();
        lp.width = screenWidth / 2;// 下面划线长度为屏幕的1/2
        id_tab_line_iv.setLayoutParams(lp);
    }


	@OnClick({R.id.id_tab_statistics_ll, R.id.id_tab_claim_ll})
    public void onClick(View view) {
        switch (view.getId()) {
	        case R.id.id_tab_claim_ll:
	        	id_page_vp.setCurrentItem(0);
	            setTabBg(0);
	            break;
	        case R.id.id_tab_statistics_ll:
	        	id_page_vp.setCurrentItem(1);
	            setTabBg(1);
	            break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
	private void setTabBg(int pos) {
	    id_claim_tv.setTextColor(getResources().getColor(R.color.nimbusgray));
	    id_statistics_tv.setTextColor(getResources().getColor(R.color.nimbusgray));
	   
	    switch (pos) {
	        case 0:
	            id_claim_tv.setTextColor(getResources().getColor(R.color.firebrick));
	            break;
	           
	        default:
	        	id_statistics_tv.setTextColor(getResources().getColor(R.color.firebrick));
	        	break;
	    	}
    	}
    /**
     * Calls requestData on the statistics fragment the pager last returned, or on the one created
     * in initialUI if the pager has not replaced it.
     */
    public void refreshStatistics() {
    	mStatisticsFg.requestData();
    }
}
