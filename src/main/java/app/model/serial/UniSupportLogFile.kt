/*
 * Serializable pair of a log file's name and storage path.
 */
package app.model.serial

import kotlinx.serialization.Serializable

@Serializable
data class UniSupportLogFile(
    val name: String,
    val storagePath: String
)
