package app.onboarding2

import androidx.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth

/**
 * Runs on each activity pre-create (ValreVikApplication.onActivityPreCreated), in the launch model's
 * scope: sets whether an account is signed in, moves a device that has passed onboarding to the main
 * screen, then marks the launch model ready.
 */
object LaunchOnboardingJob {
    suspend fun run(viewModel: LaunchViewModel) {
        viewModel.signedIn.value = FirebaseAuth.getInstance().currentUser != null
        val prefs = PreferenceManager.getDefaultSharedPreferences(viewModel.application)
        if (prefs.getBoolean("HAS_PASSED_ON_BOARDING", false)) {
            viewModel.screen.value = AppScreen.Main
        }
        viewModel.ready.value = true
    }
}
