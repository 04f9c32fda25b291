package app.discovery

/** The telescope's device sub type: 0 Classic, 1 Demo, 2 Fake (VersionReportCoroutine). */
enum class EVMode { Classic, Demo, Fake, Unknown }
