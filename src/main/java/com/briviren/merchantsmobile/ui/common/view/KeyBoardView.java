/*
 * A popup keypad that types into a fixed list of EditText fields, one character per field, keeping
 * a parallel StringBuffer for each field as the text source. The constructor inflates the layout,
 * looks up the buttons, creates the buffers and then wires the listeners; that order matters
 * because each step uses what the one before it set. Each field's focus listener records
 * focusIndex, and every key press then reads and writes only the buffer and field at that index,
 * copying the buffer into the field with setText. setData and clear change the buffers without
 * touching the fields' shown text.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.common.listener.OnShowKeyboardListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 名 称：KeyBoardView
 * 类 描 述：自定义键盘
 */
public class KeyBoardView extends PopupWindow implements View.OnClickListener {

    /**
     * One Button per letter key; initView fills these from the layout and InitAction makes this
     * popup their click listener.
     */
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
    private Button btnDelete;
    /**
     * Digit keys, routed through onClick to toInput exactly like the letter keys.
     */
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

    /**
     * Five extra character keys; like letters and digits they type whatever label their button
     * shows.
     */
    private Button btnGang;
    private Button btnAo;
    private Button btnJing;
    private Button btnXue;
    private Button btnLing;

    /**
     * The two lists are parallel: inputList.get(i) holds the typed text of edtList.get(i), and
     * both keep the size edtList had at construction.
     */
    private List<EditText> edtList;
    private List<StringBuffer> inputList;

    private OnShowKeyboardListener onShowKeyboardListener;



    /**
     * Index into both lists; it starts at 0 and only the focus listeners change it, so key presses
     * before any field gains focus act on field 0.
     */
    private int focusIndex;
    /**
     * Written only by toDelete, as the focused buffer's length at the start of the call.
     */
    private int length;

    /**
     * The listener is called each time any field in the list gains focus; while it is null nothing
     * is notified.
     */
    public void setOnShowKeyboardListener(OnShowKeyboardListener onShowKeyboardListener) {
        this.onShowKeyboardListener = onShowKeyboardListener;
    }

    private LayoutInflater mInflater;
    private View mView;

    @SuppressLint("InflateParams")
    public KeyBoardView(Context mContext, List<EditText> edtList) {
        super(mContext);
        this.mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.view_keyboard_new, null);

