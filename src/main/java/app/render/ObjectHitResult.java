/*
 * Immutable pair of a hit object's id and its distance in pixels, compared by value.
 */
package app.render;

public final class ObjectHitResult {

    public final float distancePixels;

    public final long objectId;

    public ObjectHitResult(long objectId, float distancePixels) {
        this.objectId = objectId;
        this.distancePixels = distancePixels;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ObjectHitResult) {
            ObjectHitResult objectHitResult = (ObjectHitResult) obj;
            // Float.compare makes NaN distances equal each other and tells 0.0 apart from -0.0,
            // matching Float.hashCode below.
            return this.objectId == objectHitResult.objectId && Float.compare(this.distancePixels, objectHitResult.distancePixels) == 0;
        }
        return false;
    }

    public final int hashCode() {
        return Float.hashCode(this.distancePixels) + (Long.hashCode(this.objectId) * 31);
    }

    public final String toString() {
        // The id prints unsigned, so an id of -1 shows as 18446744073709551615.
        return "ObjectHitResult(objectId=" + Long.toUnsignedString(this.objectId) + ", distancePixels=" + this.distancePixels + ")";
    }
}
