/*
 * Holds one file list entry's name, size and directory flag.
 */
package device.protocol

data class PFFileEntry(
    val name: String,
    val size: UInt,
    val isDirectory: Boolean
)
