package app.firmware.stm;

import app.compose.lambda2.OneArgFunction;

/**
 * Saved state for a suspended StreamedStmUpdater.runMockStream call.
 */
public final class MeasurementWindowContinuation extends la.c {
    public Object result;
    /**
     * value, step, count, timestamp and sample persist across each suspension.
     */
    public double value;
    public int step;
    public int count;
    public long timestamp;
    public OneArgFunction sample;
    public int label;
    public final StreamedStmUpdater owner;

    public MeasurementWindowContinuation(StreamedStmUpdater owner, la.c completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        // Resumes runMockStream through this object.
        return this.owner.runMockStream(0.0, null, this);
    }
}
