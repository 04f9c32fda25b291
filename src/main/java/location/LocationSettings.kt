package location

/** Settings of the start jobs that follow the user's location. */
object LocationSettings {
    /**
     * How long onboarding waits for the terrain around the user before it lets the user go on;
     * the download continues in the background. The value is chosen (no file gives it).
     */
    const val terrainTimeoutSeconds: Double = 20.0
}
