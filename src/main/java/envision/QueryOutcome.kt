package envision

import pf.protocol.Frame

/** How one question to the binoculars ended, as EnvisionTransport waits on its response slots. */
sealed class QueryOutcome {
    class Answered(val frame: Frame) : QueryOutcome()
    object TimedOut : QueryOutcome()
    object Cancelled : QueryOutcome()
}
