package buffers;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;

/**
 * A FlatBuffers table under the names that the telescope protocol classes read it by; every read
 * is handed on to com.google.flatbuffers.Table.
 */
public abstract class TableReader extends Table {
    protected ByteBuffer buffer;
    protected int position;

    public void init(int i, ByteBuffer bb) {
        __reset(i, bb);
        buffer = bb;
        position = i;
    }

    protected int fieldOffset(int vtableOffset) {
        return __offset(vtableOffset);
    }

    protected String readString(int offset) {
        return __string(offset);
    }

    protected int indirect(int offset) {
        return __indirect(offset);
    }

    protected int vectorStart(int offset) {
        return __vector(offset);
    }
}
