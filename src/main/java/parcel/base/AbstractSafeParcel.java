/*
 * Base parcel type whose describeContents always reports zero.
 */
package parcel.base;

public abstract class AbstractSafeParcel implements SafeParcel {

    @Override
    public final int describeContents() {
        return 0;
    }
}
