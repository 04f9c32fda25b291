/*
 * Client-side Binder proxy that forwards each SocketListener callback to a remote binder as a
 * blocking transaction. Every method writes the interface token, then its arguments, sends them
 * under its own code (1 event, 2 data, 3 response, 4 status, 5 pause, 6 connected, 7 disconnected,
 * 8 timeout, 9 closed), rethrows any remote exception and recycles both parcels. Methods that
 * cannot declare RemoteException wrap the call and rethrow any failure unchanged through
 * sneakyThrow.
 */
package app.events3;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SocketListenerProxy implements SocketListener {
    /**
     * Must be set before any callback is sent; asBinder hands it out unchanged.
     */
    public IBinder remote;

    @Override // com.fentavel.unicore.core.evsoftlinker.SocketListener
    public final void onData(byte[] data) {
        try {
            // Obtained inside the outer try, so a failure from obtain also reaches the rethrow
            // below.
            Parcel parcelObtain = Parcel.obtain();
            Parcel parcelObtain2 = Parcel.obtain();
            try {
                parcelObtain.writeInterfaceToken("com.fentavel.unicore.core.evsoftlinker.SocketListener");
                parcelObtain.writeByteArray(data);
                // Flag 0 makes this a blocking two-way call, so the caller waits for the remote
                // side to finish.
                this.remote.transact(2, parcelObtain, parcelObtain2, 0);
                // Surfaces an exception written by the remote side; it leaves through the catch
                // below as the same checked exception.
                parcelObtain2.readException();
            } finally {
                parcelObtain2.recycle();
                parcelObtain.recycle();
            }
        } catch (Throwable thrown) {
            // The throw keyword satisfies the compiler; sneakyThrow itself throws the original
            // exception, so a RemoteException escapes a method that does not declare it.
            throw sneakyThrow(thrown);
        }
    }

    @Override // com.fentavel.unicore.core.evsoftlinker.SocketListener
    public final void onEvent(int event, String deviceId, byte[] extra) {
        try {
            Parcel parcelObtain = Parcel.obtain();
            Parcel parcelObtain2 = Parcel.obtain();
            try {
                parcelObtain.writeInterfaceToken("com.fentavel.unicore.core.evsoftlinker.SocketListener");
                // Write order differs from parameter order: extra bytes, event code, a constant 0,
                // then the id; the remote reader must follow this layout.
                parcelObtain.writeByteArray(extra);
                parcelObtain.writeInt(event);
                // Always 0 here; no parameter feeds it.
                parcelObtain.writeInt(0);
                parcelObtain.writeString(deviceId);
                this.remote.transact(1, parcelObtain, parcelObtain2, 0);
                parcelObtain2.readException();
            } finally {
                parcelObtain2.recycle();
                parcelObtain.recycle();
            }
        } catch (Throwable thrown) {
            // Same rethrow path as onData: callers see the original exception, not a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    @Override // com.fentavel.unicore.core.evsoftlinker.SocketListener
    public final void onSocketClosed() {
        try {
            Parcel parcelObtain = Parcel.obtain();
            Parcel parcelObtain2 = Parcel.obtain();
            try {
                parcelObtain.writeInterfaceToken("com.fentavel.unicore.core.evsoftlinker.SocketListener");
                // Code 9 carries no arguments; only the interface token is sent.
                this.remote.transact(9, parcelObtain, parcelObtain2, 0);
                parcelObtain2.readException();
            } finally {
                parcelObtain2.recycle();
                parcelObtain.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // com.fentavel.unicore.core.evsoftlinker.SocketListener
    public final void setPaused(boolean z) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken("com.fentavel.unicore.core.evsoftlinker.SocketListener");
            // Encoded as 1 for true and 0 for false.
            parcelObtain.writeInt(z ? 1 : 0);
            this.remote.transact(5, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    @Override // com.fentavel.unicore.core.evsoftlinker.SocketListener
    public final void onStatus(byte[] status) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken("com.fentavel.unicore.core.evsoftlinker.SocketListener");
            parcelObtain.writeByteArray(status);
            this.remote.transact(4, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    @Override // com.fentavel.unicore.core.evsoftlinker.SocketListener
    public final void onResponse(byte[] response) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken("com.fentavel.unicore.core.evsoftlinker.SocketListener");
            parcelObtain.writeByteArray(response);
            this.remote.transact(3, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    @Override // com.fentavel.unicore.core.evsoftlinker.SocketListener
    public final void onConnected() {
        try {
            Parcel parcelObtain = Parcel.obtain();
            Parcel parcelObtain2 = Parcel.obtain();
            try {
                parcelObtain.writeInterfaceToken("com.fentavel.unicore.core.evsoftlinker.SocketListener");
                // No payload; code 6 alone marks the connection.
                this.remote.transact(6, parcelObtain, parcelObtain2, 0);
                parcelObtain2.readException();
            } finally {
                parcelObtain2.recycle();
                parcelObtain.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // com.fentavel.unicore.core.evsoftlinker.SocketListener
    public final void onTimeout() throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken("com.fentavel.unicore.core.evsoftlinker.SocketListener");
            // Code 8, token only; exceptions propagate through the throws clause.
            this.remote.transact(8, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    @Override // com.fentavel.unicore.core.evsoftlinker.SocketListener
    public final void onDisconnected() {
        try {
            Parcel parcelObtain = Parcel.obtain();
            Parcel parcelObtain2 = Parcel.obtain();
            try {
                parcelObtain.writeInterfaceToken("com.fentavel.unicore.core.evsoftlinker.SocketListener");
                // No payload; code 7 alone marks the disconnection.
                this.remote.transact(7, parcelObtain, parcelObtain2, 0);
                parcelObtain2.readException();
            } finally {
                parcelObtain2.recycle();
                parcelObtain.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    // Rethrows a checked exception from a method that does not declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns this cast into a no-op, so the original Throwable is thrown unchanged
        // whatever its type; the RuntimeException return is never produced.
        throw (T) thrown;
    }
}
