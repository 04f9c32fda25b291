package app.rentaria;

import app.coroutine2.internal.ContinuationImpl2;

/**
 * Saved state for ModuleContainer.clearSdkData. It keeps no locals, only the label and the resume
 * result.
 */
public final class PeakCheckContinuation extends ContinuationImpl2 {
    public int label;
    public Object result;
    public final ModuleContainer this$0;

    public PeakCheckContinuation(ModuleContainer moduleContainer, ContinuationImpl2 continuation) {
        super(continuation);
        this.this$0 = moduleContainer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of the suspended state machine
        this.label |= Integer.MIN_VALUE;
        return this.this$0.clearSdkData(this);
    }
}
