/*
 * Immutable response holding a status byte and a 32-bit next offset, equal when both match.
 * toString prints both the byte and the offset unsigned.
 */
package device.protocol;



public final class StageDataResponse {
   public final byte status;
   public final int nextOffset;

   public StageDataResponse(byte status, int nextOffset) {
      this.status = status;
      this.nextOffset = nextOffset;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StageDataResponse)) {
         return false;
      } else {
         StageDataResponse response = (StageDataResponse)other;
         byte otherStatus = response.status;
         if (this.status != otherStatus) {
            return false;
         } else {
            return this.nextOffset == response.nextOffset;
         }
      }
   }

   @Override
   public final int hashCode() {
      int statusHash = Byte.hashCode(this.status);
      int offsetHash = Integer.hashCode(this.nextOffset);
      // Equals 31 * status + nextOffset.
      return offsetHash + statusHash * 31;
   }

   @Override
   public final String toString() {
      String statusText = String.valueOf(this.status & 255);
      // Offsets of 2^31 or more are stored as negative ints. toUnsignedString prints them
      // correctly, so -2147483648 prints as 2147483648.
      String offsetText = Integer.toUnsignedString(this.nextOffset);
      return "PFStageDataResponse(status=" + statusText + ", nextOffset=" + offsetText + ")";
   }
}
