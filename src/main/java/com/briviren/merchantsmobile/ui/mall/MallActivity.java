/*
 * Hosts five tabs in a RadioGroup, with one fragment per tab shown inside flContent. The fragments
 * are created once and kept by radio button id. The checked-change listener hides the current
 * fragment and shows or adds the selected one, tracking it in mCurFragment. A new intent selects a
 * tab by index, and Back returns to the home tab first. While started, the activity listens on
 * EventBus for cart count changes and updates the badge.
 */
package com.briviren.merchantsmobile.ui.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.mall.cart.ShoppingCartFragment;
import com.briviren.merchantsmobile.ui.mall.classification.ClassificationFragment;
import com.briviren.merchantsmobile.ui.mall.order.OrderFragment;
import com.briviren.merchantsmobile.ui.mall.personal.PersonalFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

public class MallActivity extends BaseCompatActivity {

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall;
    }

    @ViewInject(R.id.flContent)
    private ViewGroup flContent;

    @ViewInject(R.id.rgTabGroup)
    private RadioGroup rgTabGroup;

    @ViewInject(R.id.rbHome)
    private RadioButton rbHome;

    @ViewInject(R.id.rbFenlei)
    private RadioButton rbFenlei;

    @ViewInject(R.id.rbDingdan)
    private RadioButton rbDingdan;

    @ViewInject(R.id.rbGouwuche)
    private RadioButton rbGouwuche;

    @ViewInject(R.id.rbWode)
    private RadioButton rbWode;

    @ViewInject(R.id.tvCartCount)
    private TextView tvCartCount;

    /**
     * Maps each tab's radio button id to its one fragment instance. It is filled only in
     * initialView, and every later lookup goes through it.
     */
    private SparseArray<Fragment> mFragmentMapper;
    private Fragment mCurFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 4.4及以上版本设置状态栏半透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 5.0以上版本设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On 5.0 and later both blocks run. The translucent flag added above is cleared again,
            // and the status bar is drawn fully transparent with the content laid out behind it.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        super.onCreate(savedInstanceState);
        // This fills the @ViewInject fields. It must run before initialView, which uses rgTabGroup
        // right away.
        ViewUtils.inject(this);
        initialView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 根据pageIndex切换页面
        int pageIndex = intent.getIntExtra("pageIndex",0);
        // A missing pageIndex defaults to 0, the home tab, and values outside 0 to 4 change
        // nothing. Checking a different button fires the tab listener synchronously, and that
        // listener commits immediately, so the order fragment's transaction has run before the
        // skip calls below.
        switch (pageIndex) {
            case 0:
                rgTabGroup.check(R.id.rbHome);
                break;
            case 1:
                rgTabGroup.check(R.id.rbFenlei);
                break;
            case 2:
                rgTabGroup.check(R.id.rbDingdan);
                OrderFragment orderFragment = (OrderFragment) mFragmentMapper.get(R.id.rbDingdan);
                // A missing pageType also reads as 0. Any nonzero value opens the refund order
                // page.
                int pageType = intent.getIntExtra("pageType",0);
                // 默认跳转到采购订单页面
                if (pageType == 0) {
                    orderFragment.skip2PurchaseOrderPage();
                } else {
                    orderFragment.skip2RefundOrderPage();
                }
                break;
            case 3:
                rgTabGroup.check(R.id.rbGouwuche);
                break;
            case 4:
                rgTabGroup.check(R.id.rbWode);
                break;
        }
    }

    private void initialView() {

        mFragmentMapper = new SparseArray<>();
        mFragmentMapper.put(R.id.rbHome, new MallFragment());
        mFragmentMapper.put(R.id.rbFenlei, new ClassificationFragment());
        mFragmentMapper.put(R.id.rbDingdan, new OrderFragment());
        mFragmentMapper.put(R.id.rbGouwuche, new ShoppingCartFragment());
        mFragmentMapper.put(R.id.rbWode, new PersonalFragment());

        // The button is checked before the listener is attached, so this runs no switch code. The
        // home fragment is installed directly by the replace below, using an asynchronous
        // commit().
        rgTabGroup.check(R.id.rbHome);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mCurFragment = mFragmentMapper.get(R.id.rbHome);
        transaction.replace(R.id.flContent, mCurFragment);
        transaction.commit();

        rgTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup radioGroup, @IdRes int i) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = mFragmentMapper.get(i);
                // Selecting the fragment already shown returns early, and the transaction begun
                // above is never committed.
                if (mCurFragment == fragment) {
                    return ;
                }
                if (mCurFragment == null) {
                    mCurFragment = fragment;
                    transaction.add(R.id.flContent, mCurFragment);
                } else {
                    // Fragments are hidden, not removed, so each tab keeps its state. An already
                    // added fragment is shown again, and a new one is added alongside the hidden
                    // ones.
                    if (fragment.isAdded()) {
                        transaction.hide(mCurFragment);
                        mCurFragment = fragment;
                        transaction.show(mCurFragment);
                    } else {
                        transaction.hide(mCurFragment);
                        mCurFragment = fragment;
                        transaction.add(R.id.flContent, mCurFragment);
                    }
                }
                // This runs the transaction at once, even after state has been saved, so the
                // switch is finished when rgTabGroup.check returns.
                transaction.commitNowAllowingStateLoss();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity is registered only between onStart and onStop, so badge updates arrive only
        // while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the method name. A count above zero
     * shows the badge, so 3 shows "3", and zero or less hides it.
     */
    public void onEventMainThread(CEventBus.ShoppingCartCountChangedEvent event) {
        if (event.count > 0) {
            tvCartCount.setVisibility(View.VISIBLE);
            tvCartCount.setText("" + event.count);
        } else {
            tvCartCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // On any tab but home, Back switches to home instead of leaving. From home it falls
        // through to the default behavior.
        if (mCurFragment != mFragmentMapper.get(R.id.rbHome)) {
            rgTabGroup.check(R.id.rbHome);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears every sticky event on the default bus, not only those posted for this
        // screen.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
