/*
 * Immutable response carrying one status byte, equal when the bytes match and hashed with
 * Byte.hashCode. It prints the byte unsigned, so a stored -128 shows as 128.
 */
package device.protocol;



public final class StageBeginResponse {
   public final byte status;

   public StageBeginResponse(byte status) {
      this.status = status;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StageBeginResponse)) {
         return false;
      } else {
         StageBeginResponse response = (StageBeginResponse)other;
         return this.status == response.status;
      }
   }

   @Override
   public final int hashCode() {
      return Byte.hashCode(this.status);
   }

   @Override
   public final String toString() {
      String statusText = String.valueOf(this.status & 255);
      return "PFStageBeginResponse(status=" + statusText + ")";
   }
}
