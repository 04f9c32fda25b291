/*
 * Resume frame for FirmwareRecovery.logBaseline. invokeSuspend stores the value it was resumed
 * with and sets the sign bit of label. It then re-enters logBaseline with a null second argument
 * and this frame as the continuation.
 */
package app.envision.stream;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final FirmwareRecovery owner;

    public ResultContinuation(final FirmwareRecovery firmwarerecovery, final ContinuationImpl continuation2) {
        super(continuation2);
        this.owner = firmwarerecovery;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return FirmwareRecovery.logBaseline(owner, null, this);
    }
}
