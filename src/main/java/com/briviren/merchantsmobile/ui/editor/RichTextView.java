/*
 * A read-only vertical view that shows a list of content blocks, each as a TextView, an
 * ImageWidget or a VoiceWidget. setEditData releases the IDeleteable children, clears the view and
 * rebuilds it from the list in order. Children are added directly to this layout, and taps on
 * images are passed to an optional listener.
 */
package com.briviren.merchantsmobile.ui.editor;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.IDeleteable;
import com.briviren.merchantsmobile.utils.ScreenUtils;

import java.util.List;

public class RichTextView extends LinearLayout {
    private final static int DEFAULT_INNER_PADDING = 12;
    private ViewGroup mContainer;
    private float mLastX;
    private float mLastY;
    private boolean hasMove;
    /**
     * The list last given to setEditData, returned as is by getEditData. It is null until the
     * first call.
     */
    private List<EditData> mEditData;
    private OnImageWidgetClickedListener mOnImageWidgetClickedListener;

    public RichTextView(Context context) {
        super(context);
        initialView();
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialView();
    }

    public List<EditData> getEditData() {
        return mEditData;
    }

    public void setEditData(List<EditData> editData) {
        // Releases the old widgets before removeAllViews, so no replaced voice widget stays
        // registered or keeps playing.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child instanceof IDeleteable) {
                ((IDeleteable) child).onDelete();
            }
        }
        mContainer.removeAllViews();
        mEditData = editData;
        // editData must not be null, since the loop iterates it directly.
        for (EditData item : mEditData) {
            switch (item.type) {
                case TEXT:
                    insertText(item.data);
                    break;
                case IMAGE:
                    insertImage(item.data);
                    break;
                case VOICE:
                    // VOICE items must carry an Integer second count in extra1, as
                    // RichEditor.getEditData stores it. A missing or non-Integer value fails on
                    // the cast or the unboxing.
                    insertVoice(item.data, (Integer) item.extra1);
                    break;
            }
        }
    }

    private void initialView() {
        setOrientation(LinearLayout.VERTICAL);
        // The view is its own container, so every block is a direct child and the insert methods
        // always append.
        mContainer = this;
        int innerPadding = ScreenUtils.dip2px(getContext(), DEFAULT_INNER_PADDING);
        // Uses 12dp sides and bottom with no top padding.
        mContainer.setPadding(innerPadding, 0, innerPadding, innerPadding);
    }

    /**
     * 插入语音
     */
    public void insertVoice(String path, int second) {
        mContainer.addView(createVoice(path, second));
    }

    /**
     * 插入图片
     */
    public void insertImage(String imagePath) {
        ImageWidget imageWidget = createImage(imagePath);
        // Looks up the listener at click time, so a listener set after the content is built still
        // receives clicks.
        imageWidget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnImageWidgetClickedListener != null){
                    mOnImageWidgetClickedListener.onImageWidget((ImageWidget) v);
                }
            }
        });
        mContainer.addView(imageWidget);
    }

    public void insertText(String text) {
        mContainer.addView(createTextView(text));
    }

    private TextView createTextView(String text) {
        // Inflated without a parent, so LinearLayout default params apply when it is added.
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.rich_editor_text, null, false);
        tv.setText(text);
        return tv;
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
    protected void onDetachedFromWindow() {
        // Releases voice widgets when the view leaves the window, the same way setEditData does
        // before it rebuilds.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child instanceof IDeleteable) {
                ((IDeleteable) child).onDelete();
            }
        }
        super.onDetachedFromWindow();
    }

    public void setOnImageWidgetClickedListener(OnImageWidgetClickedListener listener){
        this.mOnImageWidgetClickedListener = listener;
    }

    public interface OnImageWidgetClickedListener{
        void onImageWidget(ImageWidget v);
    }
}
