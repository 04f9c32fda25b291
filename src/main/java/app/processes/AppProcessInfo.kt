package app.processes

/** One running process of this app (EvUtils.getAppProcesses); [isMain] marks the main process. */
data class AppProcessInfo(
    val pid: Int,
    val importance: Int,
    val processName: String,
    val isMain: Boolean,
)
