/*
 * Parcelable contract that exposes a fixed marker string constant named NULL.
 */
package parcel.base;

import android.os.Parcelable;

import androidx.annotation.NonNull;

public interface SafeParcel extends Parcelable {
    @NonNull
    String NULL = "SAFE_PARCELABLE_NULL_STRING";

}
