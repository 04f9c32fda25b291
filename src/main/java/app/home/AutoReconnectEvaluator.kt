/*
 * Picks at most one available device to suggest for reconnection by checking it against a lazily
 * loaded list of known devices from manager.connection. It runs only while manager.state is Idle
 * and nothing is connected, connecting or otherwise notifying. On a match it moves manager.state
 * to Suggesting and starts a dismiss timer on manager.scope. AutoReconnectSessionTracker adds
 * names to manager.seen, and every device whose name is in that set is skipped here.
 */
package app.home

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.reconnect.AutoReconnectManager
import app.reconnect.SuggestionTimeoutCoroutine
import suggestion.SuggestionNone as Idle
import suggestion.Suggesting
import device.UniDevice
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Looks for an available device that matches a known device and suggests reconnecting to it.
 *
 * State machine: Idle → Suggesting(device)
 * Only acts when idle, no device is connected/connecting and no other notification is showing.
 */
   suspend fun AutoReconnectEvaluator(
        manager: AutoReconnectManager,
        isOtherNotificationShowing: Boolean,
        availableDevices: androidx.compose.runtime.State<List<UniDevice>>,
        connectedDevices: androidx.compose.runtime.State<List<UniDevice>>,
        connectingDevices: androidx.compose.runtime.State<List<UniDevice>>
    ) {
        // Returns before any logging when nothing is available, so empty device updates cost
        // nothing.
        if (availableDevices.value.isEmpty()) return

        // The three lists are read once, so the gate checks and the matching loop all see the same
        // snapshot even if the states change during the call.
        val available = availableDevices.value
        val connected = connectedDevices.value
        val connecting = connectingDevices.value

        AppLogger.debug("[AutoReconnect] evaluate() called, state: ${manager.state.value}", LogCategory.General)

        if (manager.state.value != Idle) {
            AppLogger.debug("[AutoReconnect] Skipped: state is ${manager.state.value}", LogCategory.General)
            return
        }
        if (connected.isNotEmpty()) {
            AppLogger.debug("[AutoReconnect] Skipped: ${connected.size} device(s) connected", LogCategory.General)
            return
        }
        if (connecting.isNotEmpty()) {
            AppLogger.debug("[AutoReconnect] Skipped: ${connecting.size} device(s) connecting", LogCategory.General)
            return
        }
        if (isOtherNotificationShowing) {
            AppLogger.debug("[AutoReconnect] Skipped: another notification is showing", LogCategory.General)
            return
        }

        // Lazy-load suggestions on first use.
        val suggestions =
            manager.suggestions ?: manager.connection.loadDevices().also { manager.suggestions = it }

        // A cached empty list is non-null, so loadDevices() is not queried again while it stays
        // cached.
        if (available.isEmpty() || suggestions.isEmpty()) {
            AppLogger.debug("[AutoReconnect] Skipped: available=${available.size}, known=${suggestions.size}", LogCategory.General)
            return
        }

        AppLogger.debug("[AutoReconnect] Evaluating: ${available.size} available, ${suggestions.size} known", LogCategory.General)

        // Find a match by productID, or else by name + type, but only if not already connected this session.
        for (av in available) {

            // manager.seen holds names only, so a device is skipped here even if its firmwareBuild
            // differs from the one seen earlier.
            if (manager.seen.contains(av.name)) {
                AppLogger.debug("[AutoReconnect] Skipped '${av.name}': already connected this session", LogCategory.General)
                continue
            }

            AppLogger.info("[AutoReconnect] Matching available: name='${av.name}', type=${av.type}, productID='${av.firmwareBuild}'", LogCategory.General)

            for (known in suggestions) {

                AppLogger.info("[AutoReconnect]   vs known: name='${known.name}', type=${known.type}, productID='${known.firmwareBuild}'", LogCategory.General)

                // Both values must be non-empty, so two devices with a null or empty firmwareBuild
                // never match by this rule and fall back to name and type.
                val matchByIdentifier = !av.firmwareBuild.isNullOrEmpty()
                        && !known.firmwareBuild.isNullOrEmpty()
                        && av.firmwareBuild == known.firmwareBuild

                val matchByNameAndType = av.name == known.name
                        && av.type == known.type

                // Either rule is enough to count as a match.
                if (!matchByIdentifier && !matchByNameAndType) {
                    AppLogger.info("[AutoReconnect]   NO MATCH (productID: ${av.firmwareBuild} vs ${known.firmwareBuild}, name: '${av.name}' vs '${known.name}', type: ${av.type} vs ${known.type})", LogCategory.General)

                }
                else {
                    // Guard: only suggest devices that were last connected more than 1 hour ago.
                    val connectedAt = known.telescopeJob
                    if (connectedAt != null) {
                        // Example: a known device connected 30 minutes ago gives elapsed 1,800,000
                        // ms, below 3,600,000, so it is skipped. A timestamp in the future gives a
                        // negative elapsed and is skipped too.
                        val elapsed = System.currentTimeMillis() - connectedAt.toEpochMilliseconds()
                        AppLogger.info("[AutoReconnect] '${av.name}' lastConnectionDate=${connectedAt}, elapsed=${elapsed / 1000}s", LogCategory.General)

                        if (elapsed < 60 * 60 * 1000L) {
                            AppLogger.debug("[AutoReconnect] Skipped '${av.name}': last connected ${(elapsed / 1000)}s ago (< 1h)", LogCategory.General)
                            // break leaves only the loop over known devices, so the rest of the
                            // known list is not checked for this device and the next available
                            // device is tried.
                            break
                        }

                    } else {
                        // With no recorded connection time the suggestion proceeds without the
                        // one-hour guard.
                        AppLogger.info("[AutoReconnect] '${av.name}' lastConnectionDate is NULL — 1h guard skipped", LogCategory.General)
                    }

                    // Once state leaves Idle, later calls return at the state check until
                    // something resets it.
                    manager.state.value = Suggesting(av)
                    // Any earlier timer is cancelled before the new dismissJob, which dismisses the
                    // suggestion after SUGGESTION_TIMEOUT_MS.
                    manager.cancelTimer()
                    // The job runs in manager.scope rather than this coroutine, so the timeout
                    // keeps running after this function returns.
                    manager.dismissJob = manager.scope.launch {
                        SuggestionTimeoutCoroutine(manager).run()
                    }
                    AppLogger.info("[AutoReconnect] Suggesting reconnect to: ${av.name}", LogCategory.General)
                    // Only the first match is suggested, so the order of the available list
                    // decides which device wins.
                    return
                }
            }
        }
        // Reached when every available device was already seen, matched no known device, or was
        // blocked by the one-hour guard.
        AppLogger.debug("[AutoReconnect] No match found between available and known devices", LogCategory.General)
    }
