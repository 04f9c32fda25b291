/*
 * Immutable response holding a single status byte, with value equality. toString prints the byte
 * unsigned.
 */
package device.protocol;



public final class ApplyResponse {
   public final byte status;

   public ApplyResponse(byte status) {
      this.status = status;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ApplyResponse)) {
         return false;
      } else {
         ApplyResponse response = (ApplyResponse)other;
         return this.status == response.status;
      }
   }

   @Override
   public final int hashCode() {
      return Byte.hashCode(this.status);
   }

   @Override
   public final String toString() {
      // Masking with 255 shows a stored -1 as 255.
      String statusText = String.valueOf(this.status & 255);
      return "PFApplyResponse(status=" + statusText + ")";
   }
}
