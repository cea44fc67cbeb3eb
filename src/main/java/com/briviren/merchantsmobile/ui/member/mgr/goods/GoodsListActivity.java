/*
 * Hosts two tabs for picking goods, one by category and one by single item, in a ViewPager tied to
 * a TabLayout, plus a search entry. The search button opens SearchActivity with a search type that
 * matches the current tab. A successful search result is passed straight back as this activity's
 * own result, and the activity finishes. The single-item tab's fragment also sets the result and
 * finishes this activity when an item is confirmed.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.member.mgr.goods.search.SearchActivity;
import com.briviren.merchantsmobile.ui.member.mgr.goods.search.SearchContract;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @Description: 指定商品
 */
public class GoodsListActivity extends BaseCompatActivity {

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    @ViewInject(R.id.tvSearch)
    private TextView tvSearch;

    private static final String[] PAGE_TITLES = {
            "按类别",
            "按单品"
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_card_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initialView, which uses the injected tab, pager and search
        // views.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoodsListActivity.this, SearchActivity.class);
                // Tab 0 searches groups; any other tab searches goods.
                intent.putExtra("type", id_page_vp.getCurrentItem() == 0
                        ? SearchContract.SEARCH_TYPE_GROUP
                        : SearchContract.SEARCH_TYPE_GOODS);
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
            }
        });
        id_page_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions must match PAGE_TITLES: 0 is the category list and 1 is the
                // single-item list in stored-card mode, which offers the discount dialog.
                switch (position) {
                    case 0:
                        return new GroupListFragment();
                    case 1:
                        return GoodsListFragment.newInstance(GoodsListFragment.TYPE_STORED_CARD);
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }
        });
        // Called after setAdapter so the tabs are created from the adapter's page titles.
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SEARCH) {
            // A cancelled search leaves this screen open. Only RESULT_OK is forwarded, with the
            // same Intent, so the caller receives the search's extras.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public static final int REQUEST_CODE_SEARCH = 0;
}