        setContentView(mView);
        // Touches outside the popup do not dismiss it.
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());

        // Kept by reference; its size at this point fixes how many buffers initBufferList creates.
        this.edtList = edtList;

        // initView must run before InitAction, which calls methods on the found buttons, and
        // initBufferList must run before any key press reads inputList.
        initView();
        initBufferList();
        InitAction();
    }


    /**
     * Creates one empty buffer per field, so an index valid for edtList is valid for inputList.
     */
    private void initBufferList() {
        inputList = new ArrayList<StringBuffer>();
        for (int i = 0; i < edtList.size(); i++) {
            inputList.add(new StringBuffer(""));
        }
    }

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

    }

    /**
     * Every key shares this popup as click listener, and onClick tells them apart by view id; only
     * the delete key also gets the long-press listener.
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

        for (int i = 0; i < edtList.size(); i++) {
            // A final copy of the loop variable, so each listener records its own field's
            // position.
            final int index = i;
            edtList.get(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View arg0, boolean hasFocus) {
                    if (hasFocus) {
                        // Set before anything else so that later key presses target the field that
                        // just gained focus.
                        focusIndex = index;
                        if (onShowKeyboardListener != null) {
                            onShowKeyboardListener.onShowKeyboard();
                        }
                        // May pull the focus back to an earlier empty field, so fields tend to be
                        // filled in order rather than skipped.
                        changeCursorIndex(index);
                    }
                }
            });
        }
    }

    /**
     * 将焦点移到当前及之前的输入框中最靠前的空输入框
     */
    protected void changeCursorIndex(int index) {
        // The loop runs from index down to 0 and the last empty field it reaches keeps the focus,
        // which is the lowest-indexed empty one; e.g. with texts "A", "", "B", "" and index 3,
        // fields 3 and then 1 are asked for focus, so field 1 ends focused.
        for (int i = index; i >= 0; i--) {
            if (edtList.get(i).getText().toString().length() == 0) {
                edtList.get(i).requestFocus();
            }
        }
    }


    /**
     * Dispatches by view id: every character key goes to toInput, the delete key to toDelete, and
     * other ids do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
                toInput((Button) view);
                break;
            case R.id.btnDelete:
                toDelete();
                break;
            default:
                break;
        }
        // Runs after every click, even an unmatched id, and puts the cursor at the end of the
        // focused field; an EditText's Editable is also a Spannable, so the cast holds.
        Editable inputtext = edtList.get(focusIndex).getText();
        Spannable spanText = (Spannable) inputtext;
        Selection.setSelection(spanText, inputtext.length());
    }

    /**
     * 长按删除
     */
    private View.OnLongClickListener mListener = new View.OnLongClickListener() {
        // Shortens the focused buffer to its last character and shows that in the field; an empty
        // buffer is left alone.
        @Override
        public boolean onLongClick(View arg0) {
            if (inputList.get(focusIndex).length() > 0) {
                // delete(0, length - 1) keeps only the final character, e.g. "AB3" of length 3
                // becomes "3".
                inputList.get(focusIndex).delete(0, inputList.get(focusIndex).length() - 1);
                edtList.get(focusIndex).setText(inputList.get(focusIndex));
            }
            // Returning false leaves the long press unconsumed, so Android still delivers the tap
            // to onClick on release, and toDelete then removes the character kept here.
            return false;
        }
    };

    /**
     * Backspace: removes the last character of the focused buffer, or, when that buffer is empty,
     * moves the focus one field back and tries again there.
     */
    private void toDelete() {
        length = inputList.get(focusIndex).length();
        StringBuffer sb = inputList.get(focusIndex);
        if (length > 0) {
            // deleteCharAt changes the buffer in place, so the set call below stores the same
            // object back.
            sb = sb.deleteCharAt(sb.length() - 1);
            edtList.get(focusIndex).setText(sb);
            inputList.set(focusIndex, sb);
        } else {
            //退格
            if (focusIndex > 0) {
                // Asking the previous field for focus lets its focus listener update focusIndex,
                // and the lines below read focusIndex again.
                edtList.get(focusIndex - 1).requestFocus();

                // Reads whichever buffer focusIndex names now; if it is still empty, nothing is
                // deleted.
                sb = inputList.get(focusIndex);
                if (sb.length() > 0) {
                    sb = sb.deleteCharAt(sb.length() - 1);
                    edtList.get(focusIndex).setText(sb);
                    inputList.set(focusIndex, sb);
                }
            }
        }
    }

    /**
     * The text that setData puts at the start of buffer 0, which clear puts back when it is not
     * closing.
     */
    private String letter = "";

    /**
     * Types the pressed button's label into the focused field, allowing only one entry per field;
     * focus does not move on by itself.
     */
    private void toInput(Button btn) {
        // A buffer that holds only whitespace counts as empty here, so a label is then appended
        // after that whitespace.
        if (inputList.get(focusIndex).toString().trim().length() > 0) {
            return;
        }
        inputList.get(focusIndex).append(btn.getText().toString());
        edtList.get(focusIndex).setText(inputList.get(focusIndex).toString());
    }

    /**
     * Appends to buffer 0 without clearing it first and without updating field 0's shown text.
     */
    public void setData(String letter) {
        this.letter = letter;
        inputList.get(0).append(letter);
    }

    /**
     * Empties every buffer; when isClose is false, buffer 0 then gets letter back. The fields'
     * shown text is not changed.
     */
    public void clear(boolean isClose) {
        for (int i = 0; i < inputList.size(); i++) {
            inputList.get(i).setLength(0);
            if (i == 0 && false == isClose) {
                inputList.get(i).append(letter);
            }
        }
    }

}
