/*
 * Bluetooth write request that copies a payload and hands it out in MTU-sized chunks, with h
 * cutting a chunk before each write and i reporting it afterwards. h returns the current chunk,
 * keeps it in u and prefetches the next into v. i reports the chunk, advances the index w and,
 * once x marks the last chunk, posts a completion callback. Without a splitter r the whole payload
 * goes out in one write.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import app.util2.AppUtils;

import conversion.AngleConverter;

import java.util.Arrays;

public final class A_2 extends v {
    public static final AngleConverter y = new AngleConverter(16);
    public final byte[] s;
    public AngleConverter r;
    public boolean x;
    public int w;
    public byte[] u;
    public byte[] v;
    public final int t;

    public A_2(BluetoothGattCharacteristic messageTransfer, byte[] data, int maxPacketSize) {
        super(7, messageTransfer);
        this.w = 0;
        this.x = false;
        this.t = 1;
        final byte[] data1;
        // Non-null data is copied and truncated to maxPacketSize bytes; for example, 30 bytes with
        // maxPacketSize 20 keep the first 20.
        if (data != null && data.length >= 0) {
            final int length = Math.min(data.length, maxPacketSize);
            data1 = new byte[length];
            System.arraycopy(data, 0, data1, 0, length);
        } else {
            data1 = null;
        }
        this.s = data1;
    }

    public A_2(int requestType, BluetoothGattCharacteristic messageTransfer) {
        super(requestType, messageTransfer);
        this.w = 0;
        this.s = null;
        this.t = 0;
        // With no data, x starts true, so the first i call already posts the completion callback.
        this.x = true;
    }

    @Override
    public final void f(final AppUtils op) {
        this.g(op);
    }

    // Returns the chunk to write for the given MTU and prepares the following one;
    // without a splitter the whole data is written at once.
    public final byte[] h(final int mtu) {
        if (this.r == null || this.s == null) {
            this.x = true;
            this.u = this.s;
            return this.s != null ? this.s : new byte[0];
        }
        // Type 4 reserves 12 bytes of the MTU, the other types 3
        final int payloadSize = (this.t == 4) ? (mtu - 12) : (mtu - 3);
        // v holds the chunk prefetched by the previous call, so only the first call cuts chunk w
        // here; for example, 50 bytes at MTU 23 give chunks of 20, 20 and 10 bytes.
        byte[] nextChunk = this.v;
        if (nextChunk == null) {
            final int offset = this.w * payloadSize;
            final int length = Math.min(payloadSize, this.s.length - offset);
            if (length > 0) {
                nextChunk = new byte[length];
                System.arraycopy(this.s, offset, nextChunk, 0, length);
            } else {
                nextChunk = null;
            }
        }
        // Prefetches chunk w+1; a null result means the current chunk is the last one, which sets
        // x.
        if (nextChunk != null) {
            final int chunkIndex = this.w + 1;
            final int offset2 = chunkIndex * payloadSize;
            final int length2 = Math.min(payloadSize, this.s.length - offset2);
            byte[] nextChunk2 = null;
            if (length2 > 0) {
                nextChunk2 = new byte[length2];
                System.arraycopy(this.s, offset2, nextChunk2, 0, length2);
            }
            this.v = nextChunk2;
        }
        if (this.v == null) {
            this.x = true;
        }
        // Past the end of the data an empty array is returned.
        if ((this.u = nextChunk) != null) {
            return nextChunk;
        }
        return new byte[0];
    }

    public final boolean i(final BluetoothDevice device, final byte[] array) {
        final int chunkIndex = this.w;
        final byte[] currentChunk = this.u;
        b.F(new z_2(this, device, currentChunk, chunkIndex));
        // w advances after each reported write, so the next prefetch in h starts at the following
        // offset.
        ++this.w;
        if (this.x) {
            b.F(new z_2(this, device));
        }
        // Only type 2 requires the returned bytes to match the chunk just sent; other types always
        // report success.
        return this.t != 2 || Arrays.equals(array, currentChunk);
    }
}
