/*
 * Holds one PermissionKind with its PermissionStatus; equality compares both.
 */
package onboarding

data class OnboardingPermission(
    val type: PermissionKind,
    val state: PermissionStatus,
)
