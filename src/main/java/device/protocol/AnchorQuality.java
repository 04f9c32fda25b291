/*
 * Immutable snapshot of anchor quality figures. It holds float angle and fit measures, a 32-bit
 * sector mask, five single-byte counters and flags, a session angle and a list of coefficients.
 * hasSector reads single bits of flags, and AnchorTelemetry combines it with coeffCount to pick a
 * status. equals and hashCode cover all sixteen fields, and toString prints the integer fields
 * unsigned.
 */
package device.protocol;

import java.util.ArrayList;


public final class AnchorQuality {
   public final float largestGapDeg;
   public final float spanDeg;
   public final float balanceR1;
   public final float balanceR2;
   public final float gapCenterDeg;
   public final float residualRmsDeg;
   public final float looP90Deg;
   public final float looWorstDeg;
   /**
    * toString prints it unsigned. AnchorTelemetry.describe reports the count of its set bits as
    * the number of sectors.
    */
   public final int sectorMask;
   public final byte looWorstSector;
   public final byte dof;
   /**
    * Holds the score times ten as an unsigned byte. describe divides by 10, so 87 shows as 8.7.
    */
   public final byte scoreX10;
   public final byte flags;
   public final byte coeffCount;
   public final float sessionC0Rad;
   /**
    * Must not be null, because equals and hashCode call methods on it directly. List equality
    * compares element by element, so order matters.
    */
   public final ArrayList coeffs;

   public AnchorQuality(float largestGapDeg, float spanDeg, float balanceR1, float balanceR2, float gapCenterDeg, float residualRmsDeg, float looP90Deg, float looWorstDeg, int sectorMask, byte looWorstSector, byte dof, byte scoreX10, byte flags, byte coeffCount, float sessionC0Rad, ArrayList coeffs) {
      this.largestGapDeg = largestGapDeg;
      this.spanDeg = spanDeg;
      this.balanceR1 = balanceR1;
      this.balanceR2 = balanceR2;
      this.gapCenterDeg = gapCenterDeg;
      this.residualRmsDeg = residualRmsDeg;
      this.looP90Deg = looP90Deg;
      this.looWorstDeg = looWorstDeg;
      this.sectorMask = sectorMask;
      this.looWorstSector = looWorstSector;
      this.dof = dof;
      this.scoreX10 = scoreX10;
      this.flags = flags;
      this.coeffCount = coeffCount;
      this.sessionC0Rad = sessionC0Rad;
      // The list reference is kept as given. Later changes made to that list through another
      // reference show up in equals, hashCode and toString.
      this.coeffs = coeffs;
   }

