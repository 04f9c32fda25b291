package app.firmware2;

import app2.UnitValue;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.TelescopeCommands;
import app.ui.scaffold.EvUtils;

import lambdas.SuspendLambda2;

import coroutinestate.CoroutineMarkers;

import kotlinx.coroutines.CoroutineScope;

public final class ResetCoroutine extends SuspendLambda2 implements TwoArgFunction{

    public ResetCoroutine(int arity, Continuation2 continuation) {
        super(arity, continuation);
    }

    public final Continuation2 create(Object value, Continuation2 completion) {
        // The value argument is ignored, and arity is always 2.
        return new ResetCoroutine(2, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((ResetCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        Object obj = CoroutineMarkers.COROUTINE_SUSPENDED;
        // A failed resume result throws before reset is sent.
        EvUtils.throwIfFailure(result);
        // Reset goes through a newly built TelescopeCommands each run.
        TelescopeCommands.reset(new TelescopeCommands());
        return UnitValue.INSTANCE;
    }
}
