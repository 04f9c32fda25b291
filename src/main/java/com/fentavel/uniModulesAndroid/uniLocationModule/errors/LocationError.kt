/*
 * Lists location failures as exceptions, grouped by cause, each with a fixed message. Only Unknown
 * takes a caller-supplied message, which may be null.
 */
package com.fentavel.uniModulesAndroid.uniLocationModule.errors

sealed class LocationError(override val message: String?) : Exception(message) {
    // region Authorization
    class AuthorizationDenied : LocationError("Location access was denied.")
    class AuthorizationRestricted : LocationError("Location access is restricted.")
    // endregion

    // region Location retrieval
    class LocationUnavailable : LocationError("Unable to retrieve location.")
    // endregion

    // region Service state
    class GpsDisabled : LocationError("GPS is disabled on this device.")
    /**
     * This covers a permission absent from the manifest, as distinct from a user refusing access
     * at runtime.
     */
    class MissingPermissionDeclaration : LocationError("Location permission is missing in AndroidManifest.xml.")
    // endregion

    // region General / Lifecycle
    class Unknown(message: String? = null) : LocationError(message)
    // endregion
}
