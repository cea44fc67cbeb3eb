/*
 * Holds one process-wide connection to a service that hands out IBinder objects by code. The first
 * getInstance call binds the service and blocks until onServiceConnected releases the latch, and
 * queryBinder then forwards each code to the remote pool. If the remote process dies, the death
 * recipient clears the proxy and binds again. queryBinder returns null while the pool is unset.
 */
package com.briviren.merchantsmobile.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.briviren.merchantsmobile.IBinderPool;

import java.util.concurrent.CountDownLatch;

/**
 * 连接BinderPoolService，按binderCode取得各个服务的Binder。
 * 连接时会阻塞，不要在主线程调用getInstance
 */
public class BinderPool {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance.
     */
    private static volatile BinderPool sInstance;

    private final Context mContext;
    private final Intent mServiceIntent;
    private IBinderPool mBinderPool;
    private CountDownLatch mConnectLatch;

    private BinderPool(Context context, Intent serviceIntent) {
        // The application context is kept, so the singleton does not hold on to the caller's
        // activity.
        mContext = context.getApplicationContext();
        mServiceIntent = serviceIntent;
        connectBinderPoolService();
    }

    /**
     * Only the first call's context and intent are used; later arguments are ignored once
     * sInstance exists.
     */
    public static BinderPool getInstance(Context context, Intent serviceIntent) {
        if (sInstance == null) {
            synchronized (BinderPool.class) {
                if (sInstance == null) {
                    sInstance = new BinderPool(context, serviceIntent);
                }
            }
        }
        return sInstance;
    }

    private synchronized void connectBinderPoolService() {
        mConnectLatch = new CountDownLatch(1);
        // ServiceConnection callbacks arrive on the main thread, so waiting below on that thread
        // would never be released.
        mContext.bindService(mServiceIntent, mBinderPoolConnection, Context.BIND_AUTO_CREATE);
        try {
            mConnectLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the pool is not connected or the remote call fails, so callers must check
     * the result.
     */
    public IBinder queryBinder(int binderCode) {
        IBinder binder = null;
        try {
            if (mBinderPool != null) {
                binder = mBinderPool.queryBinder(binderCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return binder;
    }

    private ServiceConnection mBinderPoolConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinderPool = IBinderPool.Stub.asInterface(service);
            try {
                if (service != null) {
                    // The death link is made before the latch opens, so a crash after connecting
                    // is always noticed.
                    service.linkToDeath(mBinderPoolDeathRecipient, 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Releases the thread blocked in connectBinderPoolService.
            mConnectLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private IBinder.DeathRecipient mBinderPoolDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // The old proxy is unlinked and cleared before the rebind, so queryBinder returns null
            // until the new connection arrives.
            mBinderPool.asBinder().unlinkToDeath(mBinderPoolDeathRecipient, 0);
            mBinderPool = null;
            // Rebinding blocks the calling binder thread until the service reconnects.
            connectBinderPoolService();
        }
    };
}
