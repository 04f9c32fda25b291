/*
 * Routes a value callback into QuaratorStore: code 0 applies a day/night layer mode, and any other
 * code records a tapped object.
 */
package app.actions

import app.storage3.SettingKey
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.layers.LayerMode
import app.location3.QuaratorStore

class QuaratorStoreAction(val store: QuaratorStore, private val action: Int) : Function1<Any, Unit> {

    override fun invoke(value: Any) {
        when (action) {
            0 -> {
                val mode = value as LayerMode
                val rawValue = mode.rawValue
                val dayNight = store.dayNightOverride
                // The override is written, saved, logged and refreshed only when its raw value
                // differs, so re-selecting the current mode does no work.
                if (dayNight.value != rawValue) {
                    dayNight.value = rawValue
                    store.settings.set(SettingKey.QuaratorDayNightMode, rawValue)
                    AppLogger.instance.info(
                        "[UniQuaratorStore] Day/night override set to: " + rawValue,
                        LogCategory.AppQuaratorRenderer,
                    )
                    store.refresh()
                }
            }
            else -> {
                val tapped = value as app2.A_2<*, *>
                AppLogger.instance.debug("[UniQuaratorStore] Object tapped: $tapped", LogCategory.AppQuaratorRenderer)
                // pendingLocation is set before sessionJob is invoked. If sessionJob is null, only
                // the stored value changes.
                store.pendingLocation.value = tapped
                store.sessionJob?.invoke(tapped)
            }
        }
    }
}
