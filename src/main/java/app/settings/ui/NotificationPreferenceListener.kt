/*
 * Maps a switch toggle onto the notification settings held by the view model, chosen by the index
 * given at construction. The class is a plain Boolean-to-Unit function, so it can be handed
 * straight to a switch's change callback. Each call runs exactly one branch: indexes 1 to 4 pass
 * the new value to one setter each. Index 0 and index 5 only act when the value is true.
 */
package app.settings.ui

import androidx.core.content.edit
import app.valrevik.NotificationSettingsViewModel

// index selects which notification switch this listener drives
internal class NotificationPreferenceListener(
    private val settingsViewModel: NotificationSettingsViewModel,
    private val index: Int
) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        when (index) {
            // Index 0 turns on all four settings when switched on, and switching it off changes
            // nothing. For example, invoke(false) leaves every setting as it was.
            0 -> {
                if (enabled) {
                    settingsViewModel.setNotificationsEnabled(true)
                    settingsViewModel.setFentavelEnabled(true)
                    settingsViewModel.setMarketingEnabled(true)
                    settingsViewModel.setScienceEnabled(true)
                }
            }
            1 -> settingsViewModel.setNotificationsEnabled(enabled)
            2 -> settingsViewModel.setFentavelEnabled(enabled)
            3 -> settingsViewModel.setScienceEnabled(enabled)
            4 -> settingsViewModel.setMarketingEnabled(enabled)
            // Index 5 writes the stored flag and sets generalEnabled. These two happen in that
            // order, and only when enabled is true.
            5 -> if (enabled) {
                settingsViewModel.preferences.edit { putBoolean("NOTIFICATIONS_ENABLED", true) }
                settingsViewModel.generalEnabled.value = true
            }
            else -> if (enabled) {
                settingsViewModel.preferences.edit { putBoolean("NOTIFICATIONS_ENABLED", false) }
                settingsViewModel.generalEnabled.value = false
            }
        }
    }
}
