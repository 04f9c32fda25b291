package calibration

/** Why a calibration can't run or ended without a result; the blocked screen shows it. */
interface Failure {
    /** The share of the turn covered before the failure, where known, and the binoculars' id. */
    val liveness: Float? get() = null
    val sessionId: java.util.UUID? get() = null
}

/** The prerequisites of a calibration, in the order of the blocked screen's messages. */
enum class FailureKind { Gps, Time, Compass, Mode, NothingToAim, StatusUnavailable, Firmware }
