/*
 * Hosts the three-page WeChat unbind guide in a ViewPager, with a row of indicator dots that track
 * the current page. initialView() sets up the adapter for the three page fragments, then builds
 * the dots. A page-change listener repaints every dot so that only the one matching the selected
 * page uses the selected drawable.
 */
package com.briviren.merchantsmobile.ui.redpacket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class UnBindWechatActivity extends BaseCompatActivity {
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    /**
     * 底部活动点
     */
    @ViewInject(R.id.llDots)
    private ViewGroup llDots;
    private List<ImageView> mDots;
    private int mSelectedDotRes = R.drawable.icon_banner_dot_selected_blue;
    private int mNormalDotRes = R.drawable.icon_banner_dot_normal_gray;
    /**
     * Gap in pixels between adjacent dots, derived from 6dp so it looks the same across screen
     * densities.
     */
    private int mDotOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        mDotOffset = ScreenUtils.dip2px(this, 6);
        id_page_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                BaseCompatFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new UnBindPage1Fragment();
                        break;
                    case 1:
                        fragment = new UnBindPage2Fragment();
                        break;
                    case 2:
                        fragment = new UnBindPage3Fragment();
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });

        // The count must match getCount(), or onPageSelected could reach a position without a dot.
        initDot(3);
    }

    public void initDot(int count) {
        // Clears old dots so the row holds only the dots built below.
        llDots.removeAllViews();
        mDots = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ImageView imageView = createDot();
            llDots.addView(imageView);
            mDots.add(imageView);

            // Only dots after the first get a left margin, which spaces them apart without
            // indenting the row. The cast needs llDots to produce MarginLayoutParams for its
            // children.
            if (i > 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                layoutParams.leftMargin = mDotOffset;
            }
        }
        // Repaints every dot on each selection. For example, moving to page 2 marks dot 2 as
        // selected and dots 0 and 1 as normal.
        id_page_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mDots.size(); i++) {
                    mDots.get(i).setImageResource(i == position ? mSelectedDotRes : mNormalDotRes);
                }
            }

        });

        // onPageSelected is not fired for the page that is shown first, so the first dot is marked
        // selected by hand.
        if (llDots.getChildCount() > 0) {
            ImageView dot1 = (ImageView) llDots.getChildAt(0);
            dot1.setImageResource(mSelectedDotRes);
        }
    }

    private ImageView createDot() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(mNormalDotRes);
        return imageView;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_un_bind_wechat;
    }
}
