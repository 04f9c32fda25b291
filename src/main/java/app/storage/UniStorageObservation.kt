/*
 * Holds one stored observation's display, timing and upload fields as a value with read-only
 * properties.
 */
package app.storage

/**
 * Only filename may be null; equals and copy cover every field.
 */
data class UniStorageObservation(
    val id: String,
    val typeIcon: Int,
    val title: String,
    val date: String,
    val startDate: String,
    val timestamp: Long,
    val pipelineMode: Int,
    val uploadProgress: Float,
    val filename: String?
)
