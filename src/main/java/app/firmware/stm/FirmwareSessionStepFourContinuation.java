/*
 * Keeps FirmwareStreamer.findResumePoint resumable. Besides result and label, it has two int
 * slots, index and count, that the method can use across a pause.
 */
package app.firmware.stm;

public final class FirmwareSessionStepFourContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int index;
    public int count;
    public int label;
    public final FirmwareStreamer session;

    public FirmwareSessionStepFourContinuation(FirmwareStreamer session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        // Re-entry uses this object, so the saved slots and the label stay with the same call.
        return this.session.findResumePoint(0, this);
    }
}
