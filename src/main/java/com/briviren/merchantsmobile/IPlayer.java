/*
 * The Java that aidl generates for IPlayer.aidl.
 */
package com.briviren.merchantsmobile;

public interface IPlayer extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.briviren.merchantsmobile.IPlayer {
        /**
         * Token checked by enforceInterface on every call; proxy and stub must agree on this exact
         * string.
         */
        private static final java.lang.String DESCRIPTOR = "com.briviren.merchantsmobile.IPlayer";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering under DESCRIPTOR lets asInterface return this object directly to callers
            // in the same process, with no marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.briviren.merchantsmobile.IPlayer interface,
         * generating a proxy if needed.
         */
        public static com.briviren.merchantsmobile.IPlayer asInterface(android.os.IBinder obj) {
            // A null binder yields null instead of a proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.briviren.merchantsmobile.IPlayer))) {
                return ((com.briviren.merchantsmobile.IPlayer) iin);
            }
            // No local implementation was found, so each call is marshalled through transact by a
            // Proxy.
            return new com.briviren.merchantsmobile.IPlayer.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Returns the descriptor so a caller can check which interface this binder
                    // serves.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_playUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    // playUrl reads the int before the string, matching the Proxy's write order;
                    // changing the order on one side only would misread the parcel.
                    int _arg0 = data.readInt();
                    java.lang.String _arg1 = data.readString();
                    this.playUrl(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface(DESCRIPTOR);
                    // play, pause and stop each carry a single int, read straight into the call;
                    // only the transaction code tells them apart.
                    this.play(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pause(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopForce: {
                    data.enforceInterface(DESCRIPTOR);
                    // stopForce carries nothing beyond the interface token.
                    this.stopForce();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unhandled codes are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side proxy: each method writes the token and its arguments into pooled parcels,
         * sends them under the method's code and rethrows any exception the service reported.
         */
        private static class Proxy implements com.briviren.merchantsmobile.IPlayer {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void playUrl(int reqCode, java.lang.String url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reqCode);
                    _data.writeString(url);
                    // Flags 0 makes this a blocking two-way call, so the caller waits until the
                    // service's playUrl returns.
                    mRemote.transact(Stub.TRANSACTION_playUrl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even if transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void play(int reqCode) throws android.os.RemoteException {
                transactInt(Stub.TRANSACTION_play, reqCode);
            }

            @Override
            public void pause(int reqCode) throws android.os.RemoteException {
                transactInt(Stub.TRANSACTION_pause, reqCode);
            }

            @Override
            public void stop(int reqCode) throws android.os.RemoteException {
                transactInt(Stub.TRANSACTION_stop, reqCode);
            }

            @Override
            public void stopForce() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopForce, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Shared by play, pause and stop, which differ only in the code: it sends the token
             * and one int, and, like the other methods, recycles both parcels in finally.
             */
            private void transactInt(int code, int reqCode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reqCode);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes run from FIRST_CALL_TRANSACTION + 0 for playUrl to + 4 for stopForce; renumbering
         * shifts them and breaks clients that use the old codes.
         */
        static final int TRANSACTION_playUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_play = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_pause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_stop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_stopForce = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    }

    /**
     * reqCode passes through the Proxy and Stub unchanged; neither reads any meaning into it.
     */
    public void playUrl(int reqCode, java.lang.String url) throws android.os.RemoteException;

    public void play(int reqCode) throws android.os.RemoteException;

    public void pause(int reqCode) throws android.os.RemoteException;

    public void stop(int reqCode) throws android.os.RemoteException;

    public void stopForce() throws android.os.RemoteException;
}
