/*
 * Reads an image TLV area from a byte array. Unless single is set, a 4-byte header with a checked
 * magic value limits the area; then type-length-value entries are copied out one by one until it
 * ends. parse returns a new instance holding the header, the entry list and a consumed byte count.
 */
package mcumgr.image;

import analytics.AnalyticsLogger;

import app.logging.MapHelpers;

import com.google.android.gms.common.api.internal.U_2;
import com.google.android.gms.common.api.internal.u;
import com.google.android.gms.common.internal.I_2;

import io.runtime.mcumgr.exception.McuMgrException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses the IMAGE TLV INFO header and the trailer entries that follow it.
 */
public final class ImageTlvInfoParser {
    public boolean singleImage;
    /**
     * parse sets header to an ImageTlvInfoHeader, or to null in single mode, and sets trailers to
     * a List of ImageTlvTrailerEntry.
     */
    public Object header;
    public Object trailers;
    public int consumed;

    public ImageTlvInfoParser() {
    }

    public static ImageTlvInfoParser parse(byte[] data, int offset, boolean single) throws McuMgrException {
        ImageTlvInfoHeader header;
        List<ImageTlvTrailerEntry> entryList = new ArrayList<>();
        int size = data.length;
        int startOffset = offset;
        if (single) {
            header = null;
        } else {
            if (size - offset < 4) {
                throw new McuMgrException("The byte array is too short to be a McuMgrImageTlvInfo: length= " + size + ", offset= " + offset + ", " +
                        "min size= 4");
            }
            header = new ImageTlvInfoHeader();
            header.magic = (short) MapHelpers.readIntFromBytes(offset, 1, 2, data);
            header.protectedLength = (short) MapHelpers.readIntFromBytes(offset + 2, 1, 2, data);
            short magic = header.magic;
            if (magic != 0x6907 && magic != 0x6908) {
                throw new McuMgrException("Wrong magic number, magic=" + header.magic);
            }
            offset += 4;
            // Entries end protectedLength bytes after the header. In single mode, size stays
            // data.length, so entries are read up to the end of the array.
            size = offset + header.protectedLength;
        }
        // Each entry is a 4-byte head (type in the first byte, length in the last two) followed by
        // its value bytes. For example, at offset 10 with length 6 the value spans bytes 14 to 19,
        // and the next entry starts at 20.
        while (offset + 4 < size) {
            int valueOffset = offset + 4;
            if (valueOffset > data.length) {
                throw new McuMgrException("The byte array is too short to be a McuMgrImageTlvTrailerEntry");
            }
            byte type = data[offset];
            // The mask maps the signed 16-bit read to 0 to 65535, so a length field above 0x7FFF
            // does not turn negative.
            int length = ((short) MapHelpers.readIntFromBytes(offset + 2, 1, 2, data)) & 0xFFFF;
            // valueOffset is already known to be at most data.length, so this difference is
            // non-negative and cannot overflow.
            if (length > data.length - valueOffset) {
                throw new McuMgrException("The byte array is too short to be a McuMgrImageTlvTrailerEntry: length= " + length + ", offset= " + offset);
            }
            byte[] value = Arrays.copyOfRange(data, valueOffset, valueOffset + length);
            entryList.add(new ImageTlvTrailerEntry(type, (short) length, value));
            offset += length + 4;
        }
        if (single) {
            ImageTlvInfoParser parser = new ImageTlvInfoParser();
            parser.singleImage = true;
            parser.header = null;
            parser.trailers = entryList;
            // In single mode, consumed counts the bytes walked. For example, starting at 100 and
            // stopping at 130 gives 30.
            parser.consumed = offset - startOffset;
            return parser;
        }
        ImageTlvInfoParser parser = new ImageTlvInfoParser();
        parser.singleImage = false;
        parser.header = header;
        parser.trailers = entryList;
        parser.consumed = header.protectedLength;
        return parser;
    }

    public U_2 build() {
        I_2.a("execute parameter required", header != null);
        return new U_2(this, (AnalyticsLogger[]) trailers, singleImage, consumed);
    }
}
