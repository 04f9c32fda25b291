package app.explore

import app.bodies.query.CelestialBody
import java.io.Serializable

/**
 *  Serializable loader
 */
internal suspend fun loadItemsSerializable(info: AlgorithmInfo, items: List<CelestialBody>): Serializable =
    SolarUtils.fetchBatchesAsync(info, items)
