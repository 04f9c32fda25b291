package app.dfu.transport;

import bluetooth.ActionCallback;

import io.runtime.mcumgr.exception.InsufficientMtuException;

import java.util.Iterator;

import kotlinx.coroutines.channels.ChannelResult;

import velmerix.core.VelmeRixResponseCallback;

import channels.McuMgrChannels;
import channels.McuMgrTransaction;

import observers.McuMgrObserver;

/**
 * Runs when the write request fires. It checks that the request fits mtu, then queues it on the
 * transmit channel with its timeout.
 */
public final class TransmitTask implements ActionCallback {
    public final VelmeRixBleTransport transport;
    public final boolean ready;
    public final byte[] request;
    public final VelmeRixResponseCallback callback;
    public final long timeout;
    public final Class responseType;

    public TransmitTask(VelmeRixBleTransport transport, boolean ready, byte[] request, VelmeRixResponseCallback callback, long timeout, Class responseType) {
        this.transport = transport;
        this.ready = ready;
        this.request = request;
        this.callback = callback;
        this.timeout = timeout;
        this.responseType = responseType;
    }

    @Override // bluetooth.ActionCallback
    public final void fire() {
        VelmeRixResponseCallback velmeRixResponseCallback = this.callback;
        VelmeRixBleTransport velmeRixBleTransport = this.transport;
        // ready was read from the manager when send was called, not when this fires. Pending
        // observers are visited under the transport lock.
        if (!this.ready) {
            synchronized (velmeRixBleTransport) {
                Iterator it = velmeRixBleTransport.pendingRequests.iterator();
                while (it.hasNext()) {
                    ((McuMgrObserver) it.next()).getClass();
                }
            }
        }
        byte[] bytes = this.request;
        // A request longer than mtu fails with InsufficientMtuException and never reaches the
        // channel. After b() resets mtu to 0, every non-empty request fails here.
        if (velmeRixBleTransport.mtu < bytes.length) {
            velmeRixResponseCallback.onError(new InsufficientMtuException(bytes.length, velmeRixBleTransport.mtu));
            return;
        }
        McuMgrChannels velmeRixChannels = velmeRixBleTransport.channels;
        TransactionCallback transactionCallback = new TransactionCallback(velmeRixBleTransport, bytes, this.responseType, velmeRixResponseCallback);
        velmeRixChannels.getClass();
        McuMgrTransaction velmeRixTransaction = new McuMgrTransaction(bytes, this.timeout, transactionCallback);
        // A full transmit buffer throws IllegalStateException instead of dropping the request.
        if (!ChannelResult.isSuccess_impl(velmeRixChannels.transmitChannel.trySend_JP2dKIU(velmeRixTransaction))) {
            throw new IllegalStateException("Cannot send request, transmit channel buffer is full.");
        }
    }
}
