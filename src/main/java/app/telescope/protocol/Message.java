/*
 * Reads tables out of a little-endian FlatBuffers buffer through one reader class, whose kind
 * field decides which slot getCode and getPayload interpret. fromBuffer finds the root table, and
 * each nested getter builds a fresh Message, or a Point2 or Point3 for inline structs, at the
 * target offset in the same buffer, so a message is walked from the root downward. Every getter
 * turns a zero field offset into its default (0, false or null). Several getters read the same
 * slot as different types, so only the getter that fits the table's schema gives a meaningful
 * value. createLongPair is the only writer here: it builds a table of two longs with
 * FlatBufferBuilder.
 */
package app.telescope.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Message extends buffers.TableReader {
    /**
     * Field 0 (slot 4) takes value0 and field 1 (slot 6) takes value1. FlatBufferBuilder leaves
     * out a field equal to its 0L default, and readers decode that missing field back as 0. No
     * other table may be open on the builder during this call, and the returned offset refers to a
     * position in that builder.
     */
    public static int createLongPair(com.google.flatbuffers.FlatBufferBuilder builder, long value0, long value1) {
        builder.startTable(2);
        // The field index, not the call order, picks the slot, so adding field 1 first leaves the
        // layout readable the same way.
        builder.addLong(1, value1, 0L);
        builder.addLong(0, value0, 0L);
        return builder.endTable();
    }

    // The buffer starts with the offset of the root table, relative to its position.
    public static Message fromBuffer(ByteBuffer buffer) {
        // Kind 11 takes the default branches, so on the root, getCode reads slot 10 and getPayload
        // reads slot 4.
        Message result = new Message(11);
        // This changes the caller's buffer to little-endian as a side effect, which every
        // multi-byte read that follows, including the next line, depends on.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The absolute get leaves the position unchanged: with position 0 holding 12, the root
        // table starts at byte 12.
        int offsetToRootObject = buffer.getInt(buffer.position());
        result.init(buffer.position() + offsetToRootObject, buffer);
        return result;
    }

    /**
     * kind is fixed at construction; each nested getter passes the kind the child's schema needs.
     */
    public Message(int kind) {
        super();
        this.kind = kind;
    }

    // Table type; getCode and getPayload read different fields depending on it.
    public final int kind;

    public byte getCode() {
        // Event tables (kind 6) keep their code in slot 4, and every other kind reads slot 10. The
        // byte is signed, so a stored 200 comes back as -56.
        switch (kind) {
            case 6: {
                int o = fieldOffset(4);
                return o != 0 ? buffer.get(o + position) : 0;
            }
            default: {
                int o = fieldOffset(10);
                return o != 0 ? buffer.get(o + position) : 0;
            }
        }
    }

    public String getDescription() {
        // Slot 72 is field index 34, since slot = 4 + 2 * index. The method returns null, not an
        // empty string, when the field is absent.
        int o = fieldOffset(72);
        return o != 0 ? readString(o + position) : null;
    }

    public long getTime() {
        int o = fieldOffset(4);
        return o != 0 ? buffer.getLong(o + position) : 0;
    }

    public byte getLevel() {
        int o = fieldOffset(8);
        return o != 0 ? buffer.get(o + position) : 0;
    }

    public double getScale() {
        // getLevel, getScale, getName, getTitle, getFlag, getUnsignedId and getCounter all read
        // slot 8 as different types. The one that doesn't fit a table's schema returns a misread
        // value rather than failing.
        int o = fieldOffset(8);
        return o != 0 ? buffer.getDouble(o + position) : 0.0;
    }

    /**
     * A nested table is stored by offset, so indirect follows the offset in the field to the
     * child's start. The child is a new kind 28 reader on this same buffer, and each call creates
     * a new one.
     */
    public Message getInfo() {
        Message result = new Message(28);
        int o = fieldOffset(18);
        if (o != 0) {
            result.init(indirect(o + position), buffer);
            return result;
        }
        return null;
    }

    public long getSize() {
        int o = fieldOffset(6);
        // The uint32 field is widened with & 0xffffffffL, so bytes FF FF FF FF give 4294967295
        // instead of -1. getTotal, getUnsignedId, getId, getCounter, getLength and seqId widen the
        // same way.
        return o != 0 ? buffer.getInt(o + position) & 0xffffffffL : 0;
    }

    public String getName() {
        int o = fieldOffset(8);
        return o != 0 ? readString(o + position) : null;
    }

    public String getMessage() {
        int o = fieldOffset(40);
        return o != 0 ? readString(o + position) : null;
    }

    public long getTimestamp() {
        int o = fieldOffset(36);
        return o != 0 ? buffer.getLong(o + position) : 0;
    }

    /**
     * Structs sit inline in the table, so there is no indirect: the Point2 starts at the field
     * itself.
     */
    public Point2 getPosition() {
        Point2 point = new Point2();
        int o = fieldOffset(6);
        if (o != 0) {
            point.assign(o + position, buffer);
            return point;
        }
        return null;
    }

    /**
     * Slot 4 holds a vector of 4-byte table offsets. Element i sits at vectorStart + 4 * i (i = 2
     * reads 8 bytes in) and is followed with indirect. Callers must keep i between 0 and the
     * vector's length.
     */
    public Message getEntry(int i) {
        Message result = new Message(19);
        int o = fieldOffset(4);
        if (o != 0) {
            result.init(indirect(vectorStart(o) + i * 4), buffer);
            return result;
        }
        return null;
    }

    public Message getResult() {
        Message result = new Message(7);
        int o = fieldOffset(44);
        if (o != 0) {
            result.init(indirect(o + position), buffer);
            return result;
        }
        return null;
    }

    public byte getMode() {
        int o = fieldOffset(10);
        return o != 0 ? buffer.get(o + position) : 0;
    }

    public byte getStatus() {
        int o = fieldOffset(6);
        return o != 0 ? buffer.get(o + position) : 0;
    }

    public Message getParams() {
        Message result = new Message(24);
        int o = fieldOffset(10);
        if (o != 0) {
            result.init(indirect(o + position), buffer);
            return result;
        }
        return null;
    }

    public Message getAlignment() {
        Message result = new Message(15);
        int o = fieldOffset(52);
        if (o != 0) {
            result.init(indirect(o + position), buffer);
            return result;
        }
        return null;
    }

    public long getTotal() {
        int o = fieldOffset(10);
        return o != 0 ? buffer.getInt(o + position) & 0xffffffffL : 0;
    }

    public boolean isEnabled() {
        int o = fieldOffset(4);
        // Any nonzero byte counts as true, and an absent field reads as false; isActive follows
        // the same rule.
        return o != 0 ? buffer.get(o + position) != 0 : false;
    }

    public long getUnsignedId() {
        int o = fieldOffset(8);
        return o != 0 ? buffer.getInt(o + position) & 0xffffffffL : 0;
    }

    public Message getRequest() {
        Message result = new Message(28);
        int o = fieldOffset(20);
        if (o != 0) {
            result.init(indirect(o + position), buffer);
            return result;
        }
        return null;
    }

    /**
     * Kind picks the slot of the Point2 struct: kind 12 (frame metadata) uses slot 8, kind 18
     * (what Notification.getLocation returns) uses slot 28, and any other kind uses slot 4. The
     * method returns null when that field is absent.
     */
    public Point2 getPayload() {
        switch (kind) {
            case 12:{
                Point2 point = new Point2();
                int o = fieldOffset(8);
                if (o != 0) {
                    point.assign(o + position, buffer);
                } else {
                    point = null;
                }
                return point;
            }
            case 18:{
                Point2 point = new Point2();
                int o = fieldOffset(28);
                if (o != 0) {
                    point.assign(o + position, buffer);
                } else {
                    point = null;
                }
                return point;
            }
            default: {
                Point2 point = new Point2();
                int o = fieldOffset(4);
                if (o != 0) {
                    point.assign(o + position, buffer);
                } else {
                    point = null;
                }
                return point;
            }
        }
    }

    public int getVersion() {
        int o = fieldOffset(4);
        // The uint16 is widened with & 0xffff, so 0xFFFF reads as 65535; getShortValue and getPort
        // mask the same way.
        return o != 0 ? buffer.getShort(o + position) & 0xffff : 0;
    }

    public Message getDetails() {
        Message result = new Message(4);
        int o = fieldOffset(26);
        if (o != 0) {
            result.init(indirect(o + position), buffer);
            return result;
        }
        return null;
    }

    public byte getFlag() {
        int o = fieldOffset(8);
        return o != 0 ? buffer.get(o + position) : 0;
    }

    public boolean isActive() {
        int o = fieldOffset(4);
        return o != 0 ? buffer.get(o + position) != 0 : false;
    }

    public int getPriority() {
        int o = fieldOffset(6);
        // The uint8 is masked with & 0xff, so a stored 0xFF gives 255 rather than -1;
        // getUnsignedByte does the same.
        return o != 0 ? buffer.get(o + position) & 0xff : 0;
    }

    public String getTitle() {
        int o = fieldOffset(8);
        return o != 0 ? readString(o + position) : null;
    }

    public Message getSettings() {
        Message result = new Message(16);
        int o = fieldOffset(12);
        if (o != 0) {
            result.init(indirect(o + position), buffer);
            return result;
        }
        return null;
    }

    public long getId() {
        int o = fieldOffset(4);
        return o != 0 ? buffer.getInt(o + position) & 0xffffffffL : 0;
    }

    public double getValue() {
        int o = fieldOffset(6);
        return o != 0 ? buffer.getDouble(o + position) : 0.0;
    }

    public long getDuration() {
        int o = fieldOffset(6);
        return o != 0 ? buffer.getLong(o + position) : 0;
    }

    public byte getState() {
        int o = fieldOffset(4);
        return o != 0 ? buffer.get(o + position) : 0;
    }

    public long getCounter() {
        int o = fieldOffset(8);
        return o != 0 ? buffer.getInt(o + position) & 0xffffffffL : 0;
    }

    public int getUnsignedByte() {
        int o = fieldOffset(4);
        return o != 0 ? buffer.get(o + position) & 0xff : 0;
    }

    public long getLength() {
        int o = fieldOffset(22);
        return o != 0 ? buffer.getInt(o + position) & 0xffffffffL : 0;
    }

    public int getPort() {
        int o = fieldOffset(18);
        return o != 0 ? buffer.getShort(o + position) & 0xffff : 0;
    }

    public int getShortValue() {
        int o = fieldOffset(6);
        return o != 0 ? buffer.getShort(o + position) & 0xffff : 0;
    }

    public Message getContent() {
        Message result = new Message(12);
        int o = fieldOffset(4);
        if (o != 0) {
            result.init(indirect(o + position), buffer);
            return result;
        }
        return null;
    }

    /*
     * A command response uses the layout of the command envelope that TelescopeCommands.sendCommand
     * writes: field 1 the sequence id, field 2 the command type, field 3 the payload table, and
     * field 4 the status byte.
     */

    public long seqId() {
        int o = fieldOffset(6);
        return o != 0 ? buffer.getInt(o + position) & 0xffffffffL : 0;
    }

    public int type() {
        int o = fieldOffset(8);
        // The result ranges from 0 to 255; for example, a stored 4 matches CommandNames[4],
        // SetMode.
        return o != 0 ? buffer.get(o + position) & 0xff : 0;
    }

    public Message payload() {
        int o = fieldOffset(10);
        if (o == 0) {
            return null;
        }
        // Unlike the fixed-kind nested getters, the child keeps this reader's kind, so getCode and
        // getPayload read the same slots there as on the envelope.
        Message result = new Message(kind);
        result.init(indirect(o + position), buffer);
        return result;
    }

    public byte status() {
        int o = fieldOffset(12);
        // The status is a signed byte, and an absent field gives 0.
        return o != 0 ? buffer.get(o + position) : 0;
    }

    /* A version report (GetIxranixVersion) also carries, after the version numbers and hash:
       slot 10 the build environment, slot 12 the device sub type, slot 14 whether it was detected. */

    public byte getDevice() {
        int o = fieldOffset(10);
        return o != 0 ? buffer.get(o + position) : 0;
    }

    public byte getDeviceSubType() {
        int o = fieldOffset(12);
        return o != 0 ? buffer.get(o + position) : 0;
    }

    public boolean getWasDetected() {
        int o = fieldOffset(14);
        return o != 0 ? buffer.get(o + position) != 0 : false;
    }

    /* The names that the response reader of SocketListenerStub reads the same fields by. */

    public int getResponseType() {
        return type();
    }

    public long getSeq() {
        return seqId();
    }

    public byte getResponseStatus() {
        return status();
    }

    /** The table that a log archive response carries its name and bytes in (slot 26). */
    public Message nestedTable() {
        return getDetails();
    }

    /** A frame's metadata table (slot 4). */
    public Message metadata() {
        return getContent();
    }

    /** A frame metadata's image format byte (slot 4). */
    public byte format() {
        return getState();
    }

    public long time() {
        return getTime();
    }

    public byte level() {
        return getLevel();
    }

    public String message() {
        return getMessage();
    }

    /* An event (kind 6) holds its code in slot 4 and each event's values in the slot that follows
       the code order: slot 6 + 2 * code (LogEntry, code 3, is the kind 16 table in slot 12). */

    private int eventTable(int slot) {
        // Returns the nested table's absolute start, or 0 as the absent marker that the overload
        // below tests. For example, AfdInfo, code 0, sits in slot 6 + 2 * 0 = 6.
        int o = fieldOffset(slot);
        return o != 0 ? indirect(o + position) : 0;
    }

    private <T extends buffers.TableReader> T eventTable(int slot, T table) {
        int at = eventTable(slot);
        if (at == 0) {
            return null;
        }
        // The caller's fresh reader is initialised in place and returned, so each call yields a
        // distinct object; when the slot is empty, that object is dropped and null is returned.
        table.init(at, buffer);
        return table;
    }

    /** AfdInfo (code 0): its result table is in its slot 8 (see AfdResultHandler). */
    public Message afdInfo() {
        return eventTable(6, new Message(1));
    }

    /** SystemInfo (code 1): the system table that a GetSystemInfo response carries (kind 26). */
    public Message systemInfo() {
        return eventTable(8, new Message(26));
    }

    /** GotoInfo (code 2). */
    public Message gotoInfo() {
        // GotoInfo, code 2, gives slot 6 + 2 * 2 = 10.
        return eventTable(10, new Message(2));
    }

    /** TrackingStop (code 4): the stop reason byte. */
    public byte getStopReason() {
        // TrackingStop, code 4, gives slot 6 + 2 * 4 = 14. The reason is stored inline, not as a
        // table, so there is no indirect.
        int o = fieldOffset(14);
        return o != 0 ? buffer.get(o + position) : 0;
    }

    /** FrameDropped (code 5): the tracking state byte, which StackingProblem (code 8) reuses. */
    public byte getTrackingState() {
        int o = fieldOffset(16);
        return o != 0 ? buffer.get(o + position) : 0;
    }

    public EventTables.StackingStop getStopStacking() {
        // StackingStop, code 6, gives slot 6 + 2 * 6 = 18.
        return eventTable(18, new EventTables.StackingStop());
    }

    public EventTables.AlignmentInfo getAlignmentInfo() {
        // AlignInfo, code 7, lands in slot 20.
        return eventTable(20, new EventTables.AlignmentInfo());
    }

    /** StackingProblem (code 8): the count of stacking problems. */
    public int getStackingCount() {
        int o = fieldOffset(22);
        // The count is read as a signed int, unlike the masked uint32 getters; StackingProblem,
        // code 8, gives slot 22.
        return o != 0 ? buffer.getInt(o + position) : 0;
    }

    public EventTables.UploadStatus getUploadStatus() {
        // UploadInfo, code 9, gives slot 24.
        return eventTable(24, new EventTables.UploadStatus());
    }

    public EventTables.FocusCheck getFocusCheck() {
        // FocusCheckInfo, code 10, gives slot 26.
        return eventTable(26, new EventTables.FocusCheck());
    }

    public EventTables.GotoResult getGotoResult() {
        // Slot 32 is 6 + 2 * 13, the position of code 13 in the event order.
        return eventTable(32, new EventTables.GotoResult());
    }

    public EventTables.GotoBodyResult getGotoBodyResult() {
        // GotoBodyInfo, code 14, gives slot 34.
        return eventTable(34, new EventTables.GotoBodyResult());
    }

    public EventTables.TrackingCircleInfo getTrackingCircleInfo() {
        // TrackingCircleInfo, code 15, gives slot 36.
        return eventTable(36, new EventTables.TrackingCircleInfo());
    }

    public EventTables.TransferEvent getTransferEvent() {
        // FirmwareUploadInfo, code 17, gives 6 + 2 * 17 = 40.
        return eventTable(40, new EventTables.TransferEvent());
    }

    /* A frame's metadata table (kind 12, slot 4 of the frame): slot 4 the format byte, slot 6 the
       timestamp, slot 8 the geo position (the kind 12 payload), slot 10 the pipeline mode byte
       (getMode), slot 12 the position struct, slot 14 the frame id, slot 16 the tracking uid and
       slot 18 the version table, laid out like a version report (getVersion, getShortValue,
       getPort, getTitle), slot 20 the exposure time in µs and slot 22 the gain. */

    public long timestamp() {
        // Metadata keeps a long in slot 6, so this reuses getDuration, which reads exactly that.
        return getDuration();
    }

    public Point2 geoPosition() {
        // This relies on the reader having kind 12, as metadata() produces, so getPayload reads
        // slot 8; a reader of any other kind would read slot 4 instead.
        return getPayload();
    }

    public Point3 position() {
        // The position is an inline 24-byte struct, so there is no indirect, and the method
        // returns null when it is absent.
        int o = fieldOffset(12);
        if (o == 0) {
            return null;
        }
        Point3 point = new Point3();
        point.assign(o + position, buffer);
        return point;
    }

    public long frameId() {
        int o = fieldOffset(14);
        return o != 0 ? buffer.getLong(o + position) : 0;
    }

    public long trackingUid() {
        int o = fieldOffset(16);
        return o != 0 ? buffer.getLong(o + position) : 0;
    }

    public long exposure() {
        int o = fieldOffset(20);
        return o != 0 ? buffer.getLong(o + position) : 0;
    }

    public int gain() {
        int o = fieldOffset(22);
        // The gain is a signed int with no unsigned mask, unlike getLength, which reads the same
        // slot 22 as uint32.
        return o != 0 ? buffer.getInt(o + position) : 0;
    }

    public Message versionInfo() {
        int o = fieldOffset(18);
        if (o == 0) {
            return null;
        }
        // The version table keeps this reader's kind, the same choice payload() makes.
        Message result = new Message(kind);
        result.init(indirect(o + position), buffer);
        return result;
    }

    /** A 24-byte struct of three doubles: x, y and z at offsets 0, 8 and 16. */
    public static final class Point3 extends structs.StructReader {
        public double x() {
            return data.getDouble(position);
        }

        public double y() {
            return data.getDouble(position + 8);
        }

        public double z() {
            return data.getDouble(position + 16);
        }
    }
}
