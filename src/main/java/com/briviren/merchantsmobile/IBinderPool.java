/*
 * The Java that aidl generates for IBinderPool.aidl.
 */
package com.briviren.merchantsmobile;

public interface IBinderPool extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.briviren.merchantsmobile.IBinderPool {
        /**
         * Interface token that the proxy writes before each call and that enforceInterface checks
         * in onTransact; both ends must use the same string, or every call fails.
         */
        private static final java.lang.String DESCRIPTOR = "com.briviren.merchantsmobile.IBinderPool";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, which
            // lets asInterface skip the proxy within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.briviren.merchantsmobile.IBinderPool interface,
         * generating a proxy if needed.
         */
        public static com.briviren.merchantsmobile.IBinderPool asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.briviren.merchantsmobile.IBinderPool))) {
                return ((com.briviren.merchantsmobile.IBinderPool) iin);
            }
            // No local object matched, so calls go through a Proxy that marshals them over
            // transact.
            return new com.briviren.merchantsmobile.IBinderPool.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answering INTERFACE_TRANSACTION with the descriptor lets the other side
                    // check which interface this binder serves.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_queryBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int code after the token, in the order the Proxy wrote them; the
                    // returned binder, which may be null, is written after the no-exception
                    // marker.
                    int _arg0 = data.readInt();
                    android.os.IBinder _result = this.queryBinder(_arg0);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
            }
            // Codes this switch does not handle fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.briviren.merchantsmobile.IBinderPool {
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
            public android.os.IBinder queryBinder(int binderCode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(binderCode);
                    // Flags 0 makes this a two-way call that blocks until the remote onTransact
                    // returns; readException then rethrows any exception the remote side reported.
                    mRemote.transact(Stub.TRANSACTION_queryBinder, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    // The parcels come from a shared pool, so both are recycled even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Client and service must be built with the same code numbering, which starts at
         * FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_queryBinder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public android.os.IBinder queryBinder(int binderCode) throws android.os.RemoteException;
}
