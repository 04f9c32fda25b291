package helpers

import fennerex.models.PFData
import poi.UniPoi

/** All POIs of the sectors, sector after sector: the candidates that PFState.poiCandidates holds. */
fun List<PFData>.flattenSecondIndices(): List<UniPoi> = flatMap { it.pois }

/** The POIs of the sectors that are chosen for the device (PFState.selectedPOIsExtra). */
fun List<PFData>.extractFirstIndices(): List<UniPoi> = flatMap { it.pois }.filter { it.isDeviceSelected }
