/*
 * Bundles many unrelated one-argument callbacks into one class: each instance holds one captured
 * object and a case number, and invoke casts both the capture and the argument to the types that
 * case expects before acting. Cases forward progress values, move map cameras, update view-model
 * LiveData, persist a setting, validate a username, set up offline map storage, and answer lookup
 * predicates. A capture or argument of the wrong type fails at the cast. Side-effect cases return
 * Unit, while the others return a Boolean, a nullable MarkerNode or an EffectDisposer, and any
 * unlisted index falls to the else branch, which expects a CoroutineScope capture.
 */
package app.firmware.stm

import android.os.Bundle
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.animation.AnimationSearch
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaStreamProgress
import app.account2.PasswordResetViewModel
import app.account2.RegistrationViewModel
import app.account2.SetTrueLambda
import app.account2.UsernameValidationData
import app.account2.UsernameViewModel
import app.account2.VisibilityViewModel
import com.google.maps.android.compose.CameraPositionState as ApiClient
import app.bindings.MapState
import app.bindings.MarkerNode
import app.compose.callbacks.EffectDisposer
import app.data.geo.UniLocation
import app.discovery.AnalyticsTracker
import app.explore.FilterState
import app.favorites.model.UniFavoriteItem
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmwareupdate.DispatchConsumer
import app.logging.MapHelpers
import app.mapcontroller.MapController
import app.markers.MapMarker
import app.offline.UniOfflineDataManager
import app.onboarding2.CoordinateParser
import app.tour2.OfflineArticleStore
import app.viewmodel.ModeViewModel
import app.storage3.SettingKey
import device.UniDevice
import device.UniDeviceJob
import favorites.sync.UniFavoritePendingChange
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Single-argument callback whose behaviour is selected by [caseIndex];
 * [capture] is the value the selected case works on.
 */
