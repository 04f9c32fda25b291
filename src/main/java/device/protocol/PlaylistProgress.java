/*
 * Immutable progress record: a byte sequence number, a 32-bit playlist id and a 16-bit index. It
 * is equal when all three match, and prints all three unsigned.
 */
package device.protocol;



public final class PlaylistProgress {
   public final byte seq;
   public final int playlistId;
   public final short index;

   public PlaylistProgress(byte seq, int playlistId, short index) {
      this.seq = seq;
      this.playlistId = playlistId;
      this.index = index;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PlaylistProgress)) {
         return false;
      } else {
         PlaylistProgress progress = (PlaylistProgress)other;
         byte otherSeq = progress.seq;
         if (this.seq != otherSeq) {
            return false;
         } else if (this.playlistId != progress.playlistId) {
            return false;
         } else {
            return this.index == progress.index;
         }
      }
   }

   @Override
   public final int hashCode() {
      int seqHash = Byte.hashCode(this.seq);
      int playlistHash = Integer.hashCode(this.playlistId);
      int indexHash = Short.hashCode(this.index);
      // Equals 31 * (31 * seq + playlistId) + index.
      return indexHash + (playlistHash + seqHash * 31) * 31;
   }

   @Override
   public final String toString() {
      String seqText = String.valueOf(this.seq & 255);
      // toUnsignedString shows a stored -1 as 4294967295 rather than -1. The byte and short masks
      // below do the same for seq and index.
      String playlistText = Integer.toUnsignedString(this.playlistId);
      String indexText = String.valueOf(this.index & 0xFFFF);
      StringBuilder builder = new StringBuilder("PFPlaylistProgress(seq=").append(seqText).append(", playlistId=").append(playlistText).append(", index=");
      return builder.append(indexText).append(")").toString();
   }
}
