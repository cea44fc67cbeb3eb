/*
 * Lets the user mark damaged vehicle body parts with thirteen checkboxes and keeps a remark row
 * for each marked part. Parts are added through a picker opened by btnAdd and removed through the
 * adapter's delete callback, and both paths keep three things in step: the checkbox state, the
 * mRemarks rows shown by CheckPartRemarkAdapter, and mAddedParts, which filters what the picker
 * offers. setCarCheckInfo loads a CarCheckInfoBean into that state and checkCarCheckInfo builds a
 * new bean from it. Values passed to setEditable or setCarCheckInfo while the fragment is not
 * added are stored and replayed when the view is built.
 */
package com.briviren.merchantsmobile.ui.vehicle.condition.part;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarCheckInfoBean;
import com.briviren.merchantsmobile.bean.common.CheckPart;
import com.briviren.merchantsmobile.ui.base.IEditable;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆状况-部位选择页面
 */
public class VehicleCheckPartFragment extends Fragment implements IEditable {

    @ViewInject(R.id.cbFront)
    private CheckBox cbFront;
    @ViewInject(R.id.cbLeftFrontWing)
    private CheckBox cbLeftFrontWing;
    @ViewInject(R.id.cbEngineBonnet)
    private CheckBox cbEngineBonnet;
    @ViewInject(R.id.cbRightFrontWing)
    private CheckBox cbRightFrontWing;
    @ViewInject(R.id.cbLeftFrontDoor)
    private CheckBox cbLeftFrontDoor;
    @ViewInject(R.id.cbTopBonnet)
    private CheckBox cbTopBonnet;
    @ViewInject(R.id.cbRightFrontDoor)
    private CheckBox cbRightFrontDoor;
    @ViewInject(R.id.cbLeftBackDoor)
    private CheckBox cbLeftBackDoor;
    @ViewInject(R.id.cbTrunk)
    private CheckBox cbTrunk;
    @ViewInject(R.id.cbRightBackDoor)
    private CheckBox cbRightBackDoor;
    @ViewInject(R.id.cbLeftBackWing)
    private CheckBox cbLeftBackWing;
    @ViewInject(R.id.cbBack)
    private CheckBox cbBack;
    @ViewInject(R.id.cbRightBackWing)
    private CheckBox cbRightBackWing;
    @ViewInject(R.id.lvVehicleCheck)
    private ListView lvVehicleCheck;
    @ViewInject(R.id.btnAdd)
    private View btnAdd;
    @ViewInject(R.id.tvNoData)
    private TextView tvNoData;

    private CheckPartRemarkAdapter mRemarkAdapter;
    /**
     * The same list instance is handed to the adapter, so adding or removing here followed by
     * notifyDataSetChanged updates the rows, and text typed into a row lands in these entries for
     * checkCarCheckInfo to read.
     */
    private List<CheckPartRemarkAdapter.Remark> mRemarks = new ArrayList<>(0);
    private List<CheckPart> mAddedParts = new ArrayList<>();//已添加过的部件集合

    /**
     * Data received while not added; initialView applies it once and then clears it.
     */
    private CarCheckInfoBean mInitData;
    /**
     * Boxed so null means setEditable has not been called yet; initialView only replays a value
     * that was actually set.
     */
    private Boolean mEditable;

