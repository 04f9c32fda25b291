/*
 * Resume frame for FirmwareRecovery.recoverFromSleep that also keeps a UUID slot across
 * suspension. invokeSuspend stores the resumed value and sets the sign bit of label. It then
 * re-enters recoverFromSleep with a null second argument and this frame.
 */
package app.envision.stream;

import java.util.UUID;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UuidContinuation extends ContinuationImpl {
    public int label;
    public UUID deviceId;
    public Object result;

    public final FirmwareRecovery owner;

    public UuidContinuation(final FirmwareRecovery firmwarerecovery, final ContinuationImpl continuation2) {
        super(continuation2);
        this.owner = firmwarerecovery;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return FirmwareRecovery.recoverFromSleep(owner, null, this);
    }
}
