/*
 * Shows a fixed notice screen. It sets its layout, injects the annotated views through xUtils,
 * sets a fixed title text and hides the back button.
 */
package com.briviren.merchantsmobile.ui.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ScreenTipActivity extends Activity {

	@ViewInject(R.id.imgBtBack)
	private ImageButton imgBtBack;
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_tip);
		// Must run after setContentView so the @ViewInject fields can find their views; otherwise
		// they stay null and initialUI fails.
		ViewUtils.inject(this);
		initialUI();
	}

	private void initialUI() {
		tvTitle.setText("i店温馨提示,您该换手机了");
		// GONE hides the back button and removes its space, leaving only the system back key.
		imgBtBack.setVisibility(View.GONE);
	}
	
}
