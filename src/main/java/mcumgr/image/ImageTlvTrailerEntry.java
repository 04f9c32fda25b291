package mcumgr.image;

/**
 * A single TLV entry read from the image trailer.
 */
public final class ImageTlvTrailerEntry {
    /**
     * Type of the given variable, 8-bit unsigned integer.
     */
    public final byte type;
    /**
     * The data to append, arbitrary length based on the TLV type/contents.
     */
    public final byte[] value;

    public ImageTlvTrailerEntry(byte type, short length, byte[] value) {
        this.type = type;
        // When built by ImageTlvInfoParser, value holds exactly length bytes, so value.length
        // gives that length.
        this.value = value;
    }
}
