/*
 * Collects a new opportunity entry: a rich-text body of text, image and voice items, up to six
 * extra photos shown as thumbnails, an optional reminder time, and the plate, name and phone,
 * which come either from the launching intent or from the form. The menu buttons open at most one
 * panel at a time, tracked by mActiveMenu and mActivePanel. Keyboard events, received through
 * EventBus between onResume and onPause, hide or restore that panel. Camera photos (request 1) and
 * picked photos (request 2) are compressed on the io scheduler into new cache files, then appended
 * on the main thread. On OK, getContent flattens the editor items and the photos into sequenced
 * beans, and the presenter submits them with the customer data.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PlatePhoneNameBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityContentBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.ImagePreviewDialog;
import com.briviren.merchantsmobile.ui.common.dialog.TakePhotoWayDialog;
import com.briviren.merchantsmobile.ui.common.view.DatePicker;
import com.briviren.merchantsmobile.ui.common.view.MicView;
import com.briviren.merchantsmobile.ui.common.view.PlatePhoneNameLayout4;
import com.briviren.merchantsmobile.ui.common.view.PromptPopupWindow;
import com.briviren.merchantsmobile.ui.customer.opportunity.ShortcutAdapter;
import com.briviren.merchantsmobile.ui.editor.EditData;
import com.briviren.merchantsmobile.ui.editor.RichEditor;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.ImagePickerUtil;
import com.briviren.merchantsmobile.utils.ImageUtil;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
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
 * Implements the View side of the add-opportunity contract, so addSuccess, setAlertTime and
 * getAlertTime defined here are the calls the contract exposes.
 */
public class AddOpportunityNewActivity extends BaseMvpCompatActivity<AddOpportunityNewContact.Presenter> implements AddOpportunityNewContact.View {

    @ViewInject(R.id.layoutPlatePhoneName)
    private PlatePhoneNameLayout4 layoutPlatePhoneName;
    @ViewInject(R.id.llVehicleInfo)
    private LinearLayout llVehicleInfo;

    @ViewInject(R.id.vRichEditor)
    private RichEditor vRichEditor;
    @ViewInject(R.id.vgMenuPanel)
    private ViewGroup vgMenuPanel;

    /**
     * The menu icon currently drawn as checked; it is null when no panel is open, and it is set
     * and cleared together with mActivePanel by the menu, keyboard and remind handlers.
     */
    private ImageView mActiveMenu;
    private ViewGroup mActivePanel;

    @ViewInject(R.id.vgVoicePanel)
    private ViewGroup vgVoicePanel;
    @ViewInject(R.id.vMicView)
    private MicView vMicView;

    @ViewInject(R.id.vgRemindPanel)
    private ViewGroup vgRemindPanel;
    @ViewInject(R.id.vDatePicker)
    private DatePicker vDatePicker;

    @ViewInject(R.id.ivImg)
    private ImageView ivImg;
    @ViewInject(R.id.ivVoice)
    private ImageView ivVoice;
    @ViewInject(R.id.ivRemind)
    private ImageView ivRemind;
    @ViewInject(R.id.tvClear)
    private View tvClear;

    /**
     * Customer identity sent with the opportunity; createPresenter fills it from the intent
     * extras, and onClick overwrites it from the form whenever the form is visible.
     */
    private String licensePlate;
    private String customerName;
    private String userPhone;

