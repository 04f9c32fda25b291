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

    companion object {
        /** The event with [dbid] as a Long, as Java callers (SkyTargets.buildTarget) build it. */
        @JvmStatic
        fun of(
            id: String, dbid: Long, eventType: EventType, targetName: String, ra: Double, dec: Double,
            altitude: Double, azimuth: Double, magnitude: Double, tstart: Long, tend: Long, priority: Boolean,
        ) = UniScienceEvent(id, dbid.toULong(), eventType, targetName, ra, dec, altitude, azimuth, magnitude, tstart, tend, priority)
    }
}
