package app.explore

import app.bodies.query.CelestialBody

/**
 *  List loader
 */
internal suspend fun loadItemsList(info: AlgorithmInfo, items: List<CelestialBody>): List<WITSObjectValues> =
     SolarUtils.groupAndFetchAsync(info, items)
