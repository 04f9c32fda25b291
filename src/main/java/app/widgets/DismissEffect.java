/*
 * Effect body that calls onDismiss when the visibility held in the delegate state reads as not
 * visible; it never suspends.
 */
package app.widgets;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class DismissEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $onDismiss;
    public final MutableState $visible$delegate;

    public DismissEffect(Function0 function0, MutableState mutableState, Continuation continuation2) {
        super(2, continuation2);
        this.$onDismiss = function0;
        this.$visible$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new DismissEffect(this.$onDismiss, this.$visible$delegate, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation and runs its body straight through.
        // Since invokeSuspend never suspends, Unit is always the result.
        DismissEffect effect = (DismissEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so the visibility check runs only
        // after a successful resume.
        ResultKt.throwOnFailure(obj);
        if (!VisibilityKt.isVisible(this.$visible$delegate)) {
            this.$onDismiss.invoke();
        }
        return Unit.INSTANCE;
    }
}
