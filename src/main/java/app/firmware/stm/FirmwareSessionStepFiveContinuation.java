/*
 * Suspension record for FirmwareStreamer.requestInfo, holding only the resume result and the step
 * label between pauses.
 */
package app.firmware.stm;

public final class FirmwareSessionStepFiveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final FirmwareStreamer session;

    public FirmwareSessionStepFiveContinuation(FirmwareStreamer session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        // Whatever requestInfo returns, including the suspension marker, goes back to the
        // coroutine runtime unchanged.
        return this.session.requestInfo(this);
    }
}
