/*
 * Uppercase hexadecimal digit characters indexed by value, so DIGITS[11] is 'B'.
 */
package app.util.hex;

public abstract class HexDigits {

    public static final char[] DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
    };

}
