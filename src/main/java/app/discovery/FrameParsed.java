/*
 * Immutable value pairing a parsed-frame count and a has-bitmap flag with the protocol message
 * that came with the frame. Equality, hashing and the text form each cover exactly those three
 * fields.
 */
package app.discovery;

import app.telescope.protocol.Message;

public final class FrameParsed {
    public final boolean hasBitmap;
    public final Message metadata;
    public final int totalFrameParsed;

    public FrameParsed(int i, boolean hasBitmap, Message message) {
        this.totalFrameParsed = i;
        this.hasBitmap = hasBitmap;
        this.metadata = message;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FrameParsed) {
            FrameParsed frameParsed = (FrameParsed) obj;
            // Fields are compared cheapest first; metadata is dereferenced with no null check, so
            // a null message makes equals throw NullPointerException.
            return this.totalFrameParsed == frameParsed.totalFrameParsed && this.hasBitmap == frameParsed.hasBitmap && this.metadata.equals(frameParsed.metadata);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Depends only on the three fields that equals compares, so equal instances hash alike; a
        // null message throws here as well.
        return this.metadata.hashCode() + androidx.collection.a_2.g(Integer.hashCode(this.totalFrameParsed) * 31, 31, this.hasBitmap);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "FrameParsed(totalFrameParsed=" + this.totalFrameParsed + ", hasBitmap=" + this.hasBitmap + ", metadata=" + this.metadata + ")";
    }
}
