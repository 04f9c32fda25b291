/*
 * Holds one YouTube video ID as a ControlPanelBase value, printed as YouTube(videoId=…).
 */
package app.ui.compose2

data class YouTubeSource(val videoId: String) : ControlPanelBase()
    {
    override fun toString(): String = "YouTube(videoId=$videoId)"
    }
