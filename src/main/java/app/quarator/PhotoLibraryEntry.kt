package app.quarator

/** Metadata for a gallery photo. */
data class PhotoLibraryEntry(
    val id: Int,
    val file: String,
    val title: String,
    val kind: String,
    val raDeg: Double,
    val decDeg: Double,
    val widthDeg: Float,
    val heightDeg: Float,
    val capturedAt: String,
    val target: String
)
