/*
 * Keeps the notification switches in default shared preferences and in Compose state, and mirrors
 * each topic switch into a Firebase Messaging topic subscription. A topic setter first writes the
 * preference and the state, then starts the subscribe or unsubscribe task. It hands that task a
 * TopicSubscriptionListener, which writes back the opposite value if the task fails. Until
 * loadSettings runs, all four states read false. The global switch either reports a denied
 * permission through permissionDenied or passes subscription to AppUtils with a
 * NotificationPreferenceListener.
 */
package app.valrevik

import android.app.Application
import android.app.NotificationManager
import android.os.Build
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import app.onboarding2.OneShot
import app.settings.ui.NotificationPreferenceListener
import app.util2.AppUtils
import com.google.firebase.messaging.FirebaseMessaging

class NotificationSettingsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        // Topics
        internal const val TOPIC_MARKETING = "marketing"
        internal const val TOPIC_SCIENCE = "science"
        internal const val TOPIC_FENTAVEL = "fentavel"

        // Preference keys
        internal const val PREFERENCE_KEY_MARKETING = "NOTIFICATIONS_MARKETING"
        internal const val PREFERENCE_KEY_SCIENCE = "NOTIFICATIONS_SCIENCE"
        internal const val PREFERENCE_KEY_FENTAVEL = "NOTIFICATIONS_FENTAVEL"
    }

    /**
     * The !! makes construction throw if the system returns no NotificationManager.
     */
    private val notificationManager = ContextCompat.getSystemService(
        application,
        NotificationManager::class.java
    )!!
    /**
     * Internal so that TopicSubscriptionListener can write rollback values into these same
     * preferences.
     */
    internal val preferences = PreferenceManager.getDefaultSharedPreferences(application)

    /**
     * These states take stored values only in loadSettings; TopicSubscriptionListener also
     * rewrites the three topic states when a task fails.
     */
    val generalEnabled = mutableStateOf(false)
    val fentavelEnabled = mutableStateOf(false)
    val marketingEnabled = mutableStateOf(false)
    val scienceEnabled = mutableStateOf(false)

    /**
     * Receives DisplayMode.NotificationsDenied when the global switch is turned on while the
     * system blocks notifications on Android 13 or later.
     */
    val permissionDenied = MutableLiveData<OneShot<DisplayMode>>()

    // Exposed functions

    /** Reads the stored switches (on when unset); the global one is on only while the system lets the app notify. */
    fun loadSettings() {
        generalEnabled.value = preferences.getBoolean("NOTIFICATIONS_ENABLED", true) &&
            notificationManager.areNotificationsEnabled()
        fentavelEnabled.value = preferences.getBoolean(PREFERENCE_KEY_FENTAVEL, true)
        marketingEnabled.value = preferences.getBoolean(PREFERENCE_KEY_MARKETING, true)
        scienceEnabled.value = preferences.getBoolean(PREFERENCE_KEY_SCIENCE, true)
    }

    fun setMarketingEnabled(enable: Boolean) {
        with(preferences.edit()) {
            putBoolean(PREFERENCE_KEY_MARKETING, enable)
            apply()
        }
        marketingEnabled.value = enable
        // Type 2 falls into the listener's marketing branch; if the task fails, the listener
        // stores and shows !enable, undoing the two steps above.
        val listener = TopicSubscriptionListener(this, enable, 2)
        if (enable) {
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_MARKETING).addOnCompleteListener(listener)
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_MARKETING).addOnCompleteListener(listener)
        }
    }

    fun setScienceEnabled(enable: Boolean) {
        with(preferences.edit()) {
            putBoolean(PREFERENCE_KEY_SCIENCE, enable)
            apply()
        }
        scienceEnabled.value = enable
        // Type 0 selects the listener's science branch.
        val listener = TopicSubscriptionListener(this, enable, 0)
        if (enable) {
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_SCIENCE).addOnCompleteListener(listener)
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_SCIENCE).addOnCompleteListener(listener)
        }
    }

    fun setFentavelEnabled(enable: Boolean) {
        with(preferences.edit()) {
            putBoolean(PREFERENCE_KEY_FENTAVEL, enable)
            apply()
        }
        fentavelEnabled.value = enable
        // 1 selects the fentavel branch of TopicSubscriptionListener.
        val listener = TopicSubscriptionListener(this, enable, 1)
        if (enable) {
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_FENTAVEL).addOnCompleteListener(listener)
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_FENTAVEL).addOnCompleteListener(listener)
        }
    }

    fun setNotificationsEnabled(enable: Boolean) {
        if (enable) {
            // Both conditions must hold: below TIRAMISU, with notifications blocked, the else
            // branch still subscribes.
            if (!notificationManager.areNotificationsEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionDenied.postValue(OneShot(DisplayMode.NotificationsDenied))
            } else {
                AppUtils.subscribeNotificationTopics(
                    getApplication(),
                    NotificationPreferenceListener(this, 5)
                )
            }
        } else {
            // Disabling does not wait for the three unsubscribe tasks, whose results are never
            // observed; the listener is invoked with true right away.
            val listener = NotificationPreferenceListener(this, 6)
            FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_FENTAVEL)
            FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_MARKETING)
            FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_SCIENCE)
            listener.invoke(true)
        }
    }
}
