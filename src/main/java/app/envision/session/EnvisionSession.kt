package app.envision.session

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.nav.NavMode
import device.protocol.DeviceStatus
import device.protocol.Pointing
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

// ── Unified session service ──────────────────────────────────────────────────

/**
 * Tracks per-device telemetry state (pointing, status and the derived
 * navigation mode) and exposes it as observable flows.
 */
class EnvisionSession {

    internal var nameResolver: ((UUID) -> String?)? = null
    internal var fallbackNameResolver: ((UUID) -> String?)? = null

    /**
     * Notified with the device id and the previous and new raw mode byte
     * whenever a device's reported mode changes. Null until wired.
     */
    @Volatile
    var modeListener: ((UUID, Byte?, Byte) -> Unit)? = null

    /** Per-device pointing state for real-time telemetry updates. */
    internal val pointingFlows = ConcurrentHashMap<UUID, MutableStateFlow<Pointing?>>()

    /** Per-device status state. */
    internal val statusFlows = ConcurrentHashMap<UUID, MutableStateFlow<DeviceStatus?>>()

    /**
     * Per-device derived navigation mode, with two behaviors around the raw
     * mode byte:
     *
     *  1. **Transient-loss hysteresis** — a status without a navigation mode
     *     does NOT clear the value. The last-known mode is kept until
     *     [MODE_CLEAR_AFTER_MISSES] consecutive misses.
     *  2. **Rapid-transition debounce** — a different concrete mode is only
     *     committed once at least [MODE_DEBOUNCE_MS] have passed since the
     *     last commit. The first-ever commit and post-clear commits bypass
     *     the debounce.
     *
     * Null entry means "no concrete mode observed (or hysteresis cleared)".
     */
    internal val modeFlows = ConcurrentHashMap<UUID, MutableStateFlow<NavMode?>>()

    /** Nanos of the last committed mode per device (for debounce). */
    internal val modeSince = ConcurrentHashMap<UUID, Long>()

    /** Consecutive packets without mode info per device (for clear hysteresis). */
    internal val modeMisses = ConcurrentHashMap<UUID, Int>()

    /**
     * Per-device timestamp of the last pointing state emit (nanos).
     * Used to throttle the screen-level StateFlow to one update per 150 ms;
     * the [pointingListener] and [PointingProbeLogger] still see every sample.
     */
    internal val lastEmitTimes = ConcurrentHashMap<UUID, Long>()

    /**
     * Per-device timestamp of the last pointing or status sample received
     * (nanos), throttled or not.
     */
    internal val lastSeenTimes = ConcurrentHashMap<UUID, Long>()

    /** [lastSeenTimes] under the name the classifier reads. */
    internal val telemetryTimestamps: ConcurrentHashMap<UUID, Long> get() = lastSeenTimes

    /**
     * Optional callback that receives every pointing sample.
     */
    internal var pointingListener: ((Pointing, UUID) -> Unit)? = null

    /**
     * First-sample flag per device for the pointing telemetry log, so the
     * first sample of a device is logged once.
     */
    internal val loggedPointing = ConcurrentHashMap.newKeySet<UUID>()

    /** First-status flag per device; same purpose as [loggedPointing]. */
    internal val loggedStatus = ConcurrentHashMap.newKeySet<UUID>()

    /** The devices that have an open session (EnvisionSessionManager keeps it in step). */
    val knownPoints = MutableStateFlow<Set<UUID>>(emptySet())

