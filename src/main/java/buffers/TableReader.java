package buffers;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;

/**
 * A FlatBuffers table under the names that the telescope protocol classes read it by; every read
 * is handed on to com.google.flatbuffers.Table.
 */
public abstract class TableReader extends Table {
    public ByteBuffer buffer;
    public int position;

    public void init(int i, ByteBuffer bb) {
        __reset(i, bb);
        buffer = bb;
        position = i;
    }

    public void readFrom(int i, ByteBuffer bb) {
        init(i, bb);
    }

    public int fieldOffset(int vtableOffset) {
        return __offset(vtableOffset);
    }

    public String readString(int offset) {
        return __string(offset);
    }

    public int indirect(int offset) {
        return __indirect(offset);
    }

    public int vectorStart(int offset) {
        return __vector(offset);
    }

    /** The element count of the vector whose field offset is given. */
    public int vectorLength(int offset) {
        return __vector_len(offset);
    }

    /** The bytes of the vector in the field at this vtable offset, or null when it is absent. */
    public ByteBuffer vectorAsByteBuffer(int vtableOffset) {
        return __vector_as_bytebuffer(vtableOffset, 1);
    }
}
