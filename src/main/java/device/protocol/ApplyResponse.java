package device.protocol;

import app2.ByteFormatter;

import util.StringHelpers;

/**
 * Single-status response. Equality and hash depend only on the signed status byte; for example,
 * (byte)0xFF hashes as -1.
 */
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
      String statusText = ByteFormatter.format(this.status);
      return StringHelpers.wrap("PFApplyResponse(status=", statusText, ")");
   }
}
