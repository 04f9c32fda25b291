/*
 * Immutable description of a user photo placed on the sky. It holds an id and texture path, a
 * centre in right ascension and declination degrees, an angular width, height and rotation, a
 * mode, an opacity, a zoom boost and three flags. equals compares all thirteen stored fields. The
 * hash and the text also include a fixed edge softness of 0.18 that is not stored.
 */
package app.astro2;

public final class UserPhotoData {
    public final int mode;
    public final boolean filterBlack;
    public final boolean ignoreNight;

    public final double decDeg;
    public final float heightDeg;
    public final int id;
    public final double raDeg;

    public final boolean placementHighlight;

    public final float opacity;
    public final float rotationDeg;
    public final String texturePath;
    public final float widthDeg;
    public final float zoomBoost;

    /**
     * The parameter order differs from the field declaration order. Many neighbouring parameters
     * share a type, such as the floats for width, height and rotation and the trailing booleans,
     * so swapped arguments compile without error.
     */
    public UserPhotoData(int id, String texturePath, double raDeg, double decDeg,
                         float widthDeg, float heightDeg, float rotationDeg, int mode,
                         float opacity, boolean filterBlack, float zoomBoost, boolean ignoreNight,
                         boolean placementHighlight) {
        this.id = id;
        // There is no null check. A null texturePath is stored, but it makes hashCode throw
        // NullPointerException, and equals throws too once the ids match.
        this.texturePath = texturePath;
        this.raDeg = raDeg;
        this.decDeg = decDeg;
        this.widthDeg = widthDeg;
        this.heightDeg = heightDeg;
        this.rotationDeg = rotationDeg;
        this.mode = mode;
        this.opacity = opacity;
        this.filterBlack = filterBlack;
        this.zoomBoost = zoomBoost;
        this.ignoreNight = ignoreNight;
        this.placementHighlight = placementHighlight;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UserPhotoData) {
                UserPhotoData that = (UserPhotoData) other;
                // Returns false at the first field that differs. Boxed Double and Float equals
                // compare bit patterns, so NaN equals NaN and 0.0 differs from -0.0, which matches
                // the hash functions used below.
                if (this.id != that.id || !this.texturePath.equals(that.texturePath) || !Double.valueOf(this.raDeg).equals(that.raDeg) || !Double.valueOf(this.decDeg).equals(that.decDeg) || !Float.valueOf(this.widthDeg).equals(that.widthDeg) || !Float.valueOf(this.heightDeg).equals(that.heightDeg) || !Float.valueOf(this.rotationDeg).equals(that.rotationDeg) || this.mode != that.mode || !Float.valueOf(this.opacity).equals(that.opacity) || this.filterBlack != that.filterBlack || !Float.valueOf(this.zoomBoost).equals(that.zoomBoost) || this.ignoreNight != that.ignoreNight || this.placementHighlight != that.placementHighlight) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    // the fixed edge softness of 0.18 still takes part in the hash
    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.id);
        // Each line folds two fields with the multiplier 31, in constructor order. Example: with
        // id 1 and a path hash h, this line gives (31 + h)*31 + hash(raDeg).
        result = (result * 31 + this.texturePath.hashCode()) * 31 + Double.hashCode(this.raDeg);
        result = (result * 31 + Double.hashCode(this.decDeg)) * 31 + Float.hashCode(this.widthDeg);
        result = (result * 31 + Float.hashCode(this.heightDeg)) * 31 + Float.hashCode(this.rotationDeg);
        result = (result * 31 + Integer.hashCode(this.mode)) * 31 + Float.hashCode(this.opacity);
        result = (result * 31 + Boolean.hashCode(this.filterBlack)) * 31 + Float.hashCode(this.zoomBoost);
        // The constant sits between zoomBoost and ignoreNight, the same place it takes in
        // toString.
        result = (result * 31 + Float.hashCode(0.18F)) * 31 + Boolean.hashCode(this.ignoreNight);
        return result * 31 + Boolean.hashCode(this.placementHighlight);
    }

    @Override
    public final String toString() {
        int id = this.id;
        String path = this.texturePath;
        double ra = this.raDeg;
        double dec = this.decDeg;
        float width = this.widthDeg;
        float height = this.heightDeg;
        float rot = this.rotationDeg;
        int mode = this.mode;
        float opacity = this.opacity;
        boolean filterBlack = this.filterBlack;
        float boost = this.zoomBoost;
        boolean ignoreNight = this.ignoreNight;

        StringBuilder sb = new StringBuilder();
        sb.append("UserPhotoData(id=");
        sb.append(id);
        sb.append(", texturePath=");
        sb.append(path);
        sb.append(", raDeg=");
        sb.append(ra);
        sb.append(", decDeg=");
        sb.append(dec);
        sb.append(", widthDeg=");
        sb.append(width);
        sb.append(", heightDeg=");
        sb.append(height);
        sb.append(", rotationDeg=");
        sb.append(rot);
        sb.append(", mode=");
        sb.append(mode);
        sb.append(", opacity=");
        sb.append(opacity);
        sb.append(", filterBlack=");
        sb.append(filterBlack);
        sb.append(", zoomBoost=");
        sb.append(boost);
        sb.append(", edgeSoftness=0.18");
        sb.append(", ignoreNight=");
        sb.append(ignoreNight);
        sb.append(", placementHighlight=");
        sb.append(this.placementHighlight);
        sb.append(")");
        return sb.toString();
    }
}
