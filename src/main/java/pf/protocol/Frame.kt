package pf.protocol

/**
 * One PF frame once its envelope is checked: the 16-bit command field and the payload bytes.
 */
class Frame(val command: Short, val payload: ByteArray)

/** An [IncomingFrame] from the signed 16-bit command field the router holds. */
fun IncomingFrame(peripheralID: java.util.UUID, command: Short, payload: ByteArray): IncomingFrame =
    IncomingFrame(peripheralID, command.toUShort(), payload)
