/*
 * Search screen for goods that shows saved search history when the box is empty, asks the
 * presenter for suggested words while the user types, and when a keyword is chosen records it in
 * history and opens SearchResultActivity before finishing itself. Views are injected in onCreate
 * and then wired up in initialView. The presenter pushes lists back through showSearchHistory and
 * showRelatedWord, which refill in place the same list objects the two adapters were built with.
 * History is held to 10 entries by removing one entry before each add when it is full.
 */
package com.briviren.merchantsmobile.ui.mall.goods.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchHistoryActivity extends BaseMvpCompatActivity<SearchHistoryContract.Presenter>
        implements SearchHistoryContract.View {

    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.ivClear)
    private View ivClear;
    @ViewInject(R.id.llHistory)
    private ViewGroup llHistory;
    @ViewInject(R.id.lvResult)
    private ListView lvResult;
    @ViewInject(R.id.btnClear)
    private View btnClear;
    @ViewInject(R.id.lvFuzzy)
    private ListView lvFuzzy;
    @ViewInject(R.id.llContent)
    private ViewGroup llContent;

    /**
     * Same LinkedList instance SearchHistoryAdapter reads from; refilled in place by
     * showSearchHistory, and getLast supplies the entry dropped when the list is full.
     */
    private LinkedList<String> mSearchHistories = new LinkedList<>();
    private SearchHistoryAdapter mSearchHistoryAdapter;

    private RelatedWordAdapter mRelatedWordAdapter;

    /**
     * Same list object RelatedWordAdapter reads from, so showRelatedWord must mutate it rather
     * than reassign it.
     */
    private List<String> mRelatedWords = new ArrayList<>(0);

    private String mKeyword;

    /**
     * Passed on to the results screen and, when non-null, switches the search hint; null means no
     * supplier scope.
     */
    private String mSupplierId;

    @Override
    public SearchHistoryContract.Presenter createPresenter(Intent intent) {
        // Both extras are read from the activity's own intent and may be null.
        mKeyword = getIntent().getStringExtra("keyword");
        mSupplierId = getIntent().getStringExtra("supplierId");
        return new SearchHistoryPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_search_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before initialView, which dereferences every injected field.
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        mSearchHistoryAdapter = new SearchHistoryAdapter(this, mSearchHistories);
        lvResult.setAdapter(mSearchHistoryAdapter);
        mSearchHistoryAdapter.setSearchHistoryListener(new SearchHistoryAdapter.SearchHistoryListener() {
            @Override
            public void onHistoryDelete(String keyword) {
                // The presenter deletes the keyword and reloads, which calls back into
                // showSearchHistory to refresh the list.
                mPresenter.removeSearchHistory(keyword);
            }

            @Override
            public void onHistoryClicked(String keyword) {
                ScreenUtils.closeKeyBoard(SearchHistoryActivity.this);
                etSearch.setText(keyword);
                // Puts the caret after the last character of the filled-in keyword.
                etSearch.setSelection(keyword.length());
                skip2SearchDetail(keyword);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the Search and Done keys run the search; returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    searchGoods();
                    return true;
                }
                return false;
            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows the history panel only when there are entries and hides
                // suggestions and the clear icon; any text hides history and requests suggestions
                // on every change, so typing "ab" asks for "a" then "ab".
                if (s.length() == 0) {
                    if (!mSearchHistories.isEmpty()) {
                        llHistory.setVisibility(View.VISIBLE);
                    }
                    lvFuzzy.setVisibility(View.GONE);
                    ivClear.setVisibility(View.GONE);
                } else {
                    llHistory.setVisibility(View.GONE);
                    lvFuzzy.setVisibility(View.VISIBLE);
                    mPresenter.loadRelatedWord(s.toString());
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged with length 0, which restores the
                // history view.
                etSearch.setText(null);
                etSearch.requestFocus();
                ScreenUtils.openKeyBoard(SearchHistoryActivity.this, etSearch);
            }
        });

        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.closeKeyBoard(SearchHistoryActivity.this);
            }
        });

        mRelatedWordAdapter = new RelatedWordAdapter(this, mRelatedWords);
        lvFuzzy.setAdapter(mRelatedWordAdapter);
        lvFuzzy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped suggestion is read from the adapter at the row position.
                String keyword = (String) parent.getAdapter().getItem(position);
                // At 10 entries one is removed first: the keyword itself if already present, so
                // re-adding moves it, otherwise the list's last entry; e.g. 10 entries and new
                // "shoes" drops the last one, then "shoes" is added, leaving 10.
                if (mSearchHistories.size() == 10) {
                    String needRemove = mSearchHistories.contains(keyword) ? keyword : mSearchHistories.getLast();
                    mPresenter.removeSearchHistory(needRemove);
                }
                mPresenter.addSearchHistory(keyword);
                skip2SearchDetail(keyword);
            }
        });

        // A keyword passed in by the caller is prefilled with the caret at its end, and
        // suggestions are loaded for it.
        if (!TextUtils.isEmpty(mKeyword)) {
            etSearch.setText(mKeyword);
            etSearch.setSelection(mKeyword.length());
            mPresenter.loadRelatedWord(mKeyword);
        }

        if (mSupplierId != null) {
            etSearch.setHint("搜索店铺内商品");
        }
    }

    /**
     * Keyboard is closed first, then input is validated before the history update and navigation.
     */
    private void searchGoods() {
        ScreenUtils.closeKeyBoard(this);
        if (checkInput()) {
            String keyword = getKeyword();
            //如果历史记录已满10条，则需要移除一条，重新把这条记录加到历史记录中
            if (mSearchHistories.size() == 10) {
                String needRemove = mSearchHistories.contains(keyword) ? keyword : mSearchHistories.getLast();
                mPresenter.removeSearchHistory(needRemove);
            }
            mPresenter.addSearchHistory(keyword);
            skip2SearchDetail(keyword);
        }
    }

    /**
     * Rejects empty text and text containing emoji, each with its own toast; text is not trimmed,
     * so whitespace alone passes.
     */
    private boolean checkInput() {
        String name = getKeyword();
        if (TextUtils.isEmpty(name)) {
            Prompt.showToast("商品名称不能为空");
            return false;
        }
        if (FilterEmojiUtils.containsEmoji(name)) {
            Prompt.showToast("商品名称不支持表情符号");
            return false;
        }
        return true;
    }

    /**
     * Both the back button and the back area just run onBackPressed.
     */
    @OnClick({R.id.btnBack, R.id.llBack})
    private void invokeBackPressedEvent(View v) {
        onBackPressed();
    }

    /**
     * CLEAR_TOP brings back an existing results screen in the task instead of stacking another,
     * and finish removes this screen so Back does not return to it.
     */
    private void skip2SearchDetail(String keyword) {
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("supplierId", mSupplierId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Refills the adapter's list in place; the history panel shows only when there are entries and
     * the search box is empty, while the clear button depends on the entries alone.
     */
    @Override
    public void showSearchHistory(List<String> histories) {
        mSearchHistories.clear();
        mSearchHistories.addAll(histories);
        mSearchHistoryAdapter.notifyDataSetChanged();

        llHistory.setVisibility(!histories.isEmpty() && etSearch.getText().length() <= 0 ? View.VISIBLE : View.GONE);
        btnClear.setVisibility(!histories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btnClear)
    private void clearHistory(View v) {
        mPresenter.clearSearchHistory();
    }

    @Override
    public String getKeyword() {
        // Returns the raw, untrimmed text.
        return etSearch.getText().toString();
    }

    @Override
    public void showRelatedWord(List<String> words) {
        mRelatedWords.clear();
        mRelatedWords.addAll(words);
        mRelatedWordAdapter.notifyDataSetChanged();
    }
}
