/*
 * Shows a two-tab screen: a ViewPager whose pages are the scan fragment and the goods list
 * fragment, with a TabLayout whose tabs are built from the adapter's page titles. Views are
 * injected after super.onCreate and before initialView, which uses the injected fields.
 */
package com.briviren.merchantsmobile.ui.redpacket.apply;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ApplyRedPacketActivity extends BaseCompatActivity {

	@ViewInject(R.id.id_page_vp)
	private ViewPager         id_page_vp;
	@ViewInject(R.id.tlTopTab)
	private TabLayout         tlTopTab;

	/**
	 * Its length sets the page count. getItem maps position 0 to ScanFragment and every other
	 * position to GoodsListFragment, so a third title would show a second goods list.
	 */
	private static String[] PAGE_TITLES = new String[] {"扫码", "选择商品"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initialView();
	}

	private void initialView() {
		id_page_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new ScanFragment() : new GoodsListFragment();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return PAGE_TITLES[position];
			}

			@Override
			public int getCount() {
				return PAGE_TITLES.length;
			}
		});
		tlTopTab.setupWithViewPager(id_page_vp);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_apply_red_packet;
	}
}
