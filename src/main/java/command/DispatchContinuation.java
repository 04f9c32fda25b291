/*
 * Continuation for the owner's pushFirmware call. It stores each resumed value in result, then
 * calls pushFirmware again with itself as the continuation.
 */
package command;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DispatchContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final CommandService owner;

    public DispatchContinuation(CommandService commandService, ContinuationImpl continuation) {
        super(continuation);
        this.owner = commandService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the resumed state before re-entering the suspending call.
        this.state |= Integer.MIN_VALUE;
        // Every argument except this continuation is zero, null or false, so the earlier inputs
        // are not passed in again.
        return this.owner.pushFirmware(0, 0, null, null, 0, null, false, this);
    }
}
