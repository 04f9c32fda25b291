/*
 * Packs many zero-argument actions into one () -> Any object. invoke casts the captured target to
 * the type that kind implies, then clears state, launches a coroutine, reads a preference, opens a
 * link or returns a value. Kinds 4, 5, 11, 16, 23 and 24 to 28 return a value; the others return
 * Unit. The one-argument constructor fixes kind at 15 for a GalleryMode. Any kind without its own
 * branch runs the else branch, which treats target as a CustomViewCallback.
 */
package app.compose.lambda

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.webkit.WebChromeClient
import androidx.compose.material3.SheetState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.lifecycle.viewModelScope
import catalog.BodyRepository
import app.catalog.CatalogStore
import app.coroutine.WatchLaterStore
import app.database.SearchUiState
import app.device.DeviceLogic
import app.devices.DevicesStateStore
import app.di.KoinHolder
import app.discovery.AnalyticsTracker
import app.valrevik.AccountScreenContent
import app.valrevik.AccountState
import app.valrevik.DeviceNameViewModel
import app.valrevik.FetchCoroutine
import app.valrevik.MasterTakenViewModel
import app.valrevik.PrefsViewModel
import app.valrevik.RetryCoroutine
import app.valrevik.SubscribeCoroutine
import app.ixranix.ui.CopyFcmTokenAction
import app.ixranix.ui.CopyTextAction
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.ClearLibraryAction
import app.firmware.FirmwareUpdateManager
import app.lifecycle.HandlerRunAction
import app.lifecycle.LifecycleRefreshManager
import app.locale.Language
import app.logging.MapHelpers
import app.maps.util.MapUtils
import app.notifications.ConnectionManager
import app.objectstore.ObserveActionManager
import app.evlavan.QuaratorSettingsStore
import app.services.ServiceLocator
import app.session2.AuthListener
import app.session2.SessionState
import app.status.StateManagerHolder
import app.text.StringParser
import app.tooltip.GalleryMode
import app.tooltip.HelpState
import app.tooltip.HelpTipTimer
import app.ui.search.SearchViewModel
import com.fentavel.valrevik.ui.science.view.ScienceMissionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.datetime.internal.format.parser.NumberSpanParserOperation
import kotlinx.datetime.internal.format.parser.PlainStringParserOperation
import kotlinx.serialization.PolymorphicSerializer
import org.json.JSONException
import org.json.JSONObject

/**
 * A no-argument function whose behaviour is selected by [kind], acting on the captured [target].
 */
class SwitchLambda : () -> Any {

    /**
     * Non-null, with a runtime type that must match what the kind's branch casts to, or invoke
     * throws ClassCastException.
     */
    @JvmField val target: Any
    @JvmField val kind: Int

