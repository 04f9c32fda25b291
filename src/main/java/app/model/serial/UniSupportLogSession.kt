/*
 * Serializable wrapper that holds an ordered list of log file entries.
 */
package app.model.serial

import kotlinx.serialization.Serializable

@Serializable
data class UniSupportLogSession(
    val files: List<UniSupportLogFile>
)
