/*
 * Hosts four ShopOpportunityManagerFragment tabs (following up, completed, abandoned, all) in a
 * ViewPager tied to a TabLayout, with a search button in the title bar. Fragments report their
 * totals through setTitleCount, which rewrites the matching tab text. A successful return from a
 * screen started with request code 0 makes every attached fragment reload through forceRefresh.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

//商店建议管理
public class ShopOpportunityManagerActivity extends BaseCompatActivity {

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    /**
     * Indexed by tab position 0 to 3; the refresh loop below casts each slot to
     * ShopOpportunityManagerFragment.
     */
    private Fragment[] mPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialUI();
    }

    private void initialUI() {
        //添加顶部的右图标
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setImageResource(R.drawable.search);
        // Opens the separate search screen; no result is read back from it.
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopOpportunityManagerActivity.this, ShopOpportunityManagerSearchActivity.class);
                startActivity(intent);
            }
        });


        // The fragments are held here, so setTitleCount and forceRefresh can reach them.
        // getItem hands back these instances, and instantiateItem records any restored one.
        mPages = new Fragment[4];
        mPages[0] = ShopOpportunityManagerFragment.newInstance(0);
        mPages[1] = ShopOpportunityManagerFragment.newInstance(1);
        mPages[2] = ShopOpportunityManagerFragment.newInstance(2);
        mPages[3] = ShopOpportunityManagerFragment.newInstance(3);

        // A limit of 4 with only 4 pages keeps every tab's fragment alive rather than destroying
        // those out of view.
        id_page_vp.setOffscreenPageLimit(4);
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mPages[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Starting titles show a count of 0 until each fragment reports its total.
                if (position == 0) {
                    return "跟进中0";
                } else if (position == 1) {
                    return "已完成0";
                } else if (position == 2) {
                    return "已放弃0";
                } else if (position == 3) {
                    return "全部0";
                }
                return "";
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);
    }


    /**
     * Uses the same words as getPageTitle with the real count; for example, position 1 and count 5
     * give 已完成5. Position must be 0 to 3 to match a tab.
     */
    public void setTitleCount(int position, int count) {
        String title = null;
        if (position == 0) {
            title = "跟进中" + count;
        } else if (position == 1) {
            title = "已完成"+count;
        } else if (position == 2) {
            title = "已放弃"+count;
        } else if (position == 3) {
            title = "全部" + count;
        }
        tlTopTab.getTabAt(position).setText(title);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shop_opportunity_manager;
    }

    //新建建议返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK triggers a reload, and pages not currently added are
        // skipped.
        if(requestCode == 0 && resultCode == RESULT_OK){
            for(int i = 0;i < 4;i++)
                if(mPages[i].isAdded())
                    ((ShopOpportunityManagerFragment)mPages[i]).forceRefresh();
        }

    }


}
