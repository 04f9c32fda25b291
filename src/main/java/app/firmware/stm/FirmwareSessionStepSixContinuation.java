/*
 * Continuation for FirmwareStreamer.recoverStream. Beside the usual result and label, it has three
 * int slots (first, second and third) for values that must last across a suspension.
 */
package app.firmware.stm;

public final class FirmwareSessionStepSixContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final FirmwareStreamer session;
    public int first;
    public int second;
    public int third;

    public FirmwareSessionStepSixContinuation(FirmwareStreamer session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        // If this returns anything other than the suspension marker, that value completes this
        // frame and is passed on to completion.
        return this.session.recoverStream(0, 0, this);
    }
}
