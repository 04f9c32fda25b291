/*
 * Orders strings by length only, shortest first; strings of equal length compare as equal.
 */
package app.firmware3;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class LengthComparator implements Comparator {
   public final int compare(Object first, Object second) {
      return Intrinsics.compare(((String)first).length(), ((String)second).length());
   }
}
