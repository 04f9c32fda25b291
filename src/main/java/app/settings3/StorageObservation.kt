package app.settings3

/**
 * Value holder; filename is nullable while every other field is required.
 */
data class StorageObservation(
    val id: String,
    val title: String,
    val date: String,
    val timestamp: Long,
    val uploadProgress: Float,
    val isScience: Boolean,
    val filename: String?,
)
