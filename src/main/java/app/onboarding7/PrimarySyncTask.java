package app.onboarding7;

import app2.UnitValue;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine.impl.SuspendLambda2;
import app.coroutine.intrinsics.CoroutineSingletons;
import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that runs OnboardingStartupRunner.sync once on the owner.
 */
public final class PrimarySyncTask extends SuspendLambda2 implements TwoArgFunction {
    public final OnboardingStartupRunner owner;

    public PrimarySyncTask(final OnboardingStartupRunner onboardingstartuprunner, final Continuation2 continuation2) {
        super(2, continuation2);
        this.owner = onboardingstartuprunner;
    }

    @Override
    public final Continuation2 create(final Object value, final Continuation2 continuation2) {
        final PrimarySyncTask invokeSuspend = new PrimarySyncTask(this.owner, continuation2);
        return invokeSuspend;
    }

    /**
     * Runs the body at once and always returns Unit, whatever the body returns.
     */
    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((PrimarySyncTask)create((CoroutineScope)o, (Continuation2)o2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so sync never runs after a failure; the body
        // has no suspension point.
        EvUtils.throwIfFailure(result);
        OnboardingStartupRunner.sync(this.owner);
        return UnitValue.INSTANCE;
    }
}
