/*
 * Action value that passes a fixed resId to ResourceAction and offers a shared INSTANCE; any two
 * RequestLocationPermission objects are equal, whatever resId they were built with.
 */
package app.action.dialog;

public final class RequestLocationPermission extends ResourceAction {
    public static final RequestLocationPermission INSTANCE = new RequestLocationPermission(2131886627);

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof RequestLocationPermission)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 2046410089;
    }

    @Override
    public final String toString() {
        return "RequestLocationPermission";
    }

    public RequestLocationPermission(int resId) {
        super(resId);
    }
}
