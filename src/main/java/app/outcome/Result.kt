/*
 * Wraps a calibration step Outcome so it can be passed around as a Status.
 */
package app.outcome

import envision.calibration.steps.Outcome

data class Result(val outcome: Outcome) : Status
