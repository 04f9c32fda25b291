/*
 * Immutable acknowledgement holding a status byte and a 16-bit index. It can look up the
 * JumpStatus entry for the status byte, and equality covers both fields.
 */
package device.protocol;



import java.util.Iterator;

public final class PlaylistSelectAck {
   public final byte status;
   public final short index;

   public PlaylistSelectAck(byte status, short index) {
      this.status = status;
      this.index = index;
   }

   /**
    * Scans the JumpStatus entries in order and returns the first whose code equals status, with
    * the byte compared as its signed value. Returns null when no entry matches.
    */
   public final JumpStatus resolveStatus() {
      JumpStatus notFound = null;
      Iterator iterator = JumpStatus.getEntries().iterator();

      while (true) {
         // Reset to null on each pass, so an exhausted iterator yields null.
         JumpStatus candidate = notFound;
         if (iterator.hasNext()) {
            candidate = (JumpStatus)iterator.next();
            if (candidate.code != this.status) {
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
      } else if (!(other instanceof PlaylistSelectAck)) {
         return false;
      } else {
         PlaylistSelectAck ack = (PlaylistSelectAck)other;
         byte otherStatus = ack.status;
         if (this.status != otherStatus) {
            return false;
         } else {
            return this.index == ack.index;
         }
      }
   }

   @Override
   public final int hashCode() {
      int statusHash = Byte.hashCode(this.status);
      int indexHash = Short.hashCode(this.index);
      // Equals 31 * status + index.
      return indexHash + statusHash * 31;
   }

   @Override
   public final String toString() {
      // Both are printed unsigned: the byte through the 255 mask and the short through 0xFFFF.
      String statusText = String.valueOf(this.status & 255);
      String indexText = String.valueOf(this.index & 0xFFFF);
      return "PFPlaylistSelectAck(status=" + statusText + ", index=" + indexText + ")";
   }
}
