/*
 * Watches one boolean read from $expanded through UniFloatingOverlayKt.readStateFlag and calls
 * resetClosedByUser on the PipController when it turns off. The previous reading lives in the
 * $index state. Each run compares that stored reading with a fresh one and then stores the fresh
 * reading for the next run.
 */
package app.home;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.pip.PipController;

import kotlin.coroutines.jvm.internal.SuspendLambda;


import kotlin.Unit;
import kotlin.ResultKt;

public final class OverlayAutoCloseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PipController $isOwnTrackingJob;
    public final MutableState $index;
    public final MutableState $expanded;

    public OverlayAutoCloseCoroutine(PipController pipController, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$isOwnTrackingJob = pipController;
        this.$index = mutableState;
        this.$expanded = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OverlayAutoCloseCoroutine(this.$isOwnTrackingJob, this.$index, this.$expanded, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Builds a fresh copy bound to the given continuation and runs its body at once. The body
        // never suspends, so Unit is returned directly.
        OverlayAutoCloseCoroutine coroutine = (OverlayAutoCloseCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // $index holds the previous readStateFlag result. closedByUser is reset only on a
        // transition from true to false.
        if (((Boolean) this.$index.getValue()).booleanValue() && !UniFloatingOverlayKt.readStateFlag(this.$expanded)) {
            this.$isOwnTrackingJob.resetClosedByUser();
        }
        // The flag is read again and stored even when no reset happened. For example, a previous
        // false with a current true stores true, so a later false triggers the reset.
        this.$index.setValue(Boolean.valueOf(UniFloatingOverlayKt.readStateFlag(this.$expanded)));
        return Unit.INSTANCE;
    }
}
