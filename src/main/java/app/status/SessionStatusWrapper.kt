package app.status

/**
 * The system info that the telescope reports in its state message (its field 34): the rescue-mode
 * entry; value is null when absent.
 */
data class SessionStatusWrapper(val value: SessionStatus?) {
    /** The same entry under the name UpdateChecker reads. */
    val rescueMode: SessionStatus?
        get() = value
}

/**
 * The rescue-mode entry: whether it is active, and the firmware version it runs. The four fields
 * are read as isAvailable/active, major, minor and patch.
 */
data class SessionStatus(
    val pb1: Boolean,
    val pb2: Int,
    val currentSessionFrame: Int,
    val totalSessionFrame: Int,
) {
    val isAvailable: Boolean get() = pb1
    val active: Boolean get() = pb1
    val major: Int get() = pb2
    val minor: Int get() = currentSessionFrame
    val patch: Int get() = totalSessionFrame
}
