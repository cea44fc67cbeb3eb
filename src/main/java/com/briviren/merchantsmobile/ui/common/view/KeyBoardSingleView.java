/*
 * A popup on-screen keyboard that edits a single EditText given to the constructor. Character keys
 * insert their own label text at the cursor, either delete key removes the character just before
 * the cursor, and a long press on a delete key empties the field. The layout is inflated and
 * measured once in the constructor, and that measured size is what getWidth and getHeight report.
 * setInputType switches between two key sets, and setFuzzyWord fills up to three suggestion views.
 * Tapping a suggestion passes its text to the optional listener and closes the popup; tapping the
 * mask view also closes it.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;

import java.util.List;

public class KeyBoardSingleView extends PopupWindow implements View.OnClickListener {
    private View mView;
    private LayoutInflater mInflater;

    /**
     * Target of every key action; all handlers change its Editable directly, so it must not be
     * null.
     */
    private EditText editText;

    /**
     * Natural size of the inflated layout, measured once in the constructor; these values never
     * change afterwards.
     */
    private int mWidth;
    private int mHeight;

    private Button btnA;
    private Button btnB;
    private Button btnC;
    private Button btnD;
    private Button btnE;
    private Button btnF;
    private Button btnG;
    private Button btnH;
    private Button btnI;
    private Button btnJ;
    private Button btnK;
    private Button btnL;
    private Button btnM;
    private Button btnN;
    private Button btnO;
    private Button btnP;
    private Button btnQ;
    private Button btnR;
    private Button btnS;
    private Button btnT;
    private Button btnU;
    private Button btnV;
    private Button btnW;
    private Button btnX;
    private Button btnY;
    private Button btnZ;

    private Button btnGang;
    private Button btnAo;
    private Button btnJing;
    private Button btnXue;
    private Button btnLing;

    private Button btnNum0;
    private Button btnNum1;
    private Button btnNum2;
    private Button btnNum3;
    private Button btnNum4;
    private Button btnNum5;
    private Button btnNum6;
    private Button btnNum7;
    private Button btnNum8;
    private Button btnNum9;

    private Button btnDelete2;
    private Button btnDelete;

    private View vMask;
    private TextView tvFuzzy1;
    private TextView tvFuzzy2;
    private TextView tvFuzzy3;
    private ViewGroup llFuzzy;

    private ViewGroup vgINPanel;


    /**
     * Starting value only; initView calls setInputType(LICENSE_PLATE), which sets it again and
     * applies the matching button states.
     */
    private InputType mInputType = InputType.LICENSE_PLATE;

    public enum InputType {LICENSE_PLATE, VIN}

    @SuppressLint("InflateParams")
    public KeyBoardSingleView(Context context, EditText edit) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mView = mInflater.inflate(R.layout.view_keyboard_new, null);
        // Measuring with UNSPECIFIED specs lets the layout take its own wrap size, so its width
        // and height are known before the popup is ever shown.
        mView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        this.mWidth = mView.getMeasuredWidth();
        this.mHeight = mView.getMeasuredHeight();

        setContentView(mView);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());

        // initView must run before InitAction, because InitAction attaches listeners to the button
        // fields that initView fills; in the other order every listener call would hit a null
        // field.
        editText = edit;
        initView();
        InitAction();
    }


    /**
     * Reports the layout's measured width instead of the PopupWindow's own width setting, so
     * callers can size or place the popup from the content.
     */
    @Override
    public int getWidth() {
        return this.mWidth;
    }

    @Override
    public int getHeight() {
        return this.mHeight;
    }


    /**
     * Finds every key by its id in the inflated layout; the ids must exist in view_keyboard_new or
     * later calls on these fields fail.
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
        btnDelete2 = (Button) mView.findViewById(R.id.btnDelete_2);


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

        vgINPanel = (ViewGroup) mView.findViewById(R.id.vgINPanel);

        llFuzzy = (ViewGroup) mView.findViewById(R.id.llFuzzy);
        tvFuzzy1 = (TextView) mView.findViewById(R.id.tvFuzzy1);
        tvFuzzy2 = (TextView) mView.findViewById(R.id.tvFuzzy2);
        tvFuzzy3 = (TextView) mView.findViewById(R.id.tvFuzzy3);

        // setInputType uses vgINPanel, btnI, btnO, btnQ and btnDelete2, so this call must stay
        // after those lookups; vMask is looked up afterwards because setInputType does not use it.
        setInputType(InputType.LICENSE_PLATE);

        vMask = mView.findViewById(R.id.vMask);
    }

    /**
     * Routes clicks on every key, suggestion view and the mask to onClick in this class, which
     * tells them apart by view id.
     */
    private void InitAction() {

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
        btnDelete2.setOnClickListener(this);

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


        //长按删除按钮，清空
        btnDelete.setOnLongClickListener(mListener);
        btnDelete2.setOnLongClickListener(mListener);

        tvFuzzy1.setOnClickListener(this);
        tvFuzzy2.setOnClickListener(this);
        tvFuzzy3.setOnClickListener(this);

        vMask.setOnClickListener(this);

    }

    /**
     * Shared long-press handler for both delete keys; it clears the whole field, whatever the
     * cursor position.
     */
    private View.OnLongClickListener mListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            editText.setText(null);
            // Returning false leaves the long press unconsumed, so a normal click may follow on
            // release; toDelete then finds the cursor at 0 in the now-empty text and does nothing.
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // All character keys share one branch because the inserted text comes from the button
        // label, not from the id. A new key therefore needs an id in the layout, a lookup, a
        // listener and a case label here.
        switch (v.getId()) {
            //输入数字、字母、汉字
            case R.id.keypad_sign_ao:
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
            case R.id.keypad_sign_ling:
            case R.id.keypad_sign_a:
            case R.id.keypad_sign_b:
            case R.id.keypad_sign_c:
            case R.id.keypad_sign_d:
            case R.id.keypad_sign_e:
            case R.id.keypad_sign_f:
            case R.id.keypad_sign_g:
            case R.id.keypad_sign_gang:
            case R.id.keypad_sign_h:
            case R.id.keypad_sign_i:
            case R.id.keypad_sign_j:
            case R.id.keypad_sign_jing:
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
            case R.id.keypad_sign_xue:
            case R.id.keypad_sign_y:
            case R.id.keypad_sign_z:
                toInput((Button) v);
                break;
            case R.id.btnDelete:
            case R.id.btnDelete_2:
                toDelete();
                break;
            // The listener is optional; the popup closes either way, even when this suggestion
            // slot holds empty text.
            case R.id.tvFuzzy1:
                if (mOnFuzzyWordClickListener != null) {
                    mOnFuzzyWordClickListener.onFuzzyWorkClick(tvFuzzy1.getText().toString());
                }
                dismiss();
                break;
            case R.id.tvFuzzy2:
                if (mOnFuzzyWordClickListener != null) {
                    mOnFuzzyWordClickListener.onFuzzyWorkClick(tvFuzzy2.getText().toString());
                }
                dismiss();
                break;
            case R.id.tvFuzzy3:
                if (mOnFuzzyWordClickListener != null) {
                    mOnFuzzyWordClickListener.onFuzzyWorkClick(tvFuzzy3.getText().toString());
                }
                dismiss();
                break;
            case R.id.vMask:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 控制输入删除功能
     */
    private void toDelete() {
        // Uses the selection start as the cursor. At position 0 there is nothing before it, so
        // nothing is removed. Example: with "AB12" and the cursor at 4, delete(3, 4) removes "2"
        // and leaves "AB1".
        int index = editText.getSelectionStart();
        if (index == 0) {
            return;
        }
        // When a range is selected, only the one character before its start is removed; the
        // selected text stays.
        editText.getText().delete(index - 1, index);
    }

    /**
     * 控制输入功能
     */
    private void toInput(Button button) {
        // Inserts at the cursor without replacing a selected range. Example: with "AB", cursor at
        // 1 and key "C", the text becomes "ACB".
        int index = editText.getSelectionStart();
        editText.getText().insert(index, button.getText().toString());
    }

    /**
     * Empties the target field's text; the popup stays open.
     */
    public void clear() {
        editText.getText().clear();
    }

    public void setInputType(InputType type) {
        this.mInputType = type;
        if (InputType.LICENSE_PLATE == this.mInputType) {
            vgINPanel.setVisibility(View.VISIBLE);
            btnI.setEnabled(false);
            btnO.setEnabled(false);
            btnQ.setEnabled(true);
            btnDelete2.setVisibility(View.GONE);
        } else if (InputType.VIN == this.mInputType) {
            vgINPanel.setVisibility(View.GONE);
            btnI.setEnabled(false);
            btnO.setEnabled(false);
            btnQ.setEnabled(false);
            btnDelete2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the three suggestion slots in list order and ignores entries past the third. Example:
     * ["A", "B"] sets slot 1 to "A", slot 2 to "B" and clears slot 3.
     */
    public void setFuzzyWord(List<String> fuzzyWordList) {
        if (fuzzyWordList != null && !fuzzyWordList.isEmpty()) {
            llFuzzy.setVisibility(View.VISIBLE);

            tvFuzzy1.setText(fuzzyWordList.get(0));

            if (fuzzyWordList.size() > 1) {
                tvFuzzy2.setText(fuzzyWordList.get(1));
            } else {
                tvFuzzy2.setText(null);
            }

            if (fuzzyWordList.size() > 2) {
                tvFuzzy3.setText(fuzzyWordList.get(2));
            } else {
                tvFuzzy3.setText(null);
            }
        } else {
            // A null or empty list sets the row to INVISIBLE rather than GONE, so it keeps its
            // space in the layout, and all three slots are cleared.
            llFuzzy.setVisibility(View.INVISIBLE);
            tvFuzzy1.setText(null);
            tvFuzzy2.setText(null);
            tvFuzzy3.setText(null);
        }
    }

    /**
     * Optional callback for suggestion taps; while it is null, a tap only dismisses the popup.
     */
    private OnFuzzyWordClickListener mOnFuzzyWordClickListener;

    public void setOnFuzzyWordClickListener(OnFuzzyWordClickListener listener) {
        this.mOnFuzzyWordClickListener = listener;
    }

    /**
     * Gets the text of the tapped suggestion view, which is empty when setFuzzyWord cleared that
     * slot.
     */
    public interface OnFuzzyWordClickListener {
        void onFuzzyWorkClick(String word);
    }

}
