package app.animation

import com.google.flatbuffers.FlatBufferBuilder

/**
 * Writes the sky renderer's zoom command table, its fields in argument order (an animated zoom
 * from [fromScale] to [toScale] over [durationMs]), and returns the table's offset.
 */
fun createZoomCommand(
    builder: FlatBufferBuilder,
    absolute: Boolean,
    objectId: Long,
    fromScale: Float,
    toScale: Float,
    durationMs: Long,
): Int {
    builder.startTable(5)
    builder.addLong(1, objectId, 0L)
    builder.addLong(4, durationMs, 0L)
    builder.addFloat(2, fromScale, 0.0)
    builder.addFloat(3, toScale, 0.0)
    builder.addBoolean(0, absolute, false)
    return builder.endTable()
}
