package app.firmware.stm;

import app.compose.lambda2.OneArgFunction;

/**
 * Saved state for a suspended NordicBleSubUpdater.runMockUpdate call.
 */
public final class MeasurementContinuation extends la.c {
    public Object result;
    /**
     * value, step, count, timestamp and sample are kept across each suspension.
     */
    public double value;
    public int step;
    public int count;
    public long timestamp;
    public OneArgFunction sample;
    public int label;
    public final NordicBleSubUpdater owner;

    public MeasurementContinuation(NordicBleSubUpdater owner, la.c completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        // Resumes runMockUpdate through this object.
        return this.owner.runMockUpdate(null, this);
    }
}
