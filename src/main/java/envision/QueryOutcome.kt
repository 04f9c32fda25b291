package envision

import pf.protocol.Frame

/** How one question to the binoculars ended, as EnvisionSession2 waits on its response slots. */
sealed class QueryOutcome {
    class Answered(val frame: Frame) : QueryOutcome()
    object TimedOut : QueryOutcome()
    object Cancelled : QueryOutcome()
}
