/*
 * Coroutine body that calls OnboardingStartupRunner.sync once for its owner and returns Unit
 * without suspending. Its body is the same as SecondarySyncTask's. invoke builds a fresh instance
 * bound to the given continuation through create and runs it straight away.
 */
package app.onboarding7;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PrimarySyncTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OnboardingStartupRunner owner;

    public PrimarySyncTask(final OnboardingStartupRunner onboardingstartuprunner, final Continuation continuation2) {
        super(2, continuation2);
        this.owner = onboardingstartuprunner;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation2) {
        // Only the owner is carried over; the scope argument is dropped.
        final PrimarySyncTask invokeSuspend = new PrimarySyncTask(this.owner, continuation2);
        return invokeSuspend;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((PrimarySyncTask)create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume rethrows here, before sync is called.
        ResultKt.throwOnFailure(result);
        // Any exception thrown by sync propagates out of invokeSuspend and out of invoke.
        OnboardingStartupRunner.sync(this.owner);
        return Unit.INSTANCE;
    }
}
