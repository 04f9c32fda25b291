package app.envision.query

import app.envision.session.DeviceSession
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException
import device.protocol.Command
import device.protocol.FileStatus
import pf.protocol.PacketDecoder
import pf.protocol.PacketEncoder

/** The binoculars' answer to GET_FILE_SHA (196) for one file: its status, SHA-256 (hex) and size. */
class FileDigest(val status: FileStatus, val sha256: String, val size: UInt) {
    val sha: String get() = sha256
    val offset: UInt get() = size
}

/** Asks the binoculars for the SHA-256 of the file at the device path [target]. */
suspend fun DeviceSession.getFileDigest(target: String): FileDigest {
    val path = target.toByteArray(Charsets.UTF_8)
    val packet = PacketEncoder.buildPacket(Command.GET_FILE_SHA_REQUEST, byteArrayOf(path.size.toByte()) + path)
    val answer = transport.exchange(packet, 196u, 197u, 5_000L).payload
    if (answer.size < 37) throw PFDecodingException("GET_FILE_SHA_RESP too short: ${answer.size} bytes (expected 37)")
    val status = FileStatus.fromValue(answer[0].toInt() and 0xFF) ?: throw PFDecodingException("Unknown file status: ${answer[0]}")
    return FileDigest(status, answer.copyOfRange(5, 37).joinToString("") { "%02x".format(it) }, PacketDecoder.readUInt32Le(1, answer).toUInt())
}
