/*
 * Lets the user view, add and delete images for three kinds of owner certificate, each shown in
 * its own grid with a count label and limited to MAX_COUNT images. The launching intent supplies a
 * customer id and a list of existing certificates, which is split by name into three lists; each
 * list feeds its adapter as a list of image URLs. Adding picks a photo by camera or gallery and
 * hands the path to the presenter for upload. The returned URL is filed into the list named by
 * currentUploadName, which must be set before the picker opens. Pressing back returns all three
 * lists, merged, to the caller.
 */
package com.briviren.merchantsmobile.ui.vehicle.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vehicle.CustCertificatesBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.adapter.ShortcutAdapter;
import com.briviren.merchantsmobile.ui.common.dialog.ImagePreviewDialog;
import com.briviren.merchantsmobile.ui.common.dialog.TakePhotoWayDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.MyGridView;
import com.briviren.merchantsmobile.ui.common.view.PromptPopupWindow;
import com.briviren.merchantsmobile.utils.PhotoClipperUtil;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 车主证件
 */
public class VehicleCertificatesActivity extends BaseMvpCompatActivity<VehicleCertificatesContract.Presenter> implements VehicleCertificatesContract.View {

    // 最多上传图片个数
    private static final int MAX_COUNT = 2;

    // 身份证列表
    private List<CustCertificatesBean> mIDList = new ArrayList<CustCertificatesBean>();
    // 驾驶证列表
    private List<CustCertificatesBean> mDriverLicenseList = new ArrayList<CustCertificatesBean>();
    // 行驶证列表
    private List<CustCertificatesBean> mDrivingLicenseList = new ArrayList<CustCertificatesBean>();

    /**
     * Customer id read from the launching intent's "custId" extra in createPresenter and passed on
     * to the presenter.
     */
    private String custId;
    // 当前正在上传的证件名
    private String currentUploadName;

    // 身份证
    @ViewInject(R.id.lvID)
    private MyGridView lvID;
    /**
     * Shows the ID card count as name(n/MAX_COUNT); refreshIDAdapter rewrites it after every add
     * or delete, and the other two labels work the same way.
     */
    @ViewInject(R.id.tvIDCount)
    private TextView tvIDCount;
    // 驾驶证
    @ViewInject(R.id.lvDriverLicense)
    private MyGridView lvDriverLicense;
    @ViewInject(R.id.tvDriverLicenseCount)
    private TextView tvDriverLicenseCount;
    // 行驶证
    @ViewInject(R.id.lvDrivingLicense)
    private MyGridView lvDrivingLicense;
    @ViewInject(R.id.tvDrivingLicenseCount)
    private TextView tvDrivingLicenseCount;

    /**
     * Each adapter holds only a URL list built from its bean list; the bean lists remain the
     * source of truth, and the refresh methods push new data through setList.
     */
    private ShortcutAdapter mIDAdapter;
    private ShortcutAdapter mDriverLicenseAdapter;
    private ShortcutAdapter mDrivingLicenseAdapter;

    /**
     * Upload progress popup, created on the first showCompressTip call and reused after that.
     */
    private PromptPopupWindow mCompressTip;

