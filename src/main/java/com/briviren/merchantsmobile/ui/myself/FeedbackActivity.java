/*
 * Lets the user choose a feedback label, write a description and attach images, then passes them
 * to the presenter for submission. Images come either from a camera capture written to a fresh
 * cache file or from a picker result. Each source path is compressed on an IO thread into another
 * new cache file, and the compressed path is appended to mShortcutUrls. That list feeds the grid
 * adapter and the preview dialog, and the submit handler reads its first three entries. The
 * presenter calls back through the View methods here to show upload progress and to read the label
 * and description.
 */
package com.briviren.merchantsmobile.ui.myself;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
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

public class FeedbackActivity extends BaseMvpCompatActivity<FeedbackContract.Presenter> implements FeedbackContract.View {


    public FeedbackActivity() {

    }

    @Override
    public FeedbackContract.Presenter createPresenter(Intent intent) {
        // The presenter receives this activity as its view, which is how it reaches
        // showUploadProgress, getLabel and the other View methods.
        return new FeedbackPresenter(this);
    }

    @ViewInject(R.id.rgLabel)
    private RadioGroup rgLabel;

    @ViewInject(R.id.etDesc)
    private EditText etDesc;



    @ViewInject(R.id.lvImg)
    private MyGridView lvImg;

    private ShortcutAdapter mShortcutAdapter;

    private TakePhotoWayDialog mTakePhotoWayDialog;
    /**
     * Local paths of compressed images, in the order they were added; the submit handler reads
     * only indices 0 to 2.
     */
    private List<String> mShortcutUrls = new ArrayList<>(0);

    private PromptPopupWindow mCompressTip;
    private PromptPopupWindow mUploadProgressWindow;

