package addDevice;

import androidx.compose.runtime.MutableState;

import continuation.Continuation2;
import app2.UnitValue;
import coroutines.SuspendLambda2;
import device.UniDevice;
import intrinsics.CoroutineSingletons;
import app.compose.lambda2.TwoArgFunction;
import app.maps.util.ActivityBusyChecker;
import app.uni.models.ContextualArticle;
import app.uni.models.HomeSheetKind;
import app.ui.scaffold.EvUtils;
import app.tour2.ContextualArticleStore;

import kotlinx.coroutines.CoroutineScope;

/**
 * Runs after a device is added and reports the outcome to the article store, always with the
 * AddDeviceSuccess sheet kind.
 */
public final class DeviceAddedJob extends SuspendLambda2 implements TwoArgFunction {
    public final ContextualArticleStore presenter;
    public final MutableState deviceState;

    public DeviceAddedJob(ContextualArticleStore presenter, MutableState deviceState, Continuation2 continuation) {
        super(2, continuation);
        this.presenter = presenter;
        this.deviceState = deviceState;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new DeviceAddedJob(this.presenter, this.deviceState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeviceAddedJob) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // A null device counts as failure. The success article is chosen only when a device is
        // present and ActivityBusyChecker reports it busy.
        UniDevice uniDevice = (UniDevice) this.deviceState.getValue();
        // Both branches pass AddDeviceSuccess as the sheet kind; only the article differs.
        this.presenter.handleTrigger(uniDevice != null && ActivityBusyChecker.isBusy(uniDevice) ? ContextualArticle.EnvisionConnectionSuccess : ContextualArticle.EnvisionConnectionFailure, HomeSheetKind.AddDeviceSuccess);
        return UnitValue.INSTANCE;
    }
}
