/*
 * Turns the outcome of one McuMgr transaction into calls on the caller's response callback. Raw
 * response bytes are parsed into the requested response type. The result is reported as success,
 * or as an error carrying the response. Transport failures are converted into McuMgr exceptions.
 * TransmitTask creates one of these per request and places it, with the request bytes and timeout,
 * in the transaction sent on the transmit channel.
 */
package app.dfu.transport;

import io.runtime.mcumgr.ble.callback.TransactionTimeoutException;
import io.runtime.mcumgr.exception.McuMgrErrorException;
import io.runtime.mcumgr.exception.McuMgrException;
import io.runtime.mcumgr.exception.McuMgrTimeoutException;

import mcumgr.core.McuMgrResponseCallback;

import response.McuMgrResponse;

public final class TransactionCallback {
    public final McuMgrBleTransport transport;
    public final byte[] request;
    public final Class responseType;
    public final McuMgrResponseCallback callback;

    public TransactionCallback(McuMgrBleTransport transport, byte[] request, Class responseType, McuMgrResponseCallback callback) {
        this.transport = transport;
        this.request = request;
        this.responseType = responseType;
        this.callback = callback;
    }

    public final void onError(Throwable error) {
        McuMgrResponseCallback mcuMgrResponseCallback = this.callback;
        // McuMgr exceptions pass through unchanged. Transaction timeouts are converted to
        // McuMgrTimeoutException, and any other throwable is wrapped in a plain McuMgrException.
        if (error instanceof McuMgrException) {
            mcuMgrResponseCallback.onError((McuMgrException) error);
        } else if (error instanceof TransactionTimeoutException) {
            mcuMgrResponseCallback.onError(new McuMgrTimeoutException(error));
        } else {
            mcuMgrResponseCallback.onError(new McuMgrException(error));
        }
    }

    public final void onResponse(byte[] bytes) {
        McuMgrResponseCallback mcuMgrResponseCallback = this.callback;
        try {
            // Exactly one callback method is invoked. If parsing throws, the catch reports
            // McuMgrException. A parsed response whose isSuccess is false is reported as
            // McuMgrErrorException holding that response.
            McuMgrResponse response = McuMgrResponse.fromBytes(bytes, this.responseType);
            if (response.isSuccess()) {
                mcuMgrResponseCallback.onSuccess2(response);
            } else {
                mcuMgrResponseCallback.onError(new McuMgrErrorException(response));
            }
        } catch (Exception e) {
            mcuMgrResponseCallback.onError(new McuMgrException(e));
        }
    }
}
