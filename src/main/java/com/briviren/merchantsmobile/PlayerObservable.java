/*
 * Relays play-state broadcasts to registered listeners. Building it registers a receiver for the
 * PLAY_STATE_CHANGE action on the application context. Each matching broadcast's uid and isPlaying
 * extras are then passed to every registered PlayerObserver. Registering twice is ignored, and
 * unregistering an absent observer does nothing.
 */
package com.briviren.merchantsmobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Observable;

public class PlayerObservable extends Observable<PlayerObservable.PlayerObserver> {

    public interface PlayerObserver {
        void onPlayStateChange(int uid, boolean isPlaying);
    }

    private BroadcastReceiver mPlayStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent paramIntent) {
            String action = paramIntent.getAction();
            if ("com.briviren.merchantsmobile.PLAY_STATE_CHANGE".equals(action)) {

                // A broadcast missing these extras reports uid -1 and not playing.
                int playUid = paramIntent.getIntExtra("uid", -1);
                boolean isPlaying = paramIntent.getBooleanExtra("isPlaying", false);
                notifyChanged(playUid, isPlaying);
            }
        }
    };

    public PlayerObservable(Context context) {
        IntentFilter intentFilter = new IntentFilter("com.briviren.merchantsmobile.PLAY_STATE_CHANGE");
        context.getApplicationContext().registerReceiver(mPlayStateChangeReceiver, intentFilter);
    }


    private void notifyChanged(int playUid, boolean isPlaying) {
        synchronized (mObservers) {
            // Runs under the observers lock and walks from the last-registered observer to the
            // first.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onPlayStateChange(playUid, isPlaying);
            }
        }
    }

    @Override
    public void registerObserver(PlayerObserver observer) {
        // The base Observable throws IllegalStateException for an observer that is already
        // registered, so duplicates are skipped here instead.
        if (mObservers.contains(observer)) {
            return;
        }

        super.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(PlayerObserver observer) {
        // The base class also throws when removing an unregistered observer, so that case is
        // skipped.
        if (mObservers.contains(observer)) {
            super.unregisterObserver(observer);
        }
    }


}
