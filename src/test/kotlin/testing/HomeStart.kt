package testing

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.actions.AppPresentationCoordinator
import app.actions.HomeTab
import app.catalog.CatalogStore
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import catalog.AssetDatabaseUtils
import catalog.AssetDatabaseUtils.getTableColumns
import catalog.BodyRepository
import com.fentavel.valrevik.v5.startup.UniMainActivity
import com.fentavel.valrevik.v5.startup.bindTelescopeService
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** Starts the app from its launcher activity as a returning user (onboarding passed) and waits until home shows. */
fun ComposeTestRule.startAtHome(): ActivityScenario<UniMainActivity> {
    bindTelescopeService()
    GlobalContext.get().get<UserPreferencesStore>().writeBoolean(SettingKey.DidPassOnboarding, true)
    // A new process starts before home, with no screen over it; Robolectric keeps the last test's root state and screens.
    AppPresentationCoordinator.rootState.value = HomeTab.Initializing
    AppPresentationCoordinator.mutableRootScreens.value = emptyList()
    val scenario = ActivityScenario.launch(UniMainActivity::class.java)
    // The main looper runs while the app starts, as on a phone (the start's location fix comes through it).
    waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); AppPresentationCoordinator.rootState.value == HomeTab.Main }
    return scenario
}

/** Home's floating device button: the clickable in the lower right corner of the window over home (not in the home sheet). */
val floatingButton = hasClickAction() and !hasAnyAncestor(hasTestTag("home_sheet")) and SemanticsMatcher("in the lower right corner") {
    val root = generateSequence(it) { node -> node.parent }.last().boundsInRoot
    it.boundsInRoot.left > root.width / 2 && it.boundsInRoot.top > root.height / 2
}

/** Opens the catalog database that the app ships in its assets in the catalog store. */
fun openShippedCatalog() {
    val file = AssetDatabaseUtils.ensureCatalogFile(ApplicationProvider.getApplicationContext())
    val database = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY)
    GlobalContext.get().get<CatalogStore>().repository = BodyRepository(
        database, "en", LinkedHashSet(database.getTableColumns("bodies")), LinkedHashSet(database.getTableColumns("staticObjects")),
    )
}

/** A test that starts the app at home ([startAtHome]): the compose rule over the app's own activity, and the teardown that stops the app's Koin after it. */
abstract class HomeStartTest {

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /** Stops the app's Koin once the compose rule has ended the app's compositions, so that no effect of theirs reads it after. */
    @get:Rule(order = 0)
    val koin = object : ExternalResource() {
        override fun after() = stopAppKoin()
    }
}
