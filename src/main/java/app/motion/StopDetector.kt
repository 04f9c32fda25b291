/*
 * Decides whether the device is stopped by combining up to three votes for each location passed to
 * ingest. The speed vote uses the fix's speed or, when that is missing, a speed derived from the
 * previous fix. The distance-window vote measures the spread of the last four fixes, and the
 * coreMotion vote reads the public motionState. Any Moving vote wins. A Stopped result must last 2
 * s before stopped turns true, while Moving turns it false at once. start subscribes to activity
 * recognition only when the coreMotion detector is enabled.
 */
package app.motion

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.data.geo.UniLocation
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.util2.computeDistance
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StopDetector(private val context: Context) {
    /**
     * Fixed at construction with coreMotion off, so its vote is always Unknown and start never
     * subscribes.
     */
    private val config = UniStopDetectorConfig().apply {
        speedDetectionEnabled = true
        distanceWindowDetectionEnabled = true
        coreMotionDetectionEnabled = false
    }

    /**
     * Starts false, becomes true once a stop is debounced, and becomes false on the first Moving
     * decision.
     */
    private val _isStopped = MutableStateFlow(false)
    val stopped: StateFlow<Boolean> = _isStopped.asStateFlow()

    /**
     * Read as the coreMotion vote only when that detector is enabled.
     */
    var motionState: MotionState = MotionState.Unknown
    private var lastLocation: UniLocation? = null
    /**
     * Sliding window of at most four fixes, oldest first.
     */
    private val recentLocations = mutableListOf<UniLocation>()

    /**
     * Overwritten with the latest vote map on each ingest.
     */
    private var coreMotionListener: Any? = null
    private var coreMotionReceiver: CoreMotionReceiver? = null
    private var activityPendingIntent: PendingIntent? = null

    fun ingest(location: UniLocation) {
        val speedState = if (config.speedDetectionEnabled) {
            val speed = location.speed
            // The threshold is 0.5 m/s: 0.4 votes Stopped and 0.5 votes Moving.
            if (speed >= 0.0) {
                if (speed < 0.5) MotionState.Stopped else MotionState.Moving
            } else {
                val last = lastLocation
                if (last != null) {
                    val lastTs = last.timestamp
                    val curTs = location.timestamp
                    // Needs both timestamps and strictly later time, so dtSeconds is never zero or
                    // negative. Equal or older timestamps vote Unknown.
                    if (lastTs != null && curTs != null && curTs > lastTs) {
                        val distance = UniLocation.computeDistance(last, location)
                        val dtSeconds = (curTs - lastTs).toDouble()
                        // Timestamps are taken as seconds. For example, 3 m over 10 s gives 0.3
                        // m/s, which votes Stopped.
                        val derivedSpeed = distance.distanceMeters / dtSeconds
                        MapHelpers.logDebug("[UniStopDetector] speed fallback — distance: ${"%.1f".format(distance.distanceMeters)}m, dt: ${"%.1f".format(dtSeconds)}s → ${"%.2f".format(derivedSpeed)}m/s", LogCategory.EnvisionFollowMode)
                        if (derivedSpeed < 0.5) MotionState.Stopped else MotionState.Moving
                    } else {
                        MotionState.Unknown
                    }
                } else {
                    MotionState.Unknown
                }
            }
        } else {
            MotionState.Unknown
        }

        if (config.distanceWindowDetectionEnabled) {
            // The fix is added before judging, so the current location counts in the window.
            recentLocations.add(location)
            if (recentLocations.size > 4) {
                recentLocations.removeAt(0)
            }
        }

        val distanceState = if (config.distanceWindowDetectionEnabled) {
            // The first three calls have too few fixes and vote Unknown.
            if (recentLocations.size < 4) {
                MotionState.Unknown
            } else {
                // Four fixes give six pairwise checks. A largest distance of 10 m or less votes
                // Stopped, so 9 m of drift between any two fixes still counts as stopped.
                var maxDist = 0.0
                for (i in recentLocations.indices) {
                    for (j in (i + 1) until recentLocations.size) {
                        val d = UniLocation.computeDistance(recentLocations[i], recentLocations[j]).distanceMeters
                        if (d > maxDist) maxDist = d
                    }
                }
                if (maxDist <= 10.0) MotionState.Stopped else MotionState.Moving
            }
        } else {
            MotionState.Unknown
        }

        val coreMotionVote = if (config.coreMotionDetectionEnabled) motionState else MotionState.Unknown

        val votes = mapOf(
            "speed" to speedState,
            "distanceWindow" to distanceState,
            "coreMotion" to coreMotionVote
        )
        coreMotionListener = votes

        // A coreMotion "Moving" vote is ignored; Unknown votes never count.
        val informativeVotes = votes
            .mapNotNull { (key, state) ->
                val informative = when {
                    // A coreMotion Stopped vote is kept, so coreMotion can support Stopped but
                    // never force Moving.
                    key == "coreMotion" && state == MotionState.Moving -> null
                    state == MotionState.Unknown -> null
                    else -> state
                }
                informative
            }

        // For example, speed Stopped with window Moving gives Moving. If every vote is Unknown,
        // the result is Unknown and the state is left unchanged.
        val finalState = when {
            informativeVotes.isEmpty() -> MotionState.Unknown
            informativeVotes.contains(MotionState.Moving) -> MotionState.Moving
            else -> MotionState.Stopped
        }

        val now = System.currentTimeMillis()
        when (finalState) {
            MotionState.Stopped -> {
                // stillSince marks the start of a run of Stopped decisions. Moving clears it and
                // Unknown leaves it alone, so Unknown gaps don't restart the debounce.
                if (stillSince == null) stillSince = now
                val elapsed = stillSince?.let { now - it }
                // The debounce is 2000 ms of wall-clock time since the run began. A first Stopped
                // at t=0 gives elapsed 0, and a later Stopped at t=2.5 s turns stopped true.
                if (elapsed != null && elapsed >= (1000 * 2.0).toLong()) {
                    // Emits only on a change, so repeated Stopped calls neither log nor re-set the
                    // value.
                    if (!_isStopped.value) {
                        MapHelpers.logInfo(AppLogger.getInstance(), "[UniStopDetector] state → STOPPED (debounced ${"%.1f".format(2.0)}s)", LogCategory.EnvisionFollowMode)
                        _isStopped.value = true
                    }
                }
            }
            MotionState.Moving -> {
                // Moving has no debounce and ends any Stopped run.
                stillSince = null
                if (_isStopped.value) {
                    MapHelpers.logInfo(AppLogger.getInstance(), "[UniStopDetector] state → MOVING", LogCategory.EnvisionFollowMode)
                    _isStopped.value = false
                }
            }
            MotionState.Unknown -> {
                // no state change
            }
        }

        MapHelpers.logDebug("[UniStopDetector] ingest — speed: ${speedState.label}, window: ${distanceState.label}, motion: ${coreMotionVote.label} → ${finalState.label} (isStopped: ${_isStopped.value})", LogCategory.EnvisionFollowMode)

        // Saved last so the next call's speed fallback measures from this fix.
        lastLocation = location
    }

    /**
     * Initialized with the instance even though it is declared after ingest. Null means no Stopped
     * run is in progress.
     */
    private var stillSince: Long? = null

    /**
     * Once activityPendingIntent is set, later calls skip subscribing. Without
     * ACTIVITY_RECOGNITION permission the call only logs a warning.
     */
    fun start() {
        if (config.coreMotionDetectionEnabled) {
            if (activityPendingIntent == null) {
                val granted = androidx.core.content.ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACTIVITY_RECOGNITION
                ) == android.content.pm.PackageManager.PERMISSION_GRANTED
                if (granted) {
                    val receiver = CoreMotionReceiver(this)
                    // setPackage keeps the broadcast inside this app, to match the not-exported
                    // receiver registered below.
                    val intent = Intent(CORE_MOTION_ACTION).setPackage(context.packageName)
                    // Request code 4671 with FLAG_UPDATE_CURRENT reuses the same PendingIntent
                    // across calls. FLAG_MUTABLE lets activity recognition add its result extras.
                    val pendingIntent = android.app.PendingIntent.getBroadcast(
                        context, 4671, intent,
                        android.app.PendingIntent.FLAG_MUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    androidx.core.content.ContextCompat.registerReceiver(
                        context, receiver,
                        android.content.IntentFilter(CORE_MOTION_ACTION),
                        androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                    val client = com.google.android.gms.location.ActivityRecognition.getClient(context)
                    // Updates are requested every 5 s. A failure is only logged, through
                    // FailureHandler kind 0.
                    client.requestActivityUpdates(5_000L, pendingIntent)
                        .addOnFailureListener(FailureHandler(0))
                    // Saved before the request's result arrives. A non-null activityPendingIntent
                    // is what makes later start calls skip.
                    coreMotionReceiver = receiver
                    activityPendingIntent = pendingIntent
                    MapHelpers.logInfo(AppLogger.getInstance(), "[UniStopDetector] activity recognition subscription started", LogCategory.EnvisionFollowMode)
                } else {
                    MapHelpers.logWarning("[UniStopDetector] ACTIVITY_RECOGNITION not granted — coreMotion vote will stay Unknown", LogCategory.EnvisionFollowMode)
                }
            }
        }
        MapHelpers.logInfo(AppLogger.getInstance(), "[UniStopDetector] start — speed: ${config.speedDetectionEnabled}, window: ${config.distanceWindowDetectionEnabled}, coreMotion: ${config.coreMotionDetectionEnabled}", LogCategory.EnvisionFollowMode)
    }

    private companion object {
        /**
         * The same action is used by the broadcast intent and by the receiver's filter.
         */
        const val CORE_MOTION_ACTION = "com.fentavel.valrevik.v5.envision.MOTION_UPDATES"
    }
}
