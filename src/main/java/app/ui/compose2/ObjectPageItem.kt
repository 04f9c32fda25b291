/*
 * Control-panel entry for an object page, holding an id, an optional label and a readable
 * toString.
 */
package app.ui.compose2

data class ObjectPageItem(val objectId: String, val label: String?) : ControlPanelBase() {
    override fun toString(): String = "ObjectPage(objectId=$objectId, label=$label)"
}
