/*
 * Coroutine body that shows a window by setting its visibility state to true through
 * MainNavigation.setBooleanState and selects SkyWindow as the window type, completing without
 * suspending. create binds the same two states to a new continuation, and invoke runs that copy
 * straight away.
 */
package app.ui.navigation;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SkyWindowInitJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableState visible;

    public final MutableState windowType;

    public SkyWindowInitJob(
            MutableState visible, MutableState windowType, Continuation continuation) {
        super(2, continuation);
        this.visible = visible;
        this.windowType = windowType;
    }

    @Override 
    public final Continuation create(Object object, Continuation continuation) {
        return new SkyWindowInitJob(visible, windowType, continuation);
    }

    @Override 
    public final Object invoke(Object object, Object object2) {
        return ((SkyWindowInitJob) create((CoroutineScope) object, (Continuation) object2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown, leaving both states untouched.
        ResultKt.throwOnFailure(object);
        MainNavigation.setBooleanState(visible, true);
        // The type is stored as the SettingsStorageKey value, so readers of this state cast it to
        // that type.
        windowType.setValue(SettingsStorageKey.SkyWindow);
        return Unit.INSTANCE;
    }
}
