package helpers

import fennerex.models.PFData
import fennerex.models.UniSilhouetteLine
import poi.UniPoi

/**
 * The horizon line of each sector, sector after sector: the terrain lines that PFState.poiCandidates
 * holds (TerrainBridge sends them as the horizon, the Envision transfer as its lines).
 */
fun List<PFData>.flattenSecondIndices(): List<UniSilhouetteLine> = map { it.horizonLines }

/** The POIs of the sectors that are chosen for the device (PFState.selectedPOIsExtra). */
fun List<PFData>.extractFirstIndices(): List<UniPoi> = flatMap { it.pois }.filter { it.isDeviceSelected }
