/*
 * Manages three groups of order photos (vehicle condition, before work and after work), each
 * capped at six and shown in its own grid backed by a URL list. Starting lists, the order id and
 * an optional local image come from Intent extras. Adding starts the camera or a gallery pick, and
 * the chosen file is handed to the presenter for upload. Deleting also goes through the presenter.
 * The static CURRENT_TYPE and mPosition record which group and index the pending request targets.
 * The presenter's uploadSuccess and deleteSuccess callbacks read them to update the matching list.
 * On back, the lists are returned to the calling screen.
 */
package com.briviren.merchantsmobile.ui.vehicle.construction;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.adapter.ShortcutAdapter;
import com.briviren.merchantsmobile.ui.common.dialog.ImagePreviewDialog;
import com.briviren.merchantsmobile.ui.common.dialog.TakePhotoWayDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.MyGridView;
import com.briviren.merchantsmobile.ui.common.view.PromptPopupWindow;
import com.briviren.merchantsmobile.utils.PhotoClipperUtil;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 施工照片
 */
public class ConstructionPhotoActivity extends BaseMvpCompatActivity<ConstructionContact.Presenter>
        implements ConstructionContact.View {

    /**
     * Per-group photo cap, used in the count labels and for the remaining count shown in the
     * picker dialog; with 2 photos the dialog says 6 - 2 = 4.
     */
    private static final int MAX_COUNT = 6;
    /**
     * 1：车况
     * 2：施工前
     * 3：施工后
     */
    private static final int TYPE_CHE_KUANG = 1;
    private static final int TYPE_SHIGONG_QIAN = 2;
    private static final int TYPE_SHIGONG_HOU = 3;
    /**
     * Group of the pending upload or delete (1, 2 or 3), set before each presenter call and read
     * again in uploadSuccess and deleteSuccess. Being static, it is shared by every instance of
     * this activity.
     */
    private static int CURRENT_TYPE = TYPE_CHE_KUANG;
    /**
     * Index sent with the pending request; deleteSuccess removes this index from the group chosen
     * by CURRENT_TYPE.
     */
    private static int mPosition;


    @ViewInject(R.id.tvVehicleCount)
    private TextView tvVehicleCount;
    @ViewInject(R.id.tvConstructionQianCount)
    private TextView tvConstructionQianCount;
    @ViewInject(R.id.tvConstructionHouCount)
    private TextView tvConstructionHouCount;

    @ViewInject(R.id.lvVehicleCheck)
    private MyGridView lvVehicleCheck;
    @ViewInject(R.id.lvConstructionQian)
    private MyGridView lvConstructionQian;
    @ViewInject(R.id.lvConstructionHou)
    private MyGridView lvConstructionHou;

    private ShortcutAdapter mVehicleCheckAdapter;
    private ShortcutAdapter mConstructionQianAdapter;
    private ShortcutAdapter mConstructionHouAdapter;

    /**
     * Image path and group type passed in by the caller; uploadLocalImg uploads the image only
     * when both are set.
     */
    private String localImgPath;
    private int type;

    /**
     * These exact list objects are handed to the adapters below, so adding or removing here and
     * then calling notifyDataSetChanged refreshes the grids.
     */
    private List<String> mVehicleCheckUrls = new ArrayList<>();
    private List<String> mConstructionQianUrls = new ArrayList<>();
    private List<String> mConstructionHouUrls = new ArrayList<>();

    private TakePhotoWayDialog mTakePhotoWayDialog;
    /**
     * Camera output file, kept so onActivityResult can find the photo after the camera returns.
     */
    private File mLastSaveFile;

    private PromptPopupWindow mCompressTip;

    private String mOrderId;

    @Override
    public ConstructionContact.Presenter createPresenter(Intent intent) {
        return new ConstructionPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_construction_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mOrderId = getIntent().getStringExtra("order_id");
        type = getIntent().getIntExtra("type", 0);
        localImgPath = getIntent().getStringExtra("localImgPath");

        ArrayList<String> vcheckList = getIntent().getStringArrayListExtra("vcheckList");
        ArrayList<String> cBeforeList = getIntent().getStringArrayListExtra("cBeforeList");
        ArrayList<String> cAfterList = getIntent().getStringArrayListExtra("cAfterList");

        // A missing or empty extra leaves that group empty.
        if (vcheckList != null && vcheckList.size() > 0) {
            mVehicleCheckUrls.addAll(vcheckList);
        }
        if (cBeforeList != null && cBeforeList.size() > 0) {
            mConstructionQianUrls.addAll(cBeforeList);
        }
        if (cAfterList != null && cAfterList.size() > 0) {
            mConstructionHouUrls.addAll(cAfterList);
        }

        tvVehicleCount.setText("车况(" + mVehicleCheckUrls.size() + "/" + MAX_COUNT + ")");

        mVehicleCheckAdapter = new ShortcutAdapter(this, mVehicleCheckUrls);
        mVehicleCheckAdapter.setEditable(true);
        // In this group a delete asks for confirmation first, and the group and index are only
        // recorded once the user confirms.
        mVehicleCheckAdapter.setShortcutControlListener(new ShortcutAdapter.ShortcutControlListener() {
            @Override
            public void onDelete(String url, final int position) {
                UIUtils.showConfirmDialog(ConstructionPhotoActivity.this, "提示", "确定删除该图片吗?", new OnConfirmListener() {
                    @Override
                    public void onConfirm(int which) {
                        CURRENT_TYPE = TYPE_CHE_KUANG;
                        mPosition = position;
                        // 删除服务器本地图片
                        mPresenter.deleteLocImage(mOrderId, String.valueOf(CURRENT_TYPE), String.valueOf(position));
                    }
                });
            }

            @Override
            public void onAdd(int position) {
                CURRENT_TYPE = TYPE_CHE_KUANG;
                mPosition = position;
                // Passes the free slots left in this group so the dialog can show them.
                showTakePhotoDialog(MAX_COUNT - mVehicleCheckUrls.size());
            }
        });

        lvVehicleCheck.setAdapter(mVehicleCheckAdapter);
        lvVehicleCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the group is below the cap, a position equal to the list size lies past
                // the last photo, so nothing is previewed; with 3 photos, positions 0 to 2 open
                // the preview and 3 is ignored.
                if (mVehicleCheckUrls.size() < MAX_COUNT && position == mVehicleCheckUrls.size()) {
                    return;
                }

                ImagePreviewDialog previewDialog = new ImagePreviewDialog(ConstructionPhotoActivity.this,
                        mVehicleCheckUrls, position);
                previewDialog.enableSave2Local();
                previewDialog.show();
            }
        });

        tvConstructionQianCount.setText("施工前照片(" + mConstructionQianUrls.size() + "/" + MAX_COUNT + ")");

        mConstructionQianAdapter = new ShortcutAdapter(this, mConstructionQianUrls);
        mConstructionQianAdapter.setEditable(true);
        // Unlike the vehicle group, this group's delete goes straight to the presenter without a
        // confirm dialog.
        mConstructionQianAdapter.setShortcutControlListener(new ShortcutAdapter.ShortcutControlListener() {
            @Override
            public void onDelete(String url, int position) {
                CURRENT_TYPE = TYPE_SHIGONG_QIAN;
                mPosition = position;
                // 删除服务器本地图片
                mPresenter.deleteLocImage(mOrderId, String.valueOf(CURRENT_TYPE), String.valueOf(position));
            }

            @Override
            public void onAdd(int position) {
                CURRENT_TYPE = TYPE_SHIGONG_QIAN;
                mPosition = position;
                showTakePhotoDialog(MAX_COUNT - mConstructionQianUrls.size());
            }
        });

        lvConstructionQian.setAdapter(mConstructionQianAdapter);
        lvConstructionQian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mConstructionQianUrls.size() < MAX_COUNT && position == mConstructionQianUrls.size()) {
                    return;
                }

                ImagePreviewDialog previewDialog = new ImagePreviewDialog(ConstructionPhotoActivity.this,
                        mConstructionQianUrls, position);
                previewDialog.enableSave2Local();
                previewDialog.show();
            }
        });

        tvConstructionHouCount.setText("施工后照片(" + mConstructionHouUrls.size() + "/" + MAX_COUNT + ")");

        mConstructionHouAdapter = new ShortcutAdapter(this, mConstructionHouUrls);
        mConstructionHouAdapter.setEditable(true);
        mConstructionHouAdapter.setShortcutControlListener(new ShortcutAdapter.ShortcutControlListener() {
            @Override
            public void onDelete(String url, final int position) {
                CURRENT_TYPE = TYPE_SHIGONG_HOU;
                mPosition = position;
                // 删除服务器本地图片
                mPresenter.deleteLocImage(mOrderId, String.valueOf(CURRENT_TYPE), String.valueOf(position));
            }

            @Override
            public void onAdd(int position) {
                CURRENT_TYPE = TYPE_SHIGONG_HOU;
                mPosition = position;
                showTakePhotoDialog(MAX_COUNT - mConstructionHouUrls.size());
            }
        });

        lvConstructionHou.setAdapter(mConstructionHouAdapter);
        lvConstructionHou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mConstructionHouUrls.size() < MAX_COUNT && position == mConstructionHouUrls.size()) {
                    return;
                }
                ImagePreviewDialog previewDialog = new ImagePreviewDialog(ConstructionPhotoActivity.this,
                        mConstructionHouUrls, position);
                previewDialog.enableSave2Local();
                previewDialog.show();
            }
        });

        // Delays the upload of the Intent-supplied image by one second after the UI is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadLocalImg();
            }
        }, 1000);
    }

    /**
     * Runs only when the Intent gave a non-zero type and a non-empty path. The new image's index
     * is the group's current size, so it is appended; with 2 existing before-work photos the index
     * sent is 2. A type other than 1 to 3 leaves mPosition as it was.
     */
    private void uploadLocalImg() {
        // 上传通过 Intent 传入的本地图片
        if (type != 0 && !StringUtils.isEmptyString(localImgPath)) {
            CURRENT_TYPE = type;
            if (CURRENT_TYPE == TYPE_CHE_KUANG) {
                mPosition = mVehicleCheckUrls.size();
            } else if (CURRENT_TYPE == TYPE_SHIGONG_QIAN) {
                mPosition = mConstructionQianUrls.size();
            } else if (CURRENT_TYPE == TYPE_SHIGONG_HOU) {
                mPosition = mConstructionHouUrls.size();
            }

            compressImage(true, localImgPath);
        }
    }

    private void showTakePhotoDialog(int remainCount) {
        // The dialog and its listener are built once and reused; only the tip text is refreshed on
        // each call.
        if (null == mTakePhotoWayDialog) {
            mTakePhotoWayDialog = new TakePhotoWayDialog(this);
            mTakePhotoWayDialog.setOnTakePhotoListener(new TakePhotoWayDialog.OnTakePhotoListener() {
                @Override
                public void takeFromCamera() {
                    // When external storage is not mounted, tapping camera does nothing.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// 判断SD卡状态是否正常
                        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // A fresh random file per shot; the camera writes to it via EXTRA_OUTPUT.
                        mLastSaveFile = genCachePath();
                        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mLastSaveFile));
                        // Request code 1 is the camera branch in onActivityResult.
                        startActivityForResult(photoIntent, 1);
                    }
                }

                @Override
                public void takeFromDisc() {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // Request code 2 is the single-picture gallery branch in onActivityResult.
                    startActivityForResult(intent, 2);
                }
            });
        }
        mTakePhotoWayDialog.setTip(String.format("您还可以选择%s张", remainCount));
        mTakePhotoWayDialog.show();
    }

    /**
     * 生成随机的目标路径
     */
    private File genCachePath() {
        // A random UUID name keeps each capture and upload target distinct; missing parent folders
        // are created first.
        File file = new File(MyApplication.getInstance().getImageDir(), UUID.randomUUID().toString() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Camera result: only uploaded if the output file exists, and with compression requested.
        if (requestCode == 1 && resultCode == RESULT_OK) {// 拍照
            if (mLastSaveFile != null && mLastSaveFile.exists()) {
                compressImage(true, mLastSaveFile.getAbsolutePath());
            }
            // Returning early here and in the gallery branch means super.onActivityResult runs
            // only for other request codes or results.
            return;
        }

        if (requestCode == 2 && resultCode == RESULT_OK) {// 选择单张图片
            // Resolves the gallery content URI to a file path; this image is uploaded without
            // compression.
            String path = PhotoClipperUtil.getPath(ConstructionPhotoActivity.this, data.getData());
            compressImage(false, path);
            return;
        }

        // Request code 3 carries a list of paths under the "result" key; the whole array is passed
        // on, but compressImage uploads only its first entry.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {// 选择多张图片
            ArrayList<String> selectImages = data.getStringArrayListExtra("result");
            if (!selectImages.isEmpty()) {
                compressImage(false, selectImages.toArray(new String[selectImages.size()]));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传第一张图片
     */
    private void compressImage(boolean needCompress, String... paths) {
        // Each upload gets a new destination path. Group and index come from CURRENT_TYPE and
        // mPosition, so these must be set before this call, as every caller here does.
        File cacheFile = genCachePath();
        String destPath = cacheFile.getAbsolutePath();

        // 上传到服务器并且创建本地图片
        mPresenter.uploadLocImage(mOrderId, destPath, paths[0], needCompress, String.valueOf(CURRENT_TYPE), String.valueOf(mPosition));
    }

    @Override
    public void showCompressTip() {
        // The popup is created on first use and shown only when it is not already visible, so
        // repeated calls do not stack windows.
        if (mCompressTip == null) {
            mCompressTip = new PromptPopupWindow(ConstructionPhotoActivity.this, "正在上传图片，请稍候");
        }
        if (!mCompressTip.isShowing()) {
            mCompressTip.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void hideCompressTip() {
        if (mCompressTip != null && mCompressTip.isShowing()) {
            mCompressTip.dismiss();
        }
    }

    @Override
    public void uploadSuccess(String imgUrl) {
        // Appends the returned URL to the group recorded in CURRENT_TYPE; a value outside 1 to 3
        // changes nothing.
        if (CURRENT_TYPE == TYPE_CHE_KUANG) {
            mVehicleCheckUrls.add(imgUrl);
            mVehicleCheckAdapter.notifyDataSetChanged();
        } else if (CURRENT_TYPE == TYPE_SHIGONG_QIAN) {
            mConstructionQianUrls.add(imgUrl);
            mConstructionQianAdapter.notifyDataSetChanged();
        } else if (CURRENT_TYPE == TYPE_SHIGONG_HOU) {
            mConstructionHouUrls.add(imgUrl);
            mConstructionHouAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteSuccess() {
        // Removes index mPosition from the recorded group and refreshes its label; deleting index
        // 1 from [a, b, c] leaves [a, c] and shows "(2/6)".
        if (CURRENT_TYPE == TYPE_CHE_KUANG) {
            mVehicleCheckUrls.remove(mPosition);
            mVehicleCheckAdapter.notifyDataSetChanged();
            tvVehicleCount.setText("车况(" + mVehicleCheckUrls.size() + "/" + MAX_COUNT + ")");
        } else if (CURRENT_TYPE == TYPE_SHIGONG_QIAN) {
            mConstructionQianUrls.remove(mPosition);
            mConstructionQianAdapter.notifyDataSetChanged();
            tvConstructionQianCount.setText("施工前照片(" + mConstructionQianUrls.size() + "/" + MAX_COUNT + ")");
        } else if (CURRENT_TYPE == TYPE_SHIGONG_HOU) {
            mConstructionHouUrls.remove(mPosition);
            mConstructionHouAdapter.notifyDataSetChanged();
            tvConstructionHouCount.setText("施工后照片(" + mConstructionHouUrls.size() + "/" + MAX_COUNT + ")");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The lists are only handed back when the caller put VehicleProjectQCNewActivity's class
        // name in "fromActivity", under the same keys read in initialUI. The casts hold because
        // the fields were created as ArrayList.
        if (VehicleProjectQCNewActivity.class.getName().equals(getIntent().getStringExtra("fromActivity"))) {
            Intent intent = new Intent(this, VehicleProjectQCNewActivity.class);
            intent.putStringArrayListExtra("vcheckList", (ArrayList<String>) mVehicleCheckUrls);
            intent.putStringArrayListExtra("cBeforeList", (ArrayList<String>) mConstructionQianUrls);
            intent.putStringArrayListExtra("cAfterList", (ArrayList<String>) mConstructionHouUrls);
            setResult(RESULT_OK, intent);
        }
        // setResult runs before super so the result is in place when the activity finishes.
        super.onBackPressed();
    }
}
