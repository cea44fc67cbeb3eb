/*
 * A WebView that, when inflated with attributes, overlays a thin horizontal progress bar fed by
 * its own WebChromeClient. The bar is hidden at 100 percent and shown again for any lower value.
 * On every scroll it moves to the scroll offset, so it stays at the top of the visible area. The
 * one-argument constructor creates no bar and installs no client.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.briviren.merchantsmobile.R;

public class BaseWebView extends WebView {
	@SuppressWarnings("deprecation")
	public BaseWebView(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		progressbar.setProgressDrawable(getResources().getDrawable(
				R.drawable.base_webview));
		AbsoluteLayout.LayoutParams lp;
		// Full width, 6 pixels tall, placed at 0,0 in the WebView's absolute coordinates.
		lp = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, 6, 0, 0);
		progressbar.setLayoutParams(lp);
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		addView(progressbar);
		setWebChromeClient(new ProgressWebChromeClient());
	}

	private void setProgress(WebView view, int progress) {
		// Only the two-argument constructor installs the client that calls this, so progressbar is
		// set whenever this runs.
		if (progress == 100) {
			progressbar.setVisibility(GONE);
		} else {
			if (progressbar.getVisibility() == GONE)
				progressbar.setVisibility(VISIBLE);
			progressbar.setProgress(progress);
		}
	}

	private ProgressBar progressbar;

	// Keeps the progress bar pinned to the visible top edge while scrolling
	@SuppressWarnings("deprecation")
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (progressbar != null) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar
					.getLayoutParams();
			lp.x = l;
			lp.y = t;
			progressbar.setLayoutParams(lp);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	private class ProgressWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			setProgress(view, newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}

	public void setLoadingVisible(boolean visible) {

	}

}
