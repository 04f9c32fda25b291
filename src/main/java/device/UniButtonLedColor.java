/*
 * Holds red, green and blue bytes that are compared and hashed on all three and printed unsigned.
 * The masked constructor keeps a component only when its bit is set: 1 for red, 2 for green and 4
 * for blue.
 */
package device;

import kotlinx.serialization.Serializable;

@Serializable
public final class UniButtonLedColor {
    public static final UniButtonLedColorCompanion Companion = new UniButtonLedColorCompanion();
    public final byte blue;
    public final byte green;
    public final byte red;

    public UniButtonLedColor(byte red, byte green, byte blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    // Deserialization constructor: bits of seenMask tell which components were present.
    public UniButtonLedColor(int seenMask, byte red, byte green, byte blue) {
        // For seenMask 5 (binary 101), red and blue keep their arguments while green becomes 0.
        this.red = (seenMask & 1) == 0 ? (byte) 0 : red;
        this.green = (seenMask & 2) == 0 ? (byte) 0 : green;
        if ((seenMask & 4) == 0) {
            this.blue = (byte) 0;
        } else {
            this.blue = blue;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UniButtonLedColor)) {
            return false;
        }
        UniButtonLedColor uniButtonLedColor = (UniButtonLedColor) obj;
        if (this.red != uniButtonLedColor.red) {
            return false;
        }
        return this.green == uniButtonLedColor.green && this.blue == uniButtonLedColor.blue;
    }

    @Override
    public final int hashCode() {
        // Computes (red*31 + green)*31 + blue on the signed byte values; red 1, green 2 and blue 3
        // give 33*31 + 3 = 1026.
        return Byte.hashCode(this.blue) + (Byte.hashCode(this.green) + Byte.hashCode(this.red) * 31) * 31;
    }

    @Override
    public final String toString() {
        // Each byte is rendered unsigned, as a UByte, rather than by Byte.toString.
        String redText = String.valueOf(this.red & 255);
        // Masking with 255 turns -128..-1 into 128..255, so a green byte of -1 appears as
        // green=255.
        String greenText = String.valueOf(this.green & 255);
        String blueText = String.valueOf(this.blue & 255);
        StringBuilder sbT = new StringBuilder("UniButtonLedColor(red=").append(redText).append(", green=").append(greenText).append(", blue=");
        return sbT.append(blueText).append(")").toString();
    }
}
