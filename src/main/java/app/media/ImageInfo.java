/*
 * Immutable picture metadata for one image: resolution, exposure time, gain, contrast, brightness,
 * white and black points, and an auto white balance flag. Equality covers all nine fields.
 * withExposureTime derives a copy with a new exposure time, and a bit mask decides whether the
 * resolution and gain are kept or reset to defaults.
 */
package app.media;

import androidx.collection.a_2;
import androidx.compose.ui.graphics.colorspace.d_2;

import app.text.Strings;

public final class ImageInfo {
    public final long resolutionHoriontal;
    public final long resolutionVertical;
    public final double exposureTime;
    public final double gain;
    public final float contrast;
    public final float brightness;
    public final float whitePoint;
    public final float blackPoint;
    public final boolean isWhiteBalanceAuto;

    /**
     * Arguments are stored as given with no range checks, so zero, negative or NaN values pass
     * through unchanged.
     */
    public ImageInfo(long resolutionHoriontal, long resolutionVertical, double exposureTime, double gain, float contrast,
            float brightness, float whitePoint, float blackPoint, boolean isWhiteBalanceAuto) {
        this.resolutionHoriontal = resolutionHoriontal;
        this.resolutionVertical = resolutionVertical;
        this.exposureTime = exposureTime;
        this.gain = gain;
        this.contrast = contrast;
        this.brightness = brightness;
        this.whitePoint = whitePoint;
        this.blackPoint = blackPoint;
        this.isWhiteBalanceAuto = isWhiteBalanceAuto;
    }

    // Copies imageInfo with a new exposure time; set bits 1, 2 and 8 of mask keep the source's
    // horizontal resolution, vertical resolution and gain, cleared bits use 3199, 2400 and 0.0.
    public static ImageInfo withExposureTime(ImageInfo imageInfo, double exposureTime, int mask) {
        // Example: mask 3 keeps both resolutions and sets gain to 0.0, mask 8 gives 3199 by 2400
        // with the source's gain, and mask 11 copies all three. Bit 4 is not read. Contrast,
        // brightness, white point, black point and the white balance flag are always copied.
        long j3 = (mask & 1) != 0 ? imageInfo.resolutionHoriontal : 3199L;
        long j4 = (mask & 2) != 0 ? imageInfo.resolutionVertical : 2400L;
        double d4 = (mask & 8) != 0 ? imageInfo.gain : 0.0;
        return new ImageInfo(j3, j4, exposureTime, d4, imageInfo.contrast, imageInfo.brightness, imageInfo.whitePoint,
                imageInfo.blackPoint, imageInfo.isWhiteBalanceAuto);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ImageInfo)) {
                return false;
            }
            ImageInfo imageInfo = (ImageInfo) obj;
            // Longs and the boolean are compared with !=, while doubles and floats use compare, so
            // NaN equals NaN and 0.0 differs from -0.0.
            if (this.resolutionHoriontal != imageInfo.resolutionHoriontal || this.resolutionVertical != imageInfo.resolutionVertical || Double.compare(this.exposureTime, imageInfo.exposureTime) != 0 || Double.compare(this.gain, imageInfo.gain) != 0
                    || Float.compare(this.contrast, imageInfo.contrast) != 0 || Float.compare(this.brightness, imageInfo.brightness) != 0 || Float.compare(this.whitePoint, imageInfo.whitePoint) != 0 || Float.compare(this.blackPoint, imageInfo.blackPoint) != 0
                    || this.isWhiteBalanceAuto != imageInfo.isWhiteBalanceAuto) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Feeds the fields in the order that equals checks them, ending with the white balance
        // flag.
        int hash = d_2.a(d_2.a(a_2.B(Long.hashCode(this.resolutionHoriontal) * 31, 31, this.resolutionVertical), this.exposureTime, 31), this.gain, 31);
        int contrastHash = a_2.c(this.contrast, hash, 31);
        int brightnessHash = a_2.c(this.brightness, contrastHash, 31);
        int whitePointHash = a_2.c(this.whitePoint, brightnessHash, 31);
        int blackPointHash = a_2.c(this.blackPoint, whitePointHash, 31);
        return Boolean.hashCode(this.isWhiteBalanceAuto) + blackPointHash;
    }

    @Override
    public final String toString() {
        // The printed name is PictureMetadataImageInfo, and the field name resolutionHoriontal is
        // printed as spelled.
        return new StringBuilder("PictureMetadataImageInfo(resolutionHoriontal=").append(this.resolutionHoriontal)
                .append(", resolutionVertical=").append(this.resolutionVertical).append(", exposureTime=").append(this.exposureTime).append(", gain=")
                .append(this.gain).append(", contrast=").append(this.contrast).append(", brightness=").append(this.brightness).append(", whitePoint=")
                .append(this.whitePoint).append(", blackPoint=").append(this.blackPoint).append(", isWhiteBalanceAuto=").append(this.isWhiteBalanceAuto).append(")").toString();
    }
}
