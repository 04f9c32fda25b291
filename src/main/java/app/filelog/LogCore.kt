package app.filelog

// The level that callers of AppLogger.log name; AppLogger maps each one onto a Kermit Severity.
// Written from AppLogger's calls.

enum class AnalyticsLogger { VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT }
