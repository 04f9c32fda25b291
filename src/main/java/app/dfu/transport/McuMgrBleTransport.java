/*
 * McuMgr transport over BLE, built on the Nordic BLE manager base class. The library's log calls
 * are routed into this class's logger. A disconnect closes the transmit and receive channels and
 * resets the shared link state: channels, characteristics and mtu. send enqueues a write request
 * whose TransmitTask later checks the request against mtu and puts a transaction on the transmit
 * channel. mtu itself is filled in by ResponseCallback from the device's buffer-size reply. Until
 * that happens, or after a disconnect, mtu is 0.
 */
package app.dfu.transport;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callbacks.CallbackDispatcher;

import app.tasks.AppDimens;

import channels.McuMgrChannels;

import handlers.ButtonReason;

import io.runtime.mcumgr.ble.exception.McuMgrDisconnectedException;

import java.util.LinkedList;
import java.util.UUID;

import logging.LogFactory;
import logging.Logger2;

import mcumgr.core.McuMgrResponseCallback;

import no.nordicsemi.android.ble.c;
import no.nordicsemi.android.ble.n;
import no.nordicsemi.android.ble.s_2;
import no.nordicsemi.android.ble.u;

public final class McuMgrBleTransport extends c {
    public static final Logger2 LOG = LogFactory.create(McuMgrBleTransport.class);
    public final BluetoothDevice device;
    public final BleUuids uuids = new BleUuids();
    public final CallbackDispatcher buffer = new CallbackDispatcher(22);
    public final Handler handler;
    public final int maxPacketSize = 498;
    public final byte[] sampleRequest = {0, 0, 0, 1, 0, 0, -1, 6, -96};
    /**
     * Observers that TransmitTask walks under this transport's lock when a send was started while
     * not ready.
     */
    public final LinkedList pendingRequests = new LinkedList();
    public BluetoothGattCharacteristic requestCharacteristic;
    public BluetoothGattCharacteristic responseCharacteristic;
    /**
     * Largest request the device accepts, in bytes. It is 0 after a disconnect, so TransmitTask
     * rejects any non-empty request until ResponseCallback sets it again.
     */
    public int mtu;
    /**
     * Transmit and receive channels. They are null after a disconnect, and both are closed before
     * the reference is dropped.
     */
    public McuMgrChannels channels;

    static {
        UUID serviceUuid = BleUuids.MCU_MGR_SERVICE_UUID;
        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    }

    public McuMgrBleTransport(Context context, BluetoothDevice bluetoothDevice) {
        // Binds the transport to the main looper, so its handler callbacks run on the main thread.
        this(context, bluetoothDevice, new Handler(Looper.getMainLooper()));
    }

    // the BLE manager and this transport share one main-thread handler
    private McuMgrBleTransport(Context context, BluetoothDevice bluetoothDevice, Handler handler) {
        super(context, handler);
        this.handler = handler;
        this.device = bluetoothDevice;
    }

    @Override // no.nordicsemi.android.ble.c
    public final void a(int priority, String message) {
        Logger2 logger2 = LOG;
        switch (priority) {
            case 2:
                logger2.trace(message);
                return;
            case 3:
                logger2.debug(message);
                return;
            case 4:
                logger2.info(message);
                return;
            case 5:
                logger2.warn(message);
                return;
            case 6:
            case 7:
                logger2.error(message);
                return;
            default:
                return;
        }
    }

    @Override // no.nordicsemi.android.ble.c
    public final void b() {
        McuMgrChannels mcuMgrChannels = this.channels;
        if (mcuMgrChannels != null) {
            McuMgrDisconnectedException mcumgrdisconnectedexception = new McuMgrDisconnectedException();
            mcuMgrChannels.transmitChannel.close(mcumgrdisconnectedexception);
            mcuMgrChannels.receiveChannel.close(mcumgrdisconnectedexception);
        }
        this.channels = null;
        this.requestCharacteristic = null;
        this.responseCharacteristic = null;
        this.mtu = 0;
        AppDimens task = new AppDimens(this, 10);
        b.F(task);
    }

    public final void cancelAndDisconnect() {
        // Every request or callback cancelled here is told status -7. After that, a new request is
        // built with n(3) and enqueued, whether or not a device is set.
        no.nordicsemi.android.ble.b manager = b;
        manager.Y(-7);
        manager.m = false;
        BluetoothDevice bluetoothDevice = manager.g;
        if (bluetoothDevice != null) {
            if (manager.t) {
                manager.i.getClass();
                manager.i.a(5, "Request cancelled");
                s_2 currentRequest = manager.C_3;
                // The flag stays true unless a current request is still present after the
                // callbacks above have run and its m flag is unset.
                boolean requestDone = true;
                if (currentRequest instanceof u) {
                    ((u) currentRequest).b(bluetoothDevice, -7);
                }
                u callback = manager.G;
                if (callback != null) {
                    callback.b(bluetoothDevice, -7);
                    manager.G = null;
                }
                // The current request is read again here, after the callbacks ran, instead of
                // reusing the earlier reference.
                s_2 nextRequest = manager.C_3;
                if (nextRequest != null && !nextRequest.m) {
                    requestDone = false;
                }
                manager.n0(requestDone);
            }
            // The pending callback is notified once and then cleared, so it cannot be cancelled a
            // second time through this field.
            u pendingCallback = manager.B;
            if (pendingCallback != null) {
                pendingCallback.b(bluetoothDevice, -7);
                manager.B = null;
                manager.e0();
            }
        }
        n disconnectRequest = new n(3);
        disconnectRequest.g(manager);
        disconnectRequest.a();
    }

    /**
     * Takes the manager's ready flag at call time and hands it to TransmitTask, which decides
     * later whether to walk pendingRequests. The write request is built for this transport's
     * device and carries two handlers, both holding the same response callback. Only then is it
     * enqueued.
     */
    public final void send(byte[] request, long timeout, Class responseType, McuMgrResponseCallback mcuMgrResponseCallback) {
        no.nordicsemi.android.ble.b manager = b;
        boolean ready = manager.s;
        no.nordicsemi.android.ble.m writeRequest = new no.nordicsemi.android.ble.m(this.device);
        writeRequest.g(manager);
        writeRequest.f = new TransmitTask(this, ready, request, mcuMgrResponseCallback, timeout, responseType);
        writeRequest.g = new ButtonReason(5, this, mcuMgrResponseCallback);
        writeRequest.s = 3;
        writeRequest.t = 500;
        writeRequest.a();
    }
}
