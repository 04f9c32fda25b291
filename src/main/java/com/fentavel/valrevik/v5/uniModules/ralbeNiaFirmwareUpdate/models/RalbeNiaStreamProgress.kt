package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

/**
 * A point-in-time report of an update in flight.
 */
data class RalbeNiaStreamProgress(
    val phase: RalbeNiaStreamPhase,
    val sent: Int,
    val total: Int,
    val bytesPerSecond: Double,
) {
    /**
     * A total of 0 yields 0.0, not NaN. For example, sent 512 of 2048 gives 0.25.
     */
    val fraction: Double get() = if (total > 0) sent.toDouble() / total.toDouble() else 0.0
}
