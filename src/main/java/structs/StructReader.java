package structs;

import com.google.flatbuffers.Struct;
import java.nio.ByteBuffer;

/**
 * A FlatBuffers struct under the names that the telescope protocol classes read it by; it is
 * handed on to com.google.flatbuffers.Struct.
 */
public abstract class StructReader extends Struct {
    protected ByteBuffer data;
    protected int position;

    public void assign(int i, ByteBuffer bb) {
        __reset(i, bb);
        data = bb;
        position = i;
    }
}
