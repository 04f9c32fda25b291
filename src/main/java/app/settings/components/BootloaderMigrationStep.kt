package app.settings.components

/** Tone of a settings cell's trailing text: Gray for plain values, Success for a good state. */
enum class BootloaderMigrationStep {
    Gray,
    Success,
}
