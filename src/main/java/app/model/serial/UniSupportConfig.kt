/*
 * Serializable on/off flag and storage path, off unless set otherwise.
 */
package app.model.serial

import kotlinx.serialization.Serializable

@Serializable
data class UniSupportConfig(
    val enabled: Boolean = false,
    val storagePath: String = ""
)
