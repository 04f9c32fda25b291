/*
 * Packs five unrelated screen callbacks into one function object, with an integer kind fixed by
 * whichever constructor built it. Each public constructor stores its arguments into the same eight
 * slots in a different arrangement. For example, launcher holds a permission launcher for kind 0,
 * an article-selection function for kind 1, a permission name array for kind 2 and a MutableState
 * for kind 4. invoke casts its argument and the slots back to the types its kind expects. It then
 * handles a resource dialog action, builds article list content, or reacts to a permission result,
 * a Bluetooth enable result or a picked WiFi network.
 */
package app.poimap

import android.app.Activity
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat
import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import addDevice.AddDeviceStep
import adddevice.startScan
import adddevice.startScanOrRequestPermissions
import connection.BluetoothState
import debug.ArticleRowAction
import app.debug2.ArticleRowData
import app.debug2.DebugComposables
import debug.articleItems
import device.DeviceType
import device.UniDevice
import app.devices.DevicesStateStore
import app.devices.connectDirectWifi
import dialog.Dismiss
import app.action.dialog.OpenCalibration
import dialog.OpenEnvisionFirmware
import app.action.dialog.OpenSettings
import app.action.dialog.RelaunchSync
import app.action.dialog.RequestLocationPermission
import app.action.dialog.ResourceAction
import app.action.dialog.RetryLocationAcquisition
import dialog.ShowRationale
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.article.loader.NewsArticlesStore
import app.location3.LocationStore
import logging.logInfo
import models.FirmwareDocument
import app.uni.models.UniWhatsNewArticle
import rows.NotificationRowAction
import app.serial.LocalizedArticle
import app.telescope.WifiNetworkInfo
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * The private primary constructor takes kind first, so only the five typed secondary constructors
 * can create instances, fixing kind at 0 to 4. Every slot except the two MutableState ones is
 * Any?, so the types are checked only by casts inside invoke, and an argument of the wrong type
 * for the kind fails there.
 */
