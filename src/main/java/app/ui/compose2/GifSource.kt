/*
 * Declares Gif, a ControlPanelBase data type compared solely by mediaId.
 */
package app.ui.compose2

internal data class Gif(
    val mediaId: String
) : ControlPanelBase()
