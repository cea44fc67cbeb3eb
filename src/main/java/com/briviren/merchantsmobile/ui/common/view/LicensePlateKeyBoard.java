/*
 * Shows a custom key panel as a bottom PopupWindow and turns taps on its buttons into text edits
 * on an EditText. The constructor inflates the layout, looks up each key, the delete button and
 * the hide view, and routes all their clicks to onClick. onClick passes a key's label to
 * OnKeyDownListener.onInput and sends onClear(false) for delete; a long press on delete sends
 * onClear(true). bind() stops the system soft keyboard from opening for the field, makes taps (and
 * optionally focus) open this popup, and installs a listener that edits the field at its cursor.
 * clearBind() detaches the field's click and focus listeners.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.ScreenUtils;

import java.lang.reflect.Method;

public class LicensePlateKeyBoard extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private View mView;
    /**
     * Set by bind() and cleared by clearBind(); the listener installed by bind() and
     * mShowKeyboardTask read this field each time they run, not when they are created.
     */
    private EditText mBindEditText;

    // 以下是中文键盘key
    private Button btnA, btnB, btnC, btnD, btnE,//
            btnF, btnG, btnH, btnI, btnJ,//
            btnK, btnL, btnM, btnN, btnO,//
            btnP, btnQ, btnR, btnS, btnT,//
            btnU, btnV, btnW, btnX, btnY,//
            btnZ, btnGang, btnAo,//
            btnJing, btnXue, btnLing;

    private Button btnNum0, btnNum1, btnNum2, btnNum3, btnNum4, btnNum5, btnNum6, btnNum7, btnNum8, btnNum9;

    private Button btnDelete;

    /**
     * Receives every key event, and while it is null taps do nothing. bind() replaces whatever was
     * set here, so a custom listener only takes effect if it is set after bind().
     */
    private OnKeyDownListener mOnKeyDownListener;
    /**
     * Looked up as a plain View because it only needs a click listener; a tap on it dismisses the
     * popup.
     */
    private View tvHide;

    public void setOnKeyDownListener(OnKeyDownListener mOnKeyDownListener) {
        this.mOnKeyDownListener = mOnKeyDownListener;
    }

    @SuppressLint("InflateParams")
    public LicensePlateKeyBoard(Context context) {
        super(context);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's layout params, which is why the popup's
        // width and height are set explicitly below.
        mView = mInflater.inflate(R.layout.view_keyboard_new_with_hide, null);
        // 加载视图
        setContentView(mView);
        // 设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置点击外部不消失
        setOutsideTouchable(false);
        // 这里透明背景为了让window能响应键盘back
        setBackgroundDrawable(new BitmapDrawable());

        // initView must run before initAction, because initAction calls setOnClickListener on the
        // references initView looks up; an id missing from the layout would make those calls throw
        // NullPointerException.
        initView();
        initAction();
    }

    /**
     * Looks up 41 key buttons (26 letters, btnGang, btnAo, btnJing, btnXue, btnLing and ten
     * digits), the delete button and the hide view. The casts require every one of those ids
     * except tvHide to be a Button.
     */
    private void initView() {
        btnA = (Button) mView.findViewById(R.id.keypad_sign_a);
        btnB = (Button) mView.findViewById(R.id.keypad_sign_b);
        btnC = (Button) mView.findViewById(R.id.keypad_sign_c);
        btnD = (Button) mView.findViewById(R.id.keypad_sign_d);
        btnE = (Button) mView.findViewById(R.id.keypad_sign_e);
        btnF = (Button) mView.findViewById(R.id.keypad_sign_f);
        btnG = (Button) mView.findViewById(R.id.keypad_sign_g);
        btnH = (Button) mView.findViewById(R.id.keypad_sign_h);
        btnI = (Button) mView.findViewById(R.id.keypad_sign_i);
        btnJ = (Button) mView.findViewById(R.id.keypad_sign_j);
        btnK = (Button) mView.findViewById(R.id.keypad_sign_k);
        btnL = (Button) mView.findViewById(R.id.keypad_sign_l);
        btnM = (Button) mView.findViewById(R.id.keypad_sign_m);
        btnN = (Button) mView.findViewById(R.id.keypad_sign_n);
        btnO = (Button) mView.findViewById(R.id.keypad_sign_o);
        btnP = (Button) mView.findViewById(R.id.keypad_sign_p);
        btnQ = (Button) mView.findViewById(R.id.keypad_sign_q);
        btnR = (Button) mView.findViewById(R.id.keypad_sign_r);
        btnS = (Button) mView.findViewById(R.id.keypad_sign_s);
        btnT = (Button) mView.findViewById(R.id.keypad_sign_t);
        btnU = (Button) mView.findViewById(R.id.keypad_sign_u);
        btnV = (Button) mView.findViewById(R.id.keypad_sign_v);
        btnW = (Button) mView.findViewById(R.id.keypad_sign_w);
        btnX = (Button) mView.findViewById(R.id.keypad_sign_x);
        btnY = (Button) mView.findViewById(R.id.keypad_sign_y);
        btnZ = (Button) mView.findViewById(R.id.keypad_sign_z);
        btnDelete = (Button) mView.findViewById(R.id.btnDelete);
        btnGang = (Button) mView.findViewById(R.id.keypad_sign_gang);
        btnAo = (Button) mView.findViewById(R.id.keypad_sign_ao);
        btnJing = (Button) mView.findViewById(R.id.keypad_sign_jing);
        btnXue = (Button) mView.findViewById(R.id.keypad_sign_xue);
        btnLing = (Button) mView.findViewById(R.id.keypad_sign_ling);

        btnNum0 = (Button) mView.findViewById(R.id.keypad_sign_0);
        btnNum1 = (Button) mView.findViewById(R.id.keypad_sign_1);
        btnNum2 = (Button) mView.findViewById(R.id.keypad_sign_2);
        btnNum3 = (Button) mView.findViewById(R.id.keypad_sign_3);
        btnNum4 = (Button) mView.findViewById(R.id.keypad_sign_4);
        btnNum5 = (Button) mView.findViewById(R.id.keypad_sign_5);
        btnNum6 = (Button) mView.findViewById(R.id.keypad_sign_6);
        btnNum7 = (Button) mView.findViewById(R.id.keypad_sign_7);
        btnNum8 = (Button) mView.findViewById(R.id.keypad_sign_8);
        btnNum9 = (Button) mView.findViewById(R.id.keypad_sign_9);
        tvHide = mView.findViewById(R.id.tvHide);
    }

    /**
     * Points every key, the delete button and tvHide at this class's onClick, so a single switch
     * handles all taps; delete also gets the long-press listener.
     */
    private void initAction() {
        btnA.setOnClickListener(this);
        btnB.setOnClickListener(this);
        btnC.setOnClickListener(this);
        btnD.setOnClickListener(this);
        btnE.setOnClickListener(this);
        btnF.setOnClickListener(this);
        btnG.setOnClickListener(this);
        btnH.setOnClickListener(this);
        btnI.setOnClickListener(this);
        btnJ.setOnClickListener(this);
        btnK.setOnClickListener(this);
        btnL.setOnClickListener(this);
        btnM.setOnClickListener(this);
        btnN.setOnClickListener(this);
        btnO.setOnClickListener(this);
        btnP.setOnClickListener(this);
        btnQ.setOnClickListener(this);
        btnR.setOnClickListener(this);
        btnS.setOnClickListener(this);
        btnT.setOnClickListener(this);
        btnU.setOnClickListener(this);
        btnV.setOnClickListener(this);
        btnW.setOnClickListener(this);
        btnX.setOnClickListener(this);
        btnY.setOnClickListener(this);
        btnZ.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        btnGang.setOnClickListener(this);
        btnAo.setOnClickListener(this);
        btnJing.setOnClickListener(this);
        btnXue.setOnClickListener(this);
        btnLing.setOnClickListener(this);

        btnNum0.setOnClickListener(this);
        btnNum1.setOnClickListener(this);
        btnNum2.setOnClickListener(this);
        btnNum3.setOnClickListener(this);
        btnNum4.setOnClickListener(this);
        btnNum5.setOnClickListener(this);
        btnNum6.setOnClickListener(this);
        btnNum7.setOnClickListener(this);
        btnNum8.setOnClickListener(this);
        btnNum9.setOnClickListener(this);

        btnDelete.setOnLongClickListener(mListener);

        tvHide.setOnClickListener(this);
    }


    /**
     * Dispatches on view id: all 41 key ids share one branch that inserts the button's visible
     * label, so changing a key's text in the layout changes what gets typed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keypad_sign_0:
            case R.id.keypad_sign_1:
            case R.id.keypad_sign_2:
            case R.id.keypad_sign_3:
            case R.id.keypad_sign_4:
            case R.id.keypad_sign_5:
            case R.id.keypad_sign_6:
            case R.id.keypad_sign_7:
            case R.id.keypad_sign_8:
            case R.id.keypad_sign_9:
            case R.id.keypad_sign_a:
            case R.id.keypad_sign_b:
            case R.id.keypad_sign_c:
            case R.id.keypad_sign_d:
            case R.id.keypad_sign_e:
            case R.id.keypad_sign_f:
            case R.id.keypad_sign_g:
            case R.id.keypad_sign_h:
            case R.id.keypad_sign_i:
            case R.id.keypad_sign_j:
            case R.id.keypad_sign_k:
            case R.id.keypad_sign_l:
            case R.id.keypad_sign_m:
            case R.id.keypad_sign_n:
            case R.id.keypad_sign_o:
            case R.id.keypad_sign_p:
            case R.id.keypad_sign_q:
            case R.id.keypad_sign_r:
            case R.id.keypad_sign_s:
            case R.id.keypad_sign_t:
            case R.id.keypad_sign_u:
            case R.id.keypad_sign_v:
            case R.id.keypad_sign_w:
            case R.id.keypad_sign_x:
            case R.id.keypad_sign_y:
            case R.id.keypad_sign_z:
            case R.id.keypad_sign_gang:
            case R.id.keypad_sign_ao:
            case R.id.keypad_sign_jing:
            case R.id.keypad_sign_xue:
            case R.id.keypad_sign_ling:
                toInput((Button) v);
                break;
            // A single tap removes one character before the cursor through onClear(false).
            case R.id.btnDelete:
                toDelete();
                break;
            case R.id.tvHide:
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing until a listener is set, either directly or by bind().
     */
    private void toDelete() {
        if (mOnKeyDownListener != null)
            mOnKeyDownListener.onClear(false);
    }

    /**
     * Sends the button's current label, not its id, as the text to insert.
     */
    private void toInput(Button button) {
        if (mOnKeyDownListener != null)
            mOnKeyDownListener.onInput(button.getText().toString());
    }

    /**
     * Empties the field through the listener; with the one from bind() installed, onClear(true)
     * sets the field's text to an empty string.
     */
    public void clear() {
        if (mOnKeyDownListener != null) {
            mOnKeyDownListener.onClear(true);
        }
    }

    /**
     * @param autoClose true indicates auto close and re-open keyboard otherwise just open
     */
    public void bind(EditText editText, boolean autoClose) {
        this.mBindEditText = editText;
        // Stops the system keyboard from appearing when the field gains focus, so this popup is
        // the input method for it.
        hideSoftInputMode(this.mBindEditText);
        // With autoClose, gaining focus also closes any open system keyboard and then shows the
        // popup; without it, the popup opens only on a tap.
        if (autoClose) {
            this.mBindEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ScreenUtils.closeKeyBoard(mContext, v);
                        // Posted instead of calling show() directly, so the attempt runs after the
                        // focus change has been handled; mShowKeyboardTask then waits until the
                        // field's window is ready.
                        mBindEditText.post(mShowKeyboardTask);
                    }
                }
            });
        }
        // Each tap closes the system keyboard and shows this popup, even when the field already
        // has focus.
        this.mBindEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.closeKeyBoard(mContext, v);
                show();
            }
        });

        // Replaces any listener set earlier with one that edits the bound field in place.
        setOnKeyDownListener(new OnKeyDownListener() {
            @Override
            public void onInput(String key) {
                // Inserts at the selection start: with text AB12 and the cursor at 2, key C gives
                // ABC12. A selected range is not replaced; the key goes in front of it.
                int start = mBindEditText.getSelectionStart();
                mBindEditText.getText().insert(start, key);
            }

            @Override
            public void onClear(boolean isClearAll) {
                if (isClearAll) {
                    mBindEditText.setText("");
                } else {
                    // Deletes the one character before the cursor: in ABC12 with the cursor at 3,
                    // delete(2, 3) gives AB12; at index 0 nothing is removed.
                    int index = mBindEditText.getSelectionStart();
                    if (index > 0) {
                        mBindEditText.getText().delete(index - 1, index);
                    }
                }
            }
        });
    }

    /**
     * Anchors the popup to the bottom of the Activity's decor view; mContext must be an Activity
     * or the cast throws ClassCastException.
     */
    public void show() {
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the popup only once the bound field's window token reports a live binder, so showing
     * waits until the field is attached to a window.
     */
    private Runnable mShowKeyboardTask = new Runnable() {
        @Override
        public void run() {
            if (mBindEditText.getWindowToken().isBinderAlive()) {
                show();
            } else {
                // Tries again after 100 ms, repeating until the token becomes alive.
                mBindEditText.postDelayed(mShowKeyboardTask, 100);
            }
        }
    };

    /**
     * Detaches the field's focus and click listeners and forgets the field; a second call does
     * nothing because the field is already null.
     */
    public void clearBind() {
        if (mBindEditText != null) {
            mBindEditText.setOnFocusChangeListener(null);
            mBindEditText.setOnClickListener(null);
            mBindEditText = null;
        }
    }

    /**
     * Callback contract for key events: onInput receives a key label, onClear(false) means one
     * character and onClear(true) means all text.
     */
    public interface OnKeyDownListener {
        public void onInput(String key);

        public void onClear(boolean isClearAll);
    }

    /**
     * 将软键盘隐藏
     */
    private void hideSoftInputMode(EditText editText) {
        // On API 11 and above, reflection looks up setShowSoftInputOnFocus(boolean) on EditText
        // and calls it with false; below that, the TYPE_NULL input type keeps the system keyboard
        // from opening.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                // A failed lookup or call is only printed, and the field keeps its default
                // soft-keyboard behaviour.
                e.printStackTrace();
            }
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }
    }

    /**
     * A long press on delete clears all text through onClear(true).
     */
    private View.OnLongClickListener mListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (mOnKeyDownListener != null) {
                mOnKeyDownListener.onClear(true);
            }
            // Returning false leaves the long press unconsumed, so the release may still be
            // delivered as a normal click and run toDelete; after clearing, that delete finds the
            // cursor at 0 and removes nothing.
            return false;
        }

    };

}