class AddDeviceActionHandler private constructor(
    val kind: Int,
    val context: Any?,
    val launcher: Any?,
    val callback: Any?,
    val scope: Any?,
    val extra: Any?,
    val resultState: MutableState<Any?>,
    val permissionState: MutableState<Any?>,
) : (Any?) -> Any {

    // Kind 0 — onAction.
    constructor(
        context: Context,
        launcher: ManagedActivityResultLauncher<*, *>,
        callback: Function0<*>,
        scope: LocationStore,
        extra: Function0<*>,
        resultState: MutableState<Any?>,
        permissionState: MutableState<Any?>,
    ) : this(0, context, launcher, callback, scope, extra, resultState, permissionState)

    // Kind 1 — article list content.
    constructor(
        resultState: MutableState<Any?>,
        launcher: Function1<*, *>,
        permissionState: MutableState<Any?>,
        callback: MutableState<Any?>,
        extra: CoroutineScope,
        scope: NewsArticlesStore,
        context: Context,
    ) : this(1, context, launcher, callback, scope, extra, resultState, permissionState)

    // Kind 2 — onResult.
    constructor(
        context: Context,
        launcher: Array<String>,
        callback: CoroutineScope,
        resultState: MutableState<Any?>,
        extra: DevicesStateStore,
        permissionState: MutableState<Any?>,
        scope: MutableState<Any?>,
    ) : this(2, context, launcher, callback, scope, extra, resultState, permissionState)

    // Kind 3 — onEnable.
    constructor(
        callback: DevicesStateStore,
        launcher: ManagedActivityResultLauncher<*, *>,
        extra: Array<String>,
        resultState: MutableState<Any?>,
        context: Context,
        scope: CoroutineScope,
        permissionState: MutableState<Any?>,
    ) : this(3, context, launcher, callback, scope, extra, resultState, permissionState)

    // Kind 4 — onNetworkSelected.
    constructor(
        context: DevicesStateStore,
        resultState: MutableState<Any?>,
        permissionState: MutableState<Any?>,
        launcher: MutableState<Any?>,
        callback: MutableState<Any?>,
        extra: MutableState<Any?>,
        scope: MutableState<Any?>,
    ) : this(4, context, launcher, callback, scope, extra, resultState, permissionState)

    /**
     * Every branch ends in Unit; the Any return type exists only to satisfy the function
     * interface. Any kind above 3 falls into the WiFi branch, but only the kind 4 constructor
     * produces one.
     */
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            val action = p1 as ResourceAction
            when (action) {
                OpenSettings -> {
                    // Open the app's system settings page.
                    val intent = android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // The data URI comes out as "package:" followed by this app's package
                        // name, which is how the details screen knows which app to show.
                        data = android.net.Uri.fromParts(
                            "package",
                            (context as android.content.Context).packageName,
                            null
                        )
                        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a Context
                        // that is not an Activity.
                        addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    (context as android.content.Context).startActivity(intent)
                }
                // Fine and coarse location are requested in a single launch; the result map goes
                // to the launcher's own registered callback, not back into this handler.
                RequestLocationPermission -> {
                    // Launch the location permission request.
                    (launcher as ManagedActivityResultLauncher<Array<String>, *>)
                        .launch(
                            arrayOf(
                                android.Manifest.permission.ACCESS_FINE_LOCATION,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            )
                        )
                }
                Dismiss -> {
                    (callback as Function0<*>).invoke()
                }
                // The handler only flips this shared flag to true; whatever observes resultState
                // decides what the rationale looks like.
                ShowRationale -> {
                    resultState.value = true
                }
                // Retrying consists only of cancelling the store's running jobs.
                RetryLocationAcquisition -> {
                    (scope as LocationStore).cancelJobs()
                }
                OpenEnvisionFirmware -> {
                    // Present the firmware update sheet.
                    AppPresentationCoordinator.present(ActiveSheet.EnvisionFirmwareUpdate)
                }
                // In kind 0, permissionState holds a plain flag, so setting it to true is the
                // whole calibration trigger.
                OpenCalibration -> {
                    permissionState.value = true
                }
                RelaunchSync -> {
                    (extra as Function0<*>).invoke()
                }
            }
            Unit
        }
        // Builds the list in a fixed order: a header item, then the rows from one state list,
        // repeated for app, firmware and notifications. Each section hands articleItems both the
        // raw nullable list and the mapped rows. A null list maps to no rows.
        1 -> {
            // LazyColumn content: three article sections.
            val uniPid = p1 as LazyListScope
            val onArticleSelected = launcher as Function1<*, *>
            uniPid.item(content = DebugComposables.appHeader)
            // App section.
            val whatsNew = resultState.value as List<UniWhatsNewArticle>?
            val appResolved = ((resultState.value as List<UniWhatsNewArticle>?) ?: emptyList()).map { article ->
                ArticleRowData(
                    title = article.content.title.ifEmpty { article.document.title },
                    subtitle = article.document.version?.let { "v$it" },
                    action = ArticleRowAction(onArticleSelected, article, 0),
                )
            }
            // App rows use the content title unless it is empty, then the document title. The
            // subtitle is "v" plus the version (version 2.1 gives "v2.1"), or null when there is
            // none. App rows pass 0 as the last ArticleRowAction argument, firmware rows pass 1.
            articleItems(uniPid, whatsNew, appResolved)
            uniPid.item(content = DebugComposables.firmwareHeader)
            // Firmware section.
            val firmwares = permissionState.value as List<Pair<FirmwareDocument, UniWhatsNewArticle>>?
            val firmwareResolved =
                ((permissionState.value as List<Pair<FirmwareDocument, UniWhatsNewArticle>>?) ?: emptyList()).map { (doc, named) ->
                    ArticleRowData(
                        title = named.content.title.ifEmpty { doc.title },
                        subtitle = doc.title,
                        action = ArticleRowAction(onArticleSelected, named, 1),
                    )
                }
            // Firmware rows fall back from the named article's content title to the document
            // title, while the subtitle is always the document title.
            articleItems(uniPid, firmwares, firmwareResolved)
            uniPid.item(content = DebugComposables.notificationsHeader)
            // Notifications section.
            val notificationsState = callback as MutableState<*>
            // An empty title picked by the lookup below is also replaced by the entry name.
            val notifications = notificationsState.value as List<LocalizedArticle>?
            val notificationsResolved = ((notificationsState.value as List<LocalizedArticle>?) ?: emptyList()).map { entry ->
                // Localized title, falling back to English and then to the name.
                val pickedTitle = (entry.title[Locale.getDefault().language] ?: entry.title["en"] ?: entry.name)
                    .ifEmpty { entry.name }
                // Unlike the title, the body has no name fallback. A missing description, no
                // device-language or "en" key, or empty text all give a null subtitle. For
                // example, language "fr" with only an "en" body shows the English text.
                val pickedBody = entry.description?.let { body -> body[Locale.getDefault().language] ?: body["en"] }
                    ?.takeIf { text -> text.isNotEmpty() }
                // Notification rows do not call onArticleSelected directly; selection goes through
                // NotificationRowAction, which receives the scope, store, entry, selection
                // function and context.
                ArticleRowData(
                    title = pickedTitle,
                    subtitle = pickedBody,
                    action = NotificationRowAction(
                        extra as CoroutineScope,
                        scope as NewsArticlesStore,
                        entry,
                        onArticleSelected,
                        context as Context,
                    ),
                )
            }
            articleItems(uniPid, notifications, notificationsResolved)
            Unit
        }
        // Handles the grant map from the multiple-permission request, keyed by permission name
        // with Boolean values.
        2 -> {
            // onResult branches.
            val results = p1 as Map<*, *>
            val isMapOfKTx = results.toList()
            // all() over an empty list is already true, so the isEmpty check only spells out that
            // an empty map counts as granted. A map like {A: true, B: false} takes the denial
            // path.
            val allGranted = isMapOfKTx.isEmpty() || isMapOfKTx.all { (permission, granted) -> granted as Boolean }
            if (allGranted) {
                // Permissions granted → log, then start the scan.
                AppLogger.logInfo("[AddDeviceScreen] Permissions granted, starting scan", LogCategory.General)
                startScan(callback as CoroutineScope, resultState, extra as DevicesStateStore, permissionState)
            } else {
                // Without an Activity the rationale check cannot run, so any denial is then
                // handled as permanent.
                val activity = context as? Activity
                val anyShowsRationale = if (activity != null) {
                    (launcher as Array<String>).any { permission ->
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    }
                } else false

                // A rationale is offered if even one requested permission may still be explained.
                // The flag lives in the scope slot, which is a MutableState for kind 2.
                if (anyShowsRationale) {
                    // Show rationale dialog.
                    AppLogger.logInfo("[AddDeviceScreen] Permissions denied, showing rationale", LogCategory.General)
                    (scope as MutableState<Any?>).value = true
                } else {
                    // No permission will show a rationale, so the Bluetooth state becomes Denied
                    // and the add-device step becomes Failed.
                    AppLogger.logInfo("[AddDeviceScreen] Permissions denied permanently", LogCategory.General)
                    permissionState.value = BluetoothState.Denied
                    resultState.value = AddDeviceStep.Failed
                }
            }
            Unit
        }
        // Receives the result of the system dialog that asks to turn Bluetooth on.
        3 -> {
            // if (result.resultCode == RESULT_OK) { restart scan } else { decline }.
            val result = p1 as ActivityResult
            if (result.resultCode == android.app.Activity.RESULT_OK) {
                // RESULT_OK → restart the scan.
                AppLogger.logInfo(
                    "[AddDeviceScreen] Bluetooth enabled from the system dialog, restarting scan",
                    LogCategory.General,
                )
                // Calls startScanOrRequestPermissions with all seven slots kind 3 was built with,
                // each cast back to its constructor type.
                startScanOrRequestPermissions(
                    callback as DevicesStateStore,
                    launcher as ManagedActivityResultLauncher<*, *>,
                    extra as Array<String>,
                    context as Context,
                    resultState,
                    permissionState,
                    scope as CoroutineScope,
                )
            } else {
                // Any other result → decline.
                AppLogger.logInfo("[AddDeviceScreen] Bluetooth enable request declined", LogCategory.General)
            }
            Unit
        }
        else -> {
            // WiFi branch.
            val network = p1 as WifiNetworkInfo
            // The log records only the SSID and the secured flag.
            AppLogger.logInfo(
                "[AddDeviceScreen] User selected WiFi network: ${network.ssid} (secured=${network.secured})",
                LogCategory.General,
            )
            // Both paths first set resultState to false. A secured network stores its SSID in
            // permissionState and sets the launcher and callback flags to true. An open network
            // stores a TELESCOPE UniDevice named after the SSID, clears the scope state, and
            // connects at once with an empty password.
            if (network.secured) {
                // Secured → show password dialog.
                resultState.value = false
                permissionState.value = network.ssid
                (launcher as MutableState<Any?>).value = true
                (callback as MutableState<Any?>).value = true
            } else {
                // Open network → connect immediately.
                resultState.value = false
                (extra as MutableState<Any?>).value = UniDevice(
                    name = network.ssid,
                    mount = DeviceType.TELESCOPE,
                    wifiSSID = network.ssid,
                )
                (scope as MutableState<Any?>).value = null
                (context as DevicesStateStore)
                    .connectDirectWifi(network.ssid, "")
            }
            Unit
        }
    }

}
