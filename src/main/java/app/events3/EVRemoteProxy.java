/*
 * Client-side Binder proxy that turns each EVRemoteInterface call into a blocking transaction on
 * the wrapped remote binder. Every method writes the interface token and then its arguments in a
 * fixed order, sends them under its own transaction code, rethrows any exception the remote side
 * reported, and recycles both parcels in a finally block. The remote field must be set before any
 * call.
 */
package app.events3;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class EVRemoteProxy implements EVRemoteInterface {
    public IBinder remote;

    @Override // com.fentavel.unicore.core.evsoftlinker.EVRemoteInterface
    public final boolean sendCommand(byte[] data, boolean isRequest, int action, byte msgId, String humanOrder) throws RemoteException {
        // One parcel carries the request and the other receives the reply; both come from the
        // Parcel pool and go back to it in the finally block.
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken("com.fentavel.unicore.core.evsoftlinker.EVRemoteInterface");
            parcelObtain.writeByteArray(data);
            // Booleans travel as ints, 1 for true and 0 for false; the receiver must read fields
            // in exactly this order.
            parcelObtain.writeInt(isRequest ? 1 : 0);
            parcelObtain.writeInt(action);
            parcelObtain.writeByte(msgId);
            parcelObtain.writeString(humanOrder);
            // Code 1 selects this command; flag 0 makes the call block until the reply arrives.
            this.remote.transact(1, parcelObtain, parcelObtain2, 0);
            // Throws here if the remote side wrote an exception, before any result is read.
            parcelObtain2.readException();
            // Any nonzero reply int counts as success, so a reply of 2 also yields true.
            return parcelObtain2.readInt() != 0;
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    @Override // com.fentavel.unicore.core.evsoftlinker.EVRemoteInterface
    public final void registerListener(SocketListener listener) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken("com.fentavel.unicore.core.evsoftlinker.EVRemoteInterface");
            // The listener is written as its binder so the remote side can call back into it.
            parcelObtain.writeStrongInterface(listener);
            // Codes in use: 1 send, 2 shutdown, 3 register listener, 4 reset, 5 enable flag.
            this.remote.transact(3, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    @Override // com.fentavel.unicore.core.evsoftlinker.EVRemoteInterface
    public final void reset() throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken("com.fentavel.unicore.core.evsoftlinker.EVRemoteInterface");
            this.remote.transact(4, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    @Override // com.fentavel.unicore.core.evsoftlinker.EVRemoteInterface
    public final void setEnabled(boolean z) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken("com.fentavel.unicore.core.evsoftlinker.EVRemoteInterface");
            parcelObtain.writeInt(z ? 1 : 0);
            this.remote.transact(5, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    @Override // com.fentavel.unicore.core.evsoftlinker.EVRemoteInterface
    public final void shutdown() throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken("com.fentavel.unicore.core.evsoftlinker.EVRemoteInterface");
            this.remote.transact(2, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
