package app.onboarding7;

import app2.UnitValue;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine.impl.SuspendLambda2;
import app.coroutine.intrinsics.CoroutineSingletons;
import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that runs OnboardingStartupRunner.sync once on the owner, same as
 * PrimarySyncTask.
 */
public final class SecondarySyncTask extends SuspendLambda2 implements TwoArgFunction {
    public final OnboardingStartupRunner owner;

    public SecondarySyncTask(final OnboardingStartupRunner onboardingstartuprunner, final Continuation2 continuation2) {
        super(2, continuation2);
        this.owner = onboardingstartuprunner;
    }

    @Override
    public final Continuation2 create(final Object value, final Continuation2 continuation2) {
        final SecondarySyncTask invokeSuspend = new SecondarySyncTask(this.owner, continuation2);
        return invokeSuspend;
    }

    /**
     * Starts the body immediately and returns Unit regardless of its outcome value.
     */
    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((SecondarySyncTask)create((CoroutineScope)o, (Continuation2)o2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before sync, which therefore runs only on success; nothing
        // here suspends.
        EvUtils.throwIfFailure(result);
        OnboardingStartupRunner.sync(this.owner);
        return UnitValue.INSTANCE;
    }
}
