/*
 * Immutable acknowledgement of a status byte and a maxItems byte, equal when both bytes match.
 * toString prints both unsigned, so a stored -1 shows as 255.
 */
package device.protocol;



public final class PlaylistStartAck {
   public final byte status;
   public final byte maxItems;

   public PlaylistStartAck(byte status, byte maxItems) {
      this.status = status;
      this.maxItems = maxItems;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PlaylistStartAck)) {
         return false;
      } else {
         PlaylistStartAck ack = (PlaylistStartAck)other;
         byte otherStatus = ack.status;
         if (this.status != otherStatus) {
            return false;
         } else {
            return this.maxItems == ack.maxItems;
         }
      }
   }

   @Override
   public final int hashCode() {
      int statusHash = Byte.hashCode(this.status);
      int maxItemsHash = Byte.hashCode(this.maxItems);
      // Equals 31 * status + maxItems.
      return maxItemsHash + statusHash * 31;
   }

   @Override
   public final String toString() {
      String statusText = String.valueOf(this.status & 255);
      String maxItemsText = String.valueOf(this.maxItems & 255);
      return "PFPlaylistStartAck(status=" + statusText + ", maxItems=" + maxItemsText + ")";
   }
}
