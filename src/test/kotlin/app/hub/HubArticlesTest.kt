/*
 * Tests the hub's article data and screens from a cold start. Each test writes documents into
 * Firestore, starts home, and waits on either the repositories' article lists or on-screen text;
 * most then raise the home sheet by its handle. A shared helper writes an article's metadata and
 * content per language, and another opens one card, closes it, and opens a failing one to see the
 * error. Tests that change the locale or leave documents behind undo that, since the Firestore
 * instance and the default Locale are shared across tests.
 */
package app.hub

import android.net.NetworkCapabilities
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import app.article.loader.DeviceFilterState
import app.article.loader.ArticleRepository
import app.article.loader.NewsArticlesStore
import app.di.context.KoinHolder
import app.location3.NetworkStore
import app.serial.SummaryState
import app.serial.TourType
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import app.theme.AppColors
import com.fentavel.valrevik.AppTestRunner
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import testing.InstalledAppPackageManager
import testing.startAtHome
import java.util.Locale

/** Hub collections and articles read from the Firestore replacement, from the app's start. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
class HubArticlesTest {

    /**
     * An empty compose rule, since startAtHome launches the activity itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val firestore = FirebaseFirestore.getInstance()

    /**
     * Puts the default locale back to English, which one test changes, and drops Koin after each
     * test.
     */
    @After
    fun stopKoin() {
        Locale.setDefault(Locale.ENGLISH)
        KoinHolder.koin = null
    }

    /**
     * Writes the metadata at path/id and, for each entry of titles, a content document at
     * path/id/language/content whose text is "About" plus the title; an empty map writes no
     * content at all.
     */
    private fun article(path: String, id: String, languages: List<String>, titles: Map<String, String>) {
        firestore.document("$path/$id").set(mapOf(
            "id" to id, "category" to "tip", "published" to true, "targetPlatform" to listOf("android"),
            "availableLanguages" to languages,
        ))
        titles.forEach { (language, title) ->
            firestore.document("$path/$id/$language/content").set(mapOf("title" to title, "content" to "About $title"))
        }
    }

    @Test
    fun theGuidedToursListShowsThePublishedAndroidEntriesNewestFirst() {
        // A null platforms list leaves targetPlatform out of the document entirely.
        fun entry(id: String, published: Boolean, platforms: List<String>?, at: Double) =
            firestore.document("guided_tours/$id").set(mapOf("id" to id, "titles" to mapOf("en" to id), "published" to published,
                "publishedAt" to at, "deviceType" to "telescope") + (platforms?.let { mapOf("targetPlatform" to it) } ?: emptyMap()))
        entry("moon", true, listOf("ios", "android"), 1.0)
        entry("saturn", true, null, 2.0)
        entry("draft", false, null, 3.0)
        entry("ios-only", true, listOf("ios"), 4.0)
        compose.startAtHome()
        val tours = GlobalContext.get().get<ArticleRepository>(TourType.GuidedTours.qualifier())

        compose.waitUntil(10_000) { tours.articles.value.isNotEmpty() }
        // The draft is unpublished and ios-only lacks android, so both drop out; saturn (2.0, no
        // platform field) comes before moon (1.0).
        assertEquals(listOf("saturn", "moon"), tours.articles.value.map { it.id })
        assertTrue(tours.articles.value.all { it.collection == TourType.GuidedTours })
    }

    @Test
    fun theHomeSheetShowsTheHubCollectionsAndTheDeviceFilterNarrowsThem() {
        // The title is both the id and the English title; the document id swaps spaces for
        // hyphens.
        fun entry(path: String, title: String, device: String, at: Double) = firestore.document("$path/${title.replace(' ', '-')}")
            .set(mapOf("id" to title, "titles" to mapOf("en" to title), "published" to true, "publishedAt" to at, "deviceType" to device))
        entry("guided_tours", "Moon tour", "telescope", 10.0)
        entry("guided_tours", "Saturn tour", "telescope", 11.0)
        entry("guided_tours", "Binocular sky", "binocular", 12.0)
        entry("tutorials", "Focusing", "telescope_and_binocular", 1.0)
        compose.startAtHome()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Focusing").fetchSemanticsNodes().isNotEmpty() }

        // The sheet rises from its peek with the whole hub: both collections and the counters; home's search field,
        // under the raised sheet, then takes no taps (home reads the sheet's state).
        val searchField = hasClickAction() and hasText("Celestial")
        compose.onNode(searchField).assertExists()
        compose.onNodeWithTag("home_sheet_handle").performClick()
        // The search field's node vanishes from the clickable set once the sheet is raised.
        compose.waitUntil(5_000) { compose.onAllNodes(searchField).fetchSemanticsNodes().isEmpty() }
        listOf("GUIDED TOURS", "NEW", "TUTORIALS", "Moon tour", "Saturn tour", "Binocular sky", "0 favorites")
            .forEach { compose.onNodeWithText(it).assertExists() }
        // The guided tours' "new" badge stores the launch that first showed it (it stays three launches).
        val preferences = GlobalContext.get().get<UserPreferencesStore>()
        // The badge map's hub_guided_tours entry must equal the current launch count, which is how
        // the launch that first showed it is stored.
        compose.waitUntil(5_000) { preferences.getNewFeatureBadgeLaunches()["hub_guided_tours"] == preferences.readInt(SettingKey.AppLaunchCount) }

        // The device filter's menu (All, Telescope, Binocular): Binocular keeps the binocular tour and the tutorial for both.
        compose.onAllNodesWithContentDescription("dots")[0].performClick()
        // Index 2 of the clickable popup items is Binocular, the third entry of the menu's order.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(isPopup()))[2].performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Moon tour").fetchSemanticsNodes().isEmpty() }
        // "1 guided tours" is the counter with only the binocular tour left.
        listOf("Binocular sky", "Focusing", "1 guided tours").forEach { compose.onNodeWithText(it).assertExists() }
        val koin = GlobalContext.get()
        assertEquals(SummaryState.Binocular, koin.get<DeviceFilterState>().effectiveFilter.value)
        // The chosen filter is kept in preferences as the string "binocular".
        assertEquals("binocular", koin.get<UserPreferencesStore>().readString(SettingKey.HubDeviceFilter))
    }

    @Test
    fun aCollectionsListShowsOnEachTabTheToursForThatDevice() {
        // Five telescope tours at publishedAt 100 to 104 and the binocular one at 105, so the
        // binocular tour is the newest.
        val tours = (1..5).map { "Scope tour $it" to "telescope" } + ("Binocular sweep" to "binocular")
        tours.forEachIndexed { i, (title, device) -> firestore.document("guided_tours/list-$i")
            .set(mapOf("id" to title, "titles" to mapOf("en" to title), "published" to true, "publishedAt" to 100.0 + i, "deviceType" to device)) }
        try {
            compose.startAtHome()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Binocular sweep").fetchSemanticsNodes().isNotEmpty() }
            // The row's sixth card, after the five newest tours, opens the whole list.
            compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange) and hasAnyDescendant(hasText("Binocular sweep")))
                .performScrollToIndex(5)
            compose.onNodeWithText("See all tours").performSemanticsAction(SemanticsActions.OnClick)
            fun inList(text: String) = compose.onAllNodes(hasText(text) and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty()
            // The list opens on the Telescope tab, whose page holds the telescope tours alone.
            compose.waitUntil(5_000) { inList("Scope tour 5") }
            assertFalse(inList("Binocular sweep"))
            compose.onNode(hasText("Binocular") and hasAnyAncestor(isDialog())).performClick()
            compose.waitUntil(5_000) { inList("Binocular sweep") }
            assertFalse(inList("Scope tour 5"))
        } finally {
            // The documents are deleted even if the test fails, so other tests' rows aren't filled
            // with these tours.
            tours.indices.forEach { firestore.document("guided_tours/list-$it").delete() }
        }
    }

    @Test
    fun anArticleThatFirestorePushesWhileTheHubIsOpenAppearsAndAnUnpublishedOneGoes() {
        // These tutorials carry no targetPlatform or deviceType fields.
        fun tutorial(id: String, published: Boolean, at: Double) = firestore.document("tutorials/$id")
            .set(mapOf("id" to id, "titles" to mapOf("en" to id), "published" to published, "publishedAt" to at))
        tutorial("Focusing", true, 1.0)
        // Online (a validated network), the repository reads the collection through its live listener.
        GlobalContext.get().get<NetworkStore>().updateFromCapabilities(ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        compose.startAtHome()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Focusing").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("home_sheet_handle").performClick()

        // The Hub's live listener publishes the new tutorial, newest first, with no reload.
        tutorial("Collimation", true, 3.0)
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Collimation").fetchSemanticsNodes().isNotEmpty() }
        val tutorials = GlobalContext.get().get<ArticleRepository>(TourType.Tutorials.qualifier())
        val ours = setOf("Collimation", "Focusing")
        // Other tests' tutorials may remain, so only these two ids are compared; Collimation (3.0)
        // comes first as the newer.
        assertEquals(listOf("Collimation", "Focusing"), tutorials.articles.value.map { it.id }.filter { it in ours })
        // Unpublished, it leaves the live query and the Hub.
        tutorial("Collimation", false, 3.0)
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Collimation").fetchSemanticsNodes().isEmpty() }
        assertEquals(listOf("Focusing"), tutorials.articles.value.map { it.id }.filter { it in ours })
        // The in-memory Firestore outlives the test: its tutorials go, so the other tests' cards stay in view.
        ours.forEach { firestore.document("tutorials/$it").delete() }
    }

    @Test
    fun aHubCardOpensItsArticleAndOneThatCantBeLoadedShowsTheError() {
        article("tutorials", "collimation", listOf("en"), mapOf("en" to "Collimation"))
        // update adds English titles and publishedAt to the existing document, putting Collimation
        // (2.0) ahead of Polar alignment (1.0).
        firestore.document("tutorials/collimation").update(mapOf("titles" to mapOf("en" to "Collimation"), "publishedAt" to 2.0))
        // A card whose article has no content for any language.
        article("tutorials", "polar", listOf("en"), emptyMap())
        // Polar alignment gets a card but, with no content document in any language, its article
        // can't be loaded.
        firestore.document("tutorials/polar").update(mapOf("titles" to mapOf("en" to "Polar alignment"), "publishedAt" to 1.0))
        compose.startAtHome()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Polar alignment").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("home_sheet_handle").performClick()

        opensTheArticleThenShowsTheError("Collimation", "About Collimation", "Polar alignment")
    }

    @Test
    fun anOpenedArticlesTextStandsOutFromItsSheet() {
        article("tutorials", "dew", listOf("en"), mapOf("en" to "Dew heaters"))
        firestore.document("tutorials/dew").update(mapOf("titles" to mapOf("en" to "Dew heaters"), "publishedAt" to 2.0))
        compose.startAtHome()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Dew heaters").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("home_sheet_handle").performClick()
        compose.onNodeWithText("Dew heaters").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(5_000) { compose.onAllNodesWithText("About Dew heaters").fetchSemanticsNodes().isNotEmpty() }

        // The article's text takes the sheet's content colour: it must stand out from the sheet (contrast 4.5:1 at least).
        val layouts = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list with the node's laid-out text, whose style
        // carries the colour drawn.
        compose.onNodeWithText("About Dew heaters").performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        // The document is removed before the assertions so a failure doesn't leave it for other
        // tests.
        firestore.document("tutorials/dew").delete()
        val text = layouts.single().layoutInput.style.color.luminance()
        val sheet = AppColors.surface.luminance()
        // The contrast ratio is (lighter + 0.05) / (darker + 0.05): pure white on black gives 1.05
        // / 0.05 = 21, and the text passes at 4.5 or more.
        assertTrue((maxOf(text, sheet) + 0.05f) / (minOf(text, sheet) + 0.05f) >= 4.5f)
    }

    /** Opens the card [card] and sees [text], closes it, then opens [failing], whose article can't be loaded, and sees the error. */
    private fun opensTheArticleThenShowsTheError(card: String, text: String, failing: String) {
        // The cards may lie below the fold of the test's small screen: their click action is called as a tap would.
        compose.onNodeWithText(card).performSemanticsAction(SemanticsActions.OnClick)
        // Waits for the article's text so the Close below hits this article's sheet.
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Close").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText(failing).performSemanticsAction(SemanticsActions.OnClick)
        // The failing card's article has no content, so the sheet shows this error text instead.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Text error loading article").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theHomeSheetsNewsCarouselShowsThePublishedAndroidArticlesByPriorityAndOpensThem() {
        fun entry(id: String, path: String, priority: Int, published: Boolean = true, platforms: List<String>? = null) =
            mapOf("id" to id, "titles" to mapOf("en" to id), "coverImage" to "", "articlePath" to path, "published" to published,
                "priority" to priority) + (platforms?.let { mapOf("targetPlatform" to it) } ?: emptyMap())
        // The news index is a single document whose articles list holds every entry; each entry's
        // articlePath names the article to open.
        firestore.document("news_articles/index").set(mapOf("articles" to listOf(
            entry("focus", "hub_articles/focus", 1), entry("intro", "whats_new/intro", 5), entry("draft", "hub_articles/draft", 9, published = false),
            entry("ios", "hub_articles/ios", 8, platforms = listOf("ios")), entry("gone", "hub_articles/gone", 3),
        )))
        // Only focus and intro get article documents, so gone's path leads nowhere.
        article("hub_articles", "focus", listOf("en"), mapOf("en" to "Focusing"))
        article("whats_new", "intro", listOf("en"), mapOf("en" to "Welcome"))
        compose.startAtHome()
        val news = GlobalContext.get().get<NewsArticlesStore>()

        compose.waitUntil(10_000) { news.articles.value.isNotEmpty() }
        // draft is unpublished and ios targets only iOS, so both are dropped; the rest run by
        // priority from high to low: intro 5, gone 3, focus 1.
        assertEquals(listOf("intro", "gone", "focus"), news.articles.value.map { it.id })
        // The third entry, focus, loads from hub_articles/focus and carries the title written
        // above.
        assertEquals("Focusing", runBlocking { news.fetchArticle(news.articles.value[2]) }!!.content.title)
        // The carousel's first card opens its What's New article; one whose article isn't there shows the error.
        compose.onNodeWithTag("home_sheet_handle").performClick()
        opensTheArticleThenShowsTheError("intro", "About Welcome", "gone")
    }

    @Test
    fun anArticleOpensInTheUsersLanguageElseInEnglish() {
        // The article exists in English and German only.
        article("tutorials", "focus", listOf("en", "de"), mapOf("en" to "Focusing", "de" to "Fokussieren"))
        compose.startAtHome()
        val tutorials = GlobalContext.get().get<ArticleRepository>(TourType.Tutorials.qualifier())

        Locale.setDefault(Locale.GERMAN)
        // A German locale finds the German content, so the German title comes back.
        assertEquals("Fokussieren", runBlocking { tutorials.loadOfflineArticle("focus") }!!.content.title)
        // No French version: the article opens in English.
        Locale.setDefault(Locale.FRENCH)
        val article = runBlocking { tutorials.loadOfflineArticle("focus") }!!
        // The article reports which language it came in, as well as its content.
        assertEquals("en" to "Focusing", article.language to article.content.title)
        // An id that the collection doesn't hold opens nothing.
        assertNull(runBlocking { tutorials.loadOfflineArticle("no-such-article") })
    }
}
