/*
 * Lets the user compose an opportunity or follow-up entry in a rich editor that holds text and
 * recorded voice clips, plus a horizontal strip of attached images and an optional reminder time
 * shown as a header inside the editor. Intent extras decide how the presenter is built, and a
 * follow-up entry can arrive with a reminder already filled in. Camera or gallery images are
 * compressed on a background thread into cache files, and their paths are appended to the strip.
 * The bottom menu buttons toggle the voice and reminder panels, and keyboard events from the event
 * bus hide or restore the open panel. Publishing turns the editor items and image paths into
 * ordered content beans and hands them, with the reminder text, to the presenter.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.customer.OpportunityContentBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.ImagePreviewDialog;
import com.briviren.merchantsmobile.ui.common.dialog.TakePhotoWayDialog;
import com.briviren.merchantsmobile.ui.common.view.DatePicker;
import com.briviren.merchantsmobile.ui.common.view.MicView;
import com.briviren.merchantsmobile.ui.common.view.PromptPopupWindow;
import com.briviren.merchantsmobile.ui.editor.EditData;
import com.briviren.merchantsmobile.ui.editor.RichEditor;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.ImagePickerUtil;
import com.briviren.merchantsmobile.utils.ImageUtil;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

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
 * 添加商机
 */
public class AddOpportunityActivity extends BaseMvpCompatActivity<AddOpportunityContract.Presenter> implements AddOpportunityContract.View {

    /**
     * Local paths of the compressed images. The adapter and the preview dialog work on this same
     * list. Both the camera and the gallery path request at most six minus the current size.
     */
    private List<String>     mShortcutUrls = new ArrayList<>(0);
    private ShortcutAdapter  mShortcutAdapter;
    @ViewInject(R.id.tvClear)
    private View             tvClear;
    /**
     * This view is not injected: it is found when the reminder header is first inflated and stays
     * null until then, so getAlertTime returns null.
     */
    private TextView         tvAlertTime;
    @ViewInject(R.id.vRichEditor)
    private RichEditor       vRichEditor;
    @ViewInject(R.id.vMicView)
    private MicView          vMicView;
    @ViewInject(R.id.vDatePicker)
    private DatePicker       vDatePicker;
    @ViewInject(R.id.lvImg)
    private RecyclerView     lvImg;
    @ViewInject(R.id.ivVoice)
    private ImageView        ivVoice;
    @ViewInject(R.id.ivImg)
    private ImageView        ivImg;
    @ViewInject(R.id.ivRemind)
    private ImageView        ivRemind;
    @ViewInject(R.id.vgMenuPanel)
    private ViewGroup        vgMenuPanel;
    @ViewInject(R.id.vgVoicePanel)
    private ViewGroup        vgVoicePanel;
    @ViewInject(R.id.vgRemindPanel)
    private ViewGroup        vgRemindPanel;
    /**
     * The open panel and its checked menu button are set and cleared together, so mActivePanel is
     * non-null whenever mActiveMenu is; null means no panel is selected.
     */
    private ViewGroup        mActivePanel;
    private ImageView        mActiveMenu;
    private TakePhotoWayDialog mTakePhotoWayDialog;
    private PromptPopupWindow mCompressTip;
    /**
     * Remembers the camera output file across startActivityForResult, because the capture result
     * intent is not used to locate the image.
     */
    private File               mLastSaveFile;
    /**
     * Updated from keyboard events. While it is true, a selected panel is only recorded, and it
     * becomes visible once the keyboard hides.
     */
    private boolean            isKeyboardShowing;
    /**
     * Read from the intent only when a fid is present; initialView then shows it as the reminder
     * header.
     */
    private String             mAlertTime;
    /**
     * Inflated once on the first non-empty reminder and reused for later ones.
     */
    private View               mAlertTimeView;

