/*
 * Holds launch state for the UI: the current screen, auth, readiness, busy and network flags, and
 * the arguments for a science screen opened from a link. Network callbacks refresh connected.
 * handleDeepLink sends an incoming intent one of three ways. Email sign-in links finish sign-in.
 * Foreign links open externally. Science links fill scienceArgs and post a navigation event.
 * completeOnboarding stores the flag that handleDeepLink checks before it accepts science links.
 */
package app.onboarding2

import android.app.Application
import android.content.Intent
import android.net.Network
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import app.session2.AuthTaskListener
import app.location2.NetworkMonitor
import app.location2.NetworkStateListener
import app.science.mission.MissionCategory
import mivelor.AppContext
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import app.account.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LaunchViewModel(val application: Application) :
    NetworkStateListener {
    val lock = Any()
    private val preferenceManager = PreferenceManager.getDefaultSharedPreferences(application)
    val screen = mutableStateOf(AppScreen.OnBoarding)
    val ready = MutableStateFlow(false)
    val signedIn = MutableStateFlow(false)
    val verified = MutableStateFlow(false)
    val busy = MutableStateFlow(false)
    val scienceArgs = mutableStateOf<Bundle?>(null)
    val missionType = mutableStateOf(MissionCategory.Occultation)
    val pendingDelay = mutableStateOf<Long?>(null)
    val user = mutableStateOf(User())
    val navigationEvents = MutableLiveData<OneShot<Destination>>()
    val connected = MutableStateFlow(false)
    val scope = CoroutineScope(Dispatchers.Default)
    val connectionChecker = NetworkMonitor()

    /**
     * Each network callback ignores the event details and asks NetworkMonitor for the current
     * online state.
     */
    override fun onTypeChanged(type: Int) {
        connected.value = connectionChecker.isOnline();
    }

    override fun onNetworkChanged(network: Network, type: Int) {
        connected.value = connectionChecker.isOnline();
    }

    override fun onLostType(type: Int) {
        connected.value = connectionChecker.isOnline()
    }

    /**
     * These read-only views let observers watch the state without being able to change it.
     */
    val isReady: StateFlow<Boolean>
        get() = ready

    val currentUser: State<User>
        get() = user

    fun handleDeepLink(intent: Intent?) {
        if (intent == null) return
        // If the intent has no data, this becomes the string "null", and the email-link check then
        // fails.
        val deepLinkUrl = intent.data.toString()

        // Email sign-in link: finish signing in with the stored address
        FirebaseAuth.getInstance().let { auth ->
            if (auth.isSignInWithEmailLink(deepLinkUrl)) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                // If no email is stored, no sign-in is attempted, but the screen still switches to
                // Main.
                prefs.getString("account_email", null)?.let {
                    FirebaseAuth.getInstance().signInWithCredential(
                        EmailAuthProvider.getCredentialWithLink(it, deepLinkUrl)
                    ).addOnCompleteListener(
                        AuthTaskListener()
                    )
                }
                screen.value = AppScreen.Main
                return
            }
        }
        // When the intent has no data URI, a "url" extra is parsed instead. If neither is present,
        // the method returns.
        val uri = intent.data ?: intent.extras
            ?.takeIf { it.containsKey("url") }
            ?.let { Uri.parse(it.getString("url")) } ?: return

        // Checking we received an url we want
        if (uri.scheme.orEmpty() != "fentavel" || !uri.host.orEmpty().contains("science")) {
            // The activity is started from an application context, not an activity, so it needs
            // the new-task flag.
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            application.startActivity(intent)
            return
        }
        // Until onboarding has been completed, a science link only shows onboarding and is
        // otherwise dropped.
        if (!preferenceManager.getBoolean("HAS_PASSED_ON_BOARDING", false)) {
            screen.value = AppScreen.OnBoarding
            return
        }
        val map = mapOf(
            "satellite" to MissionCategory.Satellite,
            "transit" to MissionCategory.Transit,
            "occultation" to MissionCategory.Occultation,
            "comet" to MissionCategory.Comet,
            "transient" to MissionCategory.Transient,
            "defense" to MissionCategory.PlanetaryDefence
        )
        // For example, the path "/missions/transit" gives "transit", which maps to Transit. An
        // unknown or missing segment falls back to Occultation. The raw segment, even if null, is
        // still stored as missionType below.
        val type = uri.path?.substringAfterLast("/")
        val mission = map.get(type)?:MissionCategory.Occultation
        missionType.value = mission
        // A query parameter that is absent is stored as null in the bundle.
        scienceArgs.value = Bundle()
            .apply {
                putString("type", "science")
                putString("missionType", type)
                putString("ra", uri.getQueryParameter("ra"))
                putString("dec", uri.getQueryParameter("dec"))
                putString("d", uri.getQueryParameter("d"))
                putString("et", uri.getQueryParameter("et"))
                putString("g", uri.getQueryParameter("g"))
                putString("c", uri.getQueryParameter("c"))
                putString("scitag", uri.getQueryParameter("scitag"))
            }


        // postValue lets this method run off the main thread. Observers receive the event later on
        // the main thread.
        navigationEvents.postValue(OneShot(Destination.Science))

    }


    fun completeOnboarding() {
        preferenceManager.edit {
            putBoolean("HAS_PASSED_ON_BOARDING", true)
        }
        screen.value = AppScreen.Main
    }

    fun scheduleNavigation(delay: Long?) {
        // A missing or non-positive delay clears pendingDelay and schedules nothing.
        if (delay == null || delay <= 0L) {
            pendingDelay.value = null
            return
        } else {
            scope.launch(Dispatchers.Default) {
                // This suspends without blocking a thread. With a delay of 3000, the Science event
                // is posted about three seconds later.
                kotlinx.coroutines.delay(delay)
                navigationEvents.postValue(OneShot(Destination.Science))
            }

        }
    }
}
