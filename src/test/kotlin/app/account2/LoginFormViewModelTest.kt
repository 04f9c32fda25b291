/*
 * Checks the login form's view model on its own under Robolectric, with no screen involved. One
 * case signs an account up and then logs in with a wrong password and the right one, reading the
 * form's error message and the session holder that all forms share. The other case feeds one form
 * an address and passwords, then reads whether submit is enabled and which password rules hold.
 * The session is reset around every case. The main looper is idled before each assertion so that
 * work queued there has run.
 */
package app.account2

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.onboarding2.PasswordStrength
import app.session2.AuthStatus
import app.session2.SessionState
import com.fentavel.valrevik.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.appKoin

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginFormViewModelTest {

    private val app: Application by lazy { ApplicationProvider.getApplicationContext() }

    @get:Rule
    val koin = appKoin()

    /**
     * Running on both sides of a case means each case starts signed out and leaves no session for
     * the next case, whatever ran before it.
     */
    @Before
    @After
    fun resetSession() {
        SessionState.holder.reset()
    }

    /**
     * Runs every task queued on the main looper, so that values the view model sets there can be
     * read by the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun signsInWithTheRightPasswordAndRefusesAWrongOne() = runBlocking {
        // A first form creates the account. The session is then reset, so the login below starts
        // signed out while the account stays known, as the successful retry shows.
        val signUp = LoginFormViewModel(app)
        signUp.onLoginChanged("grace@example.org")
        signUp.onPasswordChanged("Orbit-2024")
        signUp.runSignup()
        SessionState.holder.reset()

        val login = LoginFormViewModel(app)
        login.onLoginChanged("grace@example.org")
        // This password differs from the sign-up one only in its last digit. The login is refused,
        // the error is the sign-in error string resource, and the session stays NotAuthenticated.
        login.onPasswordChanged("Orbit-2025")
        login.runLogin()
        idle()
        assertEquals(app.getString(R.string.loginuser_signin_error), login.errorMessage.value)
        assertEquals(AuthStatus.NotAuthenticated, SessionState.currentState)

        val retry = LoginFormViewModel(app)
        // A fresh form with the sign-up password gives no error, and the session holds the address
        // in some state other than NotAuthenticated.
        retry.onLoginChanged("grace@example.org")
        retry.onPasswordChanged("Orbit-2024")
        retry.runLogin()
        idle()
        assertNull(retry.errorMessage.value)
        assertEquals("grace@example.org", SessionState.stateFlow.value.email)
        assertTrue(SessionState.currentState != AuthStatus.NotAuthenticated)
    }

    @Test
    fun checksTheEmailAndEachPasswordRule() {
        val form = LoginFormViewModel(app)
        // An address with no part after its domain's dot keeps submit disabled, even though the
        // password passes every rule.
        form.onLoginChanged("grace@example")
        form.onPasswordChanged("Orbit-2024")
        idle()
        assertFalse(form.submitEnabled.value!!)

        form.onLoginChanged("grace@example.org")
        // Worked case: "orbit" sets only the third of the five PasswordStrength flags, and submit
        // stays off. The longer mixed password below sets all five and enables submit.
        form.onPasswordChanged("orbit")
        idle()
        assertFalse(form.submitEnabled.value!!)
        assertEquals(PasswordStrength(false, false, true, false, false), form.passwordRules.value)

        form.onPasswordChanged("Orbit-2024")
        idle()
        assertTrue(form.submitEnabled.value!!)
        assertEquals(PasswordStrength(true, true, true, true, true), form.passwordRules.value)
    }
}
