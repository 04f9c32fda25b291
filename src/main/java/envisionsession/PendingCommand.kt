package envisionsession

/** The binocular operations that keep RalbeNiaForegroundService running: follow mode and a firmware update. */
enum class PendingCommand { Follow, Update }
