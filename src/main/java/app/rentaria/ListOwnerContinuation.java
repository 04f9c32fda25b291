package app.rentaria;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for FenneRexModule.handlePoisCalculated. L$0 keeps a List alive across a
 * suspension, and resuming re-enters the static handlePoisCalculated.
 */
public final class ListOwnerContinuation extends ContinuationImpl {
    public List L$0;
    public int label;
    public Object result;
    public final FenneRexModule this$0;

    public ListOwnerContinuation(FenneRexModule fenneRexModule, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = fenneRexModule;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of the suspended state machine
        this.label |= Integer.MIN_VALUE;
        return FenneRexModule.handlePoisCalculated(this.this$0, this);
    }
}
