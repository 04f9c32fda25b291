/*
 * Holds the paused state of EnvisionTransferSender.send, a payload, a client, a device, a
 * Function2 and a timeout, and re-enters send with this object when resumed.
 */
package app.coroutines;

import device.UniDevice;

public final class SuspendSendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public TerrestrialPayload handler;

    public BinocularClient state;

    public UniDevice store;

    public kotlin.jvm.functions.Function2 action;

    public Object result;

    public int label;

    public long timeout;
    public final EnvisionTransferSender owner;

    public SuspendSendContinuation(EnvisionTransferSender owner, kotlin.coroutines.jvm.internal.ContinuationImpl co) {
        super(co);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit marks a resumption, so send continues from label and its saved fields.
        this.label |= Integer.MIN_VALUE;
        return owner.send(null, null, null, null, this);
    }
}
