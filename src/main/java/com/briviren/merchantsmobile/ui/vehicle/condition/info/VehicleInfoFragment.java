/*
 * Edits the basic vehicle check data: one fuel level chosen from four checkboxes, mileage, VIN,
 * engine number, remark and up to six photos. setCarBaseInfo fills the form, and checkCarBaseInfo
 * reads it back and rejects text that contains emoji. Photos come from the camera, the system
 * gallery or a multi-select picker. They are compressed on an io thread into new cache files, and
 * the resulting local paths are appended to mShortcutUrls, which the grid adapter displays.
 * setEditable and setCarBaseInfo may be called before the view exists; their values are stored and
 * then applied in initialView.
 */
package com.briviren.merchantsmobile.ui.vehicle.condition.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarBaseInfoBean;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.briviren.merchantsmobile.ui.base.IEditable;
import com.briviren.merchantsmobile.ui.common.adapter.ShortcutAdapter;
import com.briviren.merchantsmobile.ui.common.dialog.ImagePreviewDialog;
import com.briviren.merchantsmobile.ui.common.dialog.TakePhotoWayDialog;
import com.briviren.merchantsmobile.ui.common.view.MyGridView;
import com.briviren.merchantsmobile.ui.common.view.PromptPopupWindow;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.ImagePickerUtil;
import com.briviren.merchantsmobile.utils.ImageUtil;
import com.briviren.merchantsmobile.utils.PhotoClipperUtil;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 车辆检测基本情况
 */
public class VehicleInfoFragment extends BaseCompatFragment implements IEditable {
    @ViewInject(R.id.cbOil1) private CheckBox cbOil1;
    @ViewInject(R.id.cbOil2) private CheckBox cbOil2;
    @ViewInject(R.id.cbOil3) private CheckBox cbOil3;
    @ViewInject(R.id.cbOil4) private CheckBox cbOil4;
    @ViewInject(R.id.etEnterKilometre) private EditText etEnterKilometre;
    @ViewInject(R.id.vgOil) private ViewGroup vgOil;
    @ViewInject(R.id.etVin) private EditText etVin;
    @ViewInject(R.id.etEngineNumber) private EditText etEngineNumber;
    @ViewInject(R.id.etRemark) private EditText etRemark;

    @ViewInject(R.id.lvImg) private MyGridView lvImg;
    @ViewInject(R.id.imgEnterKilometreClear) private ImageView imgEnterKilometreClear;
    @ViewInject(R.id.imgVinClear) private ImageView imgVinClear;
    @ViewInject(R.id.imgEngineNumberClear) private ImageView imgEngineNumberClear;

    /**
     * Views switched together by the edit-mode methods; the remark has no clear button, so this
     * list has three entries against four text fields.
     */
    private List<View> mClearBtnList;
    private List<EditText> mEditTextList;

