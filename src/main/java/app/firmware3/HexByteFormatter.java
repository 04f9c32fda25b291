/*
 * Function that turns a number into two lowercase hex digits of its low byte.
 */
package app.firmware3;

import kotlin.jvm.functions.Function1;

import java.util.Arrays;

public final class HexByteFormatter implements Function1 {
   public static final HexByteFormatter INSTANCE = new HexByteFormatter();

   public final Object invoke(Object value) {
      // For example, 300 narrows to byte 44 and prints as 2c; negative bytes print unsigned, so -1
      // gives ff.
      Object[] args = new Object[]{((Number)value).byteValue()};
      return String.format("%02x", Arrays.copyOf(args, 1));
   }
}
