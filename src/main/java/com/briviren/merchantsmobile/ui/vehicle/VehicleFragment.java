/*
 * Hosts two vehicle list tabs in a ViewPager under a TabLayout and routes a search word from the
 * inherited toolbar search box to whichever page is selected. Pages register themselves in
 * mSearchVehicleListeners as the pager builds or reattaches them, and onSearchVehicle looks up the
 * selected tab's entry. A search fires on the IME search or done action, when the text becomes
 * empty, when the plate keyboard closes, and when an event bus keyboard event reports it inactive.
 * The fragment registers with EventBus in onCreate and unregisters in onDetach.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.base.IBackPressable;
import com.briviren.merchantsmobile.ui.common.view.LicensePlateKeyBoard;
import com.briviren.merchantsmobile.ui.vehicle.complete.CompleteVehicleFragment;
import com.briviren.merchantsmobile.ui.vehicle.online.OnlineVehicleFragment;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

/**
 * 首页车辆fragment
 */
public class VehicleFragment extends BaseCompatFragment
        implements IBackPressable{

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    /**
     * Keyed by page position, 0 for OnlineVehicleFragment and 1 for CompleteVehicleFragment. Each
     * value is the page fragment itself, cast to OnSearchListener.
     */
    private SparseArray<OnSearchListener> mSearchVehicleListeners;

    /**
     * Created lazily in initToolbar, and only when AuthorityHelper.authKeyCard() is false.
     * Otherwise it stays null and onBackPressed does nothing.
     */
    private LicensePlateKeyBoard mKeyBoard;

    public interface OnSearchListener{
        void onSearch(String word);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView =(ViewGroup)inflater.inflate(R.layout.fragment_vehicle, container, false);
        ViewUtils.inject(this, rootView);
        initialView();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void initialView() {
        mSearchVehicleListeners=new SparseArray<>(2);
        id_page_vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Both page classes have to implement OnSearchListener, because the cast made when
                // they are stored throws ClassCastException otherwise.
                BaseMvpCompatFragment fragment;
                if(position==0)
                {
                  fragment=new OnlineVehicleFragment();
                }
                else
                {
                    fragment=new CompleteVehicleFragment();
                }

                // Filled when the pager creates or reattaches a page; a page not yet built has no
                // entry and gets no search.
                mSearchVehicleListeners.put(position, (OnSearchListener) fragment);
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // When the pager restores an existing page from the FragmentManager, getItem is
                // not called. The map is refreshed here so it holds the instance actually shown.
                Object item = super.instantiateItem(container, position);
                mSearchVehicleListeners.put(position, (OnSearchListener) item);
                return item;
            }

            @Override
            public int getCount() {
                return 2;
            }


            @Override
            public CharSequence getPageTitle(int position) {
                // These titles start with a count of 0 until setTabText replaces them with real
                // counts.
                if (position == 0) {
                    return "在店车辆(0)";
                } else {
                    return "当日完成车辆(0)";
                }
            }
        });
        id_page_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Switching pages clears the search box and sends an empty search to the newly
                // selected page, if that page is already registered.
                if(mSearchInput!= null){
                    mSearchInput.setText("");
                    OnSearchListener searchListener=mSearchVehicleListeners.get(position);
                    if(searchListener!=null)
                    {
                        searchListener.onSearch("");
                    }
                }
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    /**
     * Position 0 gets the first title format and any other position gets the second. For example,
     * setTabText(1, 3) sets the second tab to 当日完成车辆(3).
     */
    public void setTabText(int position, int vehicleCount) {
        if (position == 0) {
            tlTopTab.getTabAt(position).setText(String.format("在店车辆(%s)", vehicleCount));

        } else {
            tlTopTab.getTabAt(position).setText(String.format("当日完成车辆(%s)", vehicleCount));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is set up only once the host activity exists, because initToolbar reads that
        // activity's support action bar.
        initToolbar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the toolbar is set up anew and the search for
        // the selected tab is reset to empty.
        if (!hidden) {
            initToolbar();
            mSearchInput.setText("");
            onSearchVehicle("");
        }
    }

    private void initToolbar() {
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.show();
        }
        mLeftButton.setVisibility(View.INVISIBLE);
        mRightText.setVisibility(View.INVISIBLE);
        mRightButton.setVisibility(View.INVISIBLE);
        mTitle.setVisibility(View.GONE);

        // From API 19 the toolbar gets a top margin equal to the status bar height, which places
        // it below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
            if (params != null) {
                params.topMargin = ScreenUtils.getStatusBarHeight(getContext());
                mToolbar.setLayoutParams(params);
            }
        }

        mSearchBar.setVisibility(View.VISIBLE);
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the search or the done IME action hides the soft keyboard and searches
                // the trimmed text. Returning true consumes the action; any other action falls
                // through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(getActivity());
                    onSearchVehicle(mSearchInput.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a change to empty text searches here, so clearing the box sends an empty
                // search at once. Other edits wait for an IME action, the keyboard dismissal or
                // the keyboard event.
                if (s.length() == 0) {
                    onSearchVehicle("");
                }

            }
        });

        // Without the key card authority, the custom plate keyboard is bound to the search input
        // and runs a search each time it is dismissed. With that authority, no plate keyboard is
        // created and only the hint changes.
        if (!AuthorityHelper.authKeyCard()) {
            mSearchInput.setHint("输入车牌号");
            // The null check stops repeated initToolbar calls from onHiddenChanged from creating a
            // second keyboard.
            if (mKeyBoard == null) {
                mKeyBoard = new LicensePlateKeyBoard(getContext());
                mKeyBoard.bind(mSearchInput,false);
                mKeyBoard.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        onSearchVehicle(mSearchInput.getText().toString().trim());
                    }
                });
            }
        } else {
            mSearchInput.setHint("输入车牌号或钥匙牌");
        }
    }


    @Override
    public boolean onBackPressed() {
        // Back is consumed only to close a plate keyboard that is showing; returning false leaves
        // back handling to the caller.
        if (mKeyBoard != null) {
            if (mKeyBoard.isShowing()) {
                mKeyBoard.dismiss();
                return true;
            }
        }
        return false;
    }


    public void showOnlineVehicleTab(){
        id_page_vp.setCurrentItem(0);
    }

    public void showCompileVehicleTab(){
        id_page_vp.setCurrentItem(1);
    }

    private void onSearchVehicle(String word) {
        // Does nothing before onCreateView has run, because the map and tlTopTab are null until
        // then. It also does nothing when the selected page has no entry yet.
        if(mSearchVehicleListeners!=null && tlTopTab!=null){
            OnSearchListener onSearchListener=mSearchVehicleListeners.get(tlTopTab.getSelectedTabPosition());
            if(onSearchListener!=null)
            {
                onSearchListener.onSearch(word);
            }
        }
    }

    /**
     * EventBus calls this on the main thread. When the event reports the keyboard inactive, the
     * current trimmed text is searched.
     */
    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        if (!event.isActive()) {
            if(mSearchInput !=null){
                onSearchVehicle(mSearchInput.getText().toString().trim());
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
