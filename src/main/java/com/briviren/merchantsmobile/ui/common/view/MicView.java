/*
 * Hold-to-record voice widget that writes an MP3 file and reports its path and length in seconds.
 * A touch down starts a one-second tick counter, picks a new file and, on a thread-pool thread,
 * stops playback through the player binder, takes transient audio focus and starts an MP3Recorder.
 * Lifting the finger runs stopRecord, which stops the recorder, releases focus and either reports
 * the file or, under one second, deletes it and shows a brief warning. The volatile mHolding flag
 * lets the background start notice a release that came first.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.briviren.merchantsmobile.IPlayer;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.Const;
import com.briviren.merchantsmobile.manager.ThreadPoolManager;
import com.briviren.merchantsmobile.service.BinderPoolService;
import com.briviren.merchantsmobile.utils.BinderPool;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.UUID;

public class MicView extends FrameLayout {

    /**
     * Written on the pool thread and read on the UI thread, hence volatile.
     */
    private volatile MP3Recorder mRecorder;
    /**
     * True from touch down until stopRecord or detach; the pool thread checks it after starting
     * the recorder.
     */
    private volatile boolean mHolding;
    @ViewInject(R.id.tvTip)
    private TextView tvTip;
    @ViewInject(R.id.ivMic)
    private ImageView ivMic;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    private File mLastSaveFile;
    private OnMicStateChangListener mOnMicStateChangeListener;
    private int mCost;

    private PromptPopupWindow mWarnTip;
    private AudioManager mAudioManager;

    /**
     * Ticks once per second while recording, so mCost counts whole seconds elapsed: a 2.5 s hold
     * ends with mCost 2.
     */
    private Runnable mTimerTask = new Runnable() {
        @Override
        public void run() {
            mCost++;
            // Shows the count followed by a ” mark, for example 5”.
            tvTime.setText(String.format("%d”", mCost));
            // At 60 ticks the recording is stopped here, capping clips at 60 s; the later finger
            // release then returns early in stopRecord because the recorder is no longer
            // recording.
            if (mCost == 60) {
                stopRecord();
            } else {
                postDelayed(mTimerTask, 1000);
            }
        }
    };

    /**
     * Closes the too-short warning one second after it was shown.
     */
    private Runnable mAutoCloseWarnTask = new Runnable() {
        @Override
        public void run() {
            if (mWarnTip != null && mWarnTip.isShowing()) {
                mWarnTip.dismiss();
            }
        }
    };

    public MicView(@NonNull Context context) {
        super(context);
        initialView();
    }

    public MicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    public MicView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MicView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialView();
    }

    private void initialView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mic_view, this, true);
        ViewUtils.inject(this, this);
        tvTip.setText("长按开始录音");
        tvTime.setText(null);
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN is what makes this view receive the matching ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                return true;
            case MotionEvent.ACTION_UP:
                stopRecord();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecord() {
        tvTip.setText("松开停止录音");
        // This drawable must be an animation drawable, because the next line casts it to
        // AnimationDrawable to start it.
        ivMic.setImageResource(R.drawable.icon_recording_with_frame);
        ((AnimationDrawable) ivMic.getDrawable()).start();

        mCost = 0;
        // The first tick comes after one second, so mCost counts finished seconds.
        postDelayed(mTimerTask, 1000);
        mLastSaveFile = genCachePath();
        // Set before the background task is queued, so a release that happens before the recorder
        // exists is seen by the check after recorder.start().
        mHolding = true;

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BinderPool pool = BinderPool.getInstance(getContext(), new Intent(getContext()
                            .getApplicationContext(), BinderPoolService.class));
                    // Any playback running in the player service is stopped before recording
                    // starts; a null binder skips this step.
                    IPlayer iBinder = IPlayer.Stub.asInterface(pool.queryBinder(Const.SERVICE_CODE_PLAYER));
                    if (iBinder != null) {
                        iBinder.stopForce();
                    }
                    // Transient focus asks other audio to pause for the length of the recording.
                    mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                                                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    MP3Recorder recorder = new MP3Recorder(mLastSaveFile);
                    mRecorder = recorder;
                    recorder.start();
                    // If the finger was lifted while this task was still setting up, stopRecord
                    // found no running recorder, so the recorder is stopped and focus released
                    // here instead.
                    if (!mHolding) {
                        recorder.stop();
                        mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // onStart fires at once on the UI thread, before the background task has started the
        // recorder.
        if (mOnMicStateChangeListener != null) {
            mOnMicStateChangeListener.onStart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks and the warning auto-close are cancelled so they do not run after detach.
        removeCallbacks(mTimerTask);
        removeCallbacks(mAutoCloseWarnTask);

        mHolding = false;
        // Stops a running recorder without calling the listener; the partial file stays on disk.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }

        if (mWarnTip != null) {
            mWarnTip.dismiss();
        }

        super.onDetachedFromWindow();
    }

    private void stopRecord() {
        mHolding = false;
        removeCallbacks(mTimerTask);
        tvTime.setText(null);
        tvTip.setText("长按开始录音");
        ivMic.setImageResource(R.drawable.icon_recording_default);

        // A recorder that has already stopped, for example by the 60 s cap, ends the call here, so
        // the listener is not told twice.
        if (mRecorder != null) {
            if (!mRecorder.isRecording()) {
                return;
            }
            mRecorder.stop();
        }

        mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);

        // mCost below 1 means the release came before the first tick: the warning is shown once,
        // auto-closed after a second, and the file is deleted.
        if (mCost < 1) {
            if (mWarnTip == null) {
                mWarnTip = new PromptPopupWindow(getContext());
                mWarnTip.setTip("录音时间太短");
            }
            if (!mWarnTip.isShowing()) {
                mWarnTip.showAtLocation(((Activity) getContext()).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                postDelayed(mAutoCloseWarnTask, 1000);
            }
            if (mLastSaveFile != null && mLastSaveFile.exists())
                mLastSaveFile.delete();
            return;
        }

        // Reports the absolute file path and whole seconds, for example 12 for a 12.4 s hold.
        if (mOnMicStateChangeListener != null) {
            mOnMicStateChangeListener.onStop(mLastSaveFile.getAbsolutePath(), mCost);
        }
    }

    public void setOnMicStateChangeListener(OnMicStateChangListener onMicStateChangeListener) {
        mOnMicStateChangeListener = onMicStateChangeListener;
    }

    /**
     * Each recording gets a random UUID .mp3 name in the app's voice directory, creating the
     * directory if it is missing.
     */
    private File genCachePath() {
        File file = new File(MyApplication.getInstance().getVoiceDir(), UUID.randomUUID().toString() + ".mp3");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    public interface OnMicStateChangListener {
        public void onStart();

        public void onStop(String filePath, int costTimes);
    }

    /**
     * Used only as the handle pairing requestAudioFocus with abandonAudioFocus; focus changes
     * themselves are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };

}
