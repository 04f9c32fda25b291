/*
 * Turns a ViewMode and a moving flag into an EnhancedVisionState, so each combination of inputs
 * has exactly one result. invoke builds a fresh instance carrying both inputs and runs
 * invokeSuspend at once, which returns the state without suspending. The store decides whether the
 * view mode counts as enhanced vision, and the moving flag then chooses between the settled states
 * and the transitional ones.
 */
package app.observation3;

import app.bottombar.EnhancedVisionState;
import app.discovery.ViewMode;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.ResultKt;

public final class ObservationStateMapper extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public ViewMode snapshot;
    public boolean moving;
    public final ObservationStore owner;

    public ObservationStateMapper(ObservationStore observationStore, Continuation continuation) {
        super(3, continuation);
        this.owner = observationStore;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ViewMode viewMode = (ViewMode) obj;
        // Unboxing here makes a null flag throw NullPointerException.
        boolean booleanValue = (Boolean) obj2;
        Continuation continuation = (Continuation) obj3;
        ObservationStateMapper observationStateMapper = new ObservationStateMapper(this.owner, continuation);
        observationStateMapper.snapshot = viewMode;
        observationStateMapper.moving = booleanValue;
        return observationStateMapper.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object enhancedVisionState;
        ViewMode viewMode = this.snapshot;
        boolean z = this.moving;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ObservationStore observationStore = this.owner;
        // getClass has no effect beyond failing on a null owner, because isEnhancedVisionMode is
        // called statically.
        observationStore.getClass();
        boolean isEnhancedVisionMode = ObservationStore.isEnhancedVisionMode(viewMode);
        // The four cases are: not moving and not enhanced gives Ready; not moving and enhanced
        // gives Active; moving and not enhanced gives Starting; moving and enhanced gives
        // Stopping.
        if (!z || isEnhancedVisionMode) {
            enhancedVisionState = (!z || !isEnhancedVisionMode) ? isEnhancedVisionMode ? EnhancedVisionState.Active : EnhancedVisionState.Ready : EnhancedVisionState.Stopping;
        } else {
            enhancedVisionState = EnhancedVisionState.Starting;
        }
        return enhancedVisionState;
    }
}
