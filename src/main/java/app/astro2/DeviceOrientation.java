/*
 * Value that carries only a timestamp. Its equality, hash and text all treat azimuth, pitch and
 * roll as fixed zeros, so two instances differ only by timestamp.
 */
package app.astro2;

public final class DeviceOrientation {
    public final long timestamp;

    public DeviceOrientation(long timestamp) {
        this.timestamp = timestamp;
    }

    // azimuth, pitch and roll are always 0.0; only the timestamp varies
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DeviceOrientation) {
                DeviceOrientation that = (DeviceOrientation) other;
                if (this.timestamp != that.timestamp) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // The three constant zero hashes add a fixed offset, so the hash changes only with
        // Long.hashCode of the timestamp.
        return Long.hashCode(this.timestamp) + ((Float.hashCode(0.0F) * 31 + Float.hashCode(0.0F)) * 31 + Float.hashCode(0.0F)) * 31;
    }

    @Override
    public final String toString() {
        long timestamp = this.timestamp;
        return "DeviceOrientation(azimut=0.0, pitch=0.0, roll=0.0, timestamp=" + timestamp + ")";
    }
}
