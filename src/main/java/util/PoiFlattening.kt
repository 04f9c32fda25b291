package util

import fennerex.models.PFData
import poi.UniPoi

/** All POIs of the sectors, sector after sector: the selected POIs that PFState.selectedPOIS holds. */
fun List<PFData>.flattenThirdIndices(): List<UniPoi> = flatMap { it.pois }
