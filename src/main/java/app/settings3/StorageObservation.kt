package app.settings3

/**
 * Value holder; filename is nullable while every other field is required.
 */
data class StorageObservation(
    @JvmField val id: String,
    val title: String,
    val date: String,
    val timestamp: Long,
    val uploadProgress: Float,
    val isScience: Boolean,
    val filename: String?,
) {
    // The names that the storage screen reads the title and date under; an observation counts as
    // uploaded once all of its parts are.
    val name: String get() = title
    val details: String get() = date
    val isUploaded: Boolean get() = uploadProgress >= 1f
}

/** The storage list's filter and order, each stepped through by its top bar button. */
enum class StorageFilter { All, Uploaded, NotUploaded }

enum class SortOrder { Newest, Oldest, Name }
