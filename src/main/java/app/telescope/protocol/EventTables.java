/*
 * Gives typed reads over the FlatBuffers tables nested in a telescope event, each nested class
 * reading the payload of one event. Every table getter asks fieldOffset for a vtable slot (4, 6, 8
 * and so on, two bytes apart). That offset is 0 when the sender left the field out; otherwise the
 * value is read at that offset plus the table's position in the shared buffer. The slot numbers
 * must therefore match the sender's field order exactly. Unsigned fields are widened with masks so
 * they never read as negative.
 */
package app.telescope.protocol;

/**
 * The sub-tables of a telescope event (Message kind 6), one per event code, as EventDispatcher reads
 * them. Their fields follow the order in which the event's values are reported; scalars use the
 * same default rule as Message (an absent field reads 0, false or null).
 */
public final class EventTables {
    /**
     * Private, so the class serves only as a namespace for the nested readers.
     */
    private EventTables() {
    }

    /** StackingStop (code 6): target position, frame counts, final status and duration. */
    public static final class StackingStop extends buffers.TableReader {
        /** The target's right ascension and declination (a Point2 struct in slot 4). */
        public Position getPayload() {
            // Slot 4 holds a struct inline, so the offset is the struct's own start. Unlike the
            // scalar getters, this one returns null when the field is absent.
            int o = fieldOffset(4);
            if (o == 0) {
                return null;
            }
            // A new Position is made on each call, so a caller reading both coordinates can keep
            // the one returned instead of calling twice.
            Position p = new Position();
            p.assign(o + position, buffer);
            return p;
        }

        public long getSPBCount() {
            int o = fieldOffset(6);
            // The int is read signed and then masked to its unsigned 32-bit value. A stored
            // 0xFFFFFFFF reads -1 as an int but 4294967295 here, which is why the result is a
            // long.
            return o != 0 ? buffer.getInt(o + position) & 0xffffffffL : 0;
        }

        public long getSPBDropped() {
            int o = fieldOffset(8);
            return o != 0 ? buffer.getInt(o + position) & 0xffffffffL : 0;
        }

        public double getFinalStatus() {
            int o = fieldOffset(10);
            // Doubles and longs need no mask. An absent field reads 0.0, which a caller cannot
            // tell apart from a reported zero.
            return o != 0 ? buffer.getDouble(o + position) : 0.0;
        }

        public long getFinalTrackingState() {
            int o = fieldOffset(12);
            // A single byte widened to unsigned: a stored byte of 0xC8 reads 200, not -56.
            return o != 0 ? buffer.get(o + position) & 0xffL : 0;
        }

        public long getStackingDuration() {
            int o = fieldOffset(14);
            // Read as a signed 64-bit value, unlike the unsigned 32-bit counts above.
            return o != 0 ? buffer.getLong(o + position) : 0;
        }

        public long getObjectId() {
            int o = fieldOffset(16);
            return o != 0 ? buffer.getInt(o + position) & 0xffffffffL : 0;
        }
    }

    /** A Point2 read as sky coordinates: x is the right ascension, y the declination. */
    public static final class Position extends structs.StructReader {
        public double getRightAscension() {
            // Absolute ByteBuffer reads at position and position + 8 leave the buffer's own
            // position unmoved. Declination starts 8 bytes in because right ascension before it is
            // a double.
            return ((java.nio.ByteBuffer) data).getDouble(position);
        }

        public double getDeclination() {
            return ((java.nio.ByteBuffer) data).getDouble(position + 8);
        }
    }

    /** AlignInfo (code 7): laid out like the AFD result (status 4, ra 6, dec 8, error 12). */
    public static final class AlignmentInfo extends buffers.TableReader {
        public boolean getSuccess() {
            int o = fieldOffset(4);
            // Any nonzero byte reads as true; an absent field reads false.
            return o != 0 && buffer.get(o + position) != 0;
        }

        public double getRightAscension() {
            int o = fieldOffset(6);
            return o != 0 ? buffer.getDouble(o + position) : 0.0;
        }

        public double getDeclination() {
            int o = fieldOffset(8);
            return o != 0 ? buffer.getDouble(o + position) : 0.0;
        }

        public byte getError() {
            int o = fieldOffset(12);
            // Returned as a signed byte, so codes above 127 come back negative; mask with 0xff to
            // compare against unsigned codes.
            return o != 0 ? buffer.get(o + position) : 0;
        }
    }

    /** UploadInfo (code 9): upload state and progress. */
    public static final class UploadStatus extends buffers.TableReader {
        public byte getUploadState() {
            int o = fieldOffset(4);
            return o != 0 ? buffer.get(o + position) : 0;
        }

        public long getProgress() {
            int o = fieldOffset(6);
            // Progress is an unsigned 32-bit value widened to long, with the same mask as the
            // counts in StackingStop.
            return o != 0 ? buffer.getInt(o + position) & 0xffffffffL : 0;
        }
    }

    /** FocusCheckInfo (code 10). */
    public static final class FocusCheck extends buffers.TableReader {
        public boolean getStatus() {
            int o = fieldOffset(4);
            return o != 0 && buffer.get(o + position) != 0;
        }

