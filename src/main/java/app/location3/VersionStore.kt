package app.location3

import android.content.Context
import version.UniSoftVersion

/**
 * Holder for the app's **current** and **last-run** semantic versions,
 * along with the SharedPreferences and key used for the last-run value.
 *
 * @property currentVersion semantic version of the app.
 * @property lastRunVersion most recently recorded version, or `null`.
 */
class VersionStore(
    context: Context,
) {
    /**
     * This class neither reads nor writes these prefs; currentVersion stays 0.0.0 and
     * lastRunVersion null until assigned.
     */
    val prefs = context.getSharedPreferences(
        "uni_app_version_prefs",
        Context.MODE_PRIVATE,
    )
    val prefsKey = "app_last_run_version"

    var currentVersion: UniSoftVersion = UniSoftVersion(0, 0, 0)

    var lastRunVersion: UniSoftVersion? = null
}
