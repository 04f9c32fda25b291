package device.protocol

/**
 * Parsed file list response.
 */
data class PFFileListResponse(
    val status: FileStatus,
    val entries: List<PFFileEntry>,
    val start: UInt,
    val more: Boolean
)
