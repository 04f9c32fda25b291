/*
 * Bundles a reference magnitude, a list of anchor entries and one AnchorQuality. It turns them
 * into a status and a one-line readable summary. status decides from quality flag bits and the
 * coefficient count, and describe calls status and formats selected quality figures around it.
 * Value equality covers all three fields.
 */
package device.protocol;

import java.util.ArrayList;
import java.util.Arrays;

public final class AnchorTelemetry {
   public final float activeReferenceNorm;
   public final ArrayList entries;
   public final AnchorQuality quality;

   public AnchorTelemetry(float activeReferenceNorm, ArrayList entries, AnchorQuality quality) {
      this.activeReferenceNorm = activeReferenceNorm;
      this.entries = entries;
      this.quality = quality;
   }

   /**
    * The checks run in a fixed order: flag bit 4 (SaveFailed) wins over bit 3 (NothingChanged),
    * which wins over the calibration test. For example, flags 0x18 gives SaveFailed. Flags 0x04
    * with coeffCount 5 gives Success, while the same flags with coeffCount 4 gives NoCalibration.
    */
   public final AnchorStatus status() {
      AnchorQuality quality = this.quality;
      AnchorStatus result;
      if (quality.hasSector(4)) {
         result = AnchorStatus.SaveFailed;
      } else if (quality.hasSector(3)) {
         result = AnchorStatus.NothingChanged;
      } else {
         byte coeffCount = quality.coeffCount;
         boolean calibrated;
         // Success needs both a coeffCount of exactly 3 or 5 and flag bit 2. Missing either one
         // gives NoCalibration.
         if (coeffCount != 3 && coeffCount != 5 || !quality.hasSector(2)) {
            calibrated = false;
         } else {
            calibrated = true;
         }

         if (calibrated) {
            result = AnchorStatus.Success;
         } else {
            result = AnchorStatus.NoCalibration;
         }
      }

      return result;
   }

   // one-line summary of the status and quality figures
   public final String describe() {
      String statusName = this.status().name();
      int entryCount = this.entries.size();
      AnchorQuality quality = this.quality;
      // Arrays.copyOf of a one-element array just supplies the varargs array. String.format uses
      // the default locale, so the decimal separator can differ, for example 8,7 instead of 8.7.
      String scoreText = String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf((float)(quality.scoreX10 & 255) / 10.0F)}, 1));
      // Sectors are counted as the set bits in sectorMask and shown against a fixed total of 18.
      int sectorCount = Integer.bitCount(quality.sectorMask);
      // The gap is rounded to whole degrees; for example, 44.6 prints as 45.
      String gapText = String.format("%.0f", Arrays.copyOf(new Object[]{Float.valueOf(quality.largestGapDeg)}, 1));
      String r2Text = String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(quality.balanceR2)}, 1));
      String referenceText = String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(this.activeReferenceNorm)}, 1));
      // Produces text such as "Success · 12 anchors · score 8.7 · 14/18 sectors · gap 45° · r2
      // 0.93 · ref 48.2µT".
      StringBuilder builder = new StringBuilder();
      builder.append(statusName);
      builder.append(" \u00b7 ");
      builder.append(entryCount);
      builder.append(" anchors \u00b7 score ");
      builder.append(scoreText);
      builder.append(" \u00b7 ");
      builder.append(sectorCount);
      builder.append("/18 sectors \u00b7 gap ");
      builder.append(gapText);
      builder.append("\u00b0 \u00b7 r2 ");
      builder.append(r2Text);
      builder.append(" \u00b7 ref ");
      builder.append(referenceText);
      builder.append("\u00b5T");
      return builder.toString();
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         matched: {
            if (other instanceof AnchorTelemetry) {
               AnchorTelemetry telemetry = (AnchorTelemetry)other;
               float otherReferenceNorm = telemetry.activeReferenceNorm;
               // entries and quality are compared with their own equals, so both must be non-null.
               // The reference norm uses Float.compare.
               if (Float.compare(this.activeReferenceNorm, otherReferenceNorm) == 0 && this.entries.equals(telemetry.entries) && this.quality.equals(telemetry.quality)) {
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
      int referenceHash = Float.hashCode(this.activeReferenceNorm);
      int entriesHash = this.entries.hashCode();
      int qualityHash = this.quality.hashCode();
      // A 31-multiplier fold over activeReferenceNorm, entries and quality, in that order.
      return qualityHash + (entriesHash + referenceHash * 31) * 31;
   }

   @Override
   public final String toString() {
      float referenceNorm = this.activeReferenceNorm;
      ArrayList entryList = this.entries;
      AnchorQuality qualityValue = this.quality;
      StringBuilder builder = (new StringBuilder("PFAnchorTelemetry(activeReferenceNorm=")).append(referenceNorm).append(", entries=").append(entryList).append(", quality=");
      builder.append(qualityValue);
      builder.append(")");
      return builder.toString();
   }
}
