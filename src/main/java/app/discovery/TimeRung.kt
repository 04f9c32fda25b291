package app.discovery

/** Which time TelescopeCommands.syncTimeLadder could send: NTP time, a rougher one, or none. */
enum class TimeRung { PRECISE, APPROXIMATE, NONE }
