/*
 * Plays audio through one shared player exposed over IPlayer. playUrl loads a URL and prepares it
 * asynchronously; play, pause and stop act only when given the request code of the latest playUrl.
 * Every state change goes through notifyChanged, which takes or drops transient audio focus. It
 * then broadcasts PLAY_STATE_CHANGE_ACTION to this app's package, with the request code under
 * "uid" and an "isPlaying" flag. The prepared, completion and error callbacks lead to the same
 * broadcast, so listeners track state from broadcasts, not return values.
 */
package com.briviren.merchantsmobile.service;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.RemoteException;

import com.briviren.merchantsmobile.IPlayer;
import com.briviren.merchantsmobile.MyApplication;

import java.io.IOException;

/**
 * 设计思想：
 * 1、底层用接口进行交互
 * 2、状态通过广播在整个系统维护，而不是逐级回调
 * 3、若存在回调 需设计回调结构 ！！！！不做长连接回调！！
 */

public class PlayerService extends IPlayer.Stub implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * 播放状态发生改变广播
     */
    public final static String PLAY_STATE_CHANGE_ACTION = "com.briviren.merchantsmobile.PLAY_STATE_CHANGE";

    /**
     * Built lazily by getInstance from the application context and shared by every caller,
     * including the binder pool.
     */
    private static PlayerService sInstance;

    /**
     * 每次播放的 不同地方播放，用这个来区别
     */
    private int mReqCode = -1;

    private AudioManager mAudioManager;

    /**
     * The same listener object is passed to both request and abandon, so the system treats them as
     * one focus holder.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // 焦点变化不做处理
        }
    };

    private MediaPlayer mPlayer;

    /**
     * Set by stop and stopForce so that play knows the player must be prepared again before it can
     * start.
     */
    private boolean mStopped;

    private PlayerService(Context context) {
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);

        // 请求系统Service
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static PlayerService getInstance() {
        if (sInstance == null) {
            synchronized (PlayerService.class) {
                if (sInstance == null) {
                    sInstance = new PlayerService(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * @param reqCode 区别播放源
     * @param url     地址
     * @throws RemoteException
     */
    @Override
    public void playUrl(int reqCode, String url) throws RemoteException {
        // A new source replaces the current requester, which is first told it stopped. For
        // example, playUrl(5, url) while code 3 is active broadcasts uid 3 with isPlaying false.
        if (mReqCode != -1) {
            notifyChanged(mReqCode, false);
        }
        mReqCode = reqCode;
        // reset returns the player to idle, so setDataSource is allowed whatever state it was in.
        mPlayer.reset();
        mStopped = false;
        try {
            mPlayer.setDataSource(url);
            // Playback begins in onPrepared once preparation finishes, not here.
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void play(int reqCode) throws RemoteException {
        // Calls carrying any other requester's code are ignored.
        if (reqCode != mReqCode) return;
        if (mStopped) {
            // A stopped player must be prepared again; onPrepared broadcasts and starts it.
            mStopped = false;
            mPlayer.prepareAsync();
            return;
        }
        notifyChanged(mReqCode, true);
        mPlayer.start();
    }

    @Override
    public void pause(int reqCode) throws RemoteException {
        if (reqCode != mReqCode) return;
        notifyChanged(mReqCode, false);
        mPlayer.pause();
    }

    @Override
    public void stop(int reqCode) throws RemoteException {
        if (reqCode != mReqCode) return;
        notifyChanged(mReqCode, false);
        mPlayer.stop();
        mStopped = true;
    }

    /**
     * 不管什么reqCode，直接stop
     * @throws RemoteException
     */
    @Override
    public void stopForce() throws RemoteException {
        // Broadcasts for the current code even if nothing was ever loaded, in which case uid is
        // -1.
        notifyChanged(mReqCode, false);
        mPlayer.stop();
        mStopped = true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyChanged(mReqCode, false);
    }

    private void notifyChanged(int reqCode, boolean isPlaying) {
        // 播放的时候申请得到焦点  否则释放焦点
        if (isPlaying) {
            // 申请得到短暂焦点
            mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }

        Intent intent = new Intent(PLAY_STATE_CHANGE_ACTION);
        intent.putExtra("uid", reqCode);
        intent.putExtra("isPlaying", isPlaying);
        intent.setPackage(MyApplication.getInstance().getPackageName());
        MyApplication.getInstance().sendBroadcast(intent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        notifyChanged(mReqCode, true);
        mp.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion next, which broadcasts the stopped
        // state and abandons focus.
        return false;
    }

}
