package app.push

import android.content.Context
import android.content.SharedPreferences
import app.ui.scaffold.EvUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.fentavel.valrevik.ValreVikApplication

/**
 * Subscribes this install to push topics once a token task finishes. The meaning of payload
 * depends on mode: SharedPreferences when mode is 0, and a (Boolean) -> Unit? callback for any
 * other mode. A payload of the wrong type fails the cast.
 */
class TopicSubscriber(
    private val fentavelEnabled: Boolean,
    private val marketingEnabled: Boolean,
    private val scienceEnabled: Boolean,
    private val context: Context,
    private val payload: Any?,
    private val mode: Int
) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {

        // Only 0 selects the full sync. Every other value, not just 1, takes the else branch.
        when (mode) {

            // =================================================================
            // MODE 0:
            // Runs after the token is fetched.
            // Subscribes or unsubscribes the user's chosen topics.
            // Additionally, subscribes to the user's country and language,
            // and unsubscribes from the previously stored ones.
            // =================================================================
            0 -> {

                // If the task failed, read its exception and stop.
                if (!task.isSuccessful) {
                    task.exception
                    return
                }

                // The task worked, so take the registration token.
                val token = task.result
                token.toString()

                // Subscribe to any topics that correspond to permissions that
                // the user actually granted.
                if (fentavelEnabled) {
                    FirebaseMessaging.getInstance().subscribeToTopic("fentavel")
                } else {
                    // Mode 0 syncs both ways, so a cleared flag removes an earlier subscription.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("fentavel")
                }

                if (marketingEnabled) {
                    FirebaseMessaging.getInstance().subscribeToTopic("marketing")
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("marketing")
                }

                if (scienceEnabled) {
                    FirebaseMessaging.getInstance().subscribeToTopic("science")
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("science")
                }

                // Subscribe to the essential topic that every user gets.
                FirebaseMessaging.getInstance().subscribeToTopic("android")

                // Retrieve the user's current country.
                val app = context as ValreVikApplication
                // This code must be non-null. The later countryCode!! throws before anything is
                // stored in prefs.
                val countryCode = EvUtils.getDeviceCountryCode(app)

                // We will use shared preferences to remember which country
                // we've already subscribed to, so we can unsubscribe from it
                // in case the country code changes.
                val prefs = payload as SharedPreferences

                // Check for the country we previously subscribed for, and then
                // unsubscribe from that country's "channel" so the user will
                // no longer get push notifications for that country.
                val countrySubbed = prefs.getString("COUNTRY_CODE_SUBBED", null)
                // Unsubscribes only when a different code was stored. On the first run (nothing
                // stored) or with an unchanged code, nothing is removed. This runs before the new
                // subscribe, so the same topic is never dropped after being added.
                if (countrySubbed != countryCode && countrySubbed != null) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(countrySubbed)
                }

                // Subscribe to the user's current country. This means that if
                // the user's country code hasn't changed, the app will just
                // re-subscribe to the same country (that's ok).
                FirebaseMessaging.getInstance().subscribeToTopic(countryCode!!)

                // Store that we've just subscribed to our current country.
                // This will be used to handle unsubscriptions in the future.
                val countrySubbedEdit = prefs.edit()
                countrySubbedEdit.putString("COUNTRY_CODE_SUBBED", countryCode)
                // apply() updates the in-memory prefs at once and writes to disk in the
                // background.
                countrySubbedEdit.apply()

                // Determine the user's current language, with English as the
                // default.
                val currLang = app.resources
                    .configuration
                    .locales
                    .get(0)
                    .language ?: "en"

                // We will use shared preferences to remember which language
                // we've already subscribed to, so we can unsubscribe from it
                // if the language changes.
                val langSubbed = prefs.getString("LANG_SUBBED", null)

                // Check for the language we previously subscribed for, and
                // then unsubscribe from that language's channel so the user
                // will no longer get notifications for that language.
                if (langSubbed != currLang && langSubbed != null) {
                    // Language topics carry the "lg_" prefix, while country topics use the bare
                    // code. For example, a stored "fr" unsubscribes "lg_fr".
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("lg_$langSubbed")
                }

                // Subscribe to the user's current language.
                FirebaseMessaging.getInstance().subscribeToTopic("lg_${currLang}")

                // Store that we've just subscribed to our current language.
                // This will be used to handle unsubscriptions if the language
                // changes in the future.
                val langSubbedEdit = prefs.edit()
                // The bare language code is stored, because the prefix is added again when
                // unsubscribing.
                langSubbedEdit.putString("LANG_SUBBED", currLang)
                langSubbedEdit.apply()
            }

            // =================================================================
            // MODE 1:
            // Subscribes to user’s chosen topics.
            // And subscribes to user's current country.
            // =================================================================
            else -> {

                // If the task failed, read its exception, report false and stop.
                if (!task.isSuccessful) {
                    task.exception
                    (payload as ((Boolean) -> Unit?))(false)
                    return
                }

                // The task worked, so take the registration token.
                val token = task.result
                token.toString()

                // Subscribe to any topics that correspond to permissions that
                // the user actually granted.
                if (fentavelEnabled) {
                    // This mode only adds topics. Cleared flags leave existing subscriptions in
                    // place.
                    FirebaseMessaging.getInstance().subscribeToTopic("fentavel")
                }

                if (marketingEnabled) {
                    FirebaseMessaging.getInstance().subscribeToTopic("marketing")
                }

                if (scienceEnabled) {
                    FirebaseMessaging.getInstance().subscribeToTopic("science")
                }

                // Subscribe to the essential topics that every user gets.
                FirebaseMessaging.getInstance().subscribeToTopic("android")

                // Subscribe to the user's current country.
                FirebaseMessaging.getInstance()
                    .subscribeToTopic(EvUtils.getDeviceCountryCode(context)!!)

                // Call the callback that was passed in.
                val callback = payload as ((Boolean) -> Unit?)
                // This is reached only on success, and only with true. A failed task calls the
                // callback with false before returning.
                callback(true)
            }
        }
    }
}
