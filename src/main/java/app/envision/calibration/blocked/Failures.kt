package app.envision.calibration.blocked

import calibration.Failure

/** The binoculars didn't switch to the calibration after the start command. */
object Refused : Failure

/** The result couldn't be read from the binoculars. */
object Unreadable : Failure

/** No binoculars are connected. */
object Disconnected : Failure
