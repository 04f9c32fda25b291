/*
 * Suspend block, run in a coroutine scope, that asks the ValueHolder to request location
 * permission once and logs the attempt. Any Exception from the request is caught and logged as an
 * error, so the coroutine ends normally with Unit either way.
 */
package app.location3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import kotlin.jvm.functions.Function2;
import app.holder.ValueHolder;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.logging.MapHelpers;
import app.ui.scaffold.EvUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import text.Strings;
import kotlin.ResultKt;

public final class RequestLocationPermissionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ValueHolder requester;

    public RequestLocationPermissionTask(ValueHolder locationTracker, Continuation continuation) {
        super(2, continuation);
        this.requester = locationTracker;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RequestLocationPermissionTask(this.requester, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RequestLocationPermissionTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // This call is outside the try, so a failure result passed as the resume value propagates
        // instead of being logged as a permission error.
        ResultKt.throwOnFailure(result);
        try {
            MapHelpers.logInfo(AppLogger.INSTANCE, "[LocationStore] requestPermission() - requesting whenInUse", LogCategory.AppLocation);
            // Only the request is guarded; whether permission is granted is neither awaited nor
            // checked here.
            this.requester.requestPermission();
        } catch (Exception e) {
            // The message can be null for exceptions built without one, and it goes into the error
            // line as is. Throwables that are not Exceptions, such as Error, are not caught at
            // all.
            String message = e.getMessage();
            AppLogger appLogger = AppLogger.INSTANCE;
            String strFormatError = Strings.formatError("[LocationStore] Failed to request location permission: ", message);
            LogCategory logCategory = LogCategory.AppLocation;
            MapHelpers.logErrorMessage(strFormatError, logCategory);
        }
        return Unit.INSTANCE;
    }
}
