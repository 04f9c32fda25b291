package commands

import app.sky.render.PacketFactory
import com.google.flatbuffers.FlatBufferBuilder

/**
 * Wraps SkymapController's selection state table (field 0: 0 selects, 1 clears; field 1: the
 * object id) in the renderer's message table (app.sky.render.PacketFactory).
 */
object CommandEncoder {
    /** Message type of the selection state: chosen, as the native renderer that reads it is not here. */
    const val SELECTION: Byte = 4

    fun createCommand(builder: FlatBufferBuilder, offset: Int): Int =
        PacketFactory.buildPacket(builder, offset, SELECTION)
}
