package app.status

/** The session status that the telescope reports in its state message; value is null when absent. */
data class SessionStatusWrapper(val value: SessionStatus?)

data class SessionStatus(
    val pb1: Boolean,
    val pb2: Int,
    val currentSessionFrame: Int,
    val totalSessionFrame: Int,
)