    /**
     * Holds the state from the last keyboard event; while it is true, choosing voice or remind
     * records the menu as active without showing its panel.
     */
    private boolean isKeyboardShowing;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_opportunity_new;
    }

    @Override
    public AddOpportunityNewContact.Presenter createPresenter(Intent intent) {
        // A missing extra leaves the field null; initialView decides from licensePlate alone
        // whether the form is used.
        licensePlate = getIntent().getStringExtra("licensePlate");
        customerName = getIntent().getStringExtra("username");
        userPhone = getIntent().getStringExtra("phone");
        return new AddOpportunityNewPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the @ViewInject fields and the @OnClick methods; initialView dereferences those
        // fields, so injection has to run first.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        // A plate passed in the intent makes the vehicle form INVISIBLE, and that visibility is
        // what onClick checks to skip reading the form.
        if (!StringUtils.isEmptyString(licensePlate)) {
            llVehicleInfo.setVisibility(View.INVISIBLE);
        }
        layoutPlatePhoneName.hideKilometre();
        layoutPlatePhoneName.setOnEtCodeFocusListener(new PlatePhoneNameLayout4.OnEtCodeFocusListener() {
            @Override
            public void onShow() {
                layoutPlatePhoneName.setPadding(0, 0, 0, 240);
            }

            @Override
            public void onHide() {
                layoutPlatePhoneName.setPadding(0, 0, 0, 0);
            }
        });

        vRichEditor.setFocusChangeProxy(new RichEditor.FocusChangeProxy() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the rich editor closes the menu area and the custom plate keyboard, so
                // the two inputs are not open at once.
                if (hasFocus) {
                    vgMenuPanel.setVisibility(View.GONE);
                    if (layoutPlatePhoneName.getKeyBoardView().isShowing()) {
                        layoutPlatePhoneName.hideKeyBoard();
                    }
                }
            }
        });
        vMicView.setOnMicStateChangeListener(new MicView.OnMicStateChangListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop(String file, int duration) {
                // A finished recording becomes a voice item in the editor, carrying its duration,
                // which convert2Content maps to type 3.
                vRichEditor.insertVoice(file, duration);
            }
        });

        // Horizontal thumbnail strip over mShortcutUrls; every change to that list here is
        // followed by notifyDataSetChanged.
        lvImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mShortcutAdapter = new ShortcutAdapter(this, mShortcutUrls);
        mShortcutAdapter.setShortcutControlListener(new ShortcutAdapter.ShortcutControlListener() {
            @Override
            public void onItemClicked(int index) {
                ScreenUtils.closeKeyBoard(AddOpportunityNewActivity.this);
                // The preview opens on the whole list at the tapped index, with saving to local
                // storage enabled.
                ImagePreviewDialog dialog = new ImagePreviewDialog(AddOpportunityNewActivity.this, mShortcutUrls, index);
                dialog.enableSave2Local();
                dialog.show();
            }

            @Override
            public void onDelete(String item) {
                mShortcutUrls.remove(item);
                mShortcutAdapter.notifyDataSetChanged();
                // The strip is hidden once the last photo is deleted; the next compressed photo
                // makes it visible again.
                if (mShortcutUrls.isEmpty()) {
                    lvImg.setVisibility(View.GONE);
                }
            }
        });
        lvImg.setAdapter(mShortcutAdapter);
        vDatePicker.enableQuickSelect();

        // The picker's value is read only when the confirm button in invokeRemindEvent is tapped,
        // so this listener does nothing.
        vDatePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onChanged(int year, int month, int day, String date) {

            }
        });
    }

    private ShortcutAdapter mShortcutAdapter;
    private TakePhotoWayDialog mTakePhotoWayDialog;

    /**
     * Toggles the menu. Any open panel is hidden first. Tapping the icon that is already active
     * closes the area and returns. Otherwise the tapped icon's action runs. For example, with
     * voice open, tapping remind hides the voice panel, unchecks the voice icon, then shows the
     * remind panel and checks the remind icon.
     */
    @OnClick({R.id.ivImg, R.id.ivVoice, R.id.ivRemind})
    private void invokeMenuButtonClicked(ImageView view) {

        if (mActivePanel != null) {
            mActivePanel.setVisibility(View.INVISIBLE);
            mActivePanel = null;
        }
        if (mActiveMenu != null) {
            // An empty extra state merged into the icon drops the checked look that the voice and
            // remind branches set.
            mActiveMenu.setImageState(new int[0], true);
            if (mActiveMenu == view) {
                vgMenuPanel.setVisibility(View.GONE);
                mActiveMenu = null;
                return;
            } else {
                mActiveMenu = null;
            }
        }

        switch (view.getId()) {
            case R.id.ivImg:
                // The image action opens a dialog rather than a panel, so the area is closed and
                // no active menu is recorded; the dialog's dismiss listener resets the icon.
                vgMenuPanel.setVisibility(View.GONE);
                if (mTakePhotoWayDialog == null) {
                    mTakePhotoWayDialog = new TakePhotoWayDialog(this);
                    mTakePhotoWayDialog.setOnTakePhotoListener(new TakePhotoWayDialog.OnTakePhotoListener() {
                        @Override
                        public void takeFromCamera() {
                            String status = Environment.getExternalStorageState();
                            // Capture runs only with fewer than six photos held and external
                            // storage mounted; otherwise the tap does nothing. The target file is
                            // kept so onActivityResult can find the photo.
                            if (mShortcutUrls.size() < 6 && status.equals(Environment.MEDIA_MOUNTED)) {
                                Intent takeIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                mLastSaveFile = genCachePath();
                                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mLastSaveFile));
                                startActivityForResult(takeIntent, 1);
                            }
                        }

                        @Override
                        public void takeFromDisc() {
                            // The picker is limited to the free slots, e.g. 2 photos held gives
                            // maxCount 4, and it answers with request code 2.
                            final int maxCount = 6 - mShortcutUrls.size();
                            ImagePickerUtil.showMultiSelectPicker(AddOpportunityNewActivity.this, maxCount, 2);
                        }
                    });

                    mTakePhotoWayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ivImg.setImageState(new int[0], true);
                        }
                    });
                }
                // The dialog is reused, so the remaining count is recomputed on every show, e.g. 6
                // - 1 = 5.
                mTakePhotoWayDialog.setTip(String.format("您还可以选择%s张", 6 - mShortcutUrls.size()));
                mTakePhotoWayDialog.show();
                break;

            case R.id.ivVoice:
                // With the keyboard up the panel stays hidden, but the menu is still recorded as
                // active so the keyboard-hidden event can show it.
                if (!isKeyboardShowing) {
                    vgMenuPanel.setVisibility(View.VISIBLE);
                    vgVoicePanel.setVisibility(View.VISIBLE);
                }
                mActivePanel = vgVoicePanel;
                mActiveMenu = view;
                mActiveMenu.setImageState(new int[]{android.R.attr.state_checked}, true);
                break;

            case R.id.ivRemind:
                if (!isKeyboardShowing) {
                    vgMenuPanel.setVisibility(View.VISIBLE);
                    vgRemindPanel.setVisibility(View.VISIBLE);
                }
                mActivePanel = vgRemindPanel;
                mActiveMenu = view;
                mActiveMenu.setImageState(new int[]{android.R.attr.state_checked}, true);
                break;
        }
        // The keyboard is closed after every branch, including the image dialog.
        ScreenUtils.closeKeyBoard(this);
    }

    /**
     * Paths of the compressed photos; the camera and picker only offer space up to six, and
     * getContent appends these after the editor items.
     */
    private List<String> mShortcutUrls = new ArrayList<>(0);
    @ViewInject(R.id.lvImg)
    private RecyclerView lvImg;

    @OnClick(R.id.btnOK)
    private void onClick(View v) {
        ScreenUtils.closeKeyBoard(this);
        List<OpportunityContentBean> content = getContent();
        // A null result means getContent has already shown its toast.
        if (content == null) return;
        // Plate, name and phone are taken from the form, on every tap, only when none came in the
        // intent; only then is the form shown.
        if (llVehicleInfo.getVisibility() == View.VISIBLE) {
            PlatePhoneNameBean platePhoneName = layoutPlatePhoneName.getPlatePhoneName();
            // A null form result stops the submit with nothing sent.
            if (platePhoneName == null) {
                return;
            }
            licensePlate = platePhoneName.getCarno();
            customerName = platePhoneName.getUserName();
            userPhone = platePhoneName.getPhone();
        }
        // getAlertTime gives null when no reminder is set.
        mPresenter.addOpportunity(licensePlate, customerName, userPhone, getAlertTime(), content);
    }

    /**
     * EventBus delivers keyboard changes here on the main thread. When the keyboard shows, any
     * open panel is closed and the active menu is cleared. When it hides, the panel of a menu
     * still recorded as active is shown, which covers a menu chosen while the keyboard was up.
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
        } else if (mActiveMenu != null) {
            vgMenuPanel.setVisibility(View.VISIBLE);
            mActivePanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is registered only while resumed, so keyboard events during a pause are not
        // received and isKeyboardShowing keeps its last value.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The output file of the pending camera capture, replaced on each new capture.
     */
    private File mLastSaveFile;

    /**
     * 生成一个保存图片的路径
     */
    private File genCachePath() {
        // A random UUID name in the app image directory gives each capture and each compressed
        // copy its own file; missing parent directories are created.
        File file = new File(MyApplication.getInstance().getImageDir(), UUID.randomUUID().toString() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the camera: because EXTRA_OUTPUT was set, the photo is in mLastSaveFile,
        // and it is compressed as a capture. This branch returns without calling super.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (mLastSaveFile != null && mLastSaveFile.exists()) {
                compressImage(true, mLastSaveFile.getAbsolutePath());
            }
            return;
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("result");
                if (!paths.isEmpty()) {
                    compressImage(false, paths.toArray(new String[paths.size()]));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 对图片进行压缩处理
     *
     * @param isCaptureImage true 是来自于拍照压缩的图片
     * @param files          需要进行压缩处理的照片路径
     */
    private void compressImage(final boolean isCaptureImage, String... files) {
        showCompressTip();
        Observable<String> observable;
        // A single file is compressed directly; several are chained with flatMap, each compressed
        // in turn on the io thread.
        if (files.length == 1) {
            observable = compress(files[0], isCaptureImage);
        } else {
            observable = Observable.from(files)
                    .flatMap(new Func1<String, Observable<String>>() {
                        @Override
                        public Observable<String> call(String url) {
                            return compress(url, isCaptureImage);
                        }
                    });
        }
        // Compression runs on io and each resulting path is added on the main thread. The tip is
        // hidden on completion or on the first error. An error ends the whole batch, and photos
        // already added stay.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String imgUrl) {
                        lvImg.setVisibility(View.VISIBLE);
                        mShortcutUrls.add(imgUrl);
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

    private Observable<String> compress(final String originalUrl, final boolean isCaptureImage) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Each image is written to a new cache file, leaving the source untouched; only an
                // IOException is turned into onError.
                String path = genCachePath().getAbsolutePath();
                try {
                    ImageUtil.compressAndGenImage(originalUrl, path, 50, isCaptureImage);
                    subscriber.onNext(path);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 图片压缩处理提示语
     */
    private PromptPopupWindow mCompressTip;

    public void showCompressTip() {
        // The popup is created once and reused; the isShowing check stops a second batch from
        // showing it twice.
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
        ScreenUtils.closeKeyBoard(this);
        // The popup is dismissed before super.onDestroy so its window is not left attached to the
        // closing activity.
        hideCompressTip();
        super.onDestroy();
    }

    /**
     * Reminder header inflated on the first reminder and reused; the text of tvAlertTime is what
     * getAlertTime reads back.
     */
    private View mAlertTimeView;
    private TextView tvAlertTime;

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
        // Returns null until a reminder has been set once; empty text after clearing also comes
        // back as null.
        if (tvAlertTime == null) return null;
        String alertTime = tvAlertTime.getText().toString();
        return TextUtils.isEmpty(alertTime) ? null : alertTime;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the list to submit: the editor items in order with seq equal to their index, then
     * each thumbnail as type 2 with seq continuing. For example, 2 editor items and 3 photos give
     * seq 0 to 4. An emoji in any text item aborts with a toast and null, and so does an empty
     * list.
     */
    public List<OpportunityContentBean> getContent() {
        List<EditData> editDatas = vRichEditor.getEditData();
        List<OpportunityContentBean> content = new ArrayList<>(editDatas.size());
        for (int i = 0, size = editDatas.size(); i < size; ++i) {
            EditData editData = editDatas.get(i);
            if (EditData.DATA_TYPE.TEXT == editData.type && FilterEmojiUtils.containsEmoji(editData.data)) {
                Prompt.showToast("不支持输入表情符号");
                return null;
            }
            content.add(convert2Content(editData, i));
        }
        if (mShortcutUrls != null) {
            for (String i : mShortcutUrls) {
                OpportunityContentBean bean = new OpportunityContentBean();
                bean.seq = content.size();
                bean.type = 2;
                bean.content = i;
                content.add(bean);
            }
        }
        if (content.isEmpty()) {
            Prompt.showToast("内容不能为空");
            return null;
        }
        return content;
    }

    /**
     * Type codes are text 1, image 2 and voice 3; voice also copies its duration from extra1, cast
     * to Integer.
     */
    private OpportunityContentBean convert2Content(EditData data, final int index) {
        OpportunityContentBean bean = new OpportunityContentBean();
        bean.seq = index;
        switch (data.type) {
            case TEXT:
                bean.type = 1;
                break;
            case IMAGE:
                bean.type = 2;
                break;
            case VOICE:
                bean.type = 3;
                bean.audioDuration = (Integer) data.extra1;
                break;
        }
        bean.content = data.data;
        return bean;
    }

    @OnClick({R.id.tvCancel, R.id.tvClear, R.id.tvConfirm})
    private void invokeRemindEvent(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                break;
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
    public void onBackPressed() {
        // Back first hides the plate keyboard; only a further press closes the screen.
        if (layoutPlatePhoneName.getKeyBoardView().isShowing()) {
            layoutPlatePhoneName.hideKeyBoard();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void addSuccess() {
        // The original intent is returned as the result data, and the screen closes even while
        // the plate keyboard is showing.
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
