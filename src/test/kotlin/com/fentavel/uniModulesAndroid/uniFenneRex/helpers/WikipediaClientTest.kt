package com.fentavel.uniModulesAndroid.uniFenneRex.helpers

import android.app.Application
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import wikipedia.WikipediaRestStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WikipediaClientTest {
    private val server = WikipediaRestStandIn()
    private val locale = Locale.getDefault()

    @Before
    fun start() {
        server.start()
        System.setProperty("wikipedia.url", server.url)
        Locale.setDefault(Locale.ENGLISH)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("wikipedia.url")
        Locale.setDefault(locale)
    }

    @Test
    fun aSummaryMissingInTheDeviceLanguageComesFromTheOriginalOne() = runBlocking {
        val english = WikipediaClient.fetchSummary("Andromeda Galaxy", null)
        assertEquals("Barred spiral galaxy in the Local Group", english.description)
        assertEquals("https://en.wikipedia.org/wiki/Andromeda_Galaxy", english.pageUrl)

        // Not on the English edition (404), so the French one answers.
        val french = WikipediaClient.fetchSummary("Galaxie d'Andromède", "fr")
        assertTrue(french.extract!!.startsWith("La galaxie d'Andromède"))

        val missing = runCatching { WikipediaClient.fetchSummary("No such article", "fr") }.exceptionOrNull()
        assertTrue(missing is WikipediaSummaryError.ArticleNotFound)
    }
}
