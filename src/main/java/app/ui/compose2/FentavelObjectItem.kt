/*
 * Control-panel entry holding an object id, an optional label and a readable toString.
 */
package app.ui.compose2

data class FentavelObjectItem(val objectId: String, val label: String?) : ControlPanelBase() {
    override fun toString(): String = "FentavelObject(objectId=$objectId, label=$label)"
}
