package app.home

/** What the home bottom sheet shows: the home hub ([Default]) or the guided tour sheet ([Main]). */
enum class DownloadAllContinuation {
    Default,
    Main,
}
