/*
 * Immutable selection request: a 32-bit playlist id, a 16-bit raw index and two boolean options.
 * Equality covers all four fields, and the text form prints the id and index unsigned.
 */
package device.protocol;



public final class PlaylistSelect {
   public final int playlistId;
   public final short rawIndex;
   public final boolean enterMode;
   public final boolean isRelative;

   public PlaylistSelect(int playlistId, short rawIndex, boolean enterMode, boolean isRelative) {
      this.playlistId = playlistId;
      this.rawIndex = rawIndex;
      this.enterMode = enterMode;
      this.isRelative = isRelative;
   }

   @Override
   public final boolean equals(Object other) {
      // The same reference returns true at once. Otherwise it returns true only for a
      // PlaylistSelect whose four fields all match.
      if (this != other) {
         if (other instanceof PlaylistSelect) {
            PlaylistSelect select = (PlaylistSelect)other;
            int otherPlaylistId = select.playlistId;
            if (this.playlistId == otherPlaylistId && this.rawIndex == select.rawIndex && this.enterMode == select.enterMode && this.isRelative == select.isRelative) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      int playlistHash = Integer.hashCode(this.playlistId);
      int partHash = Short.hashCode(this.rawIndex);
      int result = Boolean.hashCode(this.enterMode);
      // Folds to ((playlistId * 31 + rawIndex) * 31 + enterMode) * 31 + isRelative.
      // Boolean.hashCode gives 1231 for true and 1237 for false.
      result = (result + (partHash + playlistHash * 31) * 31) * 31;
      partHash = Boolean.hashCode(this.isRelative);
      return result + partHash;
   }

   @Override
   public final String toString() {
      String playlistText = Integer.toUnsignedString(this.playlistId);
      // The 0xFFFF mask prints the index unsigned; for example, -2 prints as 65534.
      String indexText = String.valueOf(this.rawIndex & 0xFFFF);
      StringBuilder builder = new StringBuilder("PFPlaylistSelect(playlistId=").append(playlistText).append(", rawIndex=").append(indexText).append(", enterMode=");
      builder.append(this.enterMode);
      builder.append(", isRelative=");
      builder.append(this.isRelative);
      builder.append(")");
      return builder.toString();
   }
}
