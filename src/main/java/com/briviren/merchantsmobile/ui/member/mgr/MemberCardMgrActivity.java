/*
 * Card management screen with two tabs, stored-value cards and times cards, each backed by its own
 * fragment. The title bar's right text is shown, labelled "新增", and opens NewCardActivity.
 * getLayoutResID supplies this screen's layout id to the base activity.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MemberCardMgrActivity extends BaseCompatActivity {

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    private static final String[] PAGE_TITLES={"储值卡","套餐卡"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialView reads the injected pager and tab fields, so injection has to come first.
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("新增");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(MemberCardMgrActivity.this,NewCardActivity.class);
                startActivity(i);
            }
        });

        // FragmentPagerAdapter keeps fragments it has already created in the fragment manager, so
        // getItem is asked only for positions that have no fragment yet.
        id_page_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position){
                    case 0:
                        return new StoredCardFragment();
                    case 1:
                        return new TimesCardFragment();
                    default:
                        // Unreachable while getCount returns 2, because positions only run 0 to 1.
                        return null;
                }
            }

            @Override
            public int getCount() {
                // The count comes from the titles, so a new title needs a matching case in
                // getItem.
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_card_mgr;
    }
}
