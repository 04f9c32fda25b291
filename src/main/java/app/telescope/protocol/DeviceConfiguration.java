package app.telescope.protocol;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;

/**
 * The device-information table that holds the telescope's configuration; it is kept whole.
 */
public final class DeviceConfiguration extends Table {
    public void __init(int i, ByteBuffer bb) {
        __reset(i, bb);
    }
}
