package app.widgets;

import androidx.compose.runtime.MutableState;

import async.Continuation2;
import app2.UnitValue;
import continuation.SuspendLambda2;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import app.compose.lambda2.TwoArgFunction;
import markers.CoroutineMarker;
import app.ui.scaffold.EvUtils;

/**
 * Effect that fires the dismiss callback once the visibility state reads hidden.
 */
public final class DismissEffect extends SuspendLambda2 implements TwoArgFunction {
    public final Function0 $onDismiss;
    public final MutableState $visible$delegate;

    public DismissEffect(Function0 function0, MutableState mutableState, Continuation2 continuation2) {
        super(2, continuation2);
        this.$onDismiss = function0;
        this.$visible$delegate = mutableState;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // Each launch gets a fresh instance carrying the same captured callback and state.
        return new DismissEffect(this.$onDismiss, this.$visible$delegate, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DismissEffect effect = (DismissEffect) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineMarker suspended = CoroutineMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // If the state still reads visible when the effect runs, nothing is called and the effect
        // just finishes.
        if (!VisibilityKt.isVisible(this.$visible$delegate)) {
            this.$onDismiss.invoke();
        }
        return UnitValue.INSTANCE;
    }
}
