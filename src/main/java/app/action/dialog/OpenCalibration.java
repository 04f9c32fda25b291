/*
 * Action value that hands a fixed resId to ResourceAction and offers one shared INSTANCE; equality
 * goes by type alone, so any two OpenCalibration objects are equal.
 */
package app.action.dialog;

public final class OpenCalibration extends ResourceAction {
    public static final OpenCalibration INSTANCE = new OpenCalibration(2131886628);

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OpenCalibration)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps hashCode consistent with equals, which treats every instance as
        // equal.
        return -1572897322;
    }

    @Override
    public final String toString() {
        return "OpenCalibration";
    }

    public OpenCalibration(int resId) {
        super(resId);
    }
}
