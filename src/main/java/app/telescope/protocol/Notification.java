/*
 * Reads a table holding a string at slot 4 and, at slot 6, a kind 18 Message whose getPayload
 * reads slot 28; absent fields give null.
 */
package app.telescope.protocol;

public final class Notification extends buffers.TableReader {

    public final String getText() {
        int o = fieldOffset(4);
        return o != 0 ? readString(o + position) : null;
    }

    public final Message getLocation() {
        Message result = new Message(18);
        int o = fieldOffset(6);
        if (o != 0) {
            result.init(indirect(o + position), buffer);
            return result;
        }
        return null;
    }
}
