/*
 * Plays a scripted demo of connection notifications. Each step shows a message through the
 * notifier, holds it, dismisses everything, then pauses. Then it raises low and critical battery
 * warnings and finally publishes the device name on status for a while. Holds and gaps skip their
 * delay only when the manager's own scope is no longer active.
 */
package app.notifications

import app.status.BatteryLevel
import app.status.BatteryWarningManager
import ui.components.AlertSeverity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive

class ConnectionManager(
    private val notifier: StackedNotificationManager,
    private val batteryWarning: BatteryWarningManager
) {

    private var connectionJob: Job? = null
    /**
     * Only read for isActive by the two delay helpers, while the suspending calls themselves run
     * in the caller's coroutine.
     */
    private val scope = CoroutineScope(SupervisorJob())

    private val deviceName = "ENVISION-BLE-D6664F"
    private val _status = MutableStateFlow<String?>(null)
    val status = _status.asStateFlow()

    suspend fun runConnect() {

        // Captured once before the sequence and set to null after each battery warning below to
        // clear it.
        val message = batteryWarning.concatMessage

        // First say what we're about to do
        val m = "Connecting to $deviceName…"
        notifier.showNormal(m)
        // With 0, the hold is only the base: 0 + 2000 = 2000 ms.
        calculatedWaitTime(0L)
        notifier.dismissAll()
        delayBetweenAttempts(false)

        val m2 = "Connected to $deviceName"
        notifier.showSuccess(m2)
        calculatedWaitTime(0L)
        notifier.dismissAll()
        delayBetweenAttempts(false)

        val m3 = "$deviceName disconnected"
        notifier.showWarning(m3)
        calculatedWaitTime(0L)
        notifier.dismissAll()
        delayBetweenAttempts(false)

        val m4 = "Connection failed"
        notifier.showError(m4)
        calculatedWaitTime(0L)
        notifier.dismissAll()
        delayBetweenAttempts(false)

        val m5 = "Connecting to " + "Fentavel" + " " + deviceName + " telescope…"
        var alertSeverity = AlertSeverity.Normal
        var n = UniStackedNotificationItem(message = m5, style = alertSeverity)
        notifier.show2(n)
        calculatedWaitTime(600L)
        notifier.dismissAll()
        delayBetweenAttempts(true)

        var m6 = "Connecting to " + deviceName + "…"
        alertSeverity = AlertSeverity.Normal
        n = UniStackedNotificationItem(message = m6, style = alertSeverity)
        // From here three items stack on screen with no dismissal between them, and dismissAll
        // runs once after the third is held 3500 ms.
        notifier.show2(n)
        delayBetweenAttempts(true)
        n = UniStackedNotificationItem(
            message = "valreVik 2 connected",
            iconRes = R.drawable.eval, style = AlertSeverity.Valid
        )
        notifier.show2(n)
        delayBetweenAttempts(true)
        n = UniStackedNotificationItem(
            message = "Odyssey Pro disconnected",
            iconRes = R.drawable.dvi, style = AlertSeverity.Warning
        )
        notifier.show2(n)

        calculatedWaitTime(1500L)
        notifier.dismissAll()
        delayBetweenAttempts(true)

        batteryWarning.show(BatteryLevel.Low, deviceName)

        calculatedWaitTime(1000L)
        message.value = null
        delayBetweenAttempts(false)
        batteryWarning.show(BatteryLevel.Critical, deviceName)

        calculatedWaitTime(1000L)
        message.value = null

        delayBetweenAttempts(true)
        // Status carries the device name for 3800 ms (1800 + 2000), then returns to null.
        _status.value = deviceName
        calculatedWaitTime(1800L)
        _status.value = null
    }

    // Keeps the current notification visible for the given time plus a 2 s base, while the scope is active.
    private suspend fun calculatedWaitTime(base: Long) {
        if (scope.isActive) delay(base + 2000L)
    }

    suspend fun delayBetweenAttempts(isLong: Boolean) {
        // Long gaps are 700 ms and short ones 400 ms; there is no delay once the scope is
        // inactive.
        if (scope.isActive) delay(if (isLong) 700L else 400L)
    }
}
