/*
 * Immutable record of one anchor sample: a 16-bit sequence number and four float readings.
 * Equality covers all five fields, and the text form prints the sequence number unsigned.
 */
package device.protocol;



public final class AnchorEntry {
   public final float yawDeg;
   public final short seq;
   public final float azimuthDeg;
   public final float altitudeDeg;
   public final float confidence;

   /**
    * Parameters come in the order seq, azimuth, yaw, altitude, confidence. This differs from the
    * field declaration order, so positional callers must follow this list.
    */
   public AnchorEntry(short seq, float azimuthDeg, float yawDeg, float altitudeDeg, float confidence) {
      this.seq = seq;
      this.azimuthDeg = azimuthDeg;
      this.yawDeg = yawDeg;
      this.altitudeDeg = altitudeDeg;
      this.confidence = confidence;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AnchorEntry)) {
         return false;
      } else {
         AnchorEntry entry = (AnchorEntry)other;
         short otherSeq = entry.seq;
         // seq is compared as a signed short. Both sides use the same representation, so the
         // result agrees with the unsigned view.
         if (this.seq != otherSeq) {
            return false;
         } else if (Float.compare(this.azimuthDeg, entry.azimuthDeg) != 0) {
            return false;
         } else if (Float.compare(this.yawDeg, entry.yawDeg) != 0) {
            return false;
         } else if (Float.compare(this.altitudeDeg, entry.altitudeDeg) != 0) {
            return false;
         } else {
            return Float.compare(this.confidence, entry.confidence) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      int seqHash = Short.hashCode(this.seq);
      int azimuthHash = Float.hashCode(this.azimuthDeg);
      int yawHash = Float.hashCode(this.yawDeg);
      int altitudeHash = Float.hashCode(this.altitudeDeg);
      int confidenceHash = Float.hashCode(this.confidence);
      // A 31-multiplier fold over seq, azimuth, yaw, altitude and confidence, in that order.
      // Reordering it would change the hash values but not equality.
      return confidenceHash + (altitudeHash + (yawHash + (azimuthHash + seqHash * 31) * 31) * 31) * 31;
   }

   @Override
   public final String toString() {
      // Masking with 0xFFFF prints the sequence unsigned; for example, a stored -1 prints as
      // 65535.
      String seqText = String.valueOf(this.seq & 0xFFFF);
      float azimuth = this.azimuthDeg;
      float yaw = this.yawDeg;
      float altitude = this.altitudeDeg;
      float confidenceValue = this.confidence;
      StringBuilder builder = new StringBuilder("PFAnchorEntry(seq=").append(seqText).append(", azimuthDeg=");
      builder.append(azimuth);
      builder.append(", yawDeg=");
      builder.append(yaw);
      builder.append(", altitudeDeg=");
      builder.append(altitude);
      builder.append(", confidence=");
      builder.append(confidenceValue);
      builder.append(")");
      return builder.toString();
   }
}
