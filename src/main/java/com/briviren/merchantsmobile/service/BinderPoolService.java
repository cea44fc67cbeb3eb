/*
 * Gives every client that binds one pool binder. Its queryBinder maps an integer service code to
 * the binder that serves it, and only the player code is mapped, to the process-wide PlayerService
 * singleton.
 */
package com.briviren.merchantsmobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.IBinderPool;
import com.briviren.merchantsmobile.global.Const;

/**
 * binder线程池
 */

public class BinderPoolService extends Service {

    /**
     * Created once per service instance, so all clients bound to this service share the same pool
     * binder.
     */
    private Binder mBinderPool = new BinderPoolImpl();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinderPool;
    }

    public static class BinderPoolImpl extends IBinderPool.Stub {

        /**
         * 只有我这一个server
         *
         * @param binderCode
         * @return 返回PlayerService
         * @throws RemoteException
         */
        @Override
        public IBinder queryBinder(int binderCode) throws RemoteException {
            IBinder binder = null;
            switch (binderCode) {
                case Const.SERVICE_CODE_PLAYER: //...不同的case对应不同的server
                    binder = PlayerService.getInstance();
                    break;
            }
            // Codes without a case keep the initial null, so callers must check the result before
            // use.
            return binder;
        }
    }
}
