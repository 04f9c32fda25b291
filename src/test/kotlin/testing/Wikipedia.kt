package testing

import java.util.Locale
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import wikipedia.WikipediaRestStandIn

/** The Wikipedia stand-in on this machine for one test: started and set as the app's wikipedia.url, in an English locale; all undone after. */
fun wikipediaStandIn(): TestRule = object : ExternalResource() {
    private val server = WikipediaRestStandIn()
    private val locale = Locale.getDefault()

    override fun before() {
        server.start()
        System.setProperty("wikipedia.url", server.url)
        Locale.setDefault(Locale.ENGLISH)
    }

    override fun after() {
        server.stop()
        System.clearProperty("wikipedia.url")
        Locale.setDefault(locale)
    }
}
