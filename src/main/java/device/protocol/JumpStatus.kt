package device.protocol

/**
 * The answer to a playlist jump (PlaylistSelectAck.status); a code not listed here resolves to
 * null. The codes are inferred: no file of the program names them.
 */
enum class JumpStatus(@JvmField val code: Byte) {
    Ok(0),
    TooCloseToSun(1),
}
