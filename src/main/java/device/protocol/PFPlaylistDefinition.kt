package device.protocol

/**
 * App-side playlist definition.
 */
data class PFPlaylistDefinition(
    val name: String,               // Max 15 bytes
    val startIndex: UShort = 0u,
    val chapters: ArrayList<PFPlaylistChapter> = arrayListOf(),
    val entries: ArrayList<PFPlaylistEntry> = arrayListOf(),
    val tourRef: String = ""        // Max 63 bytes
) {
    /** Computed once, on first access. */
    val playlistId: UInt by lazy { hashCode().toUInt() }

    companion object {
        /**
         * Validate the playlist definition for byte-level size limits.
         *
         * @return list of validation errors, empty if valid
         */
        fun validate(playlist: PFPlaylistDefinition): List<String> {
            // Errors are collected rather than thrown, so every limit breach is reported in one
            // pass.
            val errors = mutableListOf<String>()

            // Use UTF-8 byte length; String.length counts UTF-16 code units
            // which can undercount multi-byte characters.
            fun checkByteLength(text: String, max: Int, label: String) = checkByteLength(errors, text, max, label)

            // Limits count UTF-8 bytes, so eight "é" characters are 16 bytes and fail the 15-byte
            // name limit.
            checkByteLength(playlist.name, 15, "Name")
            checkByteLength(playlist.tourRef, 63, "Tour ref")

            playlist.chapters.forEachIndexed { index, chapter ->
                val label = "Chapter ${index + 1}"
                checkByteLength(chapter.name, 63, "$label name")
            }

            playlist.entries.forEachIndexed { index, entry ->
                entry.desc?.let { d ->
                    val hasFullDesc = d.dscneg.isNotEmpty() || d.dscemu.isNotEmpty() || d.rem.isNotEmpty()
                    // The prefix counts toward the limit: eqpid 0 with eqpname "Alpine" is checked
                    // as "mount_Alpine", 12 bytes.
                    val prefix = when (d.eqpid) { 0 -> "mount_"; 1 -> "wheel_"; else -> "" }
                    // The limit rises from 31 to 64 bytes only when dscneg, dscemu or rem is
                    // non-empty.
                    val maxLen = if (hasFullDesc) 64 else 31
                    checkByteLength(prefix + d.eqpname, maxLen, "Entry ${index + 1} label")
                }
                // This uses the same "Entry N label" text as the desc check, so one entry can
                // report two errors under one label.
                entry.label.takeIf { it.isNotEmpty() }?.let {
                    checkByteLength(it, 31, "Entry ${index + 1} label")
                }
            }

            // An empty list means the playlist is within all limits.
            return errors
        }

        /** Adds "label: n/max bytes" to [errors] when [text] takes more than [max] UTF-8 bytes. */
        fun checkByteLength(errors: MutableList<String>, text: String, max: Int, label: String) {
            val bytes = text.toByteArray(Charsets.UTF_8).size
            if (bytes > max) {
                errors.add("$label: $bytes/$max bytes")
            }
        }
    }
}
