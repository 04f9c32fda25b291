/*
 * Action value that passes a fixed resId to ResourceAction and offers a shared INSTANCE; any two
 * OpenSettings objects are equal, whatever resId they were built with.
 */
package app.action.dialog;

public final class OpenSettings extends ResourceAction {
    public static final OpenSettings INSTANCE = new OpenSettings(2131886631);

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OpenSettings)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash matches the type-only equals above.
        return 1590378423;
    }

    @Override
    public final String toString() {
        return "OpenSettings";
    }

    public OpenSettings(int resId) {
        super(resId);
    }
}
