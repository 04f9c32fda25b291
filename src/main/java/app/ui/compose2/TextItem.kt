/*
 * Control-panel entry holding markdown text, with a readable toString.
 */
package app.ui.compose2

data class TextItem(val markdown: String) : ControlPanelBase() {
    override fun toString(): String = "Text(markdown=$markdown)"
}
