package calibration

/** Why a calibration can't run or ended without a result; the blocked screen shows it. */
interface Failure

/** The prerequisites of a calibration, in the order of the blocked screen's messages. */
enum class FailureKind { Gps, Time, Compass, Mode, NothingToAim, StatusUnavailable, Firmware }
