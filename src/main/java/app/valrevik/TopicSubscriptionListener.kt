/*
 * Completes a topic task for NotificationSettingsViewModel and, only on failure, stores and shows
 * the opposite of the requested value. This undoes the optimistic write the view model made before
 * starting the task.
 */
package app.valrevik

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Rolls back a topic toggle when the Firebase task fails. Type 0 is science, 1 is fentavel, and
 * any other value is marketing.
 */
class TopicSubscriptionListener internal constructor(
    private val owner: NotificationSettingsViewModel,
    private val enable: Boolean,
    private val type: Int
) : OnCompleteListener<Void> {

    /**
     * A successful task leaves everything as set. For example, enable true with a failed science
     * task writes false to PREFERENCE_KEY_SCIENCE and sets scienceEnabled to false, so the
     * preference and the state stay equal.
     */
    override fun onComplete(task: Task<Void>) {
        when (type) {
            0 -> {
                if (!task.isSuccessful) {
                    with(owner.preferences.edit()) {
                        putBoolean(NotificationSettingsViewModel.PREFERENCE_KEY_SCIENCE, !enable)
                        apply()
                    }
                    owner.scienceEnabled.value = !enable
                }
            }
            1 -> {
                if (!task.isSuccessful) {
                    with(owner.preferences.edit()) {
                        putBoolean(NotificationSettingsViewModel.PREFERENCE_KEY_FENTAVEL, !enable)
                        apply()
                    }
                    owner.fentavelEnabled.value = !enable
                }
            }
            else -> {
                if (!task.isSuccessful) {
                    with(owner.preferences.edit()) {
                        putBoolean(NotificationSettingsViewModel.PREFERENCE_KEY_MARKETING, !enable)
                        apply()
                    }
                    owner.marketingEnabled.value = !enable
                }
            }
        }
    }
}
