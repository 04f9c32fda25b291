/*
 * Coroutine body that picks a contextual article from the current device state and hands it to the
 * article store together with the add-device success sheet. It finishes in one pass without
 * suspending and returns Unit.
 */
package addDevice;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import device.UniDevice;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import app.maps.util.ActivityBusyChecker;
import app.uni.models.ContextualArticle;
import app.uni.models.HomeSheetKind;
import app.ui.scaffold.EvUtils;
import app.tour2.ContextualArticleStore;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DeviceAddedJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContextualArticleStore presenter;
    public final MutableState deviceState;

    public DeviceAddedJob(ContextualArticleStore presenter, MutableState deviceState, Continuation continuation) {
        super(2, continuation);
        this.presenter = presenter;
        this.deviceState = deviceState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies both captured references into a fresh instance bound to the new continuation; the
        // scope argument is not kept.
        return new DeviceAddedJob(this.presenter, this.deviceState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeviceAddedJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, so the body below never runs after an
        // error.
        ResultKt.throwOnFailure(obj);
        UniDevice uniDevice = (UniDevice) this.deviceState.getValue();
        // The success article is chosen only when the state holds a non-null device and
        // ActivityBusyChecker.isBusy returns true for it. A null device or a false result selects
        // the failure article, while the sheet kind is AddDeviceSuccess in both cases.
        this.presenter.handleTrigger(uniDevice != null && ActivityBusyChecker.isBusy(uniDevice) ? ContextualArticle.EnvisionConnectionSuccess : ContextualArticle.EnvisionConnectionFailure, HomeSheetKind.AddDeviceSuccess);
        return Unit.INSTANCE;
    }
}