    private ShortcutAdapter mShortcutAdapter;
    /**
     * Photo paths or URLs in display order; the adapter reads this same list, so each change is
     * followed by notifyDataSetChanged, and the pick flows treat 6 minus its size as the number
     * still allowed.
     */
    private List<String> mShortcutUrls = new ArrayList<>(0);
    /**
     * Data handed to setCarBaseInfo before the fragment was added; applied once in initialView and
     * then cleared.
     */
    private CarBaseInfoBean mInitData;
    private TakePhotoWayDialog mTakePhotoWayDialog;
    private File mLastSaveFile;// 相机拍摄后存储到SD卡中的文件
    private PromptPopupWindow mCompressTip;//压缩图片提示框
    /**
     * Boxed so that null means setEditable was never called, and initialView then leaves the
     * default state alone.
     */
    private Boolean mEditable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vehicle_info, container, false);
        // Injection must come before initialView, which reads the injected views.
        ViewUtils.inject(VehicleInfoFragment.this, root);
        initialView();
        return root;
    }

    private void initialView() {
        mEditTextList = new ArrayList<>();
        mEditTextList.add(etEnterKilometre);
        mEditTextList.add(etVin);
        mEditTextList.add(etEngineNumber);
        mEditTextList.add(etRemark);

        mClearBtnList = new ArrayList<>();
        mClearBtnList.add(imgEnterKilometreClear);
        mClearBtnList.add(imgVinClear);
        mClearBtnList.add(imgEngineNumberClear);

        mShortcutAdapter = new ShortcutAdapter(getContext(), mShortcutUrls);
        mShortcutAdapter.setShortcutControlListener(new ShortcutAdapter.ShortcutControlListener() {
            @Override
            public void onDelete(String item, int position) {
                mShortcutUrls.remove(item);
                mShortcutAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAdd(int position) {
                // The dialog and its listener are created once and reused; only the tip is rebuilt
                // on each add.
                if (mTakePhotoWayDialog == null) {
                    mTakePhotoWayDialog = new TakePhotoWayDialog(getContext());
                    mTakePhotoWayDialog.setOnTakePhotoListener(new TakePhotoWayDialog.OnTakePhotoListener() {
                        @Override
                        public void takeFromCamera() {
                            // Without mounted external storage the camera is not launched and the
                            // user is shown nothing.
                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The target file is remembered so that the request-code-1 result
                                // can compress it; a second launch replaces it.
                                mLastSaveFile = genCachePath();
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mLastSaveFile));
                                startActivityForResult(intent, 1);
                            }
                        }

                        @Override
                        public void takeFromDisc() {
                            ImagePickerUtil.showMultiSelectPicker(VehicleInfoFragment.this, 6-mShortcutUrls.size(),3);
                        }
                    });
                }
                // Uses the same remaining count as the picker: with 2 photos present, both offer
                // 4.
                mTakePhotoWayDialog.setTip("您还可以选择"+(6-mShortcutUrls.size())+"张");
                mTakePhotoWayDialog.show();
            }
        });
        lvImg.setAdapter(mShortcutAdapter);
        lvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While there are fewer than six photos, the position just past the last photo
                // holds no photo and is not previewed; at six, every position maps to a photo.
                if (mShortcutUrls.size() < 6 && position == mShortcutUrls.size()) {
                    return;
                }
                ImagePreviewDialog dialog = new ImagePreviewDialog(getContext(), mShortcutUrls, position);
                dialog.enableSave2Local();
                dialog.show();
            }
        });

        // Replays state that was set before the view existed, since setEditable and setCarBaseInfo
        // return early until isAdded.
        if (mEditable != null) {
            setEditable(mEditable);
        }
        if (mInitData != null) {
            setCarBaseInfo(mInitData);
            mInitData = null;
        }
    }

    @Override
    public void setEditable(boolean editable) {
        this.mEditable = editable;
        // The value is kept even before the fragment is added, so initialView can apply it later.
        if (!isAdded()) return;
        if (editable) onEditableMode();
        else onUnEditableMode();
    }

    private void onEditableMode() {
        // Each child of vgOil is cast to CheckBox, so the group must hold nothing else.
        for (int i=0; i<vgOil.getChildCount(); i++) {
            ((CheckBox)vgOil.getChildAt(i)).setEnabled(true);
        }
        for (EditText editText : mEditTextList) {
            editText.setEnabled(true);
            editText.setFocusableInTouchMode(true);
        }
        for (View clearBtn : mClearBtnList) {
            clearBtn.setVisibility(View.VISIBLE);
        }
        mShortcutAdapter.setEditable(true);
    }

    private void onUnEditableMode() {
        for (int i=0; i<vgOil.getChildCount(); i++) {
            ((CheckBox)vgOil.getChildAt(i)).setEnabled(false);
        }
        for (EditText editText : mEditTextList) {
            // Focus is dropped before disabling, so no field stays focused while the form is
            // read-only.
            editText.setFocusableInTouchMode(false);
            editText.clearFocus();
            editText.setEnabled(false);
        }
        for (View clearBtn : mClearBtnList) {
            clearBtn.setVisibility(View.GONE);
        }
        mShortcutAdapter.setEditable(false);
    }

    public void setCarBaseInfo(CarBaseInfoBean carBaseInfo) {
        if (!isAdded()) {
            mInitData = carBaseInfo;
            return;
        }
        // Only the matching box is checked and the others are left as they are; a value outside 1
        // to 4 changes no box.
        switch (carBaseInfo.oilSize) {
            case 1: cbOil1.setChecked(true); break;
            case 2: cbOil2.setChecked(true); break;
            case 3: cbOil3.setChecked(true); break;
            case 4: cbOil4.setChecked(true); break;
        }
        etEnterKilometre.setText(carBaseInfo.km);
        etVin.setText(carBaseInfo.carFrame);
        etEngineNumber.setText(carBaseInfo.engineNumber);
        etRemark.setText(carBaseInfo.remark);

        // Empty slots are skipped, so gaps close up: if only images 1 and 3 are set, the list
        // holds two entries, which checkCarBaseInfo later writes back as images 1 and 2.
        mShortcutUrls.clear();
        if (!TextUtils.isEmpty(carBaseInfo.imageUrl1)) {
            mShortcutUrls.add(carBaseInfo.imageUrl1);
        }
        if (!TextUtils.isEmpty(carBaseInfo.imageUrl2)) {
            mShortcutUrls.add(carBaseInfo.imageUrl2);
        }
        if (!TextUtils.isEmpty(carBaseInfo.imageUrl3)) {
            mShortcutUrls.add(carBaseInfo.imageUrl3);
        }
        if (!TextUtils.isEmpty(carBaseInfo.imageUrl4)) {
            mShortcutUrls.add(carBaseInfo.imageUrl4);
        }
        if (!TextUtils.isEmpty(carBaseInfo.imageUrl5)) {
            mShortcutUrls.add(carBaseInfo.imageUrl5);
        }
        if (!TextUtils.isEmpty(carBaseInfo.imageUrl6)) {
            mShortcutUrls.add(carBaseInfo.imageUrl6);
        }
        mShortcutAdapter.notifyDataSetChanged();
    }

    public CarBaseInfoBean checkCarBaseInfo() {
        CarBaseInfoBean carBaseInfo = new CarBaseInfoBean();
        // -1 means no fuel level was chosen; if several boxes are checked, the lowest one wins.
        carBaseInfo.oilSize = -1;
        if (cbOil1.isChecked()) carBaseInfo.oilSize = 1;
        else if (cbOil2.isChecked()) carBaseInfo.oilSize = 2;
        else if (cbOil3.isChecked()) carBaseInfo.oilSize = 3;
        else if (cbOil4.isChecked()) carBaseInfo.oilSize = 4;

        // Mileage is only trimmed and not checked for emoji; the three other text fields are
        // checked.
        carBaseInfo.km = etEnterKilometre.getText().toString().trim();

        carBaseInfo.carFrame = etVin.getText().toString().trim();
        if (FilterEmojiUtils.containsEmoji(carBaseInfo.carFrame)) {
            etVin.requestFocus();
            Prompt.showToast("车架号不支持表情符号");
            // Returns null at the first field with emoji, after focusing it and showing a toast,
            // so callers must treat null as a rejected form.
            return null;
        }

        carBaseInfo.engineNumber = etEngineNumber.getText().toString().trim();
        if (FilterEmojiUtils.containsEmoji(carBaseInfo.engineNumber)) {
            etEngineNumber.requestFocus();
            Prompt.showToast("发动机号不支持表情符号");
            return null;
        }

        carBaseInfo.remark = etRemark.getText().toString().trim();
        if (FilterEmojiUtils.containsEmoji(carBaseInfo.remark)) {
            etRemark.requestFocus();
            Prompt.showToast("备注不支持表情符号");
            return null;
        }

        // Photos fill the slots from 1 upward in list order; slots past the list size keep the new
        // bean's defaults.
        int size = mShortcutUrls.size();
        if (size > 0) {
            carBaseInfo.imageUrl1 = mShortcutUrls.get(0);
        }
        if (size > 1) {
            carBaseInfo.imageUrl2 = mShortcutUrls.get(1);
        }
        if (size > 2) {
            carBaseInfo.imageUrl3 = mShortcutUrls.get(2);
        }
        if (size > 3) {
            carBaseInfo.imageUrl4 = mShortcutUrls.get(3);
        }
        if (size > 4) {
            carBaseInfo.imageUrl5 = mShortcutUrls.get(4);
        }
        if (size > 5) {
            carBaseInfo.imageUrl6 = mShortcutUrls.get(5);
        }
        return carBaseInfo;
    }

    @OnClick({R.id.imgEnterKilometreClear, R.id.imgVinClear, R.id.imgEngineNumberClear})
    private void clearInput(View view) {
        EditText input = null;
        switch (view.getId()) {
            case R.id.imgEnterKilometreClear: input = etEnterKilometre; break;
            case R.id.imgVinClear: input = etVin; break;
            case R.id.imgEngineNumberClear: input = etEngineNumber; break;
        }
        if (input != null) {
            // The cleared field takes focus so the user can type a new value at once.
            input.setText(null);
            input.requestFocus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the camera launch above; its file is compressed only if it exists after the
        // capture.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {// 相机处理
            if (mLastSaveFile != null && mLastSaveFile.exists()) {
                // deleteOld is true only for this camera file, which the fragment created itself;
                // the gallery branches pass false.
                compressImage(true, mLastSaveFile.getAbsolutePath());
            }
            return;
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {// 系统相册处理
            // The returned content URI is turned into a file path before compression.
            compressImage(false, PhotoClipperUtil.getPath(getContext(), data.getData()));
            return;
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {// 第三方相册照片
            if(data != null){
                List<String> result = data.getStringArrayListExtra("result");
                if (!result.isEmpty()) {
                    // All picked paths go into one batch, so a single tip covers them.
                    compressImage(false, result.toArray(new String[result.size()]));
                }
            }
        }
        // Reached for request 3 and for any other or non-OK result, because the camera and gallery
        // branches return before it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 图片压缩并存储到本地
     *
     * @param paths 需要压缩文件的path
     */
    private void compressImage(final boolean deleteOld, String... paths) {
        // The tip stays up until the chain completes or fails.
        showCompressTip();

        Observable<String> observable;
        // A single path is compressed directly; several paths are each mapped through compress and
        // merged by flatMap.
        if (paths.length == 1) {
            observable = compress(paths[0], deleteOld);
        } else {
            observable = Observable.from(paths)
            .flatMap(new Func1<String, Observable<String>>() {
                @Override
                public Observable<String> call(String from) {
                    return compress(from, deleteOld);
                }
            });
        }
        // Compression runs on an io thread, while adding each path to the list and refreshing the
        // adapter happen on the main thread.
        observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<String>() {
            @Override
            public void call(String o) {
                mShortcutUrls.add(o);
                mShortcutAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Paths that finished before the error stay in the list; the tip is hidden and a
                // toast is shown.
                hideCompressTip();
                Prompt.showToast("图片处理异常，请检测文件是否损坏");
                throwable.printStackTrace();
            }
        }, new Action0() {
            @Override
            public void call() {
                hideCompressTip();
            }
        });
    }

    private Observable<String> compress(final String originalUrl, final boolean deleteOld) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Each subscription gets a fresh UUID file, so compressed outputs never overwrite
                // one another.
                String savePath = genCachePath().getAbsolutePath();
                try {
                    // 50 is passed straight to ImageUtil; on success the new path is emitted once,
                    // and an IOException ends the stream with an error.
                    ImageUtil.compressAndGenImage(originalUrl, savePath, 50, deleteOld);
                    subscriber.onNext(savePath);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    public void showCompressTip() {
        if (mCompressTip == null) {
            mCompressTip = new PromptPopupWindow(getContext(), "正在处理图片，请稍候");
        }
        if (!mCompressTip.isShowing()) {
            // Shown centred over the fragment's root view, and not shown a second time if already
            // visible.
            mCompressTip.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        }
    }

    public void hideCompressTip() {
        if (mCompressTip != null && mCompressTip.isShowing()) {
            mCompressTip.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the popup from outliving the fragment.
        hideCompressTip();
        super.onDestroy();
    }

    @OnClick({R.id.cbOil1, R.id.cbOil2, R.id.cbOil3, R.id.cbOil4})
    public void onOilButtonClicked(CheckBox checkBox) {
        // Unchecks the other three so at most one fuel level stays set; clicking the checked box
        // again can leave none, which checkCarBaseInfo reports as -1.
        if (cbOil1 != checkBox) {
            cbOil1.setChecked(false);
        }
        if (cbOil2 != checkBox) {
            cbOil2.setChecked(false);
        }
        if (cbOil3 != checkBox) {
            cbOil3.setChecked(false);
        }
        if (cbOil4 != checkBox) {
            cbOil4.setChecked(false);
        }
        checkBox.setChecked(checkBox.isChecked());
    }

    private File genCachePath() {
        // Names are random UUIDs under the app image directory, which is created on first use.
        File file = new File(MyApplication.getInstance().getImageDir(), UUID.randomUUID().toString() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }
}
