/*
 * Holds one media ID as a ControlPanelBase value, printed as Video(mediaId=…).
 */
package app.ui.compose2

data class VideoSource(val mediaId: String) : ControlPanelBase()
    {
    override fun toString(): String = "Video(mediaId=$mediaId)"
    }
