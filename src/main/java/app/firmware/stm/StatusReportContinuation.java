/*
 * Continuation for FileSystemSubUpdater.notifyDevice, with one String slot, text, that the method
 * can keep across a suspension. Each resume saves the outcome and calls notifyDevice again with
 * this object.
 */
package app.firmware.stm;

public final class StatusReportContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public String text;
    public final FileSystemSubUpdater owner;

    public StatusReportContinuation(FileSystemSubUpdater owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.owner.notifyDevice(false, null, null, null, this);
    }
}
