package app.discovery

/** Whether the telescope took a requested picture. */
enum class CaptureResult { Ok, NOk }
