/*
 * Control-panel entry holding one media id, with a readable toString.
 */
package app.ui.compose2

data class ImageItem(val mediaId: String) : ControlPanelBase() {
    override fun toString(): String = "Image(mediaId=$mediaId)"
}