    @Override
    public AddOpportunityContract.Presenter createPresenter(Intent intent) {
        String licensePlate = intent.getStringExtra("licensePlate");
        String customerId = intent.getStringExtra("customerId");
        String fid = intent.getStringExtra("fid");
        // A non-null fid takes precedence, and licensePlate and customerId are then ignored.
        if (fid != null) {
            setTitle("跟进记录");
            mAlertTime = intent.getStringExtra("alertTime");
            return new AddOpportunityPresenter(this, fid);
        }
        return new AddOpportunityPresenter(this, licensePlate, customerId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initialView, because it fills the @ViewInject fields and binds the
        // @OnClick methods used below.
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        // mRightText comes from the base activity and acts as the publish button. getContent has
        // already shown a toast when it returns null, so nothing is sent in that case.
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("发布");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenUtils.closeKeyBoard(AddOpportunityActivity.this);
                List<OpportunityContentBean> content = getContent();
                if (content == null) return;
                mPresenter.createOpportunity(content, getAlertTime());
            }
        });
        vRichEditor.setFocusChangeProxy(new RichEditor.FocusChangeProxy() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the editor only hides the menu container; the active panel state is
                // cleared by the keyboard-shown event that follows.
                if (hasFocus) {
                    vgMenuPanel.setVisibility(View.GONE);
                }
            }
        });
        vMicView.setOnMicStateChangeListener(new MicView.OnMicStateChangListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop(String audioPath, int duration) {
                // Each finished recording is inserted into the editor as a voice item along with
                // its duration, and convert2Content later reads that duration back.
                vRichEditor.insertVoice(audioPath, duration);
            }
        });

        lvImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mShortcutAdapter = new ShortcutAdapter(this, mShortcutUrls);
        mShortcutAdapter.setShortcutControlListener(new ShortcutAdapter.ShortcutControlListener() {
            @Override
            public void onItemClicked(int index) {
                ScreenUtils.closeKeyBoard(AddOpportunityActivity.this);

                ImagePreviewDialog dialog = new ImagePreviewDialog(AddOpportunityActivity.this, mShortcutUrls, index);
                dialog.enableSave2Local();
                dialog.show();
            }

            @Override
            public void onDelete(String url) {
                // Removes the first entry with an equal path. The strip is hidden once no images
                // remain, and compressImage shows it again.
                mShortcutUrls.remove(url);
                mShortcutAdapter.notifyDataSetChanged();
                if (mShortcutUrls.isEmpty()) {
                    lvImg.setVisibility(View.GONE);
                }
            }
        });
        lvImg.setAdapter(mShortcutAdapter);

        vDatePicker.enableQuickSelect();
        // The listener is empty: the chosen date is read only when Confirm is pressed, through
        // getCurrentDate.
        vDatePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onChanged(int year, int month, int dayOfMonth, String date) {
            }
        });

        if (mAlertTime != null) {
            setAlertTime(mAlertTime);
        }
    }

    /**
     * Toggle logic: any open panel is hidden first. Tapping the already-checked button closes the
     * menu and returns. Otherwise the tapped entry opens. For example, with voice open, tapping
     * remind unchecks voice, hides its panel and opens the reminder panel.
     */
    @OnClick({R.id.ivVoice, R.id.ivImg, R.id.ivRemind})
    private void invokeMenuButtonClicked(ImageView iv) {
        if (mActivePanel != null) {
            mActivePanel.setVisibility(View.INVISIBLE);
            mActivePanel = null;
        }
        if (mActiveMenu != null) {
            mActiveMenu.setImageState(new int[0], true);
            if (mActiveMenu == iv) {
                vgMenuPanel.setVisibility(View.GONE);
                mActiveMenu = null;
                return;
            }
            mActiveMenu = null;
        }

        switch (iv.getId()) {
            case R.id.ivVoice:
                // While the keyboard is up, the panel is only recorded as active;
                // onEventMainThread shows it when the keyboard hides, and the keyboard is closed
                // at the end of this method.
                if (!isKeyboardShowing) {
                    vgMenuPanel.setVisibility(View.VISIBLE);
                    vgVoicePanel.setVisibility(View.VISIBLE);
                }
                mActivePanel = vgVoicePanel;
                mActiveMenu = iv;
                mActiveMenu.setImageState(new int[]{android.R.attr.state_checked}, true);
                break;

            case R.id.ivImg:
                // The image button never becomes the active menu. It opens a dialog, and the
                // dialog's dismiss listener resets the button's drawable state.
                vgMenuPanel.setVisibility(View.GONE);
                // The dialog is built once and reused, so its listeners are registered only a
                // single time.
                if (mTakePhotoWayDialog == null) {
                    mTakePhotoWayDialog = new TakePhotoWayDialog(this);
                    mTakePhotoWayDialog.setOnTakePhotoListener(new TakePhotoWayDialog.OnTakePhotoListener() {
                        @Override
                        public void takeFromCamera() {
                            // Camera capture is only offered when external storage is mounted and
                            // fewer than six images are attached; otherwise the tap does nothing.
                            if (mShortcutUrls.size() < 6 && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                mLastSaveFile = genCachePath();
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mLastSaveFile));
                                startActivityForResult(intent, 1);
                            }
                        }

                        @Override
                        public void takeFromDisc() {
                            // Request code 2 is handled in onActivityResult. For example, with 4
                            // images attached the picker may return up to 2 more.
                            ImagePickerUtil.showMultiSelectPicker(AddOpportunityActivity.this, 6 - mShortcutUrls.size(), 2);
                        }
                    });
                    mTakePhotoWayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ivImg.setImageState(new int[0], true);
                        }
                    });
                }
                // The remaining count is recomputed on every show, because images may have been
                // added or deleted since the last one.
                mTakePhotoWayDialog.setTip(String.format("您还可以选择%s张", 6 - mShortcutUrls.size()));
                mTakePhotoWayDialog.show();

                break;

            case R.id.ivRemind:
                if (!isKeyboardShowing) {
                    vgMenuPanel.setVisibility(View.VISIBLE);
                    vgRemindPanel.setVisibility(View.VISIBLE);
                }
                mActivePanel = vgRemindPanel;
                mActiveMenu = iv;
                mActiveMenu.setImageState(new int[]{android.R.attr.state_checked}, true);
                break;
        }
        ScreenUtils.closeKeyBoard(this);
    }

    /**
     * Delivered on the main thread by the EventBus naming convention. A shown keyboard fully
     * closes any open panel. A hidden keyboard re-shows the panel that was selected while the
     * keyboard was up.
     */
    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        isKeyboardShowing = event.isActive();
        if (event.isActive()) {
            if (mActiveMenu != null) {
                mActiveMenu.setImageState(new int[0], true);
                vgMenuPanel.setVisibility(View.GONE);

                mActivePanel.setVisibility(View.INVISIBLE);
                mActivePanel = null;
                mActiveMenu = null;
            }
        } else {
            if (mActiveMenu != null) {
                vgMenuPanel.setVisibility(View.VISIBLE);
                mActivePanel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the calls balanced, and
        // keyboard events arrive only while the activity is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private File genCachePath() {
        // A random UUID name keeps each capture and each compressed output in a distinct file. The
        // parent directory is created on demand.
        File file = new File(MyApplication.getInstance().getImageDir(), UUID.randomUUID().toString() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the camera capture. Its file is compressed with autoDelete true, while
        // gallery picks pass false.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (mLastSaveFile != null && mLastSaveFile.exists()) {
                compressImage(true, mLastSaveFile.getAbsolutePath());
            }
            // The camera branch returns before super.onActivityResult is called.
            return;
        }

        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            // The multi-select picker returns the chosen paths in the "result" extra.
            ArrayList<String> result = data.getStringArrayListExtra("result");
            if (!result.isEmpty()) {
                compressImage(false, result.toArray(new String[result.size()]));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The tip is shown before any work starts. A single path is compressed directly, and several
     * are merged through flatMap. Each resulting path is appended on the main thread, and the tip
     * is hidden on completion or on error.
     */
    private void compressImage(final boolean autoDelete, final String... filePaths) {
        showCompressTip();
        Observable<String> observable;
        if (filePaths.length == 1) {
            observable = compress(filePaths[0], autoDelete);
        } else {
            observable = Observable.from(filePaths).flatMap(new Func1<String, Observable<String>>() {
                @Override
                public Observable<String> call(String s) {
                    return compress(s, autoDelete);
                }
            });
        }
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String fileName) {
                lvImg.setVisibility(View.VISIBLE);
                mShortcutUrls.add(fileName);
                mShortcutAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                // An error ends the whole stream: images already appended stay, and any remaining
                // ones in the batch are not added.
                hideCompressTip();
                Prompt.showToast("图片处理异常，请检测文件是否损坏");
                t.printStackTrace();
            }
        }, new Action0() {
            @Override
            public void call() {
                hideCompressTip();
            }
        });
    }

    /**
     * The work is deferred until subscription, so it runs on the io scheduler chosen in
     * compressImage. Each source is written to a fresh cache file, and that file's absolute path
     * is emitted.
     */
    private Observable<String> compress(final String originUri, final boolean autoDelete) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                File file = genCachePath();
                String absolutePath = file.getAbsolutePath();
                try {
                    ImageUtil.compressAndGenImage(originUri, absolutePath, 50, autoDelete);
                    subscriber.onNext(absolutePath);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only an IOException is routed to onError here, which triggers the toast in
                    // compressImage.
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Created lazily and not shown twice, so overlapping batches share one popup.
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
    protected int getLayoutResID() {
        return R.layout.activity_add_business_opportunity;
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @Override
    public void onDestroy() {
        ScreenUtils.closeKeyBoard(this);
        // The popup is attached to this activity's window, so it is dismissed before the activity
        // is torn down.
        hideCompressTip();
        super.onDestroy();
    }

    @Override
    public void setAlertTime(String alertTime) {
        if (TextUtils.isEmpty(alertTime)) {
            vRichEditor.setHeaderView(null);
            if (tvAlertTime != null) {
                tvAlertTime.setText(null);
            }
            tvClear.setVisibility(View.GONE);
        } else {
            if (mAlertTimeView == null) {
                mAlertTimeView = LayoutInflater.from(this).inflate(R.layout.include_business_opportunity_alert_time, vRichEditor.getContainer(), false);
                tvAlertTime = (TextView) mAlertTimeView.findViewById(R.id.tvAlertTime);
            }
            vRichEditor.setHeaderView(mAlertTimeView);
            tvAlertTime.setText(alertTime);
            tvClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getAlertTime() {
        // The label's text is the only stored reminder value, so the reminder sent on publish is
        // whatever is displayed.
        if (tvAlertTime == null) return null;
        String json = tvAlertTime.getText().toString();
        return TextUtils.isEmpty(json) ? null : json;
    }

    @Override
    public List<OpportunityContentBean> getContent() {
        List<EditData> data = vRichEditor.getEditData();
        List<OpportunityContentBean> content = new ArrayList<>(data.size());
        int seq = 0;
        for (int i = 0, n = data.size(); i < n; i++) {
            EditData d = data.get(i);
            if (EditData.DATA_TYPE.TEXT == d.type && FilterEmojiUtils.containsEmoji(d.data)) {
                Prompt.showToast("不支持输入表情符号");
                return null;
            }

            // seq is incremented once per editor item, so it equals i at this point and continues
            // correctly for the images.
            OpportunityContentBean c = convert2Content(d, i);
            seq++;
            content.add(c);
        }
        if (mShortcutUrls != null) {
            for (String url : mShortcutUrls) {
                OpportunityContentBean c = new OpportunityContentBean();
                c.seq = seq++;
                c.type = 2;
                c.content = url;
                content.add(c);
            }
        }
        if (content.isEmpty()) {
            Prompt.showToast("内容不能为空");
            return null;
        }
        return content;
    }

    /**
     * Maps editor types to content codes: 1 for text, 2 for image, 3 for voice. For voice items,
     * extra1 must hold an Integer duration or the cast throws.
     */
    private OpportunityContentBean convert2Content(EditData data, int seq) {
        OpportunityContentBean c = new OpportunityContentBean();
        c.seq = seq;
        switch (data.type) {
            case TEXT:
                c.type = 1;
                break;

            case IMAGE:
                c.type = 2;
                break;

            case VOICE:
                c.type = 3;
                c.audioDuration = (Integer) data.extra1;
                break;
        }
        c.content = data.data;
        return c;
    }

    @OnClick({R.id.tvClear, R.id.tvCancel, R.id.tvConfirm})
    private void invokeRemindEvent(View v) {
        switch (v.getId()) {
            case R.id.tvClear:
                setAlertTime(null);
                break;
            case R.id.tvConfirm:
                setAlertTime(vDatePicker.getCurrentDate());
                break;
        }
        if (mActiveMenu != null) {
            mActiveMenu.setImageState(new int[0], true);
            vgMenuPanel.setVisibility(View.GONE);

            mActivePanel.setVisibility(View.INVISIBLE);
            mActivePanel = null;
            mActiveMenu = null;
        }
    }

    @Override
    public void close() {
        // Reports RESULT_OK to the caller before the base class closes the screen.
        setResult(RESULT_OK);
        super.close();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
