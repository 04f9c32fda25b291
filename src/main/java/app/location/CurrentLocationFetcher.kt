/*
 * Asks the Play services location client for one current location and suspends until the returned
 * task succeeds or fails, or the coroutine is cancelled. A success goes to the listener built with
 * the continuation and tracker. A failure resumes with null.
 */
package app.location

import android.os.WorkSource
import app.ui.compose.CallbackLambda
import app.locationservices.KnownPeripheral
import app.locationservices.LocationRequestOptions
import com.google.android.gms.internal.location.zzbi
import com.google.android.gms.tasks.CancellationTokenSource
import app.cancellation.CancelTokenHandler

suspend fun fetchCurrentLocation(locationClient: zzbi, locator: LocationTracker): Any? {
    return kotlinx.coroutines.suspendCancellableCoroutine { impl ->
        val cancellationTokenSource = CancellationTokenSource()
        KnownPeripheral.prepare(100)
        val currentLocation = locationClient.getCurrentLocation(
            LocationRequestOptions(10000L, 0, 100, Long.MAX_VALUE, false, 0, WorkSource(null), null),
            cancellationTokenSource.getToken()
        )
        currentLocation.addOnSuccessListener(ArticleDimens(CallbackLambda(16, impl, locator), 0))
            .addOnFailureListener(FailureDispatcher(impl, 0))
        impl.invokeOnCancellation(CancelTokenHandler(cancellationTokenSource, 5))
    }
}
