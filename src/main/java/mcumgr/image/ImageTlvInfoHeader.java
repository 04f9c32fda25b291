package mcumgr.image;

/**
 * The IMAGE TLV INFO header is 4 bytes long.
 * <br>
 * Field | Description
 * ----- | -----------
 * Magic | This fixed value indicates the encoding version
 * Length | Length of the TLV entries that follow the header
 */
public final class ImageTlvInfoHeader {
    /**
     * The magic field uses one of two values (0x6907 or 0x6908) to indicate the encoding version.
     */
    public short magic;
    /**
     * Length of the TLV entries that follow this header.
     */
    public short protectedLength;
}
