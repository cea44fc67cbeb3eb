/*
 * Hosts the four bottom tabs and routes push-click intents. Checking a radio button maps its id
 * through TAB_IDS to an index. showTab then hides the current fragment and shows or lazily adds
 * the chosen one under the tag "tab" plus the index. After recreation, the fragment manager's
 * copies are found again by that tag instead of being added twice. Intents reaching onCreate or
 * onNewIntent either select a tab or start the activity named in their extras.
 */
package com.briviren.merchantsmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.base.IBackPressable;
import com.briviren.merchantsmobile.ui.myself.MyFragment;
import com.briviren.merchantsmobile.ui.vehicle.VehicleFragment;
import com.briviren.merchantsmobile.ui.wemall.WeMallFragment;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 主页面：首页、车辆、i店严选、我的
 */
public class MainActivity extends BaseCompatActivity {

    @ViewInject(R.id.rgTabs)
    private RadioGroup rgTabs;

    /**
     * This order is the index shared by mFragments, the "tab" plus index tags, createTab and the
     * showExtras extra.
     */
    private static final int[] TAB_IDS = {R.id.rbIndex, R.id.rbVehicle, R.id.rbWeMall, R.id.rbMy};

    private Fragment[] mFragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet; on its first call showTab takes the path that picks up
     * restored fragments.
     */
    private int mCurrent = -1;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // Checking the first tab fires the listener, so a tab is shown and mCurrent is set before
        // any intent is handled.
        rgTabs.check(TAB_IDS[0]);

        // 服务即将到期或已过期时提示续费
        String expire = SPUtils.getStringFromSP("expire", "0");
        // Any other stored value, including the default "0", shows no dialog.
        if ("1".equals(expire) || "2".equals(expire)) {
            new ExpireDialog(this).show();
        }

        dealWithShow(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this newest intent rather than the launch one.
        setIntent(intent);
        dealWithShow(intent);
    }

    /**
     * 推送点击：show 为要打开的页面类名，showExtras 为主页面要显示的tab
     */
    private void dealWithShow(Intent intent) {
        String show = intent.getStringExtra("show");
        if (show == null) {
            return;
        }
        if (MainActivity.class.getName().equals(show)) {
            String showExtras = intent.getStringExtra("showExtras");
            if (showExtras != null) {
                // showExtras must parse to an index inside TAB_IDS, or parseInt or the array
                // lookup throws.
                rgTabs.check(TAB_IDS[Integer.parseInt(showExtras)]);
            }
            return;
        }
        Intent target = new Intent();
        // All extras of the incoming intent, show included, go to the started activity.
        target.putExtras(intent);
        target.setClassName(this, show);
        startActivity(target);
    }

    private void showTab(int index) {
        if (index == mCurrent) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the first call, fragments left in the manager after recreation are picked up by tag,
        // and all but the chosen one are hidden. Without this they would overlap, and the chosen
        // one would be created and added a second time.
        if (mCurrent >= 0) {
            transaction.hide(mFragments[mCurrent]);
        } else {
            for (int i = 0; i < TAB_IDS.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (restored != null) {
                    mFragments[i] = restored;
                    if (i != index) {
                        transaction.hide(restored);
                    }
                }
            }
        }
        if (mFragments[index] == null) {
            mFragments[index] = createTab(index);
            transaction.add(R.id.flContent, mFragments[index], "tab" + index);
        } else {
            transaction.show(mFragments[index]);
        }
        transaction.commit();
        mCurrent = index;
    }

    /**
     * Index 3 and any other value fall through to MyFragment.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new IndexNewFragment();
            case 1:
                return new VehicleFragment();
            case 2:
                return new WeMallFragment();
            default:
                return new MyFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // The current tab's fragment gets the back press first if it implements IBackPressable,
        // and a true return consumes it. onCreate has already shown a tab, so mCurrent is a valid
        // index here.
        Fragment current = mFragments[mCurrent];
        if (current instanceof IBackPressable && ((IBackPressable) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
