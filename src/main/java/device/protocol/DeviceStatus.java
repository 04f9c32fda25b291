/*
 * Immutable device status snapshot: a mode byte, 16 flag bits, two float targets and two 16-bit
 * counts. hasFlag tests one flag bit, and resolveMode maps the mode byte to a ButtonReason entry
 * by code. equals, hashCode and toString cover all six fields, and toString prints the integer
 * fields unsigned.
 */
package device.protocol;

import java.util.Iterator;



public final class DeviceStatus {
   public final byte modeRaw;
   public final short flags;
   public final float gotoTargetA;
   public final float gotoTargetB;
   public final short silhouetteSegments;
   public final short poiCount;

   public DeviceStatus(byte modeRaw, short flags, float gotoTargetA, float gotoTargetB, short silhouetteSegments, short poiCount) {
      this.modeRaw = modeRaw;
      this.flags = flags;
      this.gotoTargetA = gotoTargetA;
      this.gotoTargetB = gotoTargetB;
      this.silhouetteSegments = silhouetteSegments;
      this.poiCount = poiCount;
   }

   /**
    * The 0xFFFF mask removes the short's sign extension, so bits 16 to 31 always test false. For
    * example, flags 0x8001 (stored as -32767) gives true for bits 0 and 15 and false for bit 16.
    * Shift counts wrap at 32, so bit 32 tests bit 0.
    */
   public final boolean hasFlag(int bit) {
      boolean set;
      if ((1 << bit & this.flags & '\uffff') != 0) {
         set = true;
      } else {
         set = false;
      }

      return set;
   }

   /**
    * Scans the ButtonReason entries in order and returns the first whose code equals the unsigned
    * mode. A stored -1 is looked up as 255. Returns null when no entry matches.
    */
   public final ButtonReason resolveMode() {
      int mode = this.modeRaw & 255;
      ButtonReason notFound = null;
      Iterator iterator = ButtonReason.getEntries().iterator();

      ButtonReason candidate;
      while (true) {
         // candidate is reset to null on each pass, so an iterator exhausted without a match
         // returns null. A match skips the continue and returns that entry.
         candidate = notFound;
         if (iterator.hasNext()) {
            candidate = (ButtonReason)iterator.next();
            if (candidate.code != mode) {
               continue;
            }
         }

         return candidate;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DeviceStatus)) {
         return false;
      } else {
         DeviceStatus status = (DeviceStatus)other;
         byte otherMode = status.modeRaw;
         // Integer fields compare as raw signed values and floats via Float.compare, so NaN
         // targets count as equal.
         if (this.modeRaw != otherMode) {
            return false;
         } else if (this.flags != status.flags) {
            return false;
         } else if (Float.compare(this.gotoTargetA, status.gotoTargetA) != 0) {
            return false;
         } else if (Float.compare(this.gotoTargetB, status.gotoTargetB) != 0) {
            return false;
         } else if (this.silhouetteSegments != status.silhouetteSegments) {
            return false;
         } else {
            return this.poiCount == status.poiCount;
         }
      }
   }

   @Override
   public final int hashCode() {
      int modeHash = Byte.hashCode(this.modeRaw);
      int flagsHash = Short.hashCode(this.flags);
      int targetAHash = Float.hashCode(this.gotoTargetA);
      int targetBHash = Float.hashCode(this.gotoTargetB);
      int segmentsHash = Short.hashCode(this.silhouetteSegments);
      int poiHash = Short.hashCode(this.poiCount);
      // A 31-multiplier fold in declaration order, from modeRaw through poiCount.
      return poiHash + ((segmentsHash + (targetBHash + (targetAHash + (flagsHash + modeHash * 31) * 31) * 31) * 31) * 31) * 31;
   }

   @Override
   public final String toString() {
      // The byte is masked with 255 and the shorts with 0xFFFF, so all of them print unsigned.
      String modeText = String.valueOf(this.modeRaw & 255);
      String flagsText = String.valueOf(this.flags & 0xFFFF);
      float targetA = this.gotoTargetA;
      float targetB = this.gotoTargetB;
      String segmentsText = String.valueOf(this.silhouetteSegments & 0xFFFF);
      String poiText = String.valueOf(this.poiCount & 0xFFFF);
      StringBuilder builder = new StringBuilder("PFDeviceStatus(modeRaw=").append(modeText).append(", flags=").append(flagsText).append(", gotoTargetA=");
      builder.append(targetA);
      builder.append(", gotoTargetB=");
      builder.append(targetB);
      builder.append(", silhouetteSegments=");
      builder.append(segmentsText);
      builder.append(", poiCount=");
      builder.append(poiText);
      builder.append(")");
      return builder.toString();
   }
}
