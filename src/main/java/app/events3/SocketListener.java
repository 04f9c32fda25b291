/*
 * Binder callback interface for socket activity: data, events, status, responses, pause state,
 * connection, timeout, disconnection and closure; only some callbacks declare RemoteException.
 */
package app.events3;

import android.os.IInterface;
import android.os.RemoteException;

public interface SocketListener extends IInterface {
    void onData(byte[] data);
    void onEvent(int event, String deviceId, byte[] extra);
    void onSocketClosed();
    void onStatus(byte[] status) throws RemoteException;
    void setPaused(boolean paused) throws RemoteException;
    void onResponse(byte[] response) throws RemoteException;
    void onConnected();
    void onTimeout() throws RemoteException;
    void onDisconnected();
}