class CaseDispatcher(val capture: Any?, val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { (capture as DispatchConsumer).invoke((p1 as Double)); Unit }
        1 -> { (capture as DispatchConsumer).invoke((p1 as Double)); Unit }
        2 -> { (capture as DispatchConsumer).invoke((p1 as Double)); Unit }
        // Progress is forwarded only when total is positive, and the fraction is scaled by 0.95,
        // so a fraction of 0.5 is sent as 0.475 and a complete stream reports 0.95.
        3 -> { if ((p1 as RalbeNiaStreamProgress).total > 0) { capture as DispatchConsumer; capture.invoke(p1.fraction * 0.95) }; Unit }
        // Moves the camera to the captured coordinate at zoom level 12.
        4 -> { (p1 as ApiClient).position = CameraPosition.fromLatLngZoom(capture as LatLng, 12f); Unit }
        5 -> {
            (capture as ModeViewModel).let { vm ->
                val filter = p1 as FilterState
                // The new mode is posted before the analytics event is sent, so the event is sent
                // even if no observer reacts.
                vm.mode.postValue(filter)
                val tracker = AnalyticsTracker.instanceProvider.value
                val properties = Bundle().apply {
                    putString(
                        "catalog_order_update", when (filter) {
                            FilterState.RECOMMENDED -> "recommended"
                            FilterState.ALPHABETIC -> "alphabetic"
                            FilterState.MOST_VISIBLE -> "visibility"
                            FilterState.NEAR_ME -> "distance"
                        }
                    )
                }
                tracker.addDeviceInfo(properties, "catalog_order_update")
            }
            Unit
        }
        6 -> AnimationSearch.AnimateContentSizeSearch.a(capture as AnimationSearch.AnimateContentSizeSearch, p1 as Modifier.Element)
        7 -> {
            (capture as OfflineArticleStore).let { st ->
                val v = p1 as Boolean
                // Nothing happens when the value is unchanged, so repeated calls rewrite no
                // setting, add no log line and start no download.
                if (v != st._autoDownload.value) {
                    st._autoDownload.value = v
                    st.featureFlags.putBoolean(SettingKey.TourOfflineAutoDownload, v)
                    MapHelpers.logInfo(AppLogger.instance, "[OfflineArticle] Auto download ${if (v) "on" else "off"}", LogCategory.AppWhatsNew)
                    // Runs after the new flag is stored and persisted, and is skipped when no
                    // handle is set.
                    st.downloadHandle?.invoke()
                }
            }
            Unit
        }
        8 -> (capture as RegistrationViewModel).let { vm ->
            val s = p1 as String
            vm.email.setValue(s)
            // The validity result is stored in isInputValid, and that same value is posted.
            vm.isLoading.postValue(CoordinateParser.isValid(s).also { vm.isInputValid = it })
        }
        9 -> (capture as PasswordResetViewModel).let { vm ->
            val s = p1 as String
            // userId is set first because the validity check below reads vm.userId rather than the
            // argument.
            vm.userId = s
            vm.email.setValue(s)
            vm.succeeded.postValue(CoordinateParser.isValid(vm.userId).also { vm.isInputValid = it })
        }
        10 -> (capture as VisibilityViewModel).let { vm ->
            vm.isVisible.postValue(p1 as Boolean)
        }
        11 -> (capture as UsernameViewModel).let { vm ->
            val username = p1 as String
            vm.username.setValue(username)
            // Clears the earlier validation result and submitting flag before the new checks run.
            vm.usernameValidation.postValue(UsernameValidationData())
            vm.isSubmitting.postValue(false)
            // Every failing rule adds its own message. For example, "Ab c" passes the length rule
            // (4 is not below 4) but fails the whitespace, uppercase and allowed-character rules,
            // which gives three lines.
            val errors = mutableListOf<String>()
            if (username.length < 4) errors.add("l'username doit contenir au moins 4 caractères")
            val whitespacePattern = Pattern.compile("\\s")
            val whitespaceMatcher = whitespacePattern.matcher(username)
            if (whitespaceMatcher.find()) errors.add("l'username ne doit pas contenir d'espaces")
            val uppercasePattern = Pattern.compile("[A-Z]")
            val uppercaseMatcher = uppercasePattern.matcher(username)
            if (uppercaseMatcher.find()) errors.add("l'username ne doit pas contenir de majuscules")
            // Uppercase letters pass this class, so they are reported only by the uppercase rule
            // above.
            val prohibitedCharacters = Pattern.compile("[^-_a-zA-Z0-9]")
            val prohibitedCharactersMatcher = prohibitedCharacters.matcher(username)
            if (prohibitedCharactersMatcher.find()) errors.add("les seuls caracères spéciaux authorisés sont _ et -")
            // Matches a '-' or '_' as the first or last character.
            val invalidUsernameStart = Pattern.compile("(^[-_])|([-_]$)")
            val invalidUsernameStartMatcher = invalidUsernameStart.matcher(username)
            if (invalidUsernameStartMatcher.find()) errors.add("l'username ne peut ni commencer ni finir par un caractère spécial")
            // status is the inverse of validity, so true marks an error message.
            vm.isFormValid = errors.isEmpty()
            vm.usernameValidation.postValue(
                UsernameValidationData(
                    message = errors.joinToString("\n"),
                    status = !vm.isFormValid
                )
            )
            if (errors.isEmpty()) {
                // The background check runs only for a valid username. The dispatcher passed to
                // launch overrides the IO dispatcher of the new scope.
                CoroutineScope(Dispatchers.IO).launch(Dispatchers.Default, block = SetTrueLambda(vm, null))
            } else {
                // An invalid username is marked unavailable without starting the background work.
                vm.isAvailable.postValue(false)
            }
            Unit
        }
        12 -> (capture as UniOfflineDataManager).let { mgr ->
            mgr.moduleContainer.let { c ->
                c.sdkDir?.mkdirs()
                // enabled becomes true whenever nothing throws, including when getMapHelper
                // returns null and no init runs.
                mgr.enabled = try {
                    // The controller must actually be a MapController, or the cast throws and init
                    // is treated as a failure.
                    c.getMapHelper()?.let { (it.controller as MapController).offlineControllerInit() }
                    true
                } catch (t: Throwable) {
                    AppLogger.instance.let { MapHelpers.logErrorMessage("[PFModuleContainer] offline controller init failed: " + t.message, LogCategory.FenneRexSdk) }
                    false
                }
            }
            // When init failed, refreshState is skipped and only a warning is logged.
            if (!mgr.enabled) {
                MapHelpers.logWarning(
                    "[UniOfflineDataManager] offline store unavailable — screen left empty",
                    LogCategory.FenneRexSdk,
                )
            } else {
                mgr.refreshState()
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[UniOfflineDataManager] initialized — installed: ${mgr.mutableState.value.installedHashes.size} tile(s), ${mgr.mutableState.value.installedFileSize} bytes",
                    LogCategory.FenneRexSdk,
                )
            }
            // This case returns an EffectDisposer built over the manager instead of Unit.
            EffectDisposer(mgr, 13)
        }
        // A null captured location falls back to LatLng(20.0, 0.0) at zoom 2. Otherwise the camera
        // centres on the location at zoom 5.
        13 -> {
            (p1 as ApiClient).position =
                (capture as UniLocation?)?.let { CameraPosition.fromLatLngZoom(LatLng(it.latitude, it.longitude),5f) }?:CameraPosition.fromLatLngZoom(LatLng(20.0, 0.0), 2f)
            Unit
        }
        // Predicate that is true when the favorite item and the pending change share an id.
        15 -> (p1 as UniFavoriteItem).id == (capture as UniFavoritePendingChange).id
        // Returns the first MarkerNode whose marker equals the argument, or null when there is
        // none. The cast cannot fail because the predicate has already checked the type.
        16 -> (p1 as MapMarker).let { marker ->
            (capture as MapState).nodes.firstOrNull { it is MarkerNode && it.marker == marker } as MarkerNode?
        }
        else -> EffectDisposer(capture as CoroutineScope, 14)
    }

}
