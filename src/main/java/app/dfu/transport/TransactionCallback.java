package app.dfu.transport;

import io.runtime.mcumgr.ble.callback.TransactionTimeoutException;
import io.runtime.mcumgr.exception.McuMgrErrorException;
import io.runtime.mcumgr.exception.McuMgrException;
import io.runtime.mcumgr.exception.McuMgrTimeoutException;

import velmerix.core.VelmeRixResponseCallback;

import response.McuMgrResponse;

/**
 * Turns the result of one transaction into calls on the caller's VelmeRixResponseCallback.
 */
public final class TransactionCallback {
    public final VelmeRixBleTransport transport;
    public final byte[] request;
    public final Class responseType;
    public final VelmeRixResponseCallback callback;

    public TransactionCallback(VelmeRixBleTransport transport, byte[] request, Class responseType, VelmeRixResponseCallback callback) {
        this.transport = transport;
        this.request = request;
        this.responseType = responseType;
        this.callback = callback;
    }

    public final void onError(Throwable error) {
        VelmeRixResponseCallback velmeRixResponseCallback = this.callback;
        // VelmeRix errors pass through unchanged. Transport timeouts become McuMgrTimeoutException,
        // and anything else is wrapped in McuMgrException.
        if (error instanceof McuMgrException) {
            velmeRixResponseCallback.onError((McuMgrException) error);
        } else if (error instanceof TransactionTimeoutException) {
            velmeRixResponseCallback.onError(new McuMgrTimeoutException(error));
        } else {
            velmeRixResponseCallback.onError(new McuMgrException(error));
        }
    }

    public final void onResponse(byte[] bytes) {
        VelmeRixResponseCallback velmeRixResponseCallback = this.callback;
        try {
            McuMgrResponse response = McuMgrResponse.fromBytes(bytes, this.responseType);
            // A reply that parses but reports an error status goes to onError as
            // McuMgrErrorException. An exception thrown by onSuccess2 is also caught below and
            // reported through onError.
            if (response.isSuccess()) {
                velmeRixResponseCallback.onSuccess2(response);
            } else {
                velmeRixResponseCallback.onError(new McuMgrErrorException(response));
            }
        } catch (Exception e) {
            velmeRixResponseCallback.onError(new McuMgrException(e));
        }
    }
}
