/*
 * Full-screen dialog that reveals a search bar with a circular animation, takes a keyword and
 * reports it through OnSearchListener. Both show and dismiss wait for the next pre-draw pass so
 * the bar has its measured size. Each then runs a 200 ms reveal anchored at the bar's right edge,
 * growing on show and shrinking on dismiss. mRegisted tracks EventBus registration: it is set
 * after the show animation and cleared just before the real dismissal. A keyboard event reporting
 * an inactive keyboard closes the dialog.
 */
package com.briviren.merchantsmobile.ui.mall.order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import io.codetail.animation.ViewAnimationUtils;

class SearchDialog extends Dialog {

    @ViewInject(R.id.vMask)
    private View vMask;
    @ViewInject(R.id.llBar)
    private ViewGroup llBar;

    @ViewInject(R.id.btnBack)
    private View btnBack;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;

    @ViewInject(R.id.ivClear)
    private View ivClear;
    @ViewInject(R.id.btnCancel)
    private View btnCancel;

    /**
     * Created in onCreate. show and dismiss attach listeners to its view tree, so they rely on
     * onCreate having run, which Dialog.show triggers on first use.
     */
    private ViewGroup mRootView;
    /**
     * True while registered with the default EventBus; it keeps register and unregister from
     * running twice.
     */
    private boolean mRegisted;
    private OnSearchListener mOnSearchListener;

    public SearchDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, then injected and wired up before it becomes the content view.
        mRootView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_mall_order_search, null, false);
        ViewUtils.inject(this, mRootView);
        initialView();
        setContentView(mRootView);
        if (getWindow() != null) {
            // The window is widened to fill the screen in both directions.
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void dismiss() {
        // The keyboard closes first, but the window itself closes only when the shrink animation
        // ends.
        ScreenUtils.closeKeyBoard(getContext(), etSearch);
        mRootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the animation starts once, not on every frame.
                mRootView.getViewTreeObserver().removeOnPreDrawListener(this);
                // The centre is the bar's right edge at half height, and the radius shrinks from
                // the bar width to 1 px. For a bar 1080 px wide and 112 px tall, the reveal
                // collapses around (1080, 56).
                Animator animator = ViewAnimationUtils.createCircularReveal(llBar, llBar.getWidth(),
                        llBar.getHeight() / 2, llBar.getWidth(), 1f);
                animator.setDuration(200);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // super.dismiss is reached only while registration is set, so the window
                        // closes on the first finished close animation after a completed show.
                        if (!mRegisted) {
                            return;
                        }
                        mRegisted = false;
                        EventBus.getDefault().unregister(SearchDialog.this);
                        SearchDialog.super.dismiss();
                    }
                });
                animator.start();
                return true;
            }
        });
    }

    @Override
    public void show() {
        // super.show builds the content on first use, so mRootView exists before its observer is
        // touched.
        super.show();
        mRootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mRootView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Mirror of dismiss: the radius grows from 1 px to the bar width.
                Animator animator = ViewAnimationUtils.createCircularReveal(llBar, llBar.getWidth(),
                        llBar.getHeight() / 2, 1f, llBar.getWidth());
                animator.setDuration(200);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Focus and the keyboard follow the finished reveal, and then the dialog
                        // registers for keyboard events unless it is already registered.
                        etSearch.requestFocus();
                        ScreenUtils.openKeyBoard(getContext(), etSearch);
                        if (mRegisted) {
                            return;
                        }
                        mRegisted = true;
                        EventBus.getDefault().register(SearchDialog.this);
                    }
                });
                animator.start();
                return true;
            }
        });
    }

    private void initialView() {
        View.OnClickListener clicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        btnBack.setOnClickListener(clicker);
        btnCancel.setOnClickListener(clicker);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and done actions submit. An empty keyword shows a prompt and
                // consumes the action, leaving the dialog open. Otherwise the listener, if one is
                // set, receives the keyword and the dialog animates closed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    String kw = etSearch.getText().toString();
                    if (TextUtils.isEmpty(kw)) {
                        Prompt.showToast("请输入搜索关键字");
                        return true;
                    }
                    if (mOnSearchListener != null) {
                        mOnSearchListener.onSearch(kw);
                    }
                    dismiss();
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
                // The clear icon is visible only while the field has text.
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also hides the icon, through the watcher above.
                etSearch.setText(null);
                etSearch.requestFocus();
            }
        });
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
    }

    /**
     * Called by EventBus on the main thread while the dialog is registered; an event whose
     * isActive is false closes the dialog.
     */
    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        if (!event.isActive()) {
            dismiss();
        }
    }

    public interface OnSearchListener {
        void onSearch(String kw);
    }
}
