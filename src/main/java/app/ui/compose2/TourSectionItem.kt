/*
 * Control-panel entry for a tour section, holding an object id and a readable toString.
 */
package app.ui.compose2

data class TourSectionItem(val objectId: String) : ControlPanelBase() {
    override fun toString(): String = "TourSection(objectId=$objectId)"
}
