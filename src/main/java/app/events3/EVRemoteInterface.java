/*
 * Binder interface for a remote service that takes command payloads, reset, enable, shutdown and a
 * callback listener; every call may throw RemoteException.
 */
package app.events3;

import android.os.IInterface;
import android.os.RemoteException;

public interface EVRemoteInterface extends IInterface {
    boolean sendCommand(byte[] payload, boolean isRequest, int action, byte msgId, String humanOrder) throws RemoteException;
    void reset() throws RemoteException;
    void setEnabled(boolean enabled) throws RemoteException;
    void shutdown() throws RemoteException;
    void registerListener(SocketListener listener) throws RemoteException;
}
