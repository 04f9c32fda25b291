/*
 * Stores the step label and last result for verifyFirmwareVersions, and on resumption sends
 * control back into it with itself.
 */
package app.envision.fsprobe;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondStepContinuation extends ContinuationImpl {

    public int label;
    public final EnvisionFirmwareVerifier owner;
    public Object result;

    public SecondStepContinuation(EnvisionFirmwareVerifier owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags a resumption; the lower bits keep the step.
        this.label |= 0x80000000;
        return owner.verifyFirmwareVersions(this);
    }
}
