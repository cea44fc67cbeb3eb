/*
 * A scrolling rich-text editor whose content is a vertical list of EditTexts, image widgets and
 * voice widgets inside a padded container, with an optional header above it. The editor tracks the
 * EditText that last changed focus and uses it as the insertion point. insertImage and insertVoice
 * call prepareInvoke to split that EditText at its cursor or selection and get the insert index,
 * add the widget there, and then call afterInvoke so an EditText always ends the list. Pressing
 * delete at the start of a field merges it with a text field above or removes the widget above.
 * getEditData turns the children back into an ordered list of blocks.
 */
package com.briviren.merchantsmobile.ui.editor;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.IDeleteable;
import com.briviren.merchantsmobile.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RichEditor extends ScrollView implements View.OnFocusChangeListener, View.OnKeyListener {
    private final static int DEFAULT_INNER_PADDING = 12;
    /**
     * Starts as the first EditText so inserts work before any focus event. Focus changes, splits
     * and afterInvoke all reassign it.
     */
    private EditText mLastFocusEditText;
    /**
     * ScrollView takes a single child, so the header and the content container share this vertical
     * wrapper.
     */
    private ViewGroup mContainerParent;
    private ViewGroup mContainer;
    private float mLastX;
    private float mLastY;
    private float mTouchSlop;
    /**
     * Set when a gesture moves past the touch slop, so that ACTION_UP is only treated as a tap
     * when it stays false.
     */
    private boolean hasMove;
    private View mHeaderView;
    private FocusChangeProxy mFocusChangeProxy;

    /**
     * Walks the children in display order. Empty text fields are skipped, and views of any other
     * type are ignored. For voice blocks the seconds are boxed as an Integer in extra1, which
     * RichTextView.setEditData later unboxes.
     */
    public List<EditData> getEditData() {
        int count = mContainer.getChildCount();
        List<EditData> data = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            View view = mContainer.getChildAt(i);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                if (!TextUtils.isEmpty(editText.getText())) {
                    data.add(new EditData(EditData.DATA_TYPE.TEXT, editText.getText().toString()));
                }
            } else if (view instanceof ImageWidget) {
                data.add(new EditData(EditData.DATA_TYPE.IMAGE, ((ImageWidget) view).getPath()));
            } else if (view instanceof VoiceWidget) {
                VoiceWidget voiceWidget = (VoiceWidget) view;
                EditData voiceData = new EditData(EditData.DATA_TYPE.VOICE, voiceWidget.getPath());
                voiceData.extra1 = voiceWidget.getSecond();
                data.add(voiceData);
            }
        }
        return data;
    }

    public RichEditor(Context context) {
        super(context);
        initialView();
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialView();
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    private void initialView() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mContainerParent = createContainer();
        addView(mContainerParent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));

        mContainer = createContainer();
        int innerPadding = ScreenUtils.dip2px(getContext(), DEFAULT_INNER_PADDING);
        mContainer.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
        mContainerParent.addView(mContainer);
        EditText firstEditText = createEditText();
        mContainer.addView(firstEditText);

        // The container begins with exactly one empty EditText.
        mLastFocusEditText = firstEditText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = mLastX - x;
                float deltaY = mLastY - y;
                // The deltas are measured from the previous event, not from the down point,
                // because mLastX and mLastY are updated on every event. With a slop of 8px, two
                // moves of 5px each never set hasMove.
                if (Math.abs(deltaX) > mTouchSlop || Math.abs(deltaY) > mTouchSlop) {
                    hasMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // On a tap the last focused field gets a focus callback through the proxy and the
                // keyboard opens on it, even if the tap landed on empty space or a widget.
                if (!hasMove) {
                    if (mLastFocusEditText != null) {
                        if (mFocusChangeProxy != null) {
                            mFocusChangeProxy.onFocusChange(mLastFocusEditText, true);
                        }
                        ScreenUtils.openKeyBoard(getContext(), mLastFocusEditText);
                    }
                }
                break;
        }
        mLastX = x;
        mLastY = y;
        return super.onTouchEvent(event);
    }

    /**
     * 插入语音
     */
    public void insertVoice(String path, int second) {
        // The order matters: the split decides the index, then the widget is added, then a
        // trailing EditText is ensured.
        int index = prepareInvoke();
        mContainer.addView(createVoice(path, second), index);
        afterInvoke();
    }


    public void setHeaderView(View header) {
        // The header always goes at index 0 of the wrapper, above the content container. Passing
        // null removes the current header without adding a new one.
        if (this.mHeaderView != null) {
            mContainerParent.removeView(this.mHeaderView);
        }
        if (header != null) {
            mContainerParent.addView(header, 0);
            this.mHeaderView = header;
        }
    }

    /**
     * 插入图片
     */
    public void insertImage(String imagePath) {
        int index = prepareInvoke();
        mContainer.addView(createImage(imagePath), index);
        afterInvoke();
    }

    //返回后续添加view的下标
    private int prepareInvoke() {
        int selectionStart = mLastFocusEditText.getSelectionStart();
        int selectionEnd = mLastFocusEditText.getSelectionEnd();

        int index = mContainer.indexOfChild(mLastFocusEditText);
        if (selectionStart != selectionEnd) {
            // 光标并没有闭合
            String editStr1 = mLastFocusEditText.getText().toString();
            String text1 = editStr1.substring(0, selectionStart);
            String text2 = editStr1.substring(selectionEnd);
            boolean hasText2 = false;
            boolean hasText1 = false;
            EditText e1 = null;
            EditText e2 = null;
            if (!TextUtils.isEmpty(text2)) {
                hasText2 = true;
                e2 = createEditText();
                e2.setText(text2);
                // e2 is added first and e1 is then added at the same index, pushing e2 down, so
                // the result reads e1, e2, original. The original is removed next.
                mContainer.addView(e2, index);
            }
            if (!TextUtils.isEmpty(text1)) {
                hasText1 = true;
                e1 = createEditText();
                e1.setText(text1);
                mContainer.addView(e1, index);
            }
            if (hasText1 || hasText2) {
                mContainer.removeView(mLastFocusEditText);
            } else {
                // When the whole text is selected, the original field is kept but emptied, and the
                // widget is placed before it.
                mLastFocusEditText.setText("");
            }
            if (hasText1) {
                mLastFocusEditText = e1;
                mLastFocusEditText.requestFocus();
            }
            // When both halves exist, the second requestFocus wins, so typing continues at the
            // start of the text after the widget.
            if (hasText2) {
                mLastFocusEditText = e2;
                mLastFocusEditText.requestFocus();
                mLastFocusEditText.setSelection(0);
            }
            // Moves past e1 so the widget lands between the two halves. Example: the original at 3
            // gives e1 at 3, e2 at 4, and the widget is inserted at 4.
            index = hasText1 ? ++index : index;
        } else {
            if (selectionStart == 0) {
                index = (index == 0) ? 0 : index;
            } else if (selectionStart == mLastFocusEditText.getText().length()) {
                index++;
            } else {
                String editStr = mLastFocusEditText.getText().toString();
                String text1 = editStr.substring(0, selectionStart);
                String text2 = editStr.substring(selectionStart);
                EditText e1 = createEditText();
                e1.setText(text1);
                EditText e2 = createEditText();
                e2.setText(text2);
                // Example: "abcd" with the cursor at 2 becomes "ab" at index and "cd" after it,
                // and the widget is inserted between them at index+1.
                mContainer.addView(e2, index);
                mContainer.addView(e1, index);
                mContainer.removeView(mLastFocusEditText);
                mLastFocusEditText = e2;
                mLastFocusEditText.requestFocus();
                mLastFocusEditText.setSelection(0);
                index++;
            }
        }
        return index;
    }

    private void afterInvoke() {
        // When the inserted widget ends up last, an empty EditText is appended and focused so the
        // user can keep typing below it.
        View lastEdit = mContainer.getChildAt(mContainer.getChildCount() - 1);
        if (!(lastEdit instanceof EditText)) {
            EditText e = createEditText();
            mLastFocusEditText = e;
            mContainer.addView(mLastFocusEditText);
            mLastFocusEditText.requestFocus();
        }
    }

    /**
     * 创建容器
     */
    private ViewGroup createContainer() {
        LinearLayout verticalLayout = new LinearLayout(getContext());
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        verticalLayout.setFocusable(true);
        verticalLayout.setFocusableInTouchMode(true);
        return verticalLayout;
    }

    /**
     * 创建EditText
     */
    private EditText createEditText() {
        // Inflated without a parent, so the container's default layout params apply when it is
        // added. Every field reports focus and key events to this editor.
        EditText editText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.rich_editor_edit_text, null, false);
        editText.setOnFocusChangeListener(this);
        editText.setOnKeyListener(this);
        return editText;
    }

    /**
     * 创建声音的Widget
     */
    private VoiceWidget createVoice(String path, int second) {
        return new VoiceWidget(getContext(), path, second);
    }

    /**
     * 创建Image的Widget
     */
    private ImageWidget createImage(String path) {
        return new ImageWidget(getContext(), path);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view instanceof EditText) {
            // Runs on both gain and loss of focus, so the field is set to whichever EditText
            // changed last. Focus changes on widgets are not tracked.
            mLastFocusEditText = (EditText) view;
            if (mFocusChangeProxy != null) {
                mFocusChangeProxy.onFocusChange(mLastFocusEditText, hasFocus);
            }
        }
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent event) {
        // The cast holds because the listener is only registered on EditTexts made by
        // createEditText.
        EditText editText = (EditText) view;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (i == KeyEvent.KEYCODE_DEL) {
                int index = mContainer.indexOfChild(editText);
                // The first child has nothing above it to merge with or delete.
                if (index == 0) return false;
                if (editText.getSelectionStart() == 0) {
                    View preView = mContainer.getChildAt(index - 1);
                    // The two fields are joined into one new EditText placed at the current index,
                    // and the cursor goes to the join. For example, "ab" above "cd" becomes "abcd"
                    // with the cursor at 2.
                    if (preView instanceof EditText) {
                        EditText lastEdit = createEditText();
                        Editable eT1 = ((EditText) preView).getText();
                        int length = eT1.length();
                        eT1.append(editText.getText());
                        lastEdit.setText(eT1);
                        mContainer.addView(lastEdit, index);
                        mContainer.removeView(view);
                        mContainer.removeView(preView);
                        lastEdit.requestFocus();
                        lastEdit.setSelection(length);
                    } else {
                        // A widget above the cursor is deleted whole. IDeleteable widgets get
                        // onDelete first, which for VoiceWidget unregisters its observer and stops
                        // its playback.
                        if (preView instanceof IDeleteable) {
                            ((IDeleteable) preView).onDelete();
                        }
                        mContainer.removeView(preView);
                    }
                }
            }
        }
        // Always returns false, leaving the key to the EditText's normal handling.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Gives every IDeleteable child its onDelete when the editor leaves the window.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child instanceof IDeleteable) {
                ((IDeleteable) child).onDelete();
            }
        }
        super.onDetachedFromWindow();
    }

    public void setFocusChangeProxy(FocusChangeProxy focusChangeProxy) {
        this.mFocusChangeProxy = focusChangeProxy;
    }

    public interface FocusChangeProxy {
        void onFocusChange(View view, boolean hasFocus);
    }
}
