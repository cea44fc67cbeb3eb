/*
 * A full-screen popup grid for picking a vehicle plate code in two steps: first a province entry
 * from the list given to the constructor, then a letter from the letters string array. currentType
 * selects the step, and the adapter is switched to the letter list after the first pick. The
 * result goes to the OnChooseVehicleCode callback once, just after the popup is dismissed.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.common.adapter.TextAdapter;
import com.briviren.merchantsmobile.utils.ScreenUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 车牌选择弹窗：先选省份简称，再选字母
 */

public class LetterPopupWindow extends PopupWindow {

    private GridView gv;
    private Button btnCancel;
    /**
     * 0 while the grid shows the constructor's list, 1 once it shows the letters.
     */
    private int currentType;

    private OnChooseVehicleCode mOnChooseVehicleCode;

    private List<String> letterList;
    private TextAdapter mAdapter;
    /**
     * The province picked in step 0, reported together with the letter after step 1.
     */
    private String provice;
    private String letter;

    public void setmOnChooseVehicleCode(OnChooseVehicleCode mOnChooseVehicleCode) {
        this.mOnChooseVehicleCode = mOnChooseVehicleCode;
    }

    private Context mContext;

    public LetterPopupWindow(Context context, List<String> list) {
        mContext = context;
        // The second-step choices come from the R.array.letters resource, not from the list passed
        // in.
        letterList = Arrays.asList(context.getResources().getStringArray(R.array.letters));
        View view = LayoutInflater.from(context).inflate(R.layout.popup_letter_board, null);
        gv = (GridView) view.findViewById(R.id.gv);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mAdapter is assigned further down in the constructor, but this listener only
                // runs on taps, which come after construction.
                if (currentType == 0) {//点击汉字
                    provice = (String) parent.getAdapter().getItem(position);
                    // The "无牌" entry skips the letter step and reports an empty letter.
                    if ("无牌".equals(provice)){
                        dismiss();
                        letter = "";
                        if (mOnChooseVehicleCode != null) {
                            mOnChooseVehicleCode.chooseCode(provice, letter);
                        }
                        return;
                    }
                    // Other entries switch the same adapter to the letter list instead of closing
                    // the popup.
                    currentType = 1;
                    mAdapter.setType(currentType);
                    mAdapter.setList(letterList);
                } else {
                    // A letter tap closes the popup and reports it together with the province
                    // stored in step 0.
                    dismiss();
                    letter = (String) parent.getAdapter().getItem(position);
                    if (mOnChooseVehicleCode != null) {
                        mOnChooseVehicleCode.chooseCode(provice, letter);
                    }
                }
            }
        });

        mAdapter = new TextAdapter(list, mContext);
        gv.setAdapter(mAdapter);
        setContentView(view);

        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        // Fills the screen below the status bar.
        setHeight(ScreenUtils.getScreenHeight(mContext) - ScreenUtils.getStatusBarHeight(mContext));
        setFocusable(true);
        // ARGB colour with alpha 0xb0 (176 of 255) over black, so the popup's background is a
        // partly see-through dark layer.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
    }

    /**
     * Receives the chosen province and letter; letter is empty when the "无牌" entry was picked.
     */
    public interface OnChooseVehicleCode {
        void chooseCode(String provice, String letter);
    }
}
