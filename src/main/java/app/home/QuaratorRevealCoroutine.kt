/*
 * Prepares and reveals the home screen's catalog view in a fixed order: it snapshots location and
 * registers two refresh tasks with the lifecycle manager, suspends until the scene reports terrain
 * ready, calls waitForIdle on the catalog store with 6000 ms, has the bridge reload and send the
 * catalog to the renderer, then shows the overlay, hides the sheet, marks the view ready and
 * installs the store's session job and connection. The reveal flags change only after the scene
 * and catalog steps have returned.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.catalog.CatalogStore
import app.compose.lambda.SwitchLambda
import app.debug2.ActionLambda
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.lifecycle.CatalogRefreshAction
import app.lifecycle.LifecycleRefreshManager
import app.lifecycle.LocationCheckAction
import app.lifecycle.LifecycleRefreshTask
import app.location3.QuaratorStore
import app.location3.ProductModels
import app.logging.MapHelpers
import app.navigation.SceneCoordinator
import app.quarator.catalog.CatalogBridge
import app.tour2.GuidedTourSession
import app.ui.compose.CallbackLambda
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.internal.Ref
import mivelor.AppContext

/**
 * Sets up lifecycle refresh, waits for the scene and the catalog, then
 * reveals the quarator.
 */
suspend fun quaratorRevealCoroutine(
    lifecycleHost: SceneCoordinator,
    timer: CatalogStore,
    overlayVisible: MutableState<Boolean>,
    sheetVisible: MutableState<Boolean>,
    quaratorReady: MutableState<Boolean>,
    tourRef: Ref.ObjectRef<Any?>,
    revealState: MutableState<Any?>,
) {
    val lifecycleManager = AppContext.get(LifecycleRefreshManager::class.java)
    lifecycleManager.snapshotCurrentLocation()
    MapHelpers.logInfo(AppLogger.instance, "[LifecycleRefresh] snapshotCurrentLocation: ${lifecycleManager.getLastKnownLocation()?.latitude}, ${lifecycleManager.getLastKnownLocation()?.longitude}", LogCategory.AppLifecycleRefresh)
    // Both TTLs multiply seconds constants by 1000, so cacheTtl is in milliseconds: the location
    // task uses the hourly interval and the catalog task the five-minute one.
    lifecycleManager.registerHandler(
        LifecycleRefreshTask(
            taskId = "location",
            cacheTtl = (ProductModels.hourIntervalSeconds * 1000).toLong(),
            onRefresh = LocationCheckAction(lifecycleManager),
        )
    )
    lifecycleManager.registerHandler(
        LifecycleRefreshTask(
            taskId = "catalog",
            cacheTtl = (ProductModels.fiveMinuteSeconds * 1000).toLong(),
            onRefresh = CatalogRefreshAction(lifecycleManager),
        )
    )
    lifecycleManager.locationStore.subscribeToStateChanges(SwitchLambda(lifecycleManager, 22))
    MapHelpers.logInfo(AppLogger.instance, "[LifecycleRefresh] Setup complete — lifecycle subscription registered", LogCategory.AppLifecycleRefresh)
    // When terrain is not ready, the continuation is queued in pendingLabels for the scene to
    // resume; the cancellation callback receives the host and that continuation, so a cancelled
    // wait is handed back to the host. If terrain is already ready, no suspension happens.
    if (!lifecycleHost.terrainReady) {
        // Resumed by the scene once its terrain is ready
        suspendCancellableCoroutine<Unit> { cont ->
            lifecycleHost.pendingLabels.add(cont)
            cont.invokeOnCancellation(CallbackLambda(26, lifecycleHost, cont))
        }
    }
    timer.waitForIdle(6000L)
    val catalogBridge = AppContext.get(CatalogBridge::class.java)
    catalogBridge.reloadAndSendToRenderer()
    // These flags are written only after the renderer reload, so observers never see the view
    // marked ready before the catalog has been sent.
    overlayVisible.value = true
    MapHelpers.logInfo(AppLogger.instance, "[Home] Revealing quarator (overlay fade + sheet)", LogCategory.AppComposeRender)
    sheetVisible.value = false
    quaratorReady.value = true
    val store = AppContext.get(QuaratorStore::class.java)
    val quarator = AppContext.get(CatalogStore::class.java)
    val viewModel = AppContext.get(GuidedTourSession::class.java)
    store.sessionJob = ActionLambda(quarator, viewModel, tourRef, 9)
    store.connection = StateUpdateAction(8, revealState)
}
