/*
 * Fires when the write request built in McuMgrBleTransport.send runs. It checks the request length
 * against the transport's current mtu. If the request fits, it bundles the bytes, the timeout and
 * a TransactionCallback into a McuMgrTransaction and pushes that onto the transmit channel. A
 * request that is too large fails through the response callback, and nothing is queued.
 */
package app.dfu.transport;

import bluetooth.ActionCallback;

import io.runtime.mcumgr.exception.InsufficientMtuException;

import java.util.Iterator;

import kotlinx.coroutines.channels.ChannelResult;

import mcumgr.core.McuMgrResponseCallback;

import channels.McuMgrChannels;
import channels.McuMgrTransaction;

import observers.McuMgrObserver;

public final class TransmitTask implements ActionCallback {
    public final McuMgrBleTransport transport;
    /**
     * The manager's ready flag as it was when send was called, not read again when this task
     * fires.
     */
    public final boolean ready;
    public final byte[] request;
    public final McuMgrResponseCallback callback;
    public final long timeout;
    public final Class responseType;

    public TransmitTask(McuMgrBleTransport transport, boolean ready, byte[] request, McuMgrResponseCallback callback, long timeout, Class responseType) {
        this.transport = transport;
        this.ready = ready;
        this.request = request;
        this.callback = callback;
        this.timeout = timeout;
        this.responseType = responseType;
    }

    @Override // bluetooth.ActionCallback
    public final void fire() {
        McuMgrResponseCallback mcuMgrResponseCallback = this.callback;
        McuMgrBleTransport mcuMgrBleTransport = this.transport;
        if (!this.ready) {
            // Synchronized on the transport because pendingRequests is a plain LinkedList shared
            // with the transport.
            synchronized (mcuMgrBleTransport) {
                Iterator it = mcuMgrBleTransport.pendingRequests.iterator();
                while (it.hasNext()) {
                    ((McuMgrObserver) it.next()).getClass();
                }
            }
        }
        byte[] bytes = this.request;
        // For example, after a disconnect mtu is 0, so a 9-byte request fails here with
        // InsufficientMtuException(9, 0). A request exactly equal to mtu is allowed.
        if (mcuMgrBleTransport.mtu < bytes.length) {
            mcuMgrResponseCallback.onError(new InsufficientMtuException(bytes.length, mcuMgrBleTransport.mtu));
            return;
        }
        McuMgrChannels mcuMgrChannels = mcuMgrBleTransport.channels;
        TransactionCallback transactionCallback = new TransactionCallback(mcuMgrBleTransport, bytes, this.responseType, mcuMgrResponseCallback);
        // getClass on a null reference throws NullPointerException, so this line requires the
        // channels to be set before the transaction is built.
        mcuMgrChannels.getClass();
        McuMgrTransaction mcuMgrTransaction = new McuMgrTransaction(bytes, this.timeout, transactionCallback);
        // trySend does not suspend. A full transmit buffer throws here instead of reporting
        // through the response callback.
        if (!ChannelResult.isSuccess_impl(mcuMgrChannels.transmitChannel.trySend_JP2dKIU(mcuMgrTransaction))) {
            throw new IllegalStateException("Cannot send request, transmit channel buffer is full.");
        }
    }
}
