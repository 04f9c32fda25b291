package app.astro2

/**
 * location and orientation are required, but deviceLocation may be null.
 */
data class ObservationContext(
    val timestamp: Long,

    val location: ObserverLocation,
    val orientation: DeviceOrientation,

    val deviceLocation: DeviceLocation?,


    )
