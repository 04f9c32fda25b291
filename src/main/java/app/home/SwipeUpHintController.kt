package app.home

import org.koin.core.context.GlobalContext
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * App-lifetime state of the HomeScreen "swipe up" hint: which hint to show
 * and the flows driving its animation.
 */
object SwipeUpHintController {
    /**
     * SupervisorJob keeps one failing child from cancelling the other coroutines in this scope.
     */
    val scope = CoroutineScope(SupervisorJob())

    val hintVisible = MutableStateFlow(false)
    val hintVisibleFlow = hintVisible.asStateFlow()

    val overlayVisible = MutableStateFlow(false)
    val overlayVisibleFlow = overlayVisible.asStateFlow()

    val sheetVisible = MutableStateFlow(false)
    val sheetVisibleFlow = sheetVisible.asStateFlow()

    val lifecycleRefreshing = MutableStateFlow(false)
    val lifecycleRefreshingFlow = lifecycleRefreshing.asStateFlow()

    var hintDismissed = false
    var hintSuppressed = false

    // Running hint animation, cleared when it finishes
    var hintJob: Job? = null

    // ── Unified swipe-up hint logic ──
    // Two hints, mutually exclusive:
    //
    // 1. Swipe Up Hint:
    //    - Shows when homeHubOpenCount < 3
    //    - appLaunchCount in range 2-10
    //
    // 2. Reminder Hint (after 3 home-hub opens):
    //    - Counts launches since the launch stored in HomeSwipeUpHintEndLaunch
    //    - Shows when fewer than 5 reminders were shown and that count is a
    //      positive multiple of 3

    /**
     * Determine which hint to show (or null if none).
     * @param forceCheckDismissed Must be true for the reminder hint to be returned.
     */
    fun resolveHint(forceCheckDismissed: Boolean): HintKind? {
        // With no injector available, no hint is shown.
        val prefs = currentPrefs() ?: return null
        // A dismissed hint stays hidden for the rest of the process, since nothing shown here
        // resets the flag.
        if (hintDismissed) return null
        val launchCount    = prefs.readInt(SettingKey.AppLaunchCount)

        val hubRevisits    = prefs.readInt(SettingKey.HomeHubOpenCount)
        // Below 3 hub opens only the swipe-up hint applies: launches 2 to 10 show it, while launch
        // 1 or 11 shows nothing.
        if (hubRevisits < 3) {
            // Launch range: hint active for launches 2-10
            return if (launchCount in 2..10) HintKind.Hub else null
        }

        // Reminder hint: launches are counted from the stored end launch,
        // which is set to the current launch the first time it is still unset
        val armedLaunchKey = SettingKey.HomeSwipeUpHintEndLaunch
        // Zero means unset. The current launch is stored once and later launches count from it.
        if (prefs.readInt(armedLaunchKey) == 0) {
            prefs.putInt(armedLaunchKey, launchCount)
        }
        val countAtEnd = prefs.readInt(armedLaunchKey)
        val launchesSineEnd = launchCount - countAtEnd

        // This check comes after arming, so the end launch is recorded even when the reminder is
        // not requested.
        if (!forceCheckDismissed) return null
        // Reminders stop once 5 have been counted. This method only reads the counter.
        if (prefs.readInt(SettingKey.HomeSwipeUpReminderCount) >= 5) return null
        // The arming launch itself gives 0 and never triggers a reminder.
        if (launchesSineEnd <= 0) return null
        // Reminder triggers: every 3rd launch
        if (launchesSineEnd % 3 == 0) return HintKind.Reminder
        return null
    }

    /** The store that counts launches and hub opens for the hints; null before Koin starts. */
    val hintCounters: UserPreferencesStore?
        get() = currentPrefs()

    fun currentPrefs(): UserPreferencesStore? {
        val koin = GlobalContext.getOrNull() ?: return null
        return koin.get(UserPreferencesStore::class)
    }
}

/** The swipe-up hint's state under the name that the catalog's sheet collector uses. */
typealias QuaratorHintState = SwipeUpHintController
