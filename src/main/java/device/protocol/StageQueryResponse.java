/*
 * Plain value holder: the constructor stores the three arguments unchanged, and the overrides
 * compare, hash and print them.
 */
package device.protocol;


/**
 * Staging session snapshot. active, nextOffset and totalSize all take part in equals and hashCode.
 * Both int fields are rendered unsigned.
 */
public final class StageQueryResponse {
   public final boolean active;
   public final int nextOffset;
   public final int totalSize;

   public StageQueryResponse(boolean active, int nextOffset, int totalSize) {
      this.active = active;
      this.nextOffset = nextOffset;
      this.totalSize = totalSize;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StageQueryResponse)) {
         return false;
      } else {
         StageQueryResponse response = (StageQueryResponse)other;
         boolean otherActive = response.active;
         // Compares the fields in declaration order and stops at the first difference.
         if (this.active != otherActive) {
            return false;
         } else if (this.nextOffset != response.nextOffset) {
            return false;
         } else {
            return this.totalSize == response.totalSize;
         }
      }
   }

   @Override
   public final int hashCode() {
      int activeHash = Boolean.hashCode(this.active);
      int offsetHash = Integer.hashCode(this.nextOffset);
      int sizeHash = Integer.hashCode(this.totalSize);
      // Equals 31 * (31 * active + nextOffset) + totalSize, where active contributes 1231 or 1237.
      return sizeHash + (offsetHash + activeHash * 31) * 31;
   }

   @Override
   public final String toString() {
      // For example, a totalSize stored as -1 prints as 4294967295.
      String offsetText = Integer.toUnsignedString(this.nextOffset);
      String sizeText = Integer.toUnsignedString(this.totalSize);
      StringBuilder builder = (new StringBuilder("PFStageQueryResponse(active=")).append(this.active).append(", nextOffset=").append(offsetText).append(", totalSize=");
      builder.append(sizeText);
      builder.append(")");
      return builder.toString();
   }
}
