/*
 * Immutable wrapper for one connected flag, equal when the flags match. It hashes to 1231 for true
 * and 1237 for false, and prints with the PFUSBConnectedResponse prefix.
 */
package device.protocol;

public final class UsbConnectedResponse {
   public final boolean connected;

   public UsbConnectedResponse(boolean connected) {
      this.connected = connected;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UsbConnectedResponse)) {
         return false;
      } else {
         UsbConnectedResponse response = (UsbConnectedResponse)other;
         return this.connected == response.connected;
      }
   }

   @Override
   public final int hashCode() {
      return Boolean.hashCode(this.connected);
   }

   @Override
   public final String toString() {
      boolean isConnected = this.connected;
      return "PFUSBConnectedResponse(connected=" + isConnected + ")";
   }
}