    /**
     * Target file of the latest camera capture. It is set before the camera starts so that
     * onActivityResult can find and compress it.
     */
    private File mLastSaveFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initialView, which reads rgLabel, etDesc and lvImg.
        ViewUtils.inject(this);
        initialView();

    }


    private void initialView() {

        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("提交");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String label = getLabel();
                String desc = getDesc();
                // getDesc trims, so a description of only spaces is rejected here as empty, and
                // focus returns to the field.
                if (TextUtils.isEmpty(desc)) {
                    Prompt.showToast("问题描述不能为空");
                    etDesc.requestFocus();
                    return;
                }
                if (FilterEmojiUtils.containsEmoji(desc)) {
                    Prompt.showToast("问题描述不支持表情符号");
                    etDesc.requestFocus();
                    return;
                }


                // Unused slots stay null: with two images, img1 and img2 get paths and img3 is
                // null. These are local paths, which the presenter uploads before submitting.
                String img1 = null;
                String img2 = null;
                String img3 = null;
                int count = mShortcutUrls.size();
                if (count > 0) {
                    img1 = mShortcutUrls.get(0);
                }
                if (count > 1) {
                    img2 = mShortcutUrls.get(1);
                }
                if (count > 2) {
                    img3 = mShortcutUrls.get(2);
                }

                mPresenter.commit(label, desc, img1, img2, img3);
            }
        });

        // The adapter gets the same list and the same count of three that the picker and the tip
        // text use.
        mShortcutAdapter = new ShortcutAdapter(this, mShortcutUrls, 3);
        mShortcutAdapter.setEditable(true);
        mShortcutAdapter.setShortcutControlListener(new ShortcutAdapter.ShortcutControlListener() {
            @Override
            public void onDelete(String shortcutUrl, int position) {
                // Removes by value, so if the same path were listed twice, only the first copy
                // would go.
                mShortcutUrls.remove(shortcutUrl);
                mShortcutAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAdd(int position) {
                // The photo-source dialog is built once and reused; only its tip text is refreshed
                // on each show.
                if (mTakePhotoWayDialog == null) {
                    mTakePhotoWayDialog = new TakePhotoWayDialog(FeedbackActivity.this);
                    mTakePhotoWayDialog.setOnTakePhotoListener(new TakePhotoWayDialog.OnTakePhotoListener() {
                        @Override
                        public void takeFromCamera() {
                            // Without mounted external storage, the camera is not started and the
                            // tap has no effect.
                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // A fresh UUID-named file becomes the capture target and is
                                // remembered for request code 1.
                                mLastSaveFile = genCachePath();
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mLastSaveFile));
                                startActivityForResult(intent, 1);
                            }
                        }

                        @Override
                        public void takeFromDisc() {
                            // The remaining slots are passed as the selection count: with one
                            // image already added, up to two more can be picked.
                            ImagePickerUtil.showMultiSelectPicker(FeedbackActivity.this, 3 - mShortcutUrls.size(), 3);
                        }
                    });
                }

                // Recomputed on each show because adds and deletes change the count; with no
                // images it reads three.
                mTakePhotoWayDialog.setTip(String.format("您还可以选择%s张", 3 - mShortcutUrls.size()));
                mTakePhotoWayDialog.show();
            }
        });
        lvImg.setAdapter(mShortcutAdapter);
        lvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While fewer than three images exist, the cell just after the last image is not
                // an image, so tapping it opens no preview. Otherwise the tapped position is
                // previewed from the full list.
                if (mShortcutUrls.size() < 3) {
                    if (position == mShortcutUrls.size()) {
                        return;
                    }
                }
                ImagePreviewDialog dialog = new ImagePreviewDialog(FeedbackActivity.this, mShortcutUrls, position);
                dialog.enableSave2Local();
                dialog.show();
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the camera capture started above, compressed with deleteOld true
        // because this activity created that file. Results that are not RESULT_OK fall through to
        // super.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (mLastSaveFile != null && mLastSaveFile.exists()) {
                compressImage(true, mLastSaveFile.getAbsolutePath());
            }
            return;
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Request code 2 carries one content URI, which is resolved to a file path; deleteOld
            // is false, as for every picked image.
            String imgPath = PhotoClipperUtil.getPath(this, data.getData());
            compressImage(false, imgPath);
            return;
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Request code 3 returns a list of paths under the "result" extra, and all of them
                // are compressed in one batch.
                List<String> imgPaths = data.getStringArrayListExtra("result");
                if (!imgPaths.isEmpty()) {
                    compressImage(false, imgPaths.toArray(new String[imgPaths.size()]));
                }
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the wait tip, compresses each path into a new cache file and appends each output path
     * on the main thread. The tip is hidden on completion or on the first error. An error ends the
     * batch, but paths already appended remain in the list.
     */
    private void compressImage(final boolean deleteOld, String... imgPaths) {
        showCompressTip();

        Observable<String> observable;
        // A single path skips flatMap; several paths are flattened so that each compression emits
        // its own result.
        if (imgPaths.length == 1) {
            observable = compress(imgPaths[0], deleteOld);
        } else {
            observable = Observable.from(imgPaths)
                    .flatMap(new Func1<String, Observable<String>>() {
                        @Override
                        public Observable<String> call(String s) {
                            return compress(s, deleteOld);
                        }
                    });
        }
        // Compression runs on the IO scheduler, while the list and adapter are changed on the main
        // thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        mShortcutUrls.add(path);
                        mShortcutAdapter.notifyDataSetChanged();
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

    /**
     * Deferred: nothing is generated or written until subscription, so the work runs on the
     * caller's scheduler. It emits the output path once and completes, or passes an IOException on
     * as an error.
     */
    private Observable<String> compress(final String originalUrl, final boolean deleteOld) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Output always goes to a new UUID file, so compressing the same source twice
                // yields two distinct entries.
                String tempUrl = genCachePath().getAbsolutePath();
                try {
                    ImageUtil.compressAndGenImage(originalUrl, tempUrl, 50, deleteOld);
                    subscriber.onNext(tempUrl);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        });
    }

    /**
     * Creates the tip lazily and shows it only when it is not already visible, so repeated batches
     * reuse one popup.
     */
    public void showCompressTip() {
        if (mCompressTip == null) {
            mCompressTip = new PromptPopupWindow(this, "正在处理图片，请稍候");
        }
        if (!mCompressTip.isShowing()) {
            mCompressTip.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        }
    }

    public void hideCompressTip() {
        if (mCompressTip != null && mCompressTip.isShowing()) {
            mCompressTip.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Both popups are dismissed before the activity is destroyed, so neither stays attached to
        // its window.
        hideCompressTip();
        hideUploadProgress();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds a unique .jpg path under the app image directory and creates that directory if
     * needed; the file itself is not created here.
     */
    private File genCachePath() {
        File parentDir = MyApplication.getInstance().getImageDir();

        File tempImg = new File(parentDir, UUID.randomUUID().toString() + ".jpg");
        if (!tempImg.getParentFile().exists()) {
            tempImg.getParentFile().mkdirs();
        }
        return tempImg;
    }


    @Override
    public void showUploadProgress(int progress) {
        // Created on the first progress call and reused; each call updates the number and shows
        // the window only if it is hidden.
        if (mUploadProgressWindow == null){
            mUploadProgressWindow = new PromptPopupWindow(this, "正在上传第%d张图片");
        }
        mUploadProgressWindow.setProgress(progress);
        if (!mUploadProgressWindow.isShowing()){
            mUploadProgressWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void hideUploadProgress() {
        if (mUploadProgressWindow != null && mUploadProgressWindow.isShowing()){
            mUploadProgressWindow.dismiss();
        }
    }

    @Override
    public String getLabel() {
        // The label sent is the visible text of whichever radio button is checked in rgLabel.
        RadioButton rbLabel = ((RadioButton) findViewById(rgLabel.getCheckedRadioButtonId()));
        return rbLabel.getText().toString();
    }

    @Override
    public String getDesc() {
        return etDesc.getText().toString().trim();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_feedback;
    }
}
