/*
 * Starts an activity-result request held in a state as a Tag. The state and launcher are captured,
 * and create copies both into a fresh instance. invokeSuspend launches at most once per Tag and
 * returns Unit without suspending.
 */
package app.bluetooth.password;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.State;

import app.bluetooth.Tag;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class LaunchPendingRequestEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State $state$delegate;
    public final ManagedActivityResultLauncher launcher;

    public LaunchPendingRequestEffect(State state, ManagedActivityResultLauncher managedActivityResultLauncher, Continuation continuation) {
        super(2, continuation);
        this.$state$delegate = state;
        this.launcher = managedActivityResultLauncher;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Every new instance reuses the same state and launcher, so all runs share one Tag object.
        return new LaunchPendingRequestEffect(this.$state$delegate, this.launcher, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchPendingRequestEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Tag tag = (Tag) this.$state$delegate.getValue();
        // A null Tag, or one already marked enabled, does nothing, so rerunning the effect with
        // the same Tag does not launch twice.
        if (tag != null && !tag.enabled) {
            // The flag is set before launch, so the Tag counts as handled even if launch throws.
            // The launcher receives the Tag's name as its input.
            tag.enabled = true;
            String str = tag.name;
            this.launcher.launch(str);
        }
        return Unit.INSTANCE;
    }
}
