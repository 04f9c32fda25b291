/*
 * Keeps the metric or imperial distance choice as a StateFlow that starts from the stored setting.
 * setUseMetric updates the flow, saves the value, logs the change and then starts a coroutine that
 * reapplies the unit to every session.
 */
package app.settings.state

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class UnitPreferences(private val settings: UserPreferencesStore) {
    /**
     * SupervisorJob keeps one failed reapply coroutine from cancelling the scope, so later changes
     * can still launch.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob())

    private val _useMetric = MutableStateFlow(settings.useMetricSystem())
    val useMetric: StateFlow<Boolean> = _useMetric.asStateFlow()

    fun setUseMetric(value: Boolean) {
        // Setting the current value again returns early, with no save, log or reapply.
        if (value == _useMetric.value) return
        _useMetric.value = value
        settings.writeBoolean(SettingKey.UseMetricSystem, value)
        logInfo(AppLogger.instance, "Distance units updated to: ${if (value) "metric" else "imperial"}", LogCategory.AppSettings)
        // Nothing waits for this coroutine, so setUseMetric returns before the sessions are
        // updated.
        scope.launch { EnvisionSession.applyDistanceUnitToAll() }
    }
}
