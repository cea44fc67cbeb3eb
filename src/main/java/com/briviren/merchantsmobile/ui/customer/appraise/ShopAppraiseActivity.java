/*
 * Hosts four ShopAppraiseFragment pages in a ViewPager tied to a TabLayout, plus a search button
 * that opens ShopAppraiseSearchActivity. Tab titles start with a count of 0 and are rewritten by
 * setTitleCount. A new coupon returned to onActivityResult goes to the fragment on the current
 * page, and forceRefresh reloads all four pages through the mPages array.
 */
package com.briviren.merchantsmobile.ui.customer.appraise;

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

public class ShopAppraiseActivity extends BaseCompatActivity {

	@ViewInject(R.id.tlTopTab)
	private TabLayout tlTopTab;
	@ViewInject(R.id.id_page_vp)
	private ViewPager id_page_vp;

	/**
	 * Indexed by tab position; instantiateItem overwrites each entry with the instance the pager
	 * actually uses, including ones restored after the activity is recreated.
	 */
	private Fragment[] mPages;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_shop_appraise;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initialUI();
	}

	private void initialUI() {
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setImageResource(R.drawable.search);
		mRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopAppraiseActivity.this, ShopAppraiseSearchActivity.class);
				startActivity(intent);
			}
		});
		mPages = new Fragment[]{
				ShopAppraiseFragment.newInstance(0),
				ShopAppraiseFragment.newInstance(1),
				ShopAppraiseFragment.newInstance(2),
				ShopAppraiseFragment.newInstance(3)
		};

		// With four pages, a limit of 4 keeps every page loaded, so each one in mPages has a live
		// view when forceRefresh or addDisposableCoupon reaches it.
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

			// Initial labels carry a count of 0; positions outside 0–3 get an empty title.
			@Override
			public CharSequence getPageTitle(int position) {
				if(position == 0){
					return "不满意0";
				}else if(position == 1){
					return "满意0";
				}else if(position == 2){
					return "未评价0";
				}else if(position == 3){
					return "全部0";
				}else{
					return "";
				}
			}
		});

		tlTopTab.setupWithViewPager(id_page_vp);
	}

	/**
	 * Rebuilds the label for a position with the given count appended, e.g. position 1 with count
	 * 12 gets that tab's label followed by "12"; positions outside 0–3 set a null title.
	 */
	public void setTitleCount(int position, int count){
		String tabTitle = null;
		if(position == 0){
			tabTitle = "不满意" + count;
		}else if(position == 1){
			tabTitle = "满意" + count;
		}else if(position == 2){
			tabTitle = "未评价" + count;
		}else if(position == 3){
			tabTitle = "全部" + count;
		}
		tlTopTab.getTabAt(position).setText(tabTitle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a request code of 0 with RESULT_OK is handled; the "newCoupon" extra is handed to
		// the page currently shown.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String newCoupon = data.getStringExtra("newCoupon");
			int position = id_page_vp.getCurrentItem();
			((ShopAppraiseFragment) mPages[position]).addDisposableCoupon(newCoupon);
		}
	}

	public void forceRefresh() {
		// Every page is reloaded, not only the visible one.
		for (int i = 0; i < 4; i++) {
			((ShopAppraiseFragment) mPages[i]).forceRefresh();

		}
	}
}
