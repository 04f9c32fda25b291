package device.protocol

/** The device's answer to a file chunk write (FILE_WRITE_RESP): its status and the chunk it expects next. */
data class FileWriteResult(
    val status: FileStatus,
    val nextExpectedChunk: Short,
)
