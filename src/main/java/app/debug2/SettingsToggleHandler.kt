/*
 * Applies a changed stop-detection setting, chosen by kind, to the UI state first and then to the
 * controller. For the speed, window and motion toggles, the new value also goes into the live
 * detector config and is persisted under its SettingKey. The advisory mode and background strategy
 * are only handed to the control store. Every path returns Unit.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.envision.control.EnvisionControlStore
import app.envision.control.AdvisoryThresholdMode
import app.follow.FollowMode
import app.motion.FollowStrategy
import app.storage3.SettingKey

/**
 * Change handlers for the stop-detection settings: speed, visibility window and motion
 * rules, advisory threshold mode and background monitor strategy, selected by [kind].
 */
class SettingsToggleHandler(
    val controlStore: EnvisionControlStore,
    val state: MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val speedOn = p1 as Boolean
                state.value = speedOn
                // The live config is updated before persisting, so the detector uses the new value
                // even if the save step then throws.
                controlStore.stopDetector.config.speedEnabled = speedOn
                controlStore.settingsStore.setBoolean(SettingKey.EnvisionStopDetectorSpeedEnabled, speedOn)
            }
            1 -> {
                val windowOn = p1 as Boolean
                state.value = windowOn
                controlStore.stopDetector.config.windowEnabled = windowOn
                controlStore.settingsStore.setBoolean(SettingKey.EnvisionStopDetectorWindowEnabled, windowOn)
            }
            2 -> {
                val motionOn = p1 as Boolean
                state.value = motionOn
                val detector = controlStore.stopDetector
                // This must be computed before the config is overwritten. Turning motion on from
                // off gives true; re-sending true gives false, so start is not called a second
                // time.
                val enablingFresh = motionOn && !detector.config.motionEnabled
                detector.config.motionEnabled = motionOn
                controlStore.settingsStore.setBoolean(SettingKey.EnvisionStopDetectorMotionEnabled, motionOn)
                // Start the detector when the motion rule is newly turned on while following
                // is active in when-stopped mode.
                val followActive = controlStore.followJob != null || controlStore.backgroundMonitor.isRunning
                if (enablingFresh && followActive && controlStore.followMode.value == FollowMode.WhenStopped) {
                    detector.start()
                }
            }
            3 -> {
                val advisoryMode = p1 as AdvisoryThresholdMode
                state.value = advisoryMode
                controlStore.advisoryThresholdMode = advisoryMode
            }
            else -> {
                // Any kind other than 0 to 3 lands here and expects a FollowStrategy, which the
                // store applies through its own setter.
                val backgroundMonitorStrategy = p1 as FollowStrategy
                state.value = backgroundMonitorStrategy
                controlStore.setBackgroundMonitorStrategy(backgroundMonitorStrategy)
            }
        }
        return Unit
    }
}
