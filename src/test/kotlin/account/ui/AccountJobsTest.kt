package account.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import app.actions.AppPresentationCoordinator
import app.auth.AccountRepository
import app.auth.model.AccountState
import app.di.context.KoinHolder
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.startAtHome

/** The account jobs (8, 9, 10, 11) from the app's start: the settings root's user card opens sign-in, sign-up and the account; a lost user gives way to a new anonymous one. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stopKoin() {
        AppPresentationCoordinator.mutableRootScreens.value = emptyList()
        KoinHolder.koin = null
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }
    private fun button(text: String) = compose.onAllNodes(hasText(text) and hasClickAction()).onLast()
    private fun SemanticsNodeInteraction.tap() = performTouchInput { click() }

    /** The sheet's fields come last in the tree, after home's own: [fromEnd] 1 is the last one. */
    private fun field(fromEnd: Int) = compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - fromEnd] }

    /** Starts the app past onboarding, lets it make its anonymous account, then opens the settings root by its link. */
    private fun openSettings(before: suspend AccountRepository.() -> Unit = {}): AccountRepository {
        FirebaseAuth.getInstance().signOut()
        compose.startAtHome()
        val repository = GlobalContext.get().get<AccountRepository>()
        // The start job makes the anonymous account once a process; later tests make their own in [before].
        runCatching { compose.waitUntil(3_000) { FirebaseAuth.getInstance().currentUser != null } }
        runBlocking { repository.before(); repository.reloadUser() }
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        waitFor("Add an instrument")
        return repository
    }

    /** Signs in a new account of [email] (password Orbit-2024) and opens the account's [page] from the settings root, which then shows [shown]. */
    private fun openAccountPage(email: String, page: String, shown: String): AccountRepository {
        val repository = openSettings { createAccount(email, "Orbit-2024") }
        compose.onNodeWithText(email).tap()
        waitFor("My account")
        compose.onNodeWithText(page).tap()
        waitFor(shown)
        return repository
    }

    /** The user lost, the app goes on with a new anonymous account, which the help screen offers a report to (support is on for it). */
    private fun helpOffersAReport() {
        runBlocking {
            FirebaseFirestore.getInstance().document("support/anonymous").set(mapOf("enabled" to true, "storagePath" to "support_logs/anonymous")).await()
        }
        compose.onNodeWithText("Help and support").performScrollTo().tap()
        waitFor("Help centre")
        waitFor("Report a problem")
    }

    @Test
    fun signsInWithTheRightPasswordAfterAWrongOne() {
        // Two accounts: the other one's password is a wrong one for ada.
        val repository = openSettings {
            createAccount("ada@example.org", "Orbit-2024"); createAccount("alan@example.org", "Orbit-2025"); createAnonymousAccount()
        }
        val anonymous = repository.currentUid()
        compose.onNodeWithText("Sign in or create an account").tap()
        compose.onNodeWithText("Sign in").tap()
        waitFor("I forgot my password")
        field(2).performTextInput("ada@example.org")
        field(1).performTextInput("Orbit-2025")
        button("Sign in").tap()
        waitFor("Wrong password")
        // The sign-in failed, so the app goes on with its anonymous account, not ada's.
        assertEquals(null, repository.userInfo.value?.email)
        assertEquals(anonymous, repository.currentUid())

        field(1).performTextReplacement("Orbit-2024")
        button("Sign in").tap()
        waitFor("ada@example.org")
        assertEquals(AccountState.Authenticated, repository.authState.value)
    }

    @Test
    fun sendsAPasswordResetEmail() {
        openSettings { createAccount("lin@example.org", "Orbit-2024"); createAnonymousAccount() }
        compose.onNodeWithText("Sign in or create an account").tap()
        compose.onNodeWithText("Reset the password").tap()
        waitFor("Forgot your password?")
        // The keyboard's Done sends nothing for a malformed address; the button sends it, and the service refuses it.
        field(1).performTextInput("lin@example")
        field(1).performImeAction()
        compose.waitForIdle()
        assertFalse(shown("Reset email sent. Check your inbox."))
        button("Send reset email").tap()
        waitFor("Invalid email format")
        assertFalse(shown("Reset email sent. Check your inbox."))
        field(1).performTextReplacement("lin@example.org")
        button("Send reset email").tap()
        waitFor("Reset email sent. Check your inbox.")
    }

    @Test
    fun changesTheEmailThenDeletesTheAccount() {
        val repository = openAccountPage("grace@example.org", "Change email", "New email")
        // A malformed address sends nothing; a wrong password is refused.
        field(2).performTextInput("grace@example")
        field(1).performTextInput("Orbit-2024")
        button("Change email").tap()
        compose.waitForIdle()
        assertEquals("grace@example.org", repository.userInfo.value?.email)
        field(2).performTextReplacement("grace@example.net")
        field(1).performTextReplacement("Orbit-2025")
        button("Change email").tap()
        waitFor("Wrong password")

        field(1).performTextReplacement("Orbit-2024")
        button("Change email").tap()
        waitFor("Your email has been changed.")
        compose.onNodeWithContentDescription("Back").tap()
        waitFor("grace@example.net")

        compose.onNodeWithText("Delete my account").performScrollTo().tap()
        compose.onNode(hasText("Delete") and hasClickAction() and hasAnyAncestor(isDialog())).tap()
        waitFor("Sign in or create an account")
        helpOffersAReport()
    }

    @Test
    fun changesThePasswordAfterAWrongCurrentOneThenSignsOut() {
        val repository = openAccountPage("joan@example.org", "Change password", "Current password")
        field(2).performTextInput("Orbit-2025")
        field(1).performTextInput("Nebula-2025!")
        val fields = compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size
        button("Change password").performScrollTo().tap()
        waitFor("Wrong password")
        // The form is locked while the error shows, then opens again for a retry.
        compose.waitUntil(5_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == fields }

        field(2).performTextReplacement("Orbit-2024")
        button("Change password").performScrollTo().tap()
        waitFor("Your password has been changed.")
        compose.onNodeWithContentDescription("Back").tap()
        waitFor("My account")
        compose.onNodeWithText("Sign out").performScrollTo().tap()
        // The confirming dialog's button comes last.
        button("Sign out").tap()
        waitFor("Sign in or create an account")
        helpOffersAReport()
        runBlocking { repository.signInWithEmail("joan@example.org", "Nebula-2025!") }
        assertEquals(AccountState.Authenticated, repository.authState.value)
    }

    @Test
    fun createsAnAccountAfterAWeakPasswordThenSavesTheMarketingChoice() {
        val repository = openSettings()
        compose.onNodeWithText("Sign in or create an account").tap()
        button("Create an account").tap()
        waitFor("I already have an account")
        field(2).performTextInput("hedy@example.org")
        field(1).performTextInput("Orbit")
        button("Create account").performScrollTo().tap()
        // The password rules are unmet, so the tap asks the service nothing.
        compose.waitForIdle()
        assertFalse(shown("Password too weak"))
        assertEquals(null, repository.userInfo.value?.email)

        field(1).performTextReplacement("Orbit-2024")
        button("Create account").performScrollTo().tap()
        waitFor("News by email?")
        button("Yes, send me emails").tap()
        waitFor("hedy@example.org")
        assertEquals(AccountState.Authenticated, repository.authState.value)
        val user = runBlocking { FirebaseFirestore.getInstance().document("users/${repository.currentUid()}").get().await() }
        assertEquals(true, user.get("emails_preferences.marketing"))
    }
}
