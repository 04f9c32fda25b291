/*
 * Action value that passes a fixed resId to ResourceAction and offers a shared INSTANCE; any two
 * RelaunchSync objects are equal, whatever resId they were built with.
 */
package app.action.dialog;

public final class RelaunchSync extends ResourceAction {
    public static final RelaunchSync INSTANCE = new RelaunchSync(2131886633);

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelaunchSync)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash matches the type-only equals above.
        return -1059082613;
    }

    @Override
    public final String toString() {
        return "RelaunchSync";
    }

    public RelaunchSync(int resId) {
        super(resId);
    }
}
