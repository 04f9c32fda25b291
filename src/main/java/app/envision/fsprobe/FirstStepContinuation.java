/*
 * Stores the step label and last result for EnvisionFirmwareVerifier.verify, and on resumption
 * sends control back into verify with itself.
 */
package app.envision.fsprobe;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FirstStepContinuation extends ContinuationImpl {

    public int label;
    public final EnvisionFirmwareVerifier owner;
    public Object result;

    public FirstStepContinuation(EnvisionFirmwareVerifier owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks a resumption by setting the sign bit of label.
        this.label |= 0x80000000;
        return owner.verify(this);
    }
}
