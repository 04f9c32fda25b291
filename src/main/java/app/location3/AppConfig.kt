package app.location3

/** The app's build-time switches that the catalog screen reads. */
object AppConfig {
    /** Whether the catalog list stays hidden until the user unlocks it. */
    const val catalogRequiresUnlock = false

    /** Whether the catalog's options menu shows the extra filter categories. */
    const val extraFiltersEnabled = false
}
