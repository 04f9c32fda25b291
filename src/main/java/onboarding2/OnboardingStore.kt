/*
 * Holds onboarding state in mutable flows and exposes a read-only view of each for the UI,
 * alongside the preferences store and the location, module and catalog services passed in. The CGU
 * and needs-onboarding flags take their first values from preferences once, at construction.
 * Permission statuses start as Pending and change through the setters or refreshPermissionStates;
 * a Denied notification status also raises the push fallback sheet. OnboardingStartupJob stores
 * its runner in startupRunner and wires it to onStartupProgressChanged and
 * onStartupCompletionChanged, which drive progress and enabled.
 */
package onboarding2

import android.content.Context
import androidx.lifecycle.ViewModel
import app.catalog.CatalogStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.LocationStore
import app.logging.MapHelpers
import app.onboarding3.PermissionCheckLambda
import app.onboarding7.OnboardingStartupRunner
import app.rentaria.ModuleContainer
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import onboarding.OnboardingCarouselItem
import onboarding.OnboardingPhase
import onboarding.PermissionStatus

/** Onboarding state store: the UI observes these flows. */
class OnboardingStore internal constructor(
    internal val preferences: UserPreferencesStore,
    internal val settings: LocationStore,
    internal val session: ModuleContainer,
    internal val navigator: CatalogStore
) : ViewModel() {
    /**
     * This is null until OnboardingStartupJob creates the runner and assigns it here.
     */
    internal var startupRunner: OnboardingStartupRunner? = null
    /**
     * The SupervisorJob means a failing child coroutine does not cancel the other coroutines
     * started in this scope.
     */
    internal val scope = CoroutineScope(SupervisorJob())
    internal val stepState = MutableStateFlow(OnboardingPhase.Welcome)
    val step = stepState.asStateFlow()
    /**
     * The initial value is read once from preferences. Later preference writes do not reach this
     * flow unless code assigns cguAcceptedState.
     */
    internal val cguAcceptedState = MutableStateFlow(preferences.readBoolean(SettingKey.DidAcceptCGU))
    val cguAccepted = cguAcceptedState.asStateFlow()
    internal val bluetoothPermissionState = MutableStateFlow(PermissionStatus.Pending)
    val bluetoothPermission = bluetoothPermissionState.asStateFlow()
    internal val locationPermissionState = MutableStateFlow(PermissionStatus.Pending)
    val locationPermission = locationPermissionState.asStateFlow()
    internal val notificationPermissionState = MutableStateFlow(PermissionStatus.Pending)
    val notificationPermission = notificationPermissionState.asStateFlow()
    private val progressState = MutableStateFlow(0f)
    val progress = progressState.asStateFlow()
    internal val visibleState = MutableStateFlow(false)
    val visible = visibleState.asStateFlow()
    private val enabledState = MutableStateFlow(false)
    val enabled = enabledState.asStateFlow()
    /**
     * This is the static carousel list, taken from OnboardingCarouselItem.items.
     */
    val steps: List<OnboardingCarouselItem> = OnboardingCarouselItem.items

    /**
     * Logs once per store instance whether DidPassOnboarding was already set.
     */
    init {
        MapHelpers.logInfo(
            AppLogger.instance,
            "[Onboarding] Store initialized (didPassOnboarding: ${preferences.readBoolean(SettingKey.DidPassOnboarding)})",
            LogCategory.AppOnboarding
        )
    }

    fun setBluetoothPermission(status: PermissionStatus) {
        bluetoothPermissionState.value = status
        MapHelpers.logInfo(AppLogger.instance, "[Onboarding] Bluetooth permission: $status", LogCategory.AppOnboarding)
    }

    fun setLocationPermission(status: PermissionStatus) {
        locationPermissionState.value = status
        MapHelpers.logInfo(AppLogger.instance, "[Onboarding] Location permission: $status", LogCategory.AppOnboarding)
    }

    fun setNotificationPermission(status: PermissionStatus) {
        notificationPermissionState.value = status
        // Only Denied raises the fallback, while Granted or Pending leave it as it is. Once
        // raised, it stays true until dismissPushFallback.
        if (status == PermissionStatus.Denied) showPushFallbackState.value = true
        MapHelpers.logInfo(AppLogger.instance, "[Onboarding] Notification permission: $status", LogCategory.AppOnboarding)
    }

    /**
     * Copies the grants that the system already holds into the store (PermissionCheckLambda):
     * what is not granted yet stays Pending, so only a request's answer records a refusal.
     */
    suspend fun refreshPermissionStates(context: Context) {
        PermissionCheckLambda(this, context, null).invokeSuspend(Unit)
    }

    fun markBusy() {
        busyState.value = true
    }

    fun markIdle() {
        busyState.value = false
    }

    /**
     * Nothing here resets done, so after this call it stays true unless internal code writes
     * doneState.
     */
    fun markDone() {
        doneState.value = true
    }

    /**
     * These flows are declared after the init block. Kotlin initialises properties in declaration
     * order, so init must not read them, and it currently doesn't.
     */
    internal val busyState = MutableStateFlow(false)
    val busy = busyState.asStateFlow()
    internal val doneState = MutableStateFlow(false)
    val done = doneState.asStateFlow()

    /** The sheet that asks again for notifications once they were refused. */
    private val showPushFallbackState = MutableStateFlow(false)
    val showPushFallback = showPushFallbackState.asStateFlow()

    fun dismissPushFallback() {
        showPushFallbackState.value = false
    }

    /** True until onboarding has been passed once. */
    private val needsOnboardingState = MutableStateFlow(!preferences.readBoolean(SettingKey.DidPassOnboarding))
    val needsOnboarding = needsOnboardingState.asStateFlow()

    /**
     * Only the in-memory flag changes here, with no write to preferences. A new store therefore
     * reads DidPassOnboarding again.
     */
    fun clearNeedsOnboarding() {
        needsOnboardingState.value = false
    }

    /** The start jobs' progress (0 to 1), which the loading bar shows. */
    fun onStartupProgressChanged(value: Float) {
        // The value is stored as given with no clamping, so for example 0.5 is half-filled and
        // values outside 0 to 1 pass straight through.
        progressState.value = value
    }

    /** Once the start jobs are done, the last onboarding step may be left. */
    fun onStartupCompletionChanged(completed: Boolean) {
        // Passing false disables the last step again. The startup job only ever passes true.
        enabledState.value = completed
    }
}
