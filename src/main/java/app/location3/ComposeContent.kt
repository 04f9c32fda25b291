package app.location3

/** How exact the app's time is (TimeSyncStore.syncState): network (NTP) time or the device clock. */
enum class ComposeContent {
    Approximate,
    Precise,
}
