/*
 * Hosts the vehicle-condition fragment for one order, passing it the order_id extra from the
 * starting intent, and lets that fragment handle the back key first.
 */
package com.briviren.merchantsmobile.ui.vehicle.condition;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.base.IBackPressable;

public class VehicleConditionActivity extends BaseCompatActivity {
	private Fragment mInnerFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs on every onCreate, so a new fragment replaces whatever occupies flContent each
		// time.
		mInnerFragment = VehicleConditionFragment.newInstance(getIntent().getStringExtra("order_id"));
		getSupportFragmentManager().beginTransaction().replace(R.id.flContent, mInnerFragment)
				.commit();
	}

	@Override
	public void onBackPressed() {
		if (mInnerFragment instanceof IBackPressable) {
			// true means the fragment consumed the back press, so the activity stays open.
			if (((IBackPressable) mInnerFragment).onBackPressed()) {
				return;
			}
		}

		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_base;
	}
}
