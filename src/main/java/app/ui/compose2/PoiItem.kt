/*
 * Control-panel entry for a point of interest, holding an id, an optional label and a readable
 * toString.
 */
package app.ui.compose2

data class PoiItem(val poiId: String, val label: String?) : ControlPanelBase() {
    override fun toString(): String = "POI(poiId=$poiId, label=$label)"
}
