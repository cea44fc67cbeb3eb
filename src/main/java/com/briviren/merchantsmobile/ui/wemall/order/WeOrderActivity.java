/*
 * Hosts four WeOrderFragment pages in a ViewPager linked to a TabLayout, one page per order tab
 * with indexes 0 to 3. Every tab starts with a count of zero. The fragments report their totals
 * through setTitleCount, and forceRefresh reloads all four pages at once.
 */
package com.briviren.merchantsmobile.ui.wemall.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WeOrderActivity extends BaseCompatActivity {

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    /**
     * Index i holds the fragment for tab i and is kept in step with the fragments the pager
     * actually shows.
     */
    private Fragment[] mPages;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_weorder;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mPages = new Fragment[]{
                WeOrderFragment.newInstance(0),
                WeOrderFragment.newInstance(1),
                WeOrderFragment.newInstance(2),
                WeOrderFragment.newInstance(3)};

        // A limit of 4 keeps every page alive alongside the current one, so all four fragments can
        // refresh and update their tab titles.
        id_page_vp.setOffscreenPageLimit(4);
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mPages[i];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The adapter may return a restored fragment instead of the one from getItem, so
                // the array entry is replaced; this keeps forceRefresh reaching the live instance.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mPages[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return mPages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Initial labels are all, paid, shipped and completed, each showing a count of 0
                // until its page reports a total.
                if (position == 0) {
                    return "全部(0)";
                } else if (position == 1) {
                    return "已付款(0)";
                } else if (position == 2) {
                    return "已发货(0)";
                } else if (position == 3) {
                    return "已完成(0)";
                } else {
                    return "";
                }
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    /**
     * Rewrites the label of the tab at position with the same wording and the new count; for
     * example, position 1 with count 5 gives "已付款(5)".
     */
    public void setTitleCount(int position, int count) {
        String title = null;
        if (position == 0) {
            title = "全部(" + count + ")";
        } else if (position == 1) {
            title = "已付款(" + count + ")";
        } else if (position == 2) {
            title = "已发货(" + count + ")";
        } else if (position == 3) {
            title = "已完成(" + count + ")";
        }

        tlTopTab.getTabAt(position).setText(title);
    }

    public void forceRefresh() {
        // Walks the four fixed tabs; each page must be a WeOrderFragment for the cast to succeed.
        for (int i = 0; i < 4; i++) {
            ((WeOrderFragment)mPages[i]).forceRefresh();
        }
    }
}
