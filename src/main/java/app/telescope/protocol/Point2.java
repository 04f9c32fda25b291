package app.telescope.protocol;

import java.nio.ByteBuffer;

/**
 * A fixed 16-byte struct with x at offset 0 and y at 8, both read in the buffer's current byte
 * order.
 */
public final class Point2 extends structs.StructReader {

    public double getY() {
        return (((ByteBuffer) data).getDouble(position + 8));
    }

    public double getX() {
        return (((ByteBuffer) data).getDouble(position + 0));
    }

    /** A frame's geo position: x is the latitude, y the longitude. */
    public double latitude() {
        return getX();
    }

    public double longitude() {
        return getY();
    }
}