    private TakePhotoWayDialog mTakePhotoWayDialog;
    /**
     * Camera output file for the pending capture; it is set before the camera intent starts and
     * read back in onActivityResult for request code 1.
     */
    private File mLastSaveFile;   // 记住文件的路径

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_vehicle_certificates;
    }

    @Override
    public VehicleCertificatesContract.Presenter createPresenter(Intent intent) {
        // Reads custId from the activity's own launching intent and keeps it in the field as well
        // as passing it to the presenter.
        custId = getIntent().getStringExtra("custId");
        return new VehicleCertificatesPresenter(this, custId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields; this must run before initialUI, which uses those views at
        // once.
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        // 根据证件的名称，对应放入相应的列表中
        ArrayList<CustCertificatesBean> list = (ArrayList<CustCertificatesBean>) getIntent().getSerializableExtra("certificates");
        // A null or empty extra leaves all three lists empty, and beans whose name matches none of
        // the three certificate names are dropped; e.g. one 身份证, one 行驶证 and one other item give
        // mIDList, mDriverLicenseList and mDrivingLicenseList sizes of 1, 0 and 1.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if ("身份证".equals(list.get(i).getName())) {
                    mIDList.add(list.get(i));
                } else if ("驾驶证".equals(list.get(i).getName())) {
                    mDriverLicenseList.add(list.get(i));
                } else if ("行驶证".equals(list.get(i).getName())) {
                    mDrivingLicenseList.add(list.get(i));
                }
            }
        }
        // 身份证
        tvIDCount.setText("身份证(" + mIDList.size() + "/" + MAX_COUNT + ")");
        // Editable mode is switched on, and the listener below handles the adapter's onDelete and
        // onAdd callbacks for this grid.
        mIDAdapter = new ShortcutAdapter(this, getStringList(mIDList), MAX_COUNT);
        mIDAdapter.setEditable(true);
        mIDAdapter.setShortcutControlListener(new ShortcutAdapter.ShortcutControlListener() {
            @Override
            public void onDelete(String url, final int position) {
                UIUtils.showConfirmDialog(VehicleCertificatesActivity.this, "提示", "确定删除该图片吗?", new OnConfirmListener() {
                    @Override
                    public void onConfirm(int index) {
                        // position is captured when the delete is requested and used only after
                        // the user confirms; the refresh then pushes the shorter URL list and the
                        // new count.
                        mIDList.remove(position);
                        refreshIDAdapter();
                    }
                });
            }

            @Override
            public void onAdd(int maxCount) {
                // Records which list the next upload belongs to; uploadSuccess reads this name, so
                // it has to be set before the photo dialog opens.
                currentUploadName = "身份证";
                showTakePhotoDialog();
            }
        });
        lvID.setAdapter(mIDAdapter);
        lvID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the list is below MAX_COUNT, a tap on the cell whose index equals the list
                // size is ignored because no bean sits there; e.g. with one image, position 1
                // returns early and position 0 opens the preview.
                if (mIDList.size() < MAX_COUNT && position == mIDList.size()) {
                    return;
                }
                // The preview gets the whole URL list, starts at the tapped position and has
                // saving to local storage enabled.
                ImagePreviewDialog dialog = new ImagePreviewDialog(VehicleCertificatesActivity.this, getStringList(mIDList), position);
                dialog.enableSave2Local();
                dialog.show();
            }
        });
        // 驾驶证
        tvDriverLicenseCount.setText("驾驶证(" + mDriverLicenseList.size() + "/" + MAX_COUNT + ")");
        mDriverLicenseAdapter = new ShortcutAdapter(this, getStringList(mDriverLicenseList), MAX_COUNT);
        mDriverLicenseAdapter.setEditable(true);
        mDriverLicenseAdapter.setShortcutControlListener(new ShortcutAdapter.ShortcutControlListener() {
            @Override
            public void onDelete(String url, final int position) {
                UIUtils.showConfirmDialog(VehicleCertificatesActivity.this, "提示", "确定删除该图片吗?", new OnConfirmListener() {
                    @Override
                    public void onConfirm(int index) {
                        mDriverLicenseList.remove(position);
                        refreshDriverLicenseAdapter();
                    }
                });
            }

            @Override
            public void onAdd(int maxCount) {
                currentUploadName = "驾驶证";
                showTakePhotoDialog();
            }
        });
        lvDriverLicense.setAdapter(mDriverLicenseAdapter);
        lvDriverLicense.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDriverLicenseList.size() < MAX_COUNT && position == mDriverLicenseList.size()) {
                    return;
                }
                ImagePreviewDialog dialog = new ImagePreviewDialog(VehicleCertificatesActivity.this, getStringList(mDriverLicenseList), position);
                dialog.enableSave2Local();
                dialog.show();
            }
        });
        // 行驶证
        tvDrivingLicenseCount.setText("行驶证(" + mDrivingLicenseList.size() + "/" + MAX_COUNT + ")");
        mDrivingLicenseAdapter = new ShortcutAdapter(this, getStringList(mDrivingLicenseList), MAX_COUNT);
        mDrivingLicenseAdapter.setEditable(true);
        mDrivingLicenseAdapter.setShortcutControlListener(new ShortcutAdapter.ShortcutControlListener() {
            @Override
            public void onDelete(String url, final int position) {
                UIUtils.showConfirmDialog(VehicleCertificatesActivity.this, "提示", "确定删除该图片吗?", new OnConfirmListener() {
                    @Override
                    public void onConfirm(int index) {
                        mDrivingLicenseList.remove(position);
                        refreshDrivingLicenseAdapter();
                    }
                });
            }

            @Override
            public void onAdd(int maxCount) {
                currentUploadName = "行驶证";
                showTakePhotoDialog();
            }
        });
        lvDrivingLicense.setAdapter(mDrivingLicenseAdapter);
        lvDrivingLicense.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDrivingLicenseList.size() < MAX_COUNT && position == mDrivingLicenseList.size()) {
                    return;
                }
                ImagePreviewDialog dialog = new ImagePreviewDialog(VehicleCertificatesActivity.this, getStringList(mDrivingLicenseList), position);
                dialog.enableSave2Local();
                dialog.show();
            }
        });
    }

    /**
     * Maps beans to their image URLs in the same order, so adapter positions match list indices;
     * null input gives an empty list.
     */
    private List<String> getStringList(List<CustCertificatesBean> list) {
        List<String> stringList = new ArrayList<>();
        if (list == null) {
            return stringList;
        }
        for (CustCertificatesBean bean : list) {
            stringList.add(bean.getImgUrl());
        }
        return stringList;
    }

    private void showTakePhotoDialog() {
        // The dialog and its listener are built once and reused on later calls; the tip is cleared
        // each time before the dialog is shown.
        if (mTakePhotoWayDialog == null) {// 初始化对话框
            mTakePhotoWayDialog = new TakePhotoWayDialog(this);
            mTakePhotoWayDialog.setOnTakePhotoListener(new TakePhotoWayDialog.OnTakePhotoListener() {
                @Override
                public void takeFromCamera() {
                    // The camera starts only when external storage is mounted, and otherwise the
                    // tap does nothing. A fresh cache file is assigned before the intent so that
                    // onActivityResult can find the photo there.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// 调用相机拍摄
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        mLastSaveFile = genCachePath();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mLastSaveFile));
                        startActivityForResult(intent, 1);
                    }
                }

                @Override
                public void takeFromDisc() {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // A gallery pick comes back as request code 2, with the chosen content Uri in
                    // the result data.
                    startActivityForResult(intent, 2);

                }
            });
        }
        mTakePhotoWayDialog.setTip("");
        mTakePhotoWayDialog.show();
    }

    private File genCachePath() {
        // A random UUID name under the app image directory gives each capture or upload its own
        // path, and missing parent directories are created.
        File file = new File(MyApplication.getInstance().getImageDir(), UUID.randomUUID().toString() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    @Override
    public void showCompressTip() {
        // Created lazily once; the isShowing check stops repeated calls from showing it a second
        // time.
        if (mCompressTip == null) {
            mCompressTip = new PromptPopupWindow(this, "正在上传图片，请稍候");
        }
        if (!mCompressTip.isShowing()) {
            mCompressTip.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void hideCompressTip() {
        // Does nothing if the popup was never created or is already hidden.
        if (mCompressTip != null && mCompressTip.isShowing()) {
            mCompressTip.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the camera, and the photo is uploaded only if the saved file exists.
        // Request 2 is the gallery, whose Uri PhotoClipperUtil turns into a file path. Both
        // branches return early, so super.onActivityResult runs only for request 3 and for
        // unmatched codes or results.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //拍照
            if (mLastSaveFile != null && mLastSaveFile.exists()) {
                compressImage(true, mLastSaveFile.getAbsolutePath());
            }
            return;
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            //相册
            compressImage(false, PhotoClipperUtil.getPath(this, data.getData()));
            return;
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Request 3 carries a "result" string list, and a non-empty list is passed on as
                // varargs.
                List<String> compressPaths = data.getStringArrayListExtra("result");
                if (!compressPaths.isEmpty()) {
                    compressImage(false, compressPaths.toArray(new String[compressPaths.size()]));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void compressImage(boolean fromCamera, String... originPath) {
        // A new cache path is generated for the presenter's output, and only originPath[0] is
        // passed on, so when several paths arrive only the first is uploaded.
        String tempPath = genCachePath().getAbsolutePath();
        mPresenter.uploadLocImage(tempPath, originPath[0], fromCamera);
    }

    @Override
    public void uploadSuccess(String imgUrl) {
        // Wraps the returned URL in a bean named after currentUploadName and adds it to the
        // matching list; a name that matches none of the three, including null, leaves all lists
        // unchanged.
        CustCertificatesBean bean = new CustCertificatesBean();
        bean.setImgUrl(imgUrl);
        bean.setName(currentUploadName);
        if ("身份证".equals(currentUploadName)) {
            mIDList.add(bean);
            refreshIDAdapter();
        } else if ("驾驶证".equals(currentUploadName)) {
            mDriverLicenseList.add(bean);
            refreshDriverLicenseAdapter();
        } else if ("行驶证".equals(currentUploadName)) {
            mDrivingLicenseList.add(bean);
            refreshDrivingLicenseAdapter();
        }
    }

    private void refreshIDAdapter() {
        // Each refresh replaces the adapter data with a fresh URL list and rewrites the label;
        // e.g. two ID images give "身份证(2/2)".
        mIDAdapter.setList(getStringList(mIDList));
        tvIDCount.setText("身份证(" + mIDList.size() + "/" + MAX_COUNT + ")");
    }

    private void refreshDriverLicenseAdapter() {
        mDriverLicenseAdapter.setList(getStringList(mDriverLicenseList));
        tvDriverLicenseCount.setText("驾驶证(" + mDriverLicenseList.size() + "/" + MAX_COUNT + ")");
    }

    private void refreshDrivingLicenseAdapter() {
        mDrivingLicenseAdapter.setList(getStringList(mDrivingLicenseList));
        tvDrivingLicenseCount.setText("行驶证(" + mDrivingLicenseList.size() + "/" + MAX_COUNT + ")");
    }

    @Override
    public void onBackPressed() {
        // Merges the three lists in ID, driver licence, driving licence order and returns them
        // under the "certificates" extra with result code 1. setResult has to come before
        // super.onBackPressed, which finishes the activity.
        List<CustCertificatesBean> certificatesList = new ArrayList<>();
        certificatesList.addAll(mIDList);
        certificatesList.addAll(mDriverLicenseList);
        certificatesList.addAll(mDrivingLicenseList);
        Intent intent = new Intent(this, VehicleInfoActivity.class);
        intent.putExtra("certificates", (Serializable) certificatesList);
        setResult(1, intent);
        super.onBackPressed();
    }

}
