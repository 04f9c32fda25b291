/*
 * Lets NordicBleSubUpdater.sendRebootCommand suspend and continue. It stores only the resume
 * outcome and the flagged label before re-entering that method.
 */
package app.firmware.stm;

public final class SessionCloseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final NordicBleSubUpdater owner;

    public SessionCloseContinuation(NordicBleSubUpdater owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume arrives here as a Result failure that wraps the exception.
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.owner.sendRebootCommand(this);
    }
}