        public byte getQuality() {
            int o = fieldOffset(6);
            return o != 0 ? buffer.get(o + position) : 0;
        }

        public double getPosition() {
            int o = fieldOffset(8);
            return o != 0 ? buffer.getDouble(o + position) : 0.0;
        }

        public int getPositionStep() {
            int o = fieldOffset(10);
            // Read as a signed int, so a negative step comes back as it was sent.
            return o != 0 ? buffer.getInt(o + position) : 0;
        }

        public byte getError() {
            int o = fieldOffset(12);
            return o != 0 ? buffer.get(o + position) : 0;
        }

        public byte getFt() {
            int o = fieldOffset(14);
            return o != 0 ? buffer.get(o + position) : 0;
        }

        public byte getFType() {
            int o = fieldOffset(16);
            return o != 0 ? buffer.get(o + position) : 0;
        }

        public byte getFTask() {
            int o = fieldOffset(18);
            return o != 0 ? buffer.get(o + position) : 0;
        }
    }

    /** FirmwareUploadInfo (code 17): status, then size, counter and total as Message reads them. */
    public static final class TransferEvent extends buffers.TableReader {
        public int getStatus() {
            int o = fieldOffset(4);
            // Masked with 0xff so the status reads 0 to 255 as an int: a byte of 0xFF reads 255
            // rather than -1.
            return o != 0 ? buffer.get(o + position) & 0xff : 0;
        }

        public long getSize() {
            int o = fieldOffset(6);
            return o != 0 ? buffer.getInt(o + position) & 0xffffffffL : 0;
        }

        public long getCounter() {
            int o = fieldOffset(8);
            return o != 0 ? buffer.getInt(o + position) & 0xffffffffL : 0;
        }

        public long getTotal() {
            int o = fieldOffset(10);
            // Size, counter and total are unsigned 32-bit values, so a total of 3,000,000,000 fits
            // in the long even though it would overflow a Java int.
            return o != 0 ? buffer.getInt(o + position) & 0xffffffffL : 0;
        }
    }

    /** AutofocusResult (code 13). */
    public static final class GotoResult extends buffers.TableReader {
        public int getResultStatus() {
            int o = fieldOffset(4);
            return o != 0 ? buffer.get(o + position) & 0xff : 0;
        }

        public double getDMicron() {
            int o = fieldOffset(6);
            return o != 0 ? buffer.getDouble(o + position) : 0.0;
        }

        public double getR2() {
            int o = fieldOffset(8);
            return o != 0 ? buffer.getDouble(o + position) : 0.0;
        }

        public double getFinalMicron() {
            int o = fieldOffset(10);
            return o != 0 ? buffer.getDouble(o + position) : 0.0;
        }

        public int getFinalStep() {
            int o = fieldOffset(12);
            return o != 0 ? buffer.getInt(o + position) : 0;
        }
    }

    /** GotoBodyInfo (code 14). */
    public static final class GotoBodyResult extends buffers.TableReader {
        public byte getType() {
            int o = fieldOffset(4);
            return o != 0 ? buffer.get(o + position) : 0;
        }

        public double getAccelAlt() {
            int o = fieldOffset(6);
            return o != 0 ? buffer.getDouble(o + position) : 0.0;
        }

        public double getTargetAlt() {
            int o = fieldOffset(8);
            return o != 0 ? buffer.getDouble(o + position) : 0.0;
        }

        /**
         * Uses the same nonzero-byte rule as AlignmentInfo.getSuccess.
         */
        public boolean isAfdUsed() {
            int o = fieldOffset(10);
            return o != 0 && buffer.get(o + position) != 0;
        }

        public boolean isGradientSuccess() {
            int o = fieldOffset(12);
            return o != 0 && buffer.get(o + position) != 0;
        }

        public int getGradientAttempts() {
            int o = fieldOffset(14);
            return o != 0 ? buffer.getInt(o + position) : 0;
        }

        public int getFindCircleSuccesses() {
            int o = fieldOffset(16);
            return o != 0 ? buffer.getInt(o + position) : 0;
        }
    }

    /** TrackingCircleInfo (code 15). */
    public static final class TrackingCircleInfo extends buffers.TableReader {
        public byte getMode() {
            // Mode and fail reason come back as signed, unmasked bytes.
            int o = fieldOffset(4);
            return o != 0 ? buffer.get(o + position) : 0;
        }

        public byte getFailReason() {
            int o = fieldOffset(6);
            return o != 0 ? buffer.get(o + position) : 0;
        }

        /**
         * The ratios and radii in slots 8 to 14 are doubles, each 0.0 when absent.
         */
        public double getMaxOverMean() {
            int o = fieldOffset(8);
            return o != 0 ? buffer.getDouble(o + position) : 0.0;
        }

        public double getContrastRatio() {
            int o = fieldOffset(10);
            return o != 0 ? buffer.getDouble(o + position) : 0.0;
        }

        public double getFoundRadius() {
            int o = fieldOffset(12);
            return o != 0 ? buffer.getDouble(o + position) : 0.0;
        }

        public double getExpectedRadius() {
            int o = fieldOffset(14);
            return o != 0 ? buffer.getDouble(o + position) : 0.0;
        }
    }
}
