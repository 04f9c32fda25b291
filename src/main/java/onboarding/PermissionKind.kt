package onboarding

import androidx.annotation.StringRes
import com.fentavel.valrevik.R

/**
 * A row of the onboarding permission sheet, with the title and hint that the row shows. The terms
 * row is [Storage]: it asks the system for nothing.
 */
enum class PermissionKind(@StringRes val labelResId: Int, @StringRes val hintResId: Int) {
    Storage(R.string.onboarding_permission_terms_title, R.string.onboarding_permission_terms_hint),
    Location(R.string.onboarding_permission_location_title, R.string.onboarding_permission_location_hint),
    Bluetooth(R.string.onboarding_permission_bluetooth_title, R.string.onboarding_permission_bluetooth_hint),
    Notifications(R.string.onboarding_permission_notifications_title, R.string.onboarding_permission_notifications_hint);

    companion object {
        /** The names that the permission sheet gives the rows. */
        @JvmField val Terms = Storage
        @JvmField val Notification = Notifications
    }
}

/** The name that the permission row gives the kind. */
typealias PermissionType = PermissionKind
