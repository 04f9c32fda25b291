package testing

import androidx.test.core.app.ApplicationProvider
import app.devices.DevicesStateStore
import app.di.KoinConfigBuilder
import app.location3.AppStateStore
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

    override fun after() = stopAppKoin()
}

/**
 * Stops the app's Koin as a test ends. The stores that collect on their own scopes would read Koin after it stopped:
 * a collector in the middle of a Bluetooth result (the device store) or of a selected object's lookup (the app state)
 * ends first.
 */
@OptIn(KoinInternalApi::class)
fun stopAppKoin() {
    val koin = GlobalContext.getOrNull()
    val created = koin?.instanceRegistry?.instances?.values.orEmpty().filter { it.isCreated() }.map { it.beanDefinition.primaryType }
    runBlocking {
        if (DevicesStateStore::class in created) koin!!.get<DevicesStateStore>().scope.coroutineContext[Job]!!.cancelAndJoin()
        if (AppStateStore::class in created) koin!!.get<AppStateStore>().scope.coroutineContext[Job]!!.cancelAndJoin()
    }
    KoinHolder.koin = null
}
