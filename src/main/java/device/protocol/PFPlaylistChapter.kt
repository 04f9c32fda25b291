/*
 * Pairs a playlist chapter's byte identifier with its display name.
 */
package device.protocol

data class PFPlaylistChapter(
    val id: UByte,
    val name: String
)
