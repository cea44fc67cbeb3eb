/*
 * Edits the merchant's shop details: area, detail address, telephone and up to MAX_COUNT photos.
 * onCreate asks the presenter for the shop, and showShopInfo fills the fields and builds the photo
 * grid adapter over mShopUrls. New photos come from the camera, the album or a multi-select
 * picker. They are compressed off the main thread into the app's image directory and then appended
 * to mShopUrls. Saving passes the current fields and the URL list to updateShopInfo. The area
 * picker uses the same request code as the camera and is told apart by its result code.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.ShopDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.adapter.ShortcutAdapter;
import com.briviren.merchantsmobile.ui.common.dialog.ImagePreviewDialog;
import com.briviren.merchantsmobile.ui.common.dialog.TakePhotoWayDialog;
import com.briviren.merchantsmobile.ui.common.view.MyGridView;
import com.briviren.merchantsmobile.ui.common.view.PromptPopupWindow;
import com.briviren.merchantsmobile.ui.mall.comm.CityListNewActivity;
import com.briviren.merchantsmobile.utils.ImagePickerUtil;
import com.briviren.merchantsmobile.utils.ImageUtil;
import com.briviren.merchantsmobile.utils.PhotoClipperUtil;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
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
 * 店铺管理
 */
public class ShopManagerActivity extends BaseMvpCompatActivity<ShopManagerContact.Presenter> implements ShopManagerContact.View {

