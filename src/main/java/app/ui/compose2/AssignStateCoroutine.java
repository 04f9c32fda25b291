package app.ui.compose2;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import app.uni.models.NarrationIssue;

import coroutineimpl.SuspendLambda2;

import app.compose.lambda2.TwoArgFunction;

import app2.UnitValue;

import app.ui.scaffold.EvUtils;

import app.coroutine2.Continuation2;

import intrinsics.CoroutineSingletons;

/**
 * Assigns the narration issue to the target Compose [MutableState].
 */
public final class AssignStateCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final NarrationIssue source;
    public final MutableState target;

    public AssignStateCoroutine(NarrationIssue source, MutableState target, Continuation2 completion) {
        super(2, completion);
        this.source = source;
        this.target = target;
    }

    @Override // app.compose.lambda2.TwoArgFunction
    public final Object invoke(Object scope, Object continuation) {
        return ((AssignStateCoroutine) create((CoroutineScope) scope, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // Captures the same source and target and ignores value. Every run assigns the same issue.
        return new AssignStateCoroutine(source, target, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendedFlag = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result. Otherwise the assignment runs without ever suspending.
        EvUtils.throwIfFailure(result);
        // The state write happens on whatever dispatcher runs this coroutine.
        target.setValue(source);
        return UnitValue.INSTANCE;
    }
}
