/*
 * Action value that passes a fixed resId to ResourceAction and offers a shared INSTANCE; any two
 * RetryLocationAcquisition objects are equal, whatever resId they were built with.
 */
package app.action.dialog;

public final class RetryLocationAcquisition extends ResourceAction {
    public static final RetryLocationAcquisition INSTANCE = new RetryLocationAcquisition(2131886634);

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RetryLocationAcquisition)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash matches the type-only equals above.
        return 1288088826;
    }

    @Override
    public final String toString() {
        return "RetryLocationAcquisition";
    }

    public RetryLocationAcquisition(int resId) {
        super(resId);
    }
}
