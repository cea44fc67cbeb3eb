/*
 * Hosts two tabbed pages of finance detail rows, each a FinanceSummaryDetailFragment built from
 * the same intent extras, and drives both pages from one search box. A keyword reaches the pages
 * in two ways: through the keyboard's search or done action, or through the KeyboardEventBus
 * handler when the keyboard closes while the box has focus. Each path calls onSearch on both
 * fragments with the trimmed text. mFragments holds the two pages and is kept in step with the
 * pager, so it is filled before the adapter is set. EventBus registration lasts only from onResume
 * to onPause.
 */
package com.briviren.merchantsmobile.ui.report.finance;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.base.ISearchable;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

/**
 * 财务统计图形明细
 */

public class FinanceSummaryDetailActivity extends BaseCompatActivity {

    /**
     * Tab titles; their count sets the number of pager pages, which has to match the two slots of
     * mFragments.
     */
    private static final String[] PAGE_TITLES = new String[]{"收入", "支出"};

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.ivClear)
    private View ivClear;

    /**
     * Indexed by pager position: 0 for the first tab, 1 for the second. The search handlers cast
     * each entry to ISearchable, so every page stored here must implement it.
     */
    private Fragment[] mFragments;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_report_detail_with_tab;
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        // The title extra is used twice: the screen title appends a suffix to it, and it is passed
        // to both pages as their group name, which the row adapter compares with fixed labels.
        setTitle(getIntent().getStringExtra("title") + "详情");

        etSearch.setHint("输入单号/车牌搜索");

        mFragments = new Fragment[2];

        // Both pages read the same extras and differ only in the fallback for dataType: 2 here and
        // 1 below. That fallback takes effect only when the intent carries no dataType extra.
        mFragments[0] = FinanceSummaryDetailFragment.newInstance(getIntent().getIntExtra("type", -1),
                getIntent().getStringExtra("shopId"), getIntent().getStringExtra("startTime"),
                getIntent().getStringExtra("endTime"), getIntent().getIntExtra("showType", -1),
                getIntent().getIntExtra("dataType", 2), getIntent().getStringExtra("financeType"),
                getIntent().getStringExtra("title"), getIntent().getStringExtra("status"));

        mFragments[1] = FinanceSummaryDetailFragment.newInstance(getIntent().getIntExtra("type", -1),
                getIntent().getStringExtra("shopId"), getIntent().getStringExtra("startTime"),
                getIntent().getStringExtra("endTime"), getIntent().getIntExtra("showType", -1),
                getIntent().getIntExtra("dataType", 1), getIntent().getStringExtra("financeType"),
                getIntent().getStringExtra("title"), getIntent().getStringExtra("status"));

        // With only two pages, a limit of 2 means neither page is destroyed on a tab switch, so
        // each page's list and loaded pages survive switching.
        id_page_vp.setOffscreenPageLimit(2);
        id_page_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Keep mFragments pointing at the instances the pager actually shows, including
                // fragments restored by the FragmentManager after recreation.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mFragments[position] = fragment;
                return fragment;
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

        // Builds the tabs from the adapter's page titles and keeps tab selection and swiping in
        // step.
        tlTopTab.setupWithViewPager(id_page_vp);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search and done actions trigger a query; other editor actions pass
                // through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    //关闭软键盘
                    ScreenUtils.closeKeyBoard(FinanceSummaryDetailActivity.this);

                    String keyword = etSearch.getText().toString().trim();

                    //查找关键字数据
                    ((ISearchable) mFragments[0]).onSearch(keyword);

                    ((ISearchable) mFragments[1]).onSearch(keyword);
                    
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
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
                // INVISIBLE rather than GONE keeps the clear button's space, so the layout does
                // not shift as text appears and disappears.
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });


        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null text fires afterTextChanged, which hides the button. No search runs
                // here, so the pages keep the last results until a search action is sent or the
                // keyboard closes with the box focused.
                etSearch.setText(null);
                etSearch.requestFocus();

                //打开软键盘
                ScreenUtils.openKeyBoard(FinanceSummaryDetailActivity.this, etSearch);
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        //注册EventBus接收器
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        //移除EventBus注册
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Called by EventBus on the main thread when the keyboard state changes. It goes on only when
     * the search box has focus and the event reports the keyboard inactive. For example, a closing
     * keyboard while the box is focused searches both pages, while any event without that focus
     * returns at once.
     */
    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        
        //软键盘状态更改，收放缩
        if(!(etSearch.hasFocus() && !event.isActive())) {
            return;
        }

        String keyword = etSearch.getText().toString().trim();

        //查找关键字数据
        ((ISearchable) mFragments[0]).onSearch(keyword);

        ((ISearchable) mFragments[1]).onSearch(keyword);
    }
    
}
