package testing

import androidx.test.core.app.ApplicationProvider
import app.di.KoinConfigBuilder
import app.di.context.KoinHolder
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule

/** Starts Koin as ValreVikApplication.onCreate starts it, and stops it after the test. */
fun appKoin(): TestRule = object : ExternalResource() {
    override fun before() {
        val config = KoinConfigBuilder()
        KoinHolder.koin = config.koin
        config.androidContext(ApplicationProvider.getApplicationContext())
    }

    override fun after() {
        KoinHolder.koin = null
    }
}
