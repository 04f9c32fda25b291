/*
 * Bundles a timestamp, observer location, device orientation and optional device location;
 * @JvmField makes them plain fields to Java.
 */
package app.astro2

data class ObservationContext(
    @JvmField val timestamp: Long,

    @JvmField val location: ObserverLocation,
    @JvmField val orientation: DeviceOrientation,

    @JvmField val deviceLocation: DeviceLocation?,


    )