    /**
     * Readable label of the device's reported mode for log messages; modes
     * that cannot be resolved show their raw value.
     */
    private fun modeName(s: DeviceStatus?): String {
        if (s == null) return "none"
        val mode = s.resolveMode() ?: return "Unknown (${s.modeRaw})"
        // Labels follow the enum's declaration order, so reordering its constants changes these
        // names; an ordinal above 7 throws.
        return when (mode.ordinal) {
            0 -> "Power-up"
            1 -> "Landscape"
            2 -> "Skymap"
            3 -> "Compass"
            4 -> "Shutdown/Charging"
            5 -> "Power saving"
            6 -> "Anchor calibration"
            7 -> "Playlist"
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Uses the first 8 characters of the UUID when nameResolver is unset or returns null, e.g.
     * 123e4567-e89b-… logs as 123e4567.
     */
    internal fun displayName(peripheralID: UUID): String =
        nameResolver?.invoke(peripheralID) ?: peripheralID.toString().take(8)

    /** Observe device status for a device. Replays last value. */
    internal fun statusFlow(peripheralID: UUID): StateFlow<DeviceStatus?> {
        // Created on first request, so an observer can subscribe before the first sample; getOrPut
        // keeps one flow per device.
        return statusFlows.getOrPut(peripheralID) {
            MutableStateFlow(null)
        }.asStateFlow()
    }

    /**
     * Handles a pointing sample.
     *
     * **Probe logging and [pointingListener] see every sample.** Both fire
     * before the throttle.
     *
     * **Screen state flow is throttled** to one update per 150 ms.
     */
    internal fun onPointingSample(
        pointing: Pointing,
        peripheralID: UUID,
    ) {
        // First-sample telemetry-alive marker, logged before the throttle so
        // it fires on the very first packet.
        if (loggedPointing.add(peripheralID)) {
            MapHelpers.logInfo(
                AppLogger.instance,
                    "[EnvisionSession] ${displayName(peripheralID)} — pointing telemetry alive " +
                        "(CHAR_5) — first sample: " +
                        "a=${pointing.ra}° b=${pointing.dec}° valid=${pointing.isValid}",
                LogCategory.EnvisionSession
            )
        }

        val now = System.nanoTime()
        lastSeenTimes[peripheralID] = now
        val last = lastEmitTimes[peripheralID]
        // 150_000_000 ns is 150 ms: with an emit at 0 ms, a sample at 100 ms is dropped and one at
        // 160 ms is emitted. A device's first sample always passes.
        val throttleOpen = last == null || (now - last) >= 150_000_000L

        // Probe logging and the listener see every sample.
        PointingProbeLogger.onSample(
            peripheralID,
            pointing.ra,
            pointing.dec,
            pointing.isValid,
            pointing.isRaDec,
            System.nanoTime()
        )
        pointingListener?.invoke(pointing, peripheralID)

        // Screen sees only samples that pass the gate. When open, the emit
        // bumps [lastEmitTimes]; when closed, we skip both the emit and the
        // bookkeeping so the next open window is measured from the actual
        // last emit (not the dropped sample).
        if (!throttleOpen) return
        lastEmitTimes[peripheralID] = now

        // StateFlow skips a value equal to the current one, so a repeated identical sample does
        // not notify collectors.
        pointingFlows.getOrPut(peripheralID) {
            MutableStateFlow(null)
        }.value = pointing
    }

    /**
     * Handles a status sample: updates the derived navigation mode, logs mode
     * changes and notifies [modeListener].
     */
    internal fun onStatus(
        status: DeviceStatus,
        peripheralID: UUID,
    ) {
        // Refreshed for every status before any mode handling, whatever the packet contains.
        lastSeenTimes[peripheralID] = System.nanoTime()

        // Derived nav mode: hysteresis + debounce around the raw mode byte.
        val navFlow = modeFlows.getOrPut(peripheralID) { MutableStateFlow(null) }
        // A null from NavMode.from counts as a packet without mode information.
        val incoming = NavMode.from(status.resolveMode())
        if (incoming == null) {
            // No navigation mode in this packet — the hysteresis counter
            // ticks; only clear the mode after MODE_CLEAR_AFTER_MISSES
            // consecutive packets.
            val misses = (modeMisses[peripheralID] ?: 0) + 1
            modeMisses[peripheralID] = misses
            // With the limit of 3, the third consecutive miss clears the mode; further misses keep
            // counting but change nothing while it stays null. Removing modeSince lets the next
            // mode commit immediately.
            if (misses >= MODE_CLEAR_AFTER_MISSES && navFlow.value != null) {
                navFlow.value = null
                modeSince.remove(peripheralID)
            }
        } else {
            // Mode information arrived — reset the miss counter so the next
            // hiccup starts the hysteresis window from scratch.
            modeMisses[peripheralID] = 0

            val current = navFlow.value
            if (current != incoming) {
                val lastCommit = modeSince[peripheralID]
                // First commit or commit after a clear goes through immediately; otherwise debounce.
                val now = System.nanoTime()
                // MODE_DEBOUNCE_MS of 700 is 700_000_000 ns. After committing one mode at 0 ms, a
                // different mode at 400 ms is dropped, not queued; it commits only if it arrives
                // again at 700 ms or later.
                val commitNow = lastCommit == null || navFlow.value == null ||
                    (now - lastCommit) >= MODE_DEBOUNCE_MS * 1_000_000L
                if (commitNow) {
                    navFlow.value = incoming
                    modeSince[peripheralID] = now
                }
            }
        }

        val fl = statusFlows.getOrPut(peripheralID) {
            MutableStateFlow(null)
        }
        // Read before fl.value is replaced, so both the log and the listener compare against the
        // previous status.
        val prev = fl.value
        // add returns true only once per device, so the first status logs its full state instead
        // of a mode change.
        val firstStatus = loggedStatus.add(peripheralID)
        if (firstStatus) {
            val mdName = modeName(status)
            // Low 16 bits in unpadded hex, e.g. flags 0x10005 logs as 0x5.
            val flagBits = "0x" + (status.flags.toInt() and 0xFFFF).toString(16)
            val gps = status.hasFlag(2)
            val time = status.hasFlag(3)
            val sky = status.hasFlag(4)
            MapHelpers.logInfo(
                AppLogger.instance,
                    "[EnvisionSession] ${displayName(peripheralID)} — status " +
                        "telemetry alive (CHAR_6) — mode $mdName, " +
                        "flags $flagBits [gps=$gps time=$time compass=$sky]",
                LogCategory.EnvisionSession
            )
        } else {
            val prevRaw = prev?.modeRaw
            if (prevRaw != status.modeRaw) {
                MapHelpers.logInfo(
                    AppLogger.instance,
                        "[EnvisionSession] ${displayName(peripheralID)} — mode " +
                            "${modeName(prev)} → ${modeName(status)}",
                    LogCategory.EnvisionSession
                )
            }
        }
        fl.value = status

        // Notify the listener of any raw mode byte change, including changes
        // between modes that map to no NavMode.
        val prevRaw = prev?.modeRaw
        // On a device's first status prev is null, so the listener is called with a null previous
        // mode unless modeRaw is also null.
        if (prevRaw != status.modeRaw) {
            // let reads the volatile field once, so clearing it concurrently cannot null it
            // between the check and the call.
            modeListener?.let { listener ->
                listener.invoke(peripheralID, prev?.modeRaw, status.modeRaw)
            }
        }
    }

    private companion object {
        /** Minimum ms between two committed distinct modes. */
        const val MODE_DEBOUNCE_MS = 700L
        /** Consecutive packets with no mode info before clearing to null. */
        const val MODE_CLEAR_AFTER_MISSES = 3
    }
}
