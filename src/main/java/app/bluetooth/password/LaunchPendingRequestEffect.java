package app.bluetooth.password;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.State;

import app.bluetooth.Tag;
import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.coroutine2.internal.SuspendLambda2;
import app.coroutine2.intrinsics.SuspendState;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

public final class LaunchPendingRequestEffect extends SuspendLambda2 implements TwoArgFunction {
    public final State $state$delegate;
    public final ManagedActivityResultLauncher launcher;

    public LaunchPendingRequestEffect(State state, ManagedActivityResultLauncher managedActivityResultLauncher, Continuation2 continuation) {
        super(2, continuation);
        this.$state$delegate = state;
        this.launcher = managedActivityResultLauncher;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new LaunchPendingRequestEffect(this.$state$delegate, this.launcher, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchPendingRequestEffect) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        Tag tag = (Tag) this.$state$delegate.getValue();
        // A null state or an already enabled tag does nothing. The flag is set before launching,
        // so a rerun of this effect with the same Tag object does not launch the request again.
        if (tag != null && !tag.enabled) {
            tag.enabled = true;
            String str = tag.name;
            // The tag name is the input handed to the activity result launcher.
            this.launcher.launch(str);
        }
        return UnitValue.INSTANCE;
    }
}
