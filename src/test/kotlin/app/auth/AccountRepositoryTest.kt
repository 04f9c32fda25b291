/*
 * Walks the Koin-provided AccountRepository through one account's life, in an order each step
 * relies on. It goes from signed out to anonymous, is upgraded to an email account, signs out, is
 * refused on a wrong password and signs back in with the upgraded credentials. state, authState
 * and userInfo are checked along the way.
 */
package app.auth

import android.app.Application
import app.auth.model.AccountState
import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountRepositoryTest {

    @get:Rule
    val koin = appKoin()

    @Test
    fun keepsAndReportsTheAccountState() = runBlocking {
        val repository = GlobalContext.get().get<AccountRepository>()
        // Both lookups return the same instance, so the container holds one shared repository.
        assertSame(repository, GlobalContext.get().get<AccountRepository>())
        // Logging out first gives a known starting point, whatever session is still held.
        repository.logout()
        assertEquals(AccountState.NotAuthenticated, repository.state.value)
        assertNull(repository.currentUid())

        repository.createAnonymousAccount()
        assertEquals(AccountState.Anonymous, repository.authState.value)
        assertTrue(repository.isGuest())

        // The upgrade creates the email account that the sign-ins below use.
        repository.upgradeAnonymousAccount("ada@example.org", "secret-1")
        assertFalse(repository.isAnonymous)
        assertEquals("ada@example.org", repository.userInfo.value?.email)

        repository.logout()
        assertEquals(AccountState.NotAuthenticated, repository.state.value)
        assertNull(repository.userInfo.value)

        try {
            repository.signInWithEmail("ada@example.org", "wrong")
            fail("a wrong password signs in")
        } catch (e: UniAuthenticationError) {
            assertEquals(UniAuthenticationError.WrongPassword, e)
        }
        // A refused sign-in leaves the state as it was.
        assertEquals(AccountState.NotAuthenticated, repository.state.value)

        repository.signInWithEmail("ada@example.org", "secret-1")
        assertEquals(AccountState.Authenticated, repository.state.value)
        // After signing in, currentUid and userInfo agree on the user.
        assertEquals(repository.currentUid(), repository.userInfo.value?.uid)
    }
}
