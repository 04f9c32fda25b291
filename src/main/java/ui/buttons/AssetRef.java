/*
 * A value type with no fields: every AssetRef equals every other, and all instances share one hash
 * code and one string form, both built from the same fixed resource number.
 */
package ui.buttons;

public final class AssetRef {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof AssetRef;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(2131231222);
    }

    @Override
    public final String toString() {
        return "Asset(resId=2131231222)";
    }
}
