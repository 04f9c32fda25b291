package suggestion

/**
 * The state of the reconnect suggestion that AutoReconnectManager holds: none yet (the evaluation
 * may suggest a known device), [Suggesting] a device, hidden by the user, or stopped once a device
 * connected this session.
 */
sealed class SuggestionState {
    /** Dismissed by the user or by the suggestion's timeout. */
    object Hidden : SuggestionState()
}

/** No suggestion: the only state in which AutoReconnectEvaluator suggests a device. */
object SuggestionNone : SuggestionState()

/** A device connected: no suggestion until the state is reset. */
object Stopped : SuggestionState()
