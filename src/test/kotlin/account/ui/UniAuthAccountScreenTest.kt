package account.ui

import android.app.Application
import app.auth.AccountRepository
import app.auth.model.AccountState
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.appKoin
import testing.composeHostActivity

/** Managing the account: a signed-in user sees the account's email and signs out, after confirming. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniAuthAccountScreenTest {

    @get:Rule(order = 0)
    val koin = appKoin()

    @get:Rule(order = 1)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Test
    fun signedInUserSignsOutAfterConfirming() {
        val repository = GlobalContext.get().get<AccountRepository>()
        runBlocking { repository.createAccount("ada@example.org", "secret-1") }
        var closed = false
        compose.setContent { UniAuthAccountScreen(onClose = { closed = true }) }

        compose.onNodeWithText("ada@example.org").assertIsDisplayed()
        compose.onNodeWithText("Sign out").performClick()
        compose.onNode(hasText("Sign out") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        compose.waitForIdle()

        assertTrue(closed)
        assertEquals(AccountState.NotAuthenticated, repository.authState.value)
    }
}
