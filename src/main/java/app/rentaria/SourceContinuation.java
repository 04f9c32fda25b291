/*
 * Saved state for ModuleContainer.loadViewpoint; a PFViewPoint kept in L$0 survives the
 * suspension.
 */
package app.rentaria;

import fennerex.models.PFViewPoint;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceContinuation extends ContinuationImpl {
    public PFViewPoint L$0;
    public int label;
    public Object result;
    public final ModuleContainer this$0;

    public SourceContinuation(ModuleContainer moduleContainer, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = moduleContainer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of the suspended state machine
        this.label |= Integer.MIN_VALUE;
        // Re-entry passes null as the first argument, along with this object, which holds L$0, the
        // label and the result.
        return this.this$0.loadViewpoint(null, this);
    }
}
