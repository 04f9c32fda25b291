package app.rentaria;

import com.fentavel.uniModulesAndroid.uniFenneRex.errors.FenneRexError;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for FenneRexModule.initialize across suspensions.
 */
public final class ErrorPropagatingContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final FenneRexModule this$0;

    public ErrorPropagatingContinuation(FenneRexModule fenneRexModule, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = fenneRexModule;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of the suspended state machine
        this.label |= Integer.MIN_VALUE;
        // Re-entry passes null as the first argument. A FenneRexError.InvalidURL thrown by
        // initialize leaves invokeSuspend uncaught.
        return this.this$0.initialize(null, this);
    }
}
