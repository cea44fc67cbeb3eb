/*
 * Shows a customer's appraisals in four tabs. Each tab is a CustomerAppraiseFragment for the
 * licensePlate from the launching intent, with index 0 to 3. Tab titles are a label plus a count
 * that starts at 0 and is replaced through setTitleCount. A result for request code 0 passes the
 * new coupon to the fragment on the current page.
 */
package com.briviren.merchantsmobile.ui.customer.appraise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CustomerAppraiseActivity extends BaseCompatActivity
{
	@ViewInject(R.id.tlTopTab)
	private TabLayout tlTopTab;
	@ViewInject(R.id.id_page_vp)
	private ViewPager id_page_vp;

	private String licensePlate;
	private Fragment[] mPages;

	@Override
	protected int getLayoutResID()
	{
		return R.layout.activity_customer_appraise;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ViewUtils.inject(this);

		initialUI();
	}

	private void initialUI()
	{
		// The same plate is passed to all four fragments.
		licensePlate = getIntent().getStringExtra("licensePlate");

		// Fragments are created once and handed to the adapter by getItem.
		mPages = new Fragment[]{CustomerAppraiseFragment.newInstance(licensePlate, 0),
				CustomerAppraiseFragment.newInstance(licensePlate, 1),
				CustomerAppraiseFragment.newInstance(licensePlate, 2),
				CustomerAppraiseFragment.newInstance(licensePlate, 3)};

		// With four pages, no page is more than three away from the current one, so a limit of 4
		// keeps every page retained.
		id_page_vp.setOffscreenPageLimit(4);
		id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager())
		{
			@Override
			public Fragment getItem(int position)
			{
				return mPages[position];
			}

			@Override
			public int getCount()
			{
				return mPages.length;
			}

			@Override
			public CharSequence getPageTitle(int position)
			{
				// Position order must match the fragment indexes above and the labels used in
				// setTitleCount.
				if (position == 0)
					return "不满意" + "0";
				else if (position == 1)
					return "满意" + "0";
				else if (position == 2)
					return "未评价" + "0";
				else if (position == 3)
					return "全部" + "0";
				return "";
			}
		});

		tlTopTab.setupWithViewPager(id_page_vp);
	}

	/**
	 * Rebuilds a tab title with a new count; for example, position 1 with count 12 gives "满意12".
	 */
	public void setTitleCount(int position, int count)
	{
		String newTitle = null;
		if (position == 0)
			newTitle = "不满意" + Integer.toString(count);
		else if (position == 1)
			newTitle = "满意" + Integer.toString(count);
		else if (position == 2)
			newTitle = "未评价" + Integer.toString(count);
		else if (position == 3)
			newTitle = "全部" + Integer.toString(count);
		tlTopTab.getTabAt(position).setText(newTitle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
			case 0:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					// Only a RESULT_OK result is read; the coupon comes from the "newCoupon"
					// extra.
					String newCoupon = data.getStringExtra("newCoupon");

					// instantiateItem on the pager's adapter is used to obtain the fragment
					// currently shown, so the coupon reaches the visible tab.
					CustomerAppraiseFragment fragment = (CustomerAppraiseFragment) id_page_vp.getAdapter()
							.instantiateItem(id_page_vp, id_page_vp.getCurrentItem());
					fragment.addDisposableCoupon(newCoupon);
				}
			}
			break;
		}
	}
}
