package mcumgr.core;

import app.dfu.transport.SmpTransport;

import cbor.CborSerializer;

import logging.Logger2;
import logging.Loggers;

import io.runtime.mcumgr.exception.McuMgrException;

import java.io.IOException;
import java.util.HashMap;

/**
 * Base MCU manager implementation.
 */
public abstract class BaseMcuManager {

    /**
     * Logger instance.
     */
    public static final Logger2 LOG = Loggers.forClass(BaseMcuManager.class);

    /**
     * Maximum supported MTU.
     */
    private final static int MAX_MTU = 65_543;

    /**
     * Minimum supported MTU.
     */
    private final static int MIN_MTU = 20;

    /**
     * Transport for sending MCU manager commands.
     */
    public final SmpTransport transport;

    /**
     * Maximum SMP frame size
     */
    public int mtu = MAX_MTU;

    /**
     * Group ID of the manager.
     */
    public final int groupId;

    /**
     * Construct a new BaseMcuManager with the given group ID sending commands via the provided transport.
     *
     * @param groupId   group ID of this manager.
     * @param transport transport for this manager.
     */
    public BaseMcuManager(int groupId, SmpTransport transport) {
        // Stores the group ID that send() puts into every header it encodes for this manager.
        this.groupId = groupId;
        this.transport = transport;
    }

    /**
     * Encode the command using CBOR and SMP headers.
     *
     * @param op the operation (read/write).
     * @param groupId the group ID.
     * @param commandId the command ID.
     * @param payload an optional CBOR payload.
     * @return a complete SMP packet.
     */
    public static byte[] encodeCbor(int op, int groupId, int commandId, HashMap payload)
            throws McuMgrException {

        int len = 0;

        // Only CBOR serialization can raise IOException here; it is rethrown as McuMgrException
        // with the cause kept.
        try {
            // Copy the payload so the special "_h" key can be removed without
            // mutating the caller's map.
            HashMap cborPayload = payload != null
                    ? new HashMap(payload)
                    : new HashMap();
            // The "_h" key is never serialized, whether or not the caller's map held it.
            cborPayload.remove("_h"); // no-op when not present

            // Serialize the cborPayload
            byte[] cbor = CborSerializer.serialize(cborPayload);

            // Create header and add it to allBytes
            len = cbor.length;
            // Eight-byte header. Byte 0 keeps the low three bits of op and always sets bit 3, so
            // op 2 gives 0x0A. Bytes 2 and 3 hold the payload length, high byte first, so 300
            // bytes gives 0x01, 0x2C. Group and command keep only their low byte.
            byte[] header = new byte[8];

            // byte 0: op
            header[0] = (byte) (((op & 0xff) & 7) | 8);
            // byte 1: flags
            header[1] = (byte) (0 & 0xff);
            // byte 2: (len >> 8) & 0xff
            header[2] = (byte) ((len >>> 8) & 0xff);

            // byte 3: len & 0xff
            header[3] = (byte) (len & 0xff);
            // byte 4: 0
            header[4] = (byte) (0 & 0xff);

            // byte 5: groupId & 0xff
            header[5] = (byte) (groupId & 0xff);
            // byte 6: 0
            header[6] = (byte) (0 & 0xff);

            // byte 7: commandId & 0xff
            header[7] = (byte) (commandId & 0xff);

            // Combine header and payload into single byte array
            byte[] allBytes = new byte[header.length + cbor.length];
            // The header always fills the first eight bytes, and the CBOR follows from offset 8.
            System.arraycopy(header, 0, allBytes, 0, header.length);
            System.arraycopy(cbor, 0, allBytes, header.length, cbor.length);
            return allBytes;
        } catch (IOException e) {
            throw new McuMgrException("An error occurred serializing CBOR payload", e);
        }
    }

    /**
     * Send the command using the transport and resolve the response to the specified class type.
     *
     * @param op        the SMP operation.
     * @param commandId the command ID.
     * @param payload   the payload to send or null.
     * @param timeout   the timeout in milliseconds.
     * @param responseType  the type the response should be resolved to.
     * @param callback      the callback to be called once the transport has resolved the response or encountered an error.
     */
    public final void send(int op, int commandId, HashMap payload,
                           long timeout, Class responseType,
                           McuResponseCallback callback) {

        try {
            // Encoding errors never reach the caller. They go to callback.onError on this thread,
            // and the transport is not called.
            byte[] data = encodeCbor(op, groupId, commandId, payload);
            transport.sendRequest(data, timeout, responseType, callback);
        } catch (McuMgrException e) {
            callback.onError(e);
        }
    }

    /**
     * Set the transport SMP frame size.
     *
     * @param mtu maximum SMP frame size
     */
    public final synchronized boolean setMtu(int mtu) {
        // Accepts 20 through 65543 inclusive. A value outside that range is logged, returns false
        // and leaves mtu unchanged.
        if (mtu < MIN_MTU) {
            LOG.error("MTU is too small! Must be >= " + MIN_MTU + ".");
            return false;
        } else if (mtu > MAX_MTU) {
            LOG.error("MTU is too large! Must be <= " + MAX_MTU + ".");
            return false;
        }

        this.mtu = mtu;
        return true;
    }

}
