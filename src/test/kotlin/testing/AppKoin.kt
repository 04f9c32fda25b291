package testing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.devices.DevicesStateStore
import app.di.KoinConfigBuilder
import app.location3.AppStateStore
import app.di.context.KoinHolder
import com.fentavel.valrevik.ValreVikApplication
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
 * ends first. So does the app's start-up work (ValreVikInitLambda, launched on an IO thread by onCreate, holding activityLock),
 * which reads Koin through UpdateChecker.configureSdk: a test that ends before it has would stop Koin under it (bounded wait).
 */
@OptIn(KoinInternalApi::class)
fun stopAppKoin() {
    val app = ApplicationProvider.getApplicationContext<Context>() as? ValreVikApplication
    if (app != null && app.processStarted) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!app.sdkInitialized && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread { synchronized(app.activityLock) {} }.apply { start(); join(5_000) }
    }
    val koin = GlobalContext.getOrNull()
    val created = koin?.instanceRegistry?.instances?.values.orEmpty().filter { it.isCreated() }.map { it.beanDefinition.primaryType }
    runBlocking {
        if (DevicesStateStore::class in created) koin!!.get<DevicesStateStore>().scope.coroutineContext[Job]!!.cancelAndJoin()
        if (AppStateStore::class in created) koin!!.get<AppStateStore>().scope.coroutineContext[Job]!!.cancelAndJoin()
    }
    KoinHolder.koin = null
}
