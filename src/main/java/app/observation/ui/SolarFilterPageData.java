/*
 * Value holder for one page of solar filter content: two image resource ids for portrait and
 * landscape, plus title and description resource ids. Equality, hashing and the text form all use
 * these four ints, so two instances with the same ids are interchangeable as keys or in
 * comparisons.
 */
package app.observation.ui;

public final class SolarFilterPageData {
    public final int portraitImageRes;
    public final int landscapeImageRes;
    public final int titleRes;
    public final int descriptionRes;

    public SolarFilterPageData(int portraitImageRes, int landscapeImageRes, int titleRes, int descriptionRes) {
        this.portraitImageRes = portraitImageRes;
        this.landscapeImageRes = landscapeImageRes;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
    }

    @Override
    public final boolean equals(Object o) {
        // The same reference returns true at once; otherwise the object must be of this type and
        // match on all four ids.
        if (this != o) {
            if (o instanceof SolarFilterPageData) {
                SolarFilterPageData other = (SolarFilterPageData) o;
                int portraitImageRes = other.portraitImageRes;
                if (this.portraitImageRes == portraitImageRes && landscapeImageRes == other.landscapeImageRes
                        && titleRes == other.titleRes && descriptionRes == other.descriptionRes) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so the portrait id times 31 seeds the hash
        // before the next two ids are folded in.
        int i = Integer.hashCode(portraitImageRes) * 31;
        int d = androidx.collection.a_2.d(landscapeImageRes, i, 31);
        int d1 = androidx.collection.a_2.d(titleRes, d, 31);
        // The description id is added last, without a further multiply.
        return Integer.hashCode(this.descriptionRes) + d1;
    }

    @Override
    public final String toString() {
        return new StringBuilder("SolarFilterPageData(portraitImageRes=")
                .append(portraitImageRes).append(", landscapeImageRes=").append(landscapeImageRes).append(", titleRes=").append(titleRes)
                .append(", descriptionRes=").append(descriptionRes).append(")").toString();
    }
}