    /**
     * Lets the picker and delete callbacks tick or clear the checkbox for a given part; filled
     * with thirteen entries in initialView.
     */
    private Map<CheckPart, CheckBox> mCheckPartMapper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_check_part, container, false);
        // Fields marked with ViewInject must be bound here before initialView reads them.
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }


    private void initialView() {
        mCheckPartMapper = new HashMap<>();//checkpart与checkbox对应Map集合
        mCheckPartMapper.put(CheckPart.FRONT_BUMPER, cbFront);
        mCheckPartMapper.put(CheckPart.LEFT_FRONT_WING, cbLeftFrontWing);
        mCheckPartMapper.put(CheckPart.ENGINE_BONNET, cbEngineBonnet);
        mCheckPartMapper.put(CheckPart.RIGHT_FRONT_WING, cbRightFrontWing);
        mCheckPartMapper.put(CheckPart.LEFT_FRONT_DOOR, cbLeftFrontDoor);
        mCheckPartMapper.put(CheckPart.TOP_BONNET, cbTopBonnet);
        mCheckPartMapper.put(CheckPart.RIGHT_FRONT_DOOR, cbRightFrontDoor);
        mCheckPartMapper.put(CheckPart.LEFT_BACK_DOOR, cbLeftBackDoor);
        mCheckPartMapper.put(CheckPart.TRUNK, cbTrunk);
        mCheckPartMapper.put(CheckPart.RIGHT_BACK_DOOR, cbRightBackDoor);
        mCheckPartMapper.put(CheckPart.LEFT_BACK_WING, cbLeftBackWing);
        mCheckPartMapper.put(CheckPart.BACK_BUMPER, cbBack);
        mCheckPartMapper.put(CheckPart.RIGHT_BACK_WING, cbRightBackWing);
        mRemarkAdapter = new CheckPartRemarkAdapter(getContext(), mRemarks);
        mRemarkAdapter.setCheckPartRemarkListener(
                new CheckPartRemarkAdapter.CheckPartRemarkListener() {
                    // Undoes a pick in the same three places it was recorded. remove on mRemarks
                    // matches by part through Remark.equals, and the empty view returns when the
                    // last row goes.
                    @Override
                    public void onDelete(CheckPartRemarkAdapter.Remark remark) {
                        mAddedParts.remove(remark.checkPart);//checkpart从已添加集合中删除，以便再次添加
                        mRemarks.remove(remark);//remark从适配器数据集中删除
                        CheckBox checkBox = mCheckPartMapper.get(remark.checkPart);//取消对应checkbox的勾选
                        checkBox.setChecked(false);
                        mRemarkAdapter.notifyDataSetChanged();
                        if (mRemarks.size() == 0) {
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
        lvVehicleCheck.setAdapter(mRemarkAdapter);
        // Replays state cached before the view existed: the editable flag first, then the data.
        if (mEditable != null) {
            setEditable(mEditable);
        }
        if (mInitData != null) {
            setCarCheckInfo(mInitData);
            mInitData = null;
        }
    }

    @Override
    public void setEditable(boolean editable) {
        mEditable = editable;
        // Before the fragment is added only the flag is stored, because btnAdd and the adapter
        // cannot be updated yet.
        if (!isAdded()) return;

        btnAdd.setVisibility(editable ? View.VISIBLE : View.GONE);
        mRemarkAdapter.setEditable(editable);
    }

    /**
     * The picker is built once and its confirm listener reused on later clicks; the filter is
     * refreshed on every open so parts already listed, including ones restored by setCarCheckInfo,
     * are not offered again.
     */
    @OnClick(R.id.btnAdd)
    private void showPartPicker(View v) {
        if (mPicker == null) {
            mPicker = new VehicleCheckPartPicker(getContext());
            mPicker.setCheckPartPickerListener(new VehicleCheckPartPicker.CheckPartPickerListener() {
                @Override
                public void onConfirm(List<CheckPart> list) {
                    // Each picked part becomes a row with a null remark and ticks its checkbox.
                    // Example: picking TRUNK and BACK_BUMPER on an empty list appends two rows in
                    // the order of the picked list and hides the empty view.
                    for (CheckPart checkPart : list) {
                        mRemarks.add(new CheckPartRemarkAdapter.Remark(checkPart, null));//数据集中添加该checkpart的备注信息
                        CheckBox checkBox = mCheckPartMapper.get(checkPart);//对应checkbox打勾
                        checkBox.setChecked(true);
                        mRemarkAdapter.notifyDataSetChanged();
                    }
                    if (mRemarks.size() > 0) {
                        tvNoData.setVisibility(View.GONE);//有已选项时，空视图隐藏
                    }
                    mAddedParts.addAll(list);//将已选项中的所有checkpart添加到已添加checkpart集合中
                }
            });
        }
        mPicker.setFilter(mAddedParts);//过滤已添加的part
        mPicker.show();
    }

    public void setCarCheckInfo(CarCheckInfoBean carChkInfo) {
        // Called while not added, the bean is kept in mInitData and applied later by initialView.
        if (!isAdded()) {
            mInitData = carChkInfo;
            return;
        }
        // Each of the thirteen parts is handled the same way: its checkbox mirrors the selected
        // flag and, when selected, a row with the stored remark is appended to whatever mRemarks
        // already holds and the part is marked as added so the picker hides it. Rows follow the
        // order of these blocks; a bean with only frontSelected and trunkSelected yields rows
        // FRONT_BUMPER then TRUNK.
        cbFront.setChecked(carChkInfo.frontSelected);
        if (carChkInfo.frontSelected) {
            mRemarks.add(new CheckPartRemarkAdapter.Remark(CheckPart.FRONT_BUMPER, carChkInfo.frontBumperRemark));
            mAddedParts.add(CheckPart.FRONT_BUMPER);
        }
        cbEngineBonnet.setChecked(carChkInfo.engineBonnetSelected);
        if (carChkInfo.engineBonnetSelected) {
            mRemarks.add(new CheckPartRemarkAdapter.Remark(CheckPart.ENGINE_BONNET, carChkInfo.engineBonnetRemark));
            mAddedParts.add(CheckPart.ENGINE_BONNET);
        }
        cbTopBonnet.setChecked(carChkInfo.topBonnetSelected);
        if (carChkInfo.topBonnetSelected) {
            mRemarks.add(new CheckPartRemarkAdapter.Remark(CheckPart.TOP_BONNET, carChkInfo.topBonnetRemark));
            mAddedParts.add(CheckPart.TOP_BONNET);
        }
        cbTrunk.setChecked(carChkInfo.trunkSelected);
        if (carChkInfo.trunkSelected) {
            mRemarks.add(new CheckPartRemarkAdapter.Remark(CheckPart.TRUNK, carChkInfo.trunkRemark));
            mAddedParts.add(CheckPart.TRUNK);
        }
        cbBack.setChecked(carChkInfo.backSelected);
        if (carChkInfo.backSelected) {
            mRemarks.add(new CheckPartRemarkAdapter.Remark(CheckPart.BACK_BUMPER, carChkInfo.backBumperRemark));
            mAddedParts.add(CheckPart.BACK_BUMPER);
        }
        cbLeftFrontWing.setChecked(carChkInfo.leftFrontWingSelected);
        if (carChkInfo.leftFrontWingSelected) {
            mRemarks.add(new CheckPartRemarkAdapter.Remark(CheckPart.LEFT_FRONT_WING, carChkInfo.leftFrontWingRemark));
            mAddedParts.add(CheckPart.LEFT_FRONT_WING);
        }
        cbLeftFrontDoor.setChecked(carChkInfo.leftFrontSelected);
        if (carChkInfo.leftFrontSelected) {
            mRemarks.add(new CheckPartRemarkAdapter.Remark(CheckPart.LEFT_FRONT_DOOR, carChkInfo.leftFrontDoorRemark));
            mAddedParts.add(CheckPart.LEFT_FRONT_DOOR);
        }
        cbLeftBackDoor.setChecked(carChkInfo.leftBackSelected);
        if (carChkInfo.leftBackSelected) {
            mRemarks.add(new CheckPartRemarkAdapter.Remark(CheckPart.LEFT_BACK_DOOR, carChkInfo.leftBackDoorRemark));
            mAddedParts.add(CheckPart.LEFT_BACK_DOOR);
        }
        cbLeftBackWing.setChecked(carChkInfo.leftBackWingSelected);
        if (carChkInfo.leftBackWingSelected) {
            mRemarks.add(new CheckPartRemarkAdapter.Remark(CheckPart.LEFT_BACK_WING, carChkInfo.leftBackWingRemark));
            mAddedParts.add(CheckPart.LEFT_BACK_WING);
        }
        cbRightFrontWing.setChecked(carChkInfo.rightFrontWingSelected);
        if (carChkInfo.rightFrontWingSelected) {
            mRemarks.add(new CheckPartRemarkAdapter.Remark(CheckPart.RIGHT_FRONT_WING, carChkInfo.rightFrontWingRemark));
            mAddedParts.add(CheckPart.RIGHT_FRONT_WING);
        }
        cbRightFrontDoor.setChecked(carChkInfo.rightFrontSelected);
        if (carChkInfo.rightFrontSelected) {
            mRemarks.add(new CheckPartRemarkAdapter.Remark(CheckPart.RIGHT_FRONT_DOOR, carChkInfo.rightFrontDoorRemark));
            mAddedParts.add(CheckPart.RIGHT_FRONT_DOOR);
        }
        cbRightBackDoor.setChecked(carChkInfo.rightBackSelected);
        if (carChkInfo.rightBackSelected) {
            mRemarks.add(new CheckPartRemarkAdapter.Remark(CheckPart.RIGHT_BACK_DOOR, carChkInfo.rightBackDoorRemark));
            mAddedParts.add(CheckPart.RIGHT_BACK_DOOR);
        }
        cbRightBackWing.setChecked(carChkInfo.rightBackWingSelected);
        if (carChkInfo.rightBackWingSelected) {
            mRemarks.add(new CheckPartRemarkAdapter.Remark(CheckPart.RIGHT_BACK_WING, carChkInfo.rightBackWingRemark));
            mAddedParts.add(CheckPart.RIGHT_BACK_WING);
        }
        // One refresh after all blocks; the empty view is shown only when the list ends up empty.
        mRemarkAdapter.notifyDataSetChanged();
        tvNoData.setVisibility(mRemarks.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds a new bean rather than changing the loaded one. Selection flags come from the
     * checkboxes and remark text from the rows; parts without a row keep the bean's default remark
     * values. A null result means a remark was rejected for containing emoji, after a toast has
     * been shown.
     */
    public CarCheckInfoBean checkCarCheckInfo() {
        CarCheckInfoBean bean = new CarCheckInfoBean();
        bean.frontSelected = cbFront.isChecked();
        bean.engineBonnetSelected = cbEngineBonnet.isChecked();
        bean.topBonnetSelected = cbTopBonnet.isChecked();
        bean.trunkSelected = cbTrunk.isChecked();
        bean.backSelected = cbBack.isChecked();
        bean.leftFrontWingSelected = cbLeftFrontWing.isChecked();
        bean.leftFrontSelected = cbLeftFrontDoor.isChecked();
        bean.leftBackSelected = cbLeftBackDoor.isChecked();
        bean.leftBackWingSelected = cbLeftBackWing.isChecked();
        bean.rightFrontWingSelected = cbRightFrontWing.isChecked();
        bean.rightFrontSelected = cbRightFrontDoor.isChecked();
        bean.rightBackSelected = cbRightBackDoor.isChecked();
        bean.rightBackWingSelected = cbRightBackWing.isChecked();
        // Rows are checked in list order, and the first emoji match ends the read, discarding the
        // flags already copied into the bean.
        for (CheckPartRemarkAdapter.Remark remark : mRemarks) {
            if (FilterEmojiUtils.containsEmoji(remark.remark)) {
                Prompt.showToast("备注不支持表情符号");
                return null;
            }
            // Each part value has its own case naming the bean field that receives the row's text.
            switch (remark.checkPart) {
                case FRONT_BUMPER:
                    bean.frontBumperRemark = remark.remark;
                    break;
                case ENGINE_BONNET:
                    bean.engineBonnetRemark = remark.remark;
                    break;
                case TOP_BONNET:
                    bean.topBonnetRemark = remark.remark;
                    break;
                case TRUNK:
                    bean.trunkRemark = remark.remark;
                    break;
                case BACK_BUMPER:
                    bean.backBumperRemark = remark.remark;
                    break;
                case LEFT_FRONT_WING:
                    bean.leftFrontWingRemark = remark.remark;
                    break;
                case LEFT_FRONT_DOOR:
                    bean.leftFrontDoorRemark = remark.remark;
                    break;
                case LEFT_BACK_DOOR:
                    bean.leftBackDoorRemark = remark.remark;
                    break;
                case LEFT_BACK_WING:
                    bean.leftBackWingRemark = remark.remark;
                    break;
                case RIGHT_FRONT_WING:
                    bean.rightFrontWingRemark = remark.remark;
                    break;
                case RIGHT_FRONT_DOOR:
                    bean.rightFrontDoorRemark = remark.remark;
                    break;
                case RIGHT_BACK_DOOR:
                    bean.rightBackDoorRemark = remark.remark;
                    break;
                case RIGHT_BACK_WING:
                    bean.rightBackWingRemark = remark.remark;
                    break;
            }
        }
        return bean;
    }

    /**
     * Created lazily by showPartPicker and kept for later clicks, so its confirm listener is
     * registered only once.
     */
    private VehicleCheckPartPicker mPicker;

}
