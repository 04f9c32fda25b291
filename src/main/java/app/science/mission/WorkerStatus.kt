package app.science.mission

/** Where the telescope's acquisition worker stands during a mission's recording. */
enum class WorkerStatus {
    Idle,
    Dispatching,
    Running,
    Uploading,
    Complete,
}
