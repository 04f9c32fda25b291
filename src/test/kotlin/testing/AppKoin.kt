package testing

import androidx.test.core.app.ApplicationProvider
import app.devices.DevicesStateStore
import app.di.KoinConfigBuilder
import app.di.context.KoinHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

/** Starts Koin as ValreVikApplication.onCreate starts it, and stops it after the test. */
fun appKoin(): TestRule = object : ExternalResource() {
    override fun before() {
        val config = KoinConfigBuilder()
        KoinHolder.koin = config.koin
        config.androidContext(ApplicationProvider.getApplicationContext())
    }

    @OptIn(KoinInternalApi::class)
    override fun after() {
        // The device store, once made, collects the Bluetooth results on its own scope, which would outlive this Koin.
        val koin = GlobalContext.get()
        if (koin.instanceRegistry.instances.values.any { it.beanDefinition.primaryType == DevicesStateStore::class && it.isCreated() }) {
            // A collector in the middle of a Bluetooth result still reads Koin: wait until it has ended.
            runBlocking { koin.get<DevicesStateStore>().scope.coroutineContext[Job]!!.cancelAndJoin() }
        }
        KoinHolder.koin = null
    }
}
