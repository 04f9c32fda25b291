package app.json.binding

import com.google.flatbuffers.FlatBufferBuilder
import java.nio.ByteBuffer

/**
 * The FlatBuffers builder that the telescope commands are written with: com.google.flatbuffers'
 * FlatBufferBuilder with the short forms the command code calls (adds without a default, a byte
 * field with the value first, a bare offset push) and its buffer and free-space index open to
 * callers that write structs by hand.
 */
class Builder @JvmOverloads constructor(initialSize: Int = 1024) : FlatBufferBuilder(initialSize) {

    /** The buffer being written, back to front. */
    val bb: ByteBuffer
        get() = bbField.get(this) as ByteBuffer

    /** Index of the first written byte; everything below it is free. */
    var space: Int
        get() = spaceField.getInt(this)
        set(value) = spaceField.setInt(this, value)

    /** A null string is written as offset 0, which leaves the field absent. */
    fun createString(s: String?): Int = if (s == null) 0 else super.createString(s)

    fun addOffset(field: Int, offset: Int) = addOffset(field, offset, 0)

    fun addStruct(field: Int, offset: Int) = addStruct(field, offset, 0)

    fun addShort(field: Int, value: Short) = addShort(field, value, 0)

    fun addLong(field: Int, value: Long) = addLong(field, value, 0L)

    fun addDouble(field: Int, value: Double) = addDouble(field, value, 0.0)

    fun addByteField(value: Byte, field: Int) = addByte(field, value, 0)

    fun addByteField(value: Int, field: Int) = addByte(field, value.toByte(), 0)

    fun pushOffset(offset: Int) = addOffset(offset)

    /* The names that the observation and focus jobs build their commands with. */

    fun begin(numFields: Int) = startTable(numFields)

    fun addField(field: Int, value: Int, default: Int) = addInt(field, value, default)

    fun addFlag(field: Int, value: Boolean, default: Boolean) = addBoolean(field, value, default)

    fun putBoolean(field: Int, value: Boolean, default: Boolean) = addBoolean(field, value, default)

    fun putByte(value: Byte, field: Int) = addByteField(value, field)

    fun addVarInt(field: Int, offset: Int) = addOffset(field, offset)

    /** Ends the open table and returns its offset, the command's root. */
    fun size(): Int = endTable()

    fun payload(): Int = endTable()

    private companion object {
        val bbField = FlatBufferBuilder::class.java.getDeclaredField("bb").apply { isAccessible = true }
        val spaceField = FlatBufferBuilder::class.java.getDeclaredField("space").apply { isAccessible = true }
    }
}
