package onboarding

/** Where a permission of the onboarding stands: not asked yet, given, or refused. */
enum class PermissionStatus {
    Pending,
    Allowed,
    Denied;

    companion object {
        /** The name that the permission requests give [Allowed]. */
        @JvmField val Granted = Allowed
    }
}
