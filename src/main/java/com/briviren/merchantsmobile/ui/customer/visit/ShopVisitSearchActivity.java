/*
 * Search screen for follow-up visits. The keyboard search action builds a new ShopVisitFragment
 * for index 3, stores the trimmed keyword in its arguments, and swaps it into flContent. On a
 * result with request code 0 and RESULT_OK, the "newCoupon" string from the returned Intent is
 * passed to the current fragment's addDisposableCoupon.
 */
package com.briviren.merchantsmobile.ui.customer.visit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;

/**
 * 回访搜索：按关键字查找全部状态的回访
 */
public class ShopVisitSearchActivity extends BaseCompatActivity {

    private ShopVisitFragment mFragment;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_customer_shop_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchBar.setVisibility(View.VISIBLE);
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search and is consumed. Every other action
                // returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mSearchInput.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Each search builds a new fragment instead of changing the keyword on the existing one.
     */
    private void search(String keyword) {
        // 第4页为全部状态
        mFragment = ShopVisitFragment.newInstance(3);
        // The keyword goes into the arguments Bundle before the commit. This requires newInstance
        // to have set arguments, because a null Bundle here would throw.
        mFragment.getArguments().putString("keyword", keyword);
        // replace drops the previous search's fragment from flContent.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, mFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求码0：选券时新增的一次性券
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && mFragment != null) {
            // The guard above skips results that come back before any search has created a
            // fragment.
            mFragment.addDisposableCoupon(data.getStringExtra("newCoupon"));
        }
    }
}
