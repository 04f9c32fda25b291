package app.coroutines

import app.data.geo.UniLocation
import poi.UniPoi

/**
 * Data built by [EnvisionTransferSender.prepare] and handed to [EnvisionTransferSender.deliver]
 * for each target device.
 */
data class RalbeNiaTerrestrialPayload(
    val location: UniLocation,
    val lines: List<Any?>,
    val pois: List<UniPoi>,
)
