/*
 * A coroutine body that stores a captured NarrationIssue into a Compose MutableState, so
 * composables reading that state recompose. It does not suspend: it finishes in its single step
 * and returns Unit.
 */
package app.ui.compose2;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import app.uni.models.NarrationIssue;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;


import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

/**
 * Assigns the narration issue to the target Compose [MutableState].
 */
public final class AssignStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NarrationIssue source;
    /**
     * Compose state that receives source. It is written on whatever dispatcher runs this
     * coroutine.
     */
    public final MutableState target;

    public AssignStateCoroutine(NarrationIssue source, MutableState target, Continuation completion) {
        super(2, completion);
        this.source = source;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        // Builds a new instance through create and runs it at once with Unit. The scope argument
        // is cast but its value is not used.
        return ((AssignStateCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Ignores value. The new instance only carries over the captured source and target with
        // the new completion.
        return new AssignStateCoroutine(source, target, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendedFlag = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so the state is not assigned in
        // that case.
        ResultKt.throwOnFailure(result);
        // A later run with a different source simply overwrites the value.
        target.setValue(source);
        return Unit.INSTANCE;
    }
}
