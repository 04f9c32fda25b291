package app.location3;

import app2.UnitValue;
import coroutine.Continuation2;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.compose.lambda2.TwoArgFunction;
import app.holder.ValueHolder;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.logging.MapHelpers;
import app.ui.scaffold.EvUtils;
import suspension.SuspendLambda2;
import text.Strings;

/**
 * Suspend task that asks the holder to request when-in-use location permission. It always
 * completes with Unit.
 */
public final class RequestLocationPermissionTask extends SuspendLambda2 implements TwoArgFunction {
    public final ValueHolder requester;

    public RequestLocationPermissionTask(ValueHolder locationTracker, Continuation2 continuation) {
        super(2, continuation);
        this.requester = locationTracker;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new RequestLocationPermissionTask(this.requester, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RequestLocationPermissionTask) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        // Any Exception from the request is caught and only logged, so a failed request never
        // propagates to the coroutine that launched this task.
        try {
            MapHelpers.logInfo(AppLogger.INSTANCE, "[LocationStore] requestPermission() - requesting whenInUse", LogCategory.AppLocation);
            this.requester.requestPermission();
        } catch (Exception e) {
            // getMessage may be null. It is passed to formatError as it is.
            String message = e.getMessage();
            AppLogger appLogger = AppLogger.INSTANCE;
            String strFormatError = Strings.formatError("[LocationStore] Failed to request location permission: ", message);
            LogCategory logCategory = LogCategory.AppLocation;
            MapHelpers.logErrorMessage(strFormatError, logCategory);
        }
        return UnitValue.INSTANCE;
    }
}
