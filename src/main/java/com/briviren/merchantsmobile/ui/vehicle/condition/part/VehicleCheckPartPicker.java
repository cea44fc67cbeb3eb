/*
 * Full-screen dialog that lets the user tick vehicle body parts from thirteen checkboxes, each
 * mapped to one CheckPart value. Ticking and unticking keeps a running selection list through
 * onCheckedChanged, and Confirm hands that list to the registered listener before dismissing.
 * setFilter unticks and disables the parts it is given. If setFilter is called before the dialog
 * is created, the filter is only stored and then applied once initialView has built the mapping.
 * Every show unticks all boxes, which also empties the selection.
 */
package com.briviren.merchantsmobile.ui.vehicle.condition.part;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CheckPart;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 比对车况—选择车身部位
 */

public class VehicleCheckPartPicker extends Dialog implements CheckBox.OnCheckedChangeListener {
    private @ViewInject(R.id.cbFront) CheckBox cbFront;
    private @ViewInject(R.id.cbLeftFrontWing) CheckBox cbLeftFrontWing;
    private @ViewInject(R.id.cbEngineBonnet) CheckBox cbEngineBonnet;
    private @ViewInject(R.id.cbRightFrontWing) CheckBox cbRightFrontWing;
    private @ViewInject(R.id.cbLeftFrontDoor) CheckBox cbLeftFrontDoor;
    private @ViewInject(R.id.cbTopBonnet) CheckBox cbTopBonnet;
    private @ViewInject(R.id.cbRightFrontDoor) CheckBox cbRightFrontDoor;
    private @ViewInject(R.id.cbLeftBackDoor) CheckBox cbLeftBackDoor;
    private @ViewInject(R.id.cbTrunk) CheckBox cbTrunk;
    private @ViewInject(R.id.cbRightBackDoor) CheckBox cbRightBackDoor;
    private @ViewInject(R.id.cbLeftBackWing) CheckBox cbLeftBackWing;
    private @ViewInject(R.id.cbBack) CheckBox cbBack;
    private @ViewInject(R.id.cbRightBackWing) CheckBox cbRightBackWing;
    private @ViewInject(R.id.tvCancel) View tvCancel;
    private @ViewInject(R.id.tvConfirm) View tvConfirm;

    /**
     * Stays true until initialView has filled the checkbox mapping; setFilter checks it so that it
     * does not touch a map that does not exist yet.
     */
    private boolean bLazy = true;
    /**
     * Parts currently ticked, in the order they were ticked; only onCheckedChanged changes it.
     */
    private List<CheckPart> mCheckParts = new ArrayList<>();
    private List<CheckPart> mFilter;
    /**
     * Built in initialView, so it is null until onCreate has run.
     */
    private Map<CheckBox, CheckPart> mCheckPartMapper;

    public VehicleCheckPartPicker(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated without a parent, so its size is passed explicitly to
        // setContentView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vehicle_check_part_picker, null, false);
        setContentView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
        ));
        // Injection must run before initialView, which reads the checkbox fields, and it also
        // wires up the @OnClick methods.
        ViewUtils.inject(this, view);
        initialView();

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * Cancel and back both close without notifying the listener; the selection stays until the
     * next show resets it.
     */
    @OnClick({R.id.tvCancel, R.id.tvBack})
    private void clickEventDismiss(View view) {
        dismiss();
    }

    @OnClick(R.id.tvConfirm)
    private void clickEventConfirm(View view) {
        // The listener gets the dialog's own list, not a copy, so the next show empties the list
        // that any caller still holds.
        if (mListener != null) {
            mListener.onConfirm(mCheckParts);
        }
        dismiss();
    }

    private void initialView() {
        mCheckPartMapper = new HashMap<>();
        mCheckPartMapper.put(cbFront, CheckPart.FRONT_BUMPER);
        mCheckPartMapper.put(cbLeftFrontWing, CheckPart.LEFT_FRONT_WING);
        mCheckPartMapper.put(cbEngineBonnet, CheckPart.ENGINE_BONNET);
        mCheckPartMapper.put(cbRightFrontWing, CheckPart.RIGHT_FRONT_WING);
        mCheckPartMapper.put(cbLeftFrontDoor, CheckPart.LEFT_FRONT_DOOR);
        mCheckPartMapper.put(cbTopBonnet, CheckPart.TOP_BONNET);
        mCheckPartMapper.put(cbRightFrontDoor, CheckPart.RIGHT_FRONT_DOOR);
        mCheckPartMapper.put(cbLeftBackDoor, CheckPart.LEFT_BACK_DOOR);
        mCheckPartMapper.put(cbTrunk, CheckPart.TRUNK);
        mCheckPartMapper.put(cbRightBackDoor, CheckPart.RIGHT_BACK_DOOR);
        mCheckPartMapper.put(cbLeftBackWing, CheckPart.LEFT_BACK_WING);
        mCheckPartMapper.put(cbBack, CheckPart.BACK_BUMPER);
        mCheckPartMapper.put(cbRightBackWing, CheckPart.RIGHT_BACK_WING);

        // Listeners are attached only after the map is filled, so every callback lookup finds its
        // part.
        for (CheckBox cbCheckPart : mCheckPartMapper.keySet())
            cbCheckPart.setOnCheckedChangeListener(this);

        // From this point setFilter applies the filter at once instead of only storing it.
        bLazy = false;

        // Applies a filter that was handed in before onCreate ran.
        if (mFilter != null) {
            setFilter(mFilter);
        }
    }

    public void setFilter(List<CheckPart> filter) {
        this.mFilter = filter;

        if (bLazy) {
            return;
        }

        for (CheckBox cbCheckPart : mCheckPartMapper.keySet()) {
            CheckPart checkPart = mCheckPartMapper.get(cbCheckPart);

            // With a filter of [TRUNK], cbTrunk is unticked, which removes TRUNK from the
            // selection through onCheckedChanged, and then disabled. All other boxes are
            // re-enabled, so a later call releases parts that an earlier filter blocked. A null
            // filter enables every box.
            if (filter != null && filter.contains(checkPart)) {
                cbCheckPart.setChecked(false);
                cbCheckPart.setEnabled(false);
            } else {
                cbCheckPart.setEnabled(true);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CheckPart checkPart = mCheckPartMapper.get(buttonView);

        // CompoundButton reports only real state changes, so a part is added at most once and
        // removed only if it was added.
        if (isChecked) {
            mCheckParts.add(checkPart);
        } else {
            mCheckParts.remove(checkPart);
        }
    }

    /**
     * Stays null until setCheckPartPickerListener is called; until then Confirm only dismisses.
     */
    private CheckPartPickerListener mListener;

    public interface CheckPartPickerListener {
        void onConfirm(List<CheckPart> checkParts);
    }

    public void setCheckPartPickerListener(CheckPartPickerListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        // super.show comes first because on the first show it triggers onCreate, which builds the
        // mapper that the loop below needs.
        super.show();

        // Unticking fires onCheckedChanged for each ticked box, so the selection ends empty; the
        // disabled state set by the filter is kept.
        for (CheckBox cbCheckPart : mCheckPartMapper.keySet()) {
            cbCheckPart.setChecked(false);
        }
    }
}