    constructor(target: GalleryMode) {
        this.kind = 15
        this.target = target
    }

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun invoke(): Any {
        // Shared empty values that several branches assign to reset lists, sets and strings.
        val emptyList = emptyList<Nothing>()
        val emptySet2 = emptySet<Nothing>()
        val emptyString = ""
        
        when (kind) {
            0 -> {
                val target = target as WatchLaterStore
                target.items.value = emptyList
                MapHelpers.logInfo(AppLogger, "[WatchLater] Queue cleared", LogCategory.AppArticles)
                return Unit
            }
            1 -> {
                val unused = (this.target as ScienceMissionActivity).finish()
                return Unit
            }
            2 -> {
                val target = target as CatalogStore
                // Passes true to loadObjects2 and discards its result.
                val unused = target.loadObjects2(true)
                return Unit
            }
            3 -> {
                val target = target as SearchViewModel
                // Sends an empty query string to the view model.
                val unused = target.onQueryChanged(emptyString)
                return Unit
            }
            4 -> {
                // Returns the captured object unchanged, so this kind acts as a constant supplier.
                return target
            }
            5 -> {
                val target = target as SheetState
                return target.currentValue
            }
            6 -> {
                val target = target as AccountState
                // Resets the retry count and shows InProgress before launching RetryCoroutine on
                // Dispatchers.Default, so the loading state is set before the background work
                // starts.
                target.retryCount = 0
                target.loadState.value = AccountScreenContent.InProgress
                target.viewModelScope.launch(Dispatchers.Default, block = RetryCoroutine(target, null))
                return Unit
            }
            7 -> {
                val target = target as AuthListener
                val unused = target.onAction()
                return Unit
            }
            8 -> {
                val target = target as PrefsViewModel
                // Logs the logout event first, then calls logOut on the service locator, then
                // launches FetchCoroutine on Dispatchers.Default.
                val target4 = AnalyticsTracker.instanceProvider.get()
                AnalyticsTracker.logEvent(target4, "user_logout")
                val target5 = SessionState.defaultState
                ServiceLocator.getInstance().logOut()
                target.viewModelScope.launch(Dispatchers.Default, block = FetchCoroutine(2, null))
                return Unit
            }
            9 -> {
                val target = target as MasterTakenViewModel
                // The text is read once, when invoke runs, so the coroutine receives that value
                // rather than later edits; it must be a String or the cast throws.
                val value = target.text.value as String
                target.viewModelScope.launch(Dispatchers.Default, block = SubscribeCoroutine(target, null, value))
                return Unit
            }
            10 -> {
                val target = target as DeviceNameViewModel
                val unused = target.submit()
                return Unit
            }
            11 -> {
                val target = target as SharedPreferences
                // Reads the flag once, defaulting to false when the key is absent; changing the
                // returned state does not write back to the preferences in this code.
                return mutableStateOf(target.getBoolean("ENABLE_CLIENTMODE", false))
            }
            12 -> {
                val target = target as ClipboardManager
                // GlobalScope means the copy coroutine is tied to no screen or view model
                // lifecycle.
                GlobalScope.launch(block = CopyFcmTokenAction(target, null))
                return Unit
            }
            13 -> {
                val target = target as String
                GlobalScope.launch(block = CopyTextAction(target, null))
                return Unit
            }
            14 -> {
                val target = target as SearchUiState
                target.resultFlow.value = emptySet2
                return Unit
            }
            15 -> {
                val target = target as GalleryMode
                // Order matters: the scroll job is cancelled and cleared, the help UI is hidden
                // and emptied, and the old timer is cancelled before a new HelpTipTimer starts, so
                // this path leaves one timer running.
                HelpState.scrollState?.cancel()
                HelpState.scrollState = null
                HelpState.visibleState.value = false
                HelpState.itemsState.value = emptyList
                // Science is mapped to Gallery; every other mode is passed to the timer unchanged.
                val newMode = if (target === GalleryMode.Science) GalleryMode.Gallery else target
                HelpState.timer?.cancel()
                HelpState.timer = HelpState.scope.launch(block = HelpTipTimer(newMode, null))
                return Unit
            }
            16 -> {
                val target = target as DeviceLogic
                val target2 = KoinHolder.koin()
                val target3 = target2
                // Resolves the DevicesStateStore from the Koin container and returns it.
                val target5 = target3.get(DevicesStateStore::class, null) as DevicesStateStore
                return target5
            }
            18 -> {
                val target = target as UriHandler
                // Example: a current language of "de" inserts "de/" in place of the [lang/]
                // placeholder, while any code not in this list inserts the empty string and
                // removes the placeholder.
                val target2 = listOf(*arrayOf("fr", "de", "es", "it", "ja", "ko", "zh"))
                val target3 = Language.current()
                // Insert the language path segment only for supported languages
                val target4 = StringParser.replace(
                    "https://www.vendor.example/[lang/]smart-binoculars-tutorials/",
                    "[lang/]",
                    if (target2.contains(target3)) target3 + "/" else emptyString
                )
                // The result of openUri is discarded.
                val target5 = target.openUri(target4)
                return Unit
            }
            19 -> {
                val target = target as FirmwareUpdateManager
                // Launches ClearLibraryAction in the manager's own scope.
                target.scope.launch(block = ClearLibraryAction(target, null))
                return Unit
            }
            20 -> {
                val target = target as QuaratorSettingsStore
                val unused = target.setShowPoiLabels(true)
                return Unit
            }
            21 -> {
                val target = target as ConnectionManager
                val target2 = target.connectionJob
                // The job is cancelled and then nulled, so later reads of connectionJob find no
                // job; the notifier is then cleared and the device and status flows are reset to
                // null.
                target2?.cancel()
                target.connectionJob = null
                target.notifier.clear()
                target.reporter.deviceFlow.value = null
                target.mutableStatus.value = null
                return Unit
            }
            22 -> {
                val target = target as LifecycleRefreshManager
                // Launches HandlerRunAction in the manager's own scope.
                target.scope.launch(block = HandlerRunAction(target, null))
                return Unit
            }
            23 -> {
                val target = target as ObserveActionManager
                val target2 = target.deviceStore
                val target3 = target2.value
                // The store's value must be a Context; mode 0 is Context.MODE_PRIVATE.
                val target4 = target3 as Context
                val target5 = target4.getSharedPreferences("v5_observe_action", 0)
                return target5
            }
            24 -> {
                val target = target as java.util.ArrayList<*>
                // Returns the list's current element count.
                return target.size
            }
            25 -> {
                val target = target as NumberSpanParserOperation
                return NumberSpanParserOperation.c(target)
            }
            26 -> {
                val target = target as PlainStringParserOperation
                return PlainStringParserOperation.a(target)
            }
            27 -> {
                val target = target as BodyRepository
                // The result stays the empty set when the constellation table is absent.
                var result: Set<Any?> = emptySet2
                val target2 = target.hasConstellationTable()
                if (target2) {
                    // LinkedHashSet keeps entries in first-seen order and drops duplicates across
                    // all rows.
                    val segments = java.util.LinkedHashSet<Any?>()
                    // use closes the cursor even when a row throws or the loop exits early.
                    target.database.rawQuery("SELECT segments FROM constellations", null).use { rawCursor ->
                        while (rawCursor.moveToNext()) {
                            // Rows whose segments column is null are skipped.
                            val line = rawCursor.getString(0) ?: continue
                            // Rows with malformed JSON are skipped
                            val targetJson = try {
                                JSONObject(line)
                            } catch (err: JSONException) {
                                continue
                            }
                            // Parses the polylines stored under "main" and adds every element of
                            // every polyline to the set.
                            val polylines = BodyRepository.parsePolylines(targetJson, "main")
                            polylines.forEach { list ->
                                segments.addAll(list)
                            }
                        }
                    }
                    result = segments
                }
                return result
            }
            28 -> {
                val target = target as PolymorphicSerializer<*>
                return PolymorphicSerializer.a(target)
            }
            else -> {
               val target = target as WebChromeClient.CustomViewCallback
               // Runs for every kind not matched above and signals that the custom view was
               // hidden.
               val unused = target.onCustomViewHidden()
               return Unit
            }
        }
    }
}
