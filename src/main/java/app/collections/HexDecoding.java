/*
 * Builds a 128-entry table, filled once when the class loads, that maps ASCII codes to digit
 * values for bases up to 36.
 */
package app.collections;

import java.util.Arrays;

public abstract class HexDecoding {
    // ASCII code -> digit value (0-9, A-Z/a-z as 10-35), -1 for anything else
    public static final byte[] DECODE_TABLE;

    static {
        byte[] bArr = new byte[128];
        // Every slot starts at -1, so only the 62 digit and letter codes decode. A char of 128 or
        // more indexes past the array and throws ArrayIndexOutOfBoundsException. Example: 'f' is
        // 102, and 102 - 97 + 10 gives 15.
        Arrays.fill(bArr, (byte) -1);
        for (int i = 0; i < 10; i++) {
            bArr[i + 48] = (byte) i;
        }
        for (int i2 = 0; i2 < 26; i2++) {
            byte b = (byte) (i2 + 10);
            bArr[i2 + 65] = b;
            bArr[i2 + 97] = b;
        }
        DECODE_TABLE = bArr;
    }
}
