/*
 * Suspended-call state for ModuleContainer.clearSdkData: label and result carry over between
 * suspensions, and this$0 is the container to resume on.
 */
package app.rentaria;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PeakCheckContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ModuleContainer this$0;

    public PeakCheckContinuation(ModuleContainer moduleContainer, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = moduleContainer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of the suspended state machine
        this.label |= Integer.MIN_VALUE;
        // Resuming hands this object back to clearSdkData, so the call continues from the saved
        // label and result.
        return this.this$0.clearSdkData(this);
    }
}
