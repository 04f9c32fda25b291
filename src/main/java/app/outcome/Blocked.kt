/*
 * Wraps a calibration Failure so it can be passed around as a Status.
 */
package app.outcome

import calibration.Failure

data class Blocked(val failure: Failure) : Status
