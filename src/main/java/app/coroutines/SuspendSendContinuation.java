package app.coroutines;

import device.UniDevice;

/**
 * Resume frame for EnvisionTransferSender.send. The fields keep its objects and timeout between
 * suspensions.
 */
public final class SuspendSendContinuation extends la.c {

    public TerrestrialPayload handler;

    public BinocularClient state;

    public UniDevice store;

    public ta.m action;

    public Object result;

    public int label;

    public long timeout;
    public final EnvisionTransferSender owner;

    public SuspendSendContinuation(EnvisionTransferSender owner, la.c co) {
        super(co);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sign bit marks re-entry, and the low bits keep the step.
        this.label |= Integer.MIN_VALUE;
        return owner.send(null, null, null, null, this);
    }
}
