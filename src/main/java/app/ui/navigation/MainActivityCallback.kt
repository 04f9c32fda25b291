/*
 * Acts as a one-argument callback for MainActivity, and kind decides how the argument is read:
 * kind 0 takes a OneShot of MainEvent, and every other kind takes a Boolean. Kind 1 handles a
 * notification permission result by subscribing to topics, passing a kind 2 callback. That kind 2
 * callback then records NOTIFICATIONS_ENABLED in the default preferences.
 */
package app.ui.navigation

import android.content.Intent
import androidx.preference.PreferenceManager
import app.onboarding2.MainEvent
import app.onboarding2.OneShot
import app.util2.AppUtils
import com.fentavel.valrevik.messaging.MessagingService
import com.fentavel.valrevik.ui.main.view.MainActivity
import com.fentavel.valrevik.ui.science.view.ScienceMissionActivity

class MainActivityCallback(val activity: MainActivity, val kind: Int) :
    Function1<Any?, Unit> {
    override fun invoke(_context: Any?) {
        when (kind) {
            0 -> {
                // A null from consume() means there is no event to handle, so the call returns
                // here.
                val event = (_context as OneShot<MainEvent>).consume() ?: return
                when (event) {
                    MainEvent.StartMission -> TODO()
                    MainEvent.Disconnect -> TODO()
                    // Opens ScienceMissionActivity on top of the current activity.
                    MainEvent.ReStartScienceMission -> {
                        activity.startActivity(
                            Intent(
                                activity,
                                ScienceMissionActivity::class.java
                            )
                        )
                    }
                }
            }

            1 -> {
                val allowed = _context as Boolean
                if (allowed) {
                    val lastChallengeRequestId = MessagingService.lastNotificationId
                    AppUtils.subscribeNotificationTopics(
                        activity,
                        MainActivityCallback(
                            activity,
                            2
                        )
                    )
                } else {
                    // When permission is refused, false is stored at once, and apply() writes the
                    // preference in the background without blocking.
                    val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
                    val editor = preferences.edit()
                    editor.putBoolean("NOTIFICATIONS_ENABLED", false)
                    editor.apply()
                }
            }

            else -> {
                // Reached for kind 2 or any other value. Only a true result writes the flag, so
                // false leaves the stored value unchanged.
                val allowed = _context as Boolean
                if (allowed) {
                    val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
                    val editor = preferences.edit()
                    editor.putBoolean("NOTIFICATIONS_ENABLED", true)
                    editor.apply()
                }
            }
        }
    }
}
