/*
 * Suspension state for StmSubUpdater.runMockStep. A double value, int step and count, a long
 * timestamp and a Function1 are kept here while the call waits.
 */
package app.firmware.stm;

import kotlin.jvm.functions.Function1;

public final class MeasurementSampleContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public double value;
    public int step;
    public int count;
    public long timestamp;
    public Function1 sample;
    public int label;
    public final StmSubUpdater owner;

    /**
     * completion receives the final outcome of runMockStep, which lets the caller continue after
     * this call finishes.
     */
    public MeasurementSampleContinuation(StmSubUpdater owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.owner.runMockStep(null, this);
    }
}
