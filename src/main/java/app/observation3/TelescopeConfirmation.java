/*
 * Settles the store's pending automatic request with a message that reflects the telescope's
 * answer. The confirmed flag captured at construction chooses the text: true gives confirmed by
 * the telescope and false gives refused by the telescope. invoke creates a fresh copy with the
 * same store and flag and runs its body at once, returning Unit.
 */
package app.observation3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class TelescopeConfirmation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ObservationStore $this_telescopeConfirmation;
    public final boolean $confirmed;

    public TelescopeConfirmation(ObservationStore observationStore, boolean z, Continuation continuation) {
        super(2, continuation);
        this.$this_telescopeConfirmation = observationStore;
        this.$confirmed = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TelescopeConfirmation(this.$this_telescopeConfirmation, this.$confirmed, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TelescopeConfirmation telescopeConfirmation = (TelescopeConfirmation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        telescopeConfirmation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows when the resumed result carries a failure, so settleAutoRequest
        // runs only on a successful start.
        ResultKt.throwOnFailure(obj);
        ObservationStore observationStore = this.$this_telescopeConfirmation;
        // getClass only makes a null store fail with NullPointerException before the message is
        // chosen.
        observationStore.getClass();
        observationStore.settleAutoRequest(this.$confirmed ? "confirmed by the telescope" : "refused by the telescope");
        return Unit.INSTANCE;
    }
}
