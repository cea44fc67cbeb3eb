/*
 * Hosts the appraisal screen for one goods item. The "uid" intent extra is taken as the goods id
 * and handed to four WeAppraiseFragment pages, one for each appraisal type 0 to 3. The pages are
 * shown in a ViewPager tied to a TabLayout. Tabs start with a count of 0, and each fragment later
 * reports its real total through setTitleCount, so the fragments must stay hosted by this
 * activity.
 */
package com.briviren.merchantsmobile.ui.wemall.appraise;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WeAppaiseActivity extends BaseCompatActivity {
    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    private Fragment[] mPages;
    private String mGoodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initialUI, which uses the annotated tab and pager fields.
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mGoodsId = getIntent().getStringExtra("uid");
        mPages = new Fragment[]{WeAppraiseFragment.newInstance(mGoodsId, 0),
                WeAppraiseFragment.newInstance(mGoodsId, 1),
                WeAppraiseFragment.newInstance(mGoodsId, 2),
                WeAppraiseFragment.newInstance(mGoodsId, 3)};
        // With four pages, a limit of 4 keeps every page's fragment retained, so each can load and
        // update its tab count without the user swiping to it.
        id_page_vp.setOffscreenPageLimit(4);
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages[position];
            }

            @Override
            public int getCount() {
                // Must match the length of mPages, or getItem would index past the array.
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "全部(" + 0 + ")";
                } else if (position == 1) {
                    return "好评(" + 0 + ")";
                } else if (position == 2) {
                    return "一般(" + 0 + ")";
                } else if (position == 3) {
                    return "差评(" + 0 + ")";
                }
                return "";
            }
        });
        // Tabs are built from getPageTitle, so they first read as zero counts until setTitleCount
        // rewrites them.
        tlTopTab.setupWithViewPager(id_page_vp);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_weappaise;
    }

    /**
     * Rewrites one tab's label with its total: position 2 and totalCount 15 give "一般(15)". The tab
     * must already exist from setupWithViewPager.
     */
    public void setTitleCount(int position, int totalCount) {
        String title = null;
        if (position == 0) {
            title = "全部(" + totalCount + ")";
        } else if (position == 1) {
            title = "好评(" + totalCount + ")";
        } else if (position == 2) {
            title = "一般(" + totalCount + ")";
        } else if (position == 3) {
            title = "差评(" + totalCount + ")";
        }
        tlTopTab.getTabAt(position).setText(title);

    }
}
