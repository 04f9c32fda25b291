package app.astro

import kotlinx.serialization.Serializable

/** One window, in epoch milliseconds, during which a catalog object can be observed. */
@Serializable
data class TimeLapse(
    val startMillis: Long,
    val endMillis: Long,
)
