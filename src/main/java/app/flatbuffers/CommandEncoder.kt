package app.flatbuffers

import app.render.ObjectHitResult
import com.google.flatbuffers.Table
import java.nio.ByteBuffer

/**
 * A message that the sky map renderer sends back (SkymapDataListener), in the message table of the
 * ones the app sends (app.sky.render.PacketFactory: 2 the type, 3 the body). The body read here is
 * the answer to SkymapController.queryObjectsAtPosition (type [OBJECTS_AT_POSITION], chosen): 0 the
 * request id, 1 the objects found, nearest first, as (id: ulong, distance in pixels: float) structs
 * of 16 bytes.
 */
class CommandEncoder : Table() {
    fun __init(i: Int, bb: ByteBuffer) = __reset(i, bb)

    val type: Byte get() = __offset(8).let { if (it != 0) bb.get(it + bb_pos) else 0 }

    private val body: ObjectsAtPosition?
        get() = __offset(10).let { if (it != 0) ObjectsAtPosition(__indirect(it + bb_pos), bb) else null }

    val requestId: Long get() = body?.requestId ?: 0L

    val hits: List<ObjectHitResult> get() = body?.hits.orEmpty()

    private class ObjectsAtPosition(i: Int, bb: ByteBuffer) : Table() {
        init { __reset(i, bb) }

        val requestId: Long get() = __offset(4).let { if (it != 0) bb.getLong(it + bb_pos) else 0L }

        val hits: List<ObjectHitResult>
            get() {
                val o = __offset(6)
                if (o == 0) return emptyList()
                val start = __vector(o)
                return List(__vector_len(o)) { i -> ObjectHitResult(bb.getLong(start + 16 * i), bb.getFloat(start + 16 * i + 8)) }
            }
    }

    companion object {
        const val OBJECTS_AT_POSITION: Byte = 15
    }
}
