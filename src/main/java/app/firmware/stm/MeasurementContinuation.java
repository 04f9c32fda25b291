/*
 * Frame for NordicBleSubUpdater.runMockUpdate. It has slots for a double, a step and a count, a
 * timestamp and a one-argument callback, which the method can restore after each resume.
 */
package app.firmware.stm;

import kotlin.jvm.functions.Function1;

public final class MeasurementContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public double value;
    public int step;
    public int count;
    public long timestamp;
    public Function1 sample;
    public int label;
    public final NordicBleSubUpdater owner;

    public MeasurementContinuation(NordicBleSubUpdater owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        // The return value, the suspension marker included, is passed up unchanged.
        return this.owner.runMockUpdate(null, this);
    }
}
