/*
 * A tappable voice clip row that shows the clip's length and asks a player service for playback on
 * a pool thread. It gets the player by querying a binder pool for the player's code. Its play icon
 * animates when the shared player observable reports this widget's id as playing or stopped. The
 * id is the path's hash, so widgets with the same path react to each other's playback events.
 * onDelete unregisters the observer and stops playback, while detaching from the window only
 * unregisters.
 */
package com.briviren.merchantsmobile.ui.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.IPlayer;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.PlayerObservable;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.Const;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.manager.ThreadPoolManager;
import com.briviren.merchantsmobile.service.BinderPoolService;
import com.briviren.merchantsmobile.ui.base.IDeleteable;
import com.briviren.merchantsmobile.utils.BinderPool;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

/**
 * 该控件用于RichEditor
 */
class VoiceWidget extends FrameLayout implements IDeleteable, View.OnClickListener {

    @ViewInject(R.id.ivPlay)
    private ImageView ivPlay;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    private final String mPath;
    private final int mSecond;

    /**
     * mPath is assigned before the id is taken, because hashCode depends on the path.
     */
    public VoiceWidget(@NonNull Context context, @NonNull String path, @NonNull int second) {
        super(context);
        this.mPath = path;
        this.mSecond = second;
        this.mUid = hashCode();
        initialView();
    }

    public String getPath() {
        return mPath;
    }

    public int getSecond() {
        return mSecond;
    }

    private void initialView() {
        LayoutInflater.from(getContext()).inflate(R.layout.rich_editor_voice, this, true);
        ViewUtils.inject(this, this);
        // The text shows the seconds followed by a closing quote mark, so 12 becomes 12”.
        tvTime.setText(String.format("%d”", mSecond));
        setOnClickListener(this);
        // Every instance registers on creation. Both onDelete and onDetachedFromWindow unregister
        // it.
        MyApplication.getInstance().getPlayerObservable().registerObserver(mPlayerObserver);
    }

    /**
     * Sent to the player with each play and stop call, and compared in the observer to pick out
     * this widget's events.
     */
    private int mUid;
    private PlayerObservable.PlayerObserver mPlayerObserver = new PlayerObservable.PlayerObserver() {

        @Override
        public void onPlayStateChange(int uid, boolean isPlaying) {
            if (mUid == uid) {
                // Assumes the play icon's drawable from the layout is an AnimationDrawable.
                // Stopping also returns it to frame 0 so the idle icon shows.
                AnimationDrawable voiceAnimation = (AnimationDrawable) ivPlay.getDrawable();
                if (isPlaying) {
                    voiceAnimation.start();
                } else {
                    voiceAnimation.stop();
                    voiceAnimation.selectDrawable(0);
                }
            }
        }
    };

    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {}
    };

    @Override
    public void onDelete() {
        MyApplication.getInstance().getPlayerObservable().unregisterObserver(mPlayerObserver);
        // The binder lookup and the stop call run on a pool thread rather than the calling thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BinderPool binderPool = BinderPool.getInstance(getContext(), new Intent(getContext().getApplicationContext(), BinderPoolService.class));
                    IPlayer player = IPlayer.Stub.asInterface(binderPool.queryBinder(Const.SERVICE_CODE_PLAYER));
                    if (player != null) {
                        player.stop(mUid);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only unregisters, so any playback started by this widget continues after it is detached.
        MyApplication.getInstance().getPlayerObservable().unregisterObserver(mPlayerObserver);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        String path;
        // Resource paths are sent to the player as the store base, a slash and the path. Any other
        // path must exist as a local file, otherwise a toast is shown and nothing plays.
        if (mPath.startsWith("/res")) {
            UrlConfig urlConfig = UrlConfig.getInstance(getContext());
            path = urlConfig.getResStore() + "/" + mPath;
        } else {
            if (!new File(mPath).exists()) {
                Prompt.showToast("音频文件不能存在");
                return;
            }
            path = mPath;
        }
        // Playback is requested by this widget's id, so the observer can later match the state
        // changes to it.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BinderPool binderPool = BinderPool.getInstance(getContext(), new Intent(getContext().getApplicationContext(), BinderPoolService.class));
                    IPlayer player = IPlayer.Stub.asInterface(binderPool.queryBinder(Const.SERVICE_CODE_PLAYER));
                    if (player != null) {
                        player.playUrl(mUid, path);
                    }
                } catch (RemoteException e) {
                    e.getMessage();
                }
            }
        });
    }

    @Override
    public int hashCode() {
        // Widgets with equal paths get equal codes, and this value becomes mUid.
        return mPath == null ? super.hashCode() : mPath.hashCode();
    }

}
