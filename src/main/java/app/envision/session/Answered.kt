/*
 * An Outcome variant that carries exactly one protocol Frame.
 */
package app.envision.session

import pf.protocol.Frame

internal data class Answered(
    val frame: Frame,
) : Outcome