   // tests bit "bit" of the flags byte
   public final boolean hasSector(int bit) {
      boolean set;
      // Shift binds tighter than &, so this computes (1 << bit) & flags & 255. The 255 mask drops
      // the byte's sign extension, so bits 8 to 31 always test false. For example, flags = -1
      // gives true for bits 0 to 7 and false for bit 8. Java masks int shift counts to five bits,
      // so bit 32 tests bit 0. With flags = 0x14, only bits 2 and 4 test true.
      if ((1 << bit & this.flags & 255) != 0) {
         set = true;
      } else {
         set = false;
      }

      return set;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         // Breaking out of the labeled block returns true. That happens only when other is an
         // AnchorQuality and every field matches; any mismatch falls through to return false.
         matched: {
            if (other instanceof AnchorQuality) {
               AnchorQuality quality = (AnchorQuality)other;
               float otherLargestGap = quality.largestGapDeg;
               // Floats use Float.compare, so NaN equals NaN and 0.0f differs from -0.0f. The
               // bytes and the mask compare as raw signed values, and coeffs uses list equality.
               if (Float.compare(this.largestGapDeg, otherLargestGap) == 0 && Float.compare(this.spanDeg, quality.spanDeg) == 0 && Float.compare(this.balanceR1, quality.balanceR1) == 0 && Float.compare(this.balanceR2, quality.balanceR2) == 0 && Float.compare(this.gapCenterDeg, quality.gapCenterDeg) == 0 && Float.compare(this.residualRmsDeg, quality.residualRmsDeg) == 0 && Float.compare(this.looP90Deg, quality.looP90Deg) == 0 && Float.compare(this.looWorstDeg, quality.looWorstDeg) == 0 && this.sectorMask == quality.sectorMask && this.looWorstSector == quality.looWorstSector && this.dof == quality.dof && this.scoreX10 == quality.scoreX10 && this.flags == quality.flags && this.coeffCount == quality.coeffCount && Float.compare(this.sessionC0Rad, quality.sessionC0Rad) == 0 && this.coeffs.equals(quality.coeffs)) {
                  break matched;
               }
            }

            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      int largestGapHash = Float.hashCode(this.largestGapDeg);
      int spanHash = Float.hashCode(this.spanDeg);
      int balanceR1Hash = Float.hashCode(this.balanceR1);
      int balanceR2Hash = Float.hashCode(this.balanceR2);
      int gapCenterHash = Float.hashCode(this.gapCenterDeg);
      int residualHash = Float.hashCode(this.residualRmsDeg);
      int looP90Hash = Float.hashCode(this.looP90Deg);
      int looWorstHash = Float.hashCode(this.looWorstDeg);
      int sectorHash = this.sectorMask;
      int looWorstSectorHash = Byte.hashCode(this.looWorstSector);
      int dofHash = Byte.hashCode(this.dof);
      int scoreHash = Byte.hashCode(this.scoreX10);
      int flagsHash = Byte.hashCode(this.flags);
      int coeffCountHash = Byte.hashCode(this.coeffCount);
      int sessionHash = Float.hashCode(this.sessionC0Rad);
      // A 31-multiplier fold over the fifteen scalar fields in declaration order, with coeffs
      // added last. sectorMask contributes its own value, as Integer.hashCode would.
      return ((coeffCountHash + (flagsHash + (scoreHash + (dofHash + (looWorstSectorHash + (sectorHash + (looWorstHash + (looP90Hash + (residualHash + (gapCenterHash + (balanceR2Hash + (balanceR1Hash + (spanHash + largestGapHash * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31 + sessionHash) * 31
            + this.coeffs.hashCode();
   }

   @Override
   public final String toString() {
      float largestGap = this.largestGapDeg;
      float span = this.spanDeg;
      float r1 = this.balanceR1;
      float r2 = this.balanceR2;
      float gapCenter = this.gapCenterDeg;
      float residualRms = this.residualRmsDeg;
      float looP90 = this.looP90Deg;
      float looWorst = this.looWorstDeg;
      // Printed unsigned, so a mask with bit 31 set shows as a number above 2147483647 rather than
      // a negative one.
      String sectorMaskText = Integer.toUnsignedString(this.sectorMask);
      // Each byte field is masked with 255, so a stored -56 prints as 200.
      String looWorstSectorText = String.valueOf(this.looWorstSector & 255);
      String dofText = String.valueOf(this.dof & 255);
      String scoreText = String.valueOf(this.scoreX10 & 255);
      String flagsText = String.valueOf(this.flags & 255);
      String coeffCountText = String.valueOf(this.coeffCount & 255);
      float sessionC0 = this.sessionC0Rad;
      ArrayList coeffList = this.coeffs;
      StringBuilder builder = new StringBuilder("PFAnchorQuality(largestGapDeg=");
      builder.append(largestGap);
      builder.append(", spanDeg=");
      builder.append(span);
      builder.append(", balanceR1=");
      builder.append(r1);
      builder.append(", balanceR2=");
      builder.append(r2);
      builder.append(", gapCenterDeg=");
      builder.append(gapCenter);
      builder.append(", residualRmsDeg=");
      builder.append(residualRms);
      builder.append(", looP90Deg=");
      builder.append(looP90);
      builder.append(", looWorstDeg=");
      builder.append(looWorst);
      builder.append(", sectorMask=");
      builder.append(sectorMaskText);
      builder.append(", looWorstSector=");
      builder.append(looWorstSectorText);
      builder.append(", dof=");
      builder.append(dofText);
      builder.append(", scoreX10=");
      builder.append(scoreText);
      builder.append(", flags=");
      builder.append(flagsText);
      builder.append(", coeffCount=");
      builder.append(coeffCountText);
      builder.append(", sessionC0Rad=");
      builder.append(sessionC0);
      builder.append(", coeffs=");
      builder.append(coeffList);
      builder.append(")");
      return builder.toString();
   }
}
