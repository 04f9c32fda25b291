/*
 * An immutable value for one object: a long id and four doubles named objectRa, objectDec,
 * objectAlt and objectAz, with field-wise equality and a text form.
 */
package app.media;

import androidx.compose.ui.graphics.colorspace.d_2;

public final class ObjectInfo {
    public final long objectId;
    public final double objectRa;
    public final double objectDec;
    public final double objectAlt;
    public final double objectAz;

    /**
     * The id is the last constructor argument but the first field compared, hashed and printed, so
     * positional callers must put it at the end.
     */
    public ObjectInfo(double objectRa, double objectDec, double objectAlt, double objectAz, long objectId) {
        this.objectId = objectId;
        this.objectRa = objectRa;
        this.objectDec = objectDec;
        this.objectAlt = objectAlt;
        this.objectAz = objectAz;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ObjectInfo)) {
                return false;
            }
            ObjectInfo objectInfo = (ObjectInfo) obj;
            // Double.compare makes NaN equal to NaN and makes 0.0 differ from -0.0, in line with
            // Double.hashCode.
            if (this.objectId != objectInfo.objectId || Double.compare(this.objectRa, objectInfo.objectRa) != 0 || Double.compare(this.objectDec, objectInfo.objectDec) != 0
                    || Double.compare(this.objectAlt, objectInfo.objectAlt) != 0 || Double.compare(this.objectAz, objectInfo.objectAz) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = d_2.a(d_2.a(d_2.a(Long.hashCode(this.objectId) * 31, this.objectRa, 31), this.objectDec, 31), this.objectAlt, 31);
        return Double.hashCode(this.objectAz) + hash;
    }

    @Override
    public final String toString() {
        // Prints the id under the label objectID and uses the name PictureMetadataObjectInfo.
        return "PictureMetadataObjectInfo(objectID=" + this.objectId + ", objectRa=" + this.objectRa + ", objectDec=" + this.objectDec + ", objectAlt="
                + this.objectAlt + ", objectAz=" + this.objectAz + ")";
    }
}
