/*
 * Backs a login and sign-up form. Each edit to the login or password revalidates both and posts
 * whether submit is enabled, and each password edit also posts which strength rules the password
 * meets. runLogin and runSignup send the stored credentials to SessionState.holder and turn the
 * returned status into one-shot events or an error message for the view. The private login and
 * password fields hold the values those calls use, so the change handlers must run before
 * submitting.
 */
package app.account2

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.onboarding2.CoordinateParser
import app.onboarding2.OneShot
import app.onboarding2.PasswordStrength
import app.session2.SessionState
import app.session2.UserLoginStatus
import com.fentavel.valrevik.R
import java.util.regex.Pattern
import mivelor.AppContext

class LoginFormViewModel(application: Application) : AndroidViewModel(application) {

    val loginState = mutableStateOf("")
    val passwordState = mutableStateOf("")

    val errorMessage = MutableLiveData<String>()

    val loginAttempt = MutableLiveData<Any>()

    /**
     * True if client can submit the form.
     */
    val submitEnabled = MutableLiveData<Boolean>()


    val lockedEvent = MutableLiveData<OneShot<Boolean>>()

    val noAccountEvent = MutableLiveData<OneShot<String>>()

    val verifyEvent = MutableLiveData<OneShot<String>>()

    val loading = MutableLiveData<Boolean>()

    val hintText = MutableLiveData<String>()

    // Whether the login passes validation
    private var isLoginValid: Boolean = false

    // person login
    private var login = ""

    // person password
    private var password = ""

    val passwordRules = MutableLiveData<PasswordStrength>()

    // Whether the password length is in range
    private var isPasswordLengthValid = true

    /**
     * Stores the login for later calls, mirrors it into the Compose state and recomputes
     * submitEnabled using the cached password check.
     */
    fun onLoginChanged(newLogin: String) {
        login = newLogin
        loginState.value = newLogin
        // Used to compute submit button state
        isLoginValid = CoordinateParser.isValid(newLogin)
        // postValue delivers asynchronously, so observers see the new flag only after this call
        // returns.
        submitEnabled.postValue(isLoginValid && isPasswordLengthValid)
    }

    fun onPasswordChanged(newPassword: String) {
        password = newPassword
        passwordState.value = newPassword
        // Used to compute submit button state
        isPasswordLengthValid = PASSWORD_MIN_LENGTH <= password.length && password.length <= PASSWORD_MAX_LENGTH
        submitEnabled.postValue(isLoginValid && isPasswordLengthValid)

        val password = password
        val oneDigitPattern: Pattern = Pattern.compile("[0-9]")
        val hasOneNumber: Boolean = oneDigitPattern.matcher(password).find()

        val oneCapitalLetterPattern: Pattern = Pattern.compile("[A-Z]")
        val hasOneCap: Boolean = oneCapitalLetterPattern.matcher(password).find()

        val oneLowercaseCharacter: Pattern = Pattern.compile("[a-z]")
        val hasOneLowercase: Boolean = oneLowercaseCharacter.matcher(password).find()

        // Counts as special any character that is not a letter, digit, space or other whitespace,
        // for example '!' or '_'.
        val oneSpecCharacter: Pattern = Pattern.compile("[^ a-zA-Z0-9\\s]")
        val hasOneSpecCharacter: Boolean = oneSpecCharacter.matcher(password).find()

        val hasRequiredMinimumSize = password.length >= 8

        // Each flag is found independently; for "Abc12345" all are true except the
        // special-character one.
        passwordRules.postValue(
            PasswordStrength(
                hasOneNumber,
                hasOneCap,
                hasOneLowercase,
                hasRequiredMinimumSize,
                hasOneSpecCharacter
            )
        )
    }

    /**
     * Suspends until the session call returns, and the caller supplies the coroutine scope.
     * Statuses not matched below post nothing.
     */
    suspend fun runLogin() {
        try {
            val userloginstatus = SessionState.holder.login(login, password)
            loading.postValue(true)
            when (userloginstatus) {
                UserLoginStatus.ACCOUNT_NOT_EXIST -> noAccountEvent.postValue(OneShot(login))
                UserLoginStatus.ACCOUNT_NOT_VERIFIED -> verifyEvent.postValue(OneShot(login))
                UserLoginStatus.ACCOUNT_LOCK -> lockedEvent.postValue(OneShot(true))
                UserLoginStatus.WRONG_PASSWORD -> {
                    loading.postValue(true)
                    errorMessage.postValue(AppContext.getContext().resources.getString(R.string.loginuser_signin_error))
                }
                else -> {}
            }

        } catch (e: Exception) {
            loading.postValue(true)
            errorMessage.postValue(AppContext.getContext().resources
                .getString(R.string.loginuser_signin_error))
        }
    }

    /**
     * Mirrors runLogin, but calls signUp with a fixed third argument of 1 and maps the statuses
     * the same way.
     */
    suspend fun runSignup() {
        try {
            val userloginstatus = SessionState.holder.signUp(login, password, 1)
            loading.postValue(true)
            when (userloginstatus) {
                UserLoginStatus.ACCOUNT_NOT_EXIST -> noAccountEvent.postValue(OneShot(login))
                UserLoginStatus.ACCOUNT_NOT_VERIFIED -> verifyEvent.postValue(OneShot(login))
                UserLoginStatus.ACCOUNT_LOCK -> lockedEvent.postValue(OneShot(true))
                UserLoginStatus.WRONG_PASSWORD -> {
                    loading.postValue(true)
                    errorMessage.postValue(AppContext.getContext()
                        .resources
                        .getString(R.string.loginuser_signin_error))
                }
                else -> {}
            }

        } catch (e: Exception) {
            loading.postValue(true)
            errorMessage.postValue(AppContext.getContext()
                .resources
                .getString(R.string.loginuser_signin_error))
        }
    }

    companion object {

        /**
         * This minimum matches the literal 8 used by the strength size rule, but the two are
         * separate values.
         */
        const val PASSWORD_MIN_LENGTH = 8

        const val PASSWORD_MAX_LENGTH = 128
    }

}
