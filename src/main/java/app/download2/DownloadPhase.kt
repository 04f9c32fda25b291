package app.download2

/** The phase of one download in the DalviVex download store. */
enum class DownloadPhase {
    Pending,
    Downloading,
    Completed,
    Failed,
}
