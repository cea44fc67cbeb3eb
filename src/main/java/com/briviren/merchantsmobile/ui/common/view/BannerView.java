/*
 * Shows a horizontally paged banner of image fragments, with a row of dot indicators beneath and
 * optional automatic page turning. initBanner installs a pager adapter for either image URLs or
 * drawable resource ids. It then builds one dot per page and attaches a touch listener that
 * reports taps. Auto-flipping runs on a Handler: startFlipping posts a task that advances one page
 * every 4000 ms and reposts itself, and stopFlipping or detaching from the window cancels it.
 * setCustomerDotRes changes the dot drawables used by dots built afterwards and by later page
 * changes.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.common.fragment.ImageFragment;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {
	private final static String TAG = "BannerView";
	@ViewInject(R.id.id_page_vp)
	private ViewPager id_page_vp;
	@ViewInject(R.id.llDots)
	private ViewGroup llDots;

	// Banner圆点的样式
	private int mNormalDotRes;
	private int mSelectedDotRes;

	private List<ImageView> mDots;

	private final int BANNER_FLIPPING_DELAY = 4000;
	
	// UI线程的handler
	private Handler mUiHandler = new Handler();
	
	private Runnable mAutoFlippingTask = new Runnable() {
		@Override
		public void run() {
			// Pending posts are cleared first, so repeated startFlipping calls collapse into one
			// loop after the first run instead of advancing several pages per tick.
			mUiHandler.removeCallbacks(mAutoFlippingTask);
			
			// 切换下一页
			if (id_page_vp.getChildCount() > 0 && id_page_vp.getAdapter() != null) {
				int currentItem = id_page_vp.getCurrentItem();
				// The modulo wraps from the last page back to the first: with 3 pages, item 2
				// moves to (2 + 1) % 3 = 0.
				id_page_vp.setCurrentItem((currentItem + 1) % id_page_vp.getAdapter().getCount());
			}
			
			// 不断循环
			mUiHandler.postDelayed(mAutoFlippingTask, BANNER_FLIPPING_DELAY);
		}
	};

	/**
	 * Horizontal gap between neighbouring dots: 6 dp, converted to pixels in initView.
	 */
	private int mDotOffset;

	public BannerView(@NonNull Context context) {
		super(context);
		initView();
	}

	public BannerView(@NonNull Context context,
			@Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BannerView(@NonNull Context context,
			@Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public BannerView(@NonNull Context context,
			@Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
			@StyleRes int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_banner, this,
				true);
		// Binds the @ViewInject pager and dot container from the inflated layout; every other
		// method here uses them.
		ViewUtils.inject(this);
		mDotOffset = ScreenUtils.dip2px(getContext(), 6f);

		mSelectedDotRes = R.drawable.icon_banner_dot_selected;
		mNormalDotRes = R.drawable.icon_banner_dot_normal;
	}

	public void startFlipping() {
		mUiHandler.postDelayed(mAutoFlippingTask, BANNER_FLIPPING_DELAY);
	}

	public void stopFlipping() {
		mUiHandler.removeCallbacks(mAutoFlippingTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopFlipping();
	}

	public void initBanner(final List<String> bannerUrls,
			FragmentManager fragmentManager, final ImageView.ScaleType scaleType) {
		// A null list returns before the pager is touched, so any previous adapter and dots stay
		// in place.
		if (bannerUrls == null)
			return;
		// URL banners use a state adapter, while the resource-id overload uses
		// FragmentPagerAdapter. Both create an ImageFragment for each position on demand.
		id_page_vp.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
			@Override
			public Fragment getItem(int position) {
				return ImageFragment.newInstance(bannerUrls.get(position),
						scaleType);
			}

			@Override
			public int getCount() {
				return bannerUrls.size();
			}
		});

		initDot(bannerUrls.size());
		handlerPagerClickEvent();
	}

	public void initBanner(final int[] bannerRes,
			FragmentManager fragmentManager, final ImageView.ScaleType scaleType) {
		if (bannerRes == null)
			return;
		id_page_vp.setAdapter(new FragmentPagerAdapter(fragmentManager) {
			@Override
			public Fragment getItem(int position) {
				return ImageFragment.newInstance(bannerRes[position], scaleType);
			}

			@Override
			public int getCount() {
				return bannerRes.length;
			}
		});

		initDot(bannerRes.length);
		handlerPagerClickEvent();
	}

	public void hideDots() {
		llDots.setVisibility(View.INVISIBLE);
	}

	/**
	 * Local tap detection: a sequence counts as a click only if no move goes beyond the touch
	 * slop from the down position.
	 */
	private void handlerPagerClickEvent() {
		id_page_vp.setOnTouchListener(new OnTouchListener() {
			int touchSlop = ViewConfiguration.get(getContext())
					.getScaledTouchSlop();
			float lastDownX;
			float lastDownY;
			boolean hasMove;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();

				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					hasMove = false;
					break;
				case MotionEvent.ACTION_MOVE:
					// The down point is kept for the whole gesture, so the difference is measured
					// from the down position, not per move step. A slow drag therefore does not
					// count as a tap.
					float diffX = x - lastDownX;
					float diffY = y - lastDownY;

					if (Math.abs(diffX) > touchSlop
							|| Math.abs(diffY) > touchSlop) {
						hasMove = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					// Reports the page showing at release time. Any move past the slop during the
					// gesture suppresses the click.
					if (!hasMove && mOnBannerClickedListener != null) {
						mOnBannerClickedListener.onBannerClicked(id_page_vp.getCurrentItem());
					}
					break;
				}
				
				// The down position is stored after the switch, so every later MOVE in the gesture
				// is compared against it.
				if (action == MotionEvent.ACTION_DOWN) {
					lastDownX = x;
					lastDownY = y;
				}
				
				// Returning false leaves the event to the ViewPager, so swiping still works
				// alongside tap detection.
				return false;
			}
		});
	}
	
	public void setCustomerDotRes(int normalDotRes, int selectedDotRes) {
		mNormalDotRes = normalDotRes;
		mSelectedDotRes = selectedDotRes;
	}

	/**
	 * Rebuilds the dots from scratch, one per page. It marks the first dot as selected and adds a
	 * page-change listener that highlights the dot matching the selected page.
	 */
	public void initDot(int size) {
		llDots.removeAllViews();

		mDots = new ArrayList<>(size);

		for (int i = 0; i < size; i++) {
			ImageView imageView = createDot();

			llDots.addView(imageView);
			mDots.add(imageView);

			// The margin is set after addView because the container assigns the layout params
			// there. The cast relies on llDots producing margin params.
			if (i > 0) {
				((MarginLayoutParams) imageView.getLayoutParams()).leftMargin = mDotOffset;
			}
		}
		
		id_page_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Loops over every dot, so the previously selected one goes back to the normal
				// drawable.
				for (int i = 0; i < mDots.size(); i++) {
					mDots.get(i).setImageResource(i == position ? mSelectedDotRes : mNormalDotRes);
				}
			}
		});
		
		if (llDots.getChildCount() > 0) {
			((ImageView) llDots.getChildAt(0)).setImageResource(mSelectedDotRes);
		}
	}

	private ImageView createDot() {
		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(mNormalDotRes);
		return imageView;
	}
	
	public interface OnBannerClickedListener {
		void onBannerClicked(int position);
	}
	
	private OnBannerClickedListener mOnBannerClickedListener;

	public void setOnBannerClickedListener(OnBannerClickedListener onBannerClickedListener) {
		this.mOnBannerClickedListener = onBannerClickedListener;
	}
}
