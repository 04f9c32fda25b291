/*
 * Immutable playlist-start record whose toString prints a PF-prefixed name instead of the class
 * name.
 */
package device.protocol

data class PlaylistStart(
    val name: String,
    val count: UShort,
    val startIndex: UShort,
    val playlistId: UInt,
    val tourRef: String,
) {
    override fun toString(): String = "PFPlaylistStart(name=$name, count=$count, " +
        "startIndex=$startIndex, playlistId=$playlistId, tourRef=$tourRef)"
}