    /**
     * Photo limit shared by the grid adapter, the add dialog's tip, the picker's remaining count
     * and the item click check.
     */
    private static final int MAX_COUNT = 3;
    @ViewInject(R.id.tvShopName)
    private TextView tvShopName;
    @ViewInject(R.id.tvArea)
    private TextView tvArea;
    @ViewInject(R.id.etDetailAddress)
    private EditText etDetailAddress;
    @ViewInject(R.id.etTelephone)
    private EditText etTelephone;
    @ViewInject(R.id.lvShopPhoto)
    private MyGridView lvShopPhoto;
    /**
     * These area values are shared between showShopInfo, the area picker's result and the save
     * click; shopId is set only from the loaded shop.
     */
    private String cityId;
    private String cityName;
    private String provinceName;
    private String shopId;
    private ShortcutAdapter mAdapter;
    /**
     * Holds the URLs from the loaded shop followed by the paths of newly compressed files, in grid
     * order; the adapter reads this same list.
     */
    private List<String> mShopUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mPresenter.loadShopInfo();
    }

    @Override
    public ShopManagerContact.Presenter createPresenter(Intent intent) {
        return new ShopManagerPresenter(this);
    }

    @OnClick({R.id.tvArea, R.id.tvSave})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.tvArea:
                Intent area = new Intent(this, CityListNewActivity.class);
                // Request code 1 is also used by the camera; the area picker's reply is recognised
                // by result code 1 instead of RESULT_OK.
                startActivityForResult(area, 1);
                break;
            case R.id.tvSave:
                String telephone = etTelephone.getText().toString();
                String detailAddress = etDetailAddress.getText().toString();
                // Sends the area values as last loaded or picked, the current text fields and the
                // photo list as it stands, so photos still being compressed are not in it yet.
                mPresenter.updateShopInfo(shopId, provinceName, cityId, cityName, telephone, detailAddress, mShopUrls);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Area picker result: result code 1 differs from RESULT_OK (-1), so this branch and the
        // camera branch below never both run.
        if (requestCode == 1 && resultCode == 1) {
            cityId = data.getStringExtra("cityId");
            cityName = data.getStringExtra("cityName");
            provinceName = data.getStringExtra("provinceName");
            tvArea.setText(provinceName + "，" + cityName);
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            /* 从相机返回的数据*/
            if (mLastSaveFile != null && mLastSaveFile.exists()) {
                compressImage(true, mLastSaveFile.getAbsolutePath());
            }
            // Returns early and skips super.onActivityResult, as the album branch also does, while
            // the picker branch falls through to it.
            return;
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            /* 从相册返回的数据*/
            compressImage(false, PhotoClipperUtil.getPath(this, data.getData()));
            return;
        } else if (requestCode == 3
                && resultCode == RESULT_OK
                && data != null) {
            List<String> selected = data.getStringArrayListExtra("result");
            if (!selected.isEmpty()) {
                compressImage(false, selected.toArray(new String[selected.size()]));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void compressImage(final boolean deleteOld, String... orignalUrlArr) {
        showCompressTip();
        Observable<String> madeSmallImage;
        // A single path is compressed directly. Several paths are merged with flatMap, so each
        // compressed path is emitted as soon as it is ready.
        if (orignalUrlArr.length == 1) {
            madeSmallImage = compress(orignalUrlArr[0], deleteOld);
        } else {
            madeSmallImage = Observable.from(orignalUrlArr).flatMap(new Func1<String, Observable<String>>() {
                @Override
                public Observable<String> call(String orignalUrl) {
                    return compress(orignalUrl, deleteOld);
                }
            });
        }
        // Compression runs on the io scheduler and results arrive on the main thread, where each
        // path is appended and the grid refreshed. The tip is hidden on completion or on the first
        // error, and that error ends the whole batch.
        madeSmallImage.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String smallUrl) {
                mShopUrls.add(smallUrl);
                mAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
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
                // A new UUID-named .jpg under the app's image directory is the target, so each
                // compression writes to its own file.
                String url = genCachePath().getAbsolutePath();
                try {
                    // 400 and deleteOld are passed straight to ImageUtil; an IOException ends this
                    // observable with onError and emits no path.
                    ImageUtil.compressAndGenImage(originalUrl, url, 400, deleteOld);
                    subscriber.onNext(url);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    private PromptPopupWindow mCompressTip;

    public void showCompressTip() {
        if (mCompressTip == null)
            mCompressTip = new PromptPopupWindow(this, "正在处理图片，请稍候");
        if (!mCompressTip.isShowing())
            mCompressTip.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void hideCompressTip() {
        if (mCompressTip != null && mCompressTip.isShowing())
            mCompressTip.dismiss();
    }

    private PromptPopupWindow mUploadProgressWindow;

    @Override
    public void showUploadProgress(int uploadCount) {
        // Created once and reused; each call passes uploadCount to setProgress and shows the
        // window only if it is hidden.
        if (mUploadProgressWindow == null)
            mUploadProgressWindow = new PromptPopupWindow(this, "正在上传第%d张图片");
        mUploadProgressWindow.setProgress(uploadCount);
        if (!mUploadProgressWindow.isShowing())
            mUploadProgressWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void hideUploadProgress() {
        if (mUploadProgressWindow != null && mUploadProgressWindow.isShowing())
            mUploadProgressWindow.dismiss();
    }

    @Override
    public void showShopInfo(ShopDetailBean shopDetailBean) {
        // A null shop leaves every field empty, and no grid adapter is created.
        if (shopDetailBean == null)
            return;

        shopId = shopDetailBean.getShopId();
        cityId = shopDetailBean.getCityId();
        cityName = shopDetailBean.getCity();
        provinceName = shopDetailBean.getProvince();
        tvShopName.setText(shopDetailBean.getShopName());
        if (!StringUtils.isEmptyString(provinceName) && !StringUtils.isEmptyString(cityName))
            tvArea.setText(provinceName + "，" + cityName);
        etDetailAddress.setText(shopDetailBean.getDetailAddress());
        etTelephone.setText(shopDetailBean.getTelepohone());
        // When both fields are empty the address field ends up focused, because its focus request
        // runs second.
        if (etTelephone.getText().length() == 0) {
            etTelephone.requestFocus();
        }
        if (etDetailAddress.getText().length() == 0) {
            etDetailAddress.requestFocus();
        }
        // Only non-empty image fields are added, in img1, img2, img3 order; for example, with only
        // img1 and img3 set the list has two items and img3 is at position 1.
        if (!StringUtils.isEmptyString(shopDetailBean.getImg1())) {
            mShopUrls.add(shopDetailBean.getImg1());
        }
        if (!StringUtils.isEmptyString(shopDetailBean.getImg2())) {
            mShopUrls.add(shopDetailBean.getImg2());
        }
        if (!StringUtils.isEmptyString(shopDetailBean.getImg3())) {
            mShopUrls.add(shopDetailBean.getImg3());
        }

        mAdapter = new ShortcutAdapter(this, mShopUrls, MAX_COUNT);
        mAdapter.setEditable(true);
        mAdapter.setShortcutControlListener(new ShortcutAdapter.ShortcutControlListener() {
            @Override
            public void onDelete(String url, int position) {
                // Removes by value, so the first equal URL is removed even if it sits at a
                // different position.
                mShopUrls.remove(url);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAdd(int position) {
                // The dialog and its listener are made once, but the tip text is reset on every
                // show because the remaining count changes.
                if (mTakePhotoWayDialog == null) {
                    mTakePhotoWayDialog = new TakePhotoWayDialog(ShopManagerActivity.this);
                    mTakePhotoWayDialog.setOnTakePhotoListener(new TakePhotoWayDialog.OnTakePhotoListener() {
                        @Override
                        public void takeFromCamera() {
                            // Without mounted external storage the camera is not launched and the
                            // tap does nothing.
                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // 指定调用相机拍照后照片的储存路径
                                mLastSaveFile = genCachePath();
                                // mLastSaveFile is kept so onActivityResult can find the photo,
                                // because the camera writes to this path.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mLastSaveFile));
                                startActivityForResult(intent, 1);
                            }
                        }

                        @Override
                        public void takeFromDisc() {
                            // Allows only the remaining slots (with 1 photo held, 2 remain) and
                            // replies with request code 3.
                            ImagePickerUtil.showMultiSelectPicker(ShopManagerActivity.this,
                                    MAX_COUNT - mShopUrls.size(), 3);
                        }
                    });
                }
                mTakePhotoWayDialog.setTip(String.format("您还可以选择%s张", MAX_COUNT - mShopUrls.size()));
                mTakePhotoWayDialog.show();
            }
        });
        lvShopPhoto.setAdapter(mAdapter);
        lvShopPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While under MAX_COUNT, the position equal to the list size has no URL behind it,
                // so it is not previewed; with 2 photos, a tap at position 2 returns.
                if (mShopUrls.size() < MAX_COUNT && position == mShopUrls.size())
                    return;
                ImagePreviewDialog dialog = new ImagePreviewDialog(ShopManagerActivity.this, mShopUrls, position);
                dialog.enableSave2Local();
                dialog.show();
            }
        });
    }

    private TakePhotoWayDialog mTakePhotoWayDialog;
    private File mLastSaveFile;

    private File genCachePath() {
        // The parent directory is created when missing, and the file itself is left for whatever
        // writes to it.
        File cache = new File(MyApplication.getInstance().getImageDir(), UUID.randomUUID().toString() + ".jpg");
        if (!cache.getParentFile().exists())
            cache.getParentFile().mkdirs();
        return cache;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shop_manager;
    }
}
