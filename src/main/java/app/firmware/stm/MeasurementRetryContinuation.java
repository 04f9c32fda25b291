/*
 * Keeps FileSystemSubUpdater.runMock resumable. It has the same slot layout as the other
 * measurement frames (double, step, count, timestamp and callback), but a different owner.
 */
package app.firmware.stm;

import kotlin.jvm.functions.Function1;

public final class MeasurementRetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public double value;
    public int step;
    public int count;
    public long timestamp;
    public Function1 sample;
    public int label;
    /**
     * owner is final and set once in the constructor, so every resume calls runMock on the same
     * instance.
     */
    public final FileSystemSubUpdater owner;

    public MeasurementRetryContinuation(FileSystemSubUpdater owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.owner.runMock(null, this);
    }
}
