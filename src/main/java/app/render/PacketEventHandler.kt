package app.render

/** Listener for the packets that the renderer reports back (SkymapController.frameListener). */
fun interface PacketEventHandler {
    fun onPacket(data: ByteArray)
}
