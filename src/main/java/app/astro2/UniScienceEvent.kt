package app.astro2

/**
 * Data-class equality compares every field, so events sharing an id but differing elsewhere are
 * unequal.
 */
data class UniScienceEvent(
    val id: String,
    val dbid: ULong,
    val eventType: EventType,
    val targetName: String,
    val ra: Double,
    val dec: Double,
    val altitude: Double,
    val azimuth: Double,
    val magnitude: Double,
    val tstart: Long,
    val tend: Long,
    val priority: Boolean,

    ) {
    /** Radius in degrees of the circle that marks the event on the sky map. */
    val radius: Double get() = 1.0
}
