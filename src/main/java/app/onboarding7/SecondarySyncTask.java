/*
 * Coroutine body that runs OnboardingStartupRunner.sync for its owner a single time and returns
 * Unit without suspending, the same body as PrimarySyncTask's. invoke copies it through create
 * onto the given continuation and executes it immediately.
 */
package app.onboarding7;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SecondarySyncTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OnboardingStartupRunner owner;

    public SecondarySyncTask(final OnboardingStartupRunner onboardingstartuprunner, final Continuation continuation2) {
        super(2, continuation2);
        this.owner = onboardingstartuprunner;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation2) {
        // The new instance keeps only the owner; the scope value passed in is ignored.
        final SecondarySyncTask invokeSuspend = new SecondarySyncTask(this.owner, continuation2);
        return invokeSuspend;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((SecondarySyncTask)create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume before sync runs.
        ResultKt.throwOnFailure(result);
        // Exceptions from sync are not caught here, so they surface to the caller of invoke.
        OnboardingStartupRunner.sync(this.owner);
        return Unit.INSTANCE;
    }
}
