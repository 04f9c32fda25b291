package app.discovery

/** The telescope firmware's build environment: 0 Prod, 1 Internal, 2 Dev (VersionReportCoroutine). */
enum class BuildChannel { Prod, Dev, Internal, Unknown }
