/*
 * Screen for picking a package item by single goods. It shows GoodsListFragment in its times-card
 * mode and opens SearchActivity from the search box. A result picked in the search screen is
 * passed straight back to this activity's caller, and then this activity finishes.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.member.mgr.goods.search.SearchActivity;
import com.briviren.merchantsmobile.ui.member.mgr.goods.search.SearchContract;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @Description: 套餐项目（按单品）
 */
public class SingleGoodsListActivity extends BaseCompatActivity {

    @ViewInject(R.id.tvSearch)
    private TextView tvSearch;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_card_single_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleGoodsListActivity.this, SearchActivity.class);
                // The search type is two flags combined with bitwise OR, the goods search type and
                // the times-card flag.
                intent.putExtra("type", SearchContract.SEARCH_TYPE_GOODS | SearchContract.FLAG_TYPE_TIMES);
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
            }
        });
        // Added only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContent, GoodsListFragment.newInstance(GoodsListFragment.TYPE_TIMES_CARD))
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked item is handed on to this activity's caller unchanged.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
        // Called for every result, so results for requests started by the fragments still reach
        // them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request code matched in onActivityResult to tell the search screen's result apart from
     * others.
     */
    public static final int REQUEST_CODE_SEARCH = 0;
}
