package app.rentaria;

import com.fentavel.uniModulesAndroid.uniFenneRex.errors.FenneRexError;

import kotlinx.coroutines.sync.Mutex;

import fennerex.models.Command;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for FenneRexModule.handleCommand. The Command, a Mutex and an int are held across
 * suspension.
 */
public final class MutexLockContinuation extends ContinuationImpl {
    public Command L$0;
    public Mutex L$1;
    public int I$0;
    public int label;
    public Object result;
    public final FenneRexModule this$0;

    public MutexLockContinuation(FenneRexModule fenneRexModule, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = fenneRexModule;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of the suspended state machine
        this.label |= Integer.MIN_VALUE;
        // Any of the four declared FenneRexError types thrown by handleCommand propagates out of
        // invokeSuspend.
        return this.this$0.handleCommand(null, this);
    }
}
