/*
 * Gives an audio entry value identity: two items are equal exactly when their media ids match, and
 * the hash comes from the id alone.
 */
package app.ui.compose2

/**
 * Audio entry, identified by its media id.
 */
internal class AudioItem(val mediaId: String) : ControlPanelBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioItem) return false
        if (mediaId != other.mediaId) return false
        return true
    }

    override fun hashCode(): Int {
        return mediaId.hashCode()
    }

    override fun toString(): String = "Audio(mediaId=$mediaId)"
}
