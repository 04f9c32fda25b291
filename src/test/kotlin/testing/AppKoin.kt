package testing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.bluetooth.gatt.BluetoothStore
import app.catalog.CatalogStore
import app.devices.DevicesStateStore
import app.di.KoinConfigBuilder
import app.location3.AppStateStore
import app.startup.AppServices
import app.di.context.KoinHolder
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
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
 * a collector in the middle of a Bluetooth result (the device store), of a selected object's lookup (the app state) or
 * of the catalog's load (whose end tells the app state through AppServices) ends first, as do the binocular session's probe and the Bluetooth store's commands, which go on past a test that
 * ends once the binoculars are connected. So does the app's start-up work (ValreVikInitLambda, launched on an IO thread by onCreate, holding activityLock),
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
        for (type in listOf(DevicesStateStore::class, AppStateStore::class, CatalogStore::class, EnvisionSessionManager::class, BluetoothStore::class).filter { it in created }) {
            val scope = type.java.getDeclaredField("scope").apply { isAccessible = true }.get(koin!!.get<Any>(type)) as CoroutineScope
            withTimeoutOrNull(10_000) { scope.coroutineContext[Job]!!.cancelAndJoin() }
        }
    }
    KoinHolder.koin = null
    resetAppServices()
}

/**
 * AppServices, a process-wide object, keeps the stores that its lazies first resolved. A process starts Koin once, but
 * Robolectric creates a new Application (and so a new Koin) for each test and keeps statics: without this, a second app
 * start in one test class ran its start-up (the catalogue's database, the catalog load) on the first test's stores.
 * Each resolved lazy resolves its type again, from the Koin of the next start.
 */
private fun resetAppServices() {
    val unset = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
    for (field in AppServices::class.java.declaredFields.filter { Lazy::class.java.isAssignableFrom(it.type) }) {
        val lazy = field.apply { isAccessible = true }.get(null) as Lazy<*>
        val type = (if (lazy.isInitialized()) lazy.value else null)?.javaClass?.kotlin ?: continue
        val resolve: () -> Any? = { GlobalContext.get().get<Any>(type) }
        lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, resolve)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, unset)
    }
}
