package mivelor

import android.content.Context
import com.fentavel.valrevik.ValreVikApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

/**
 * Static access to the running application and to the objects that its Koin modules
 * (app.di.KoinConfigBuilder) hand out.
 */
object AppContext {

    /** The running application; set in ValreVikApplication.onCreate. */
    @JvmStatic
    fun get(): ValreVikApplication =
        checkNotNull(ValreVikApplication.instance) { "ValreVikApplication has not been created" }

    @JvmStatic
    fun application(): ValreVikApplication = get()

    @JvmStatic
    fun getApplication(): ValreVikApplication = get()

    @JvmStatic
    fun instance(): ValreVikApplication = get()

    @JvmStatic
    fun current(): ValreVikApplication = get()

    @JvmStatic
    fun getContext(): Context = get()

    @JvmStatic
    fun context(): Context = get()

    /** The application, as Kotlin callers read it as a property. */
    val appContext: ValreVikApplication
        get() = get()

    /** The Koin container that the application started. */
    @JvmStatic
    fun getKoin(): Koin = GlobalContext.get()

    @JvmStatic
    fun koin(): Koin = getKoin()

    /** The instance that the Koin modules registered for [clazz]. */
    @JvmStatic
    fun <T : Any> get(clazz: Class<T>): T = getKoin().get(clazz.kotlin, null, null)

    @JvmStatic
    fun <T : Any> getService(clazz: Class<T>): T = get(clazz)

    @JvmStatic
    fun <T : Any> resolve(clazz: Class<T>): T = get(clazz)

    inline fun <reified T : Any> get(): T = getKoin().get(T::class, null, null)

    inline fun <reified T : Any> resolve(): T = get<T>()

    /** The Android context of a Koin scope, inside a definition. */
    @JvmStatic
    fun get(scope: Scope): Context = scope.androidContext()

    @JvmStatic
    fun from(scope: Scope): Context = scope.androidContext()

    /** Milliseconds since the application's onCreate started. */
    @JvmStatic
    fun elapsedMillis(): Long = System.currentTimeMillis() - ValreVikApplication.startTimeMillis

    /** Crash reporting, or null while Firebase is not set up. */
    @JvmStatic
    fun crashlyticsOrNull(): FirebaseCrashlytics? =
        try {
            FirebaseCrashlytics.getInstance()
        } catch (e: IllegalStateException) {
            null
        }

    @JvmStatic
    fun crashlytics(): FirebaseCrashlytics? = crashlyticsOrNull()

    @JvmStatic
    fun getCrashlytics(): FirebaseCrashlytics? = crashlyticsOrNull()

    /** Fails with [message] when [condition] does not hold. */
    @JvmStatic
    fun check(condition: Boolean, message: String) {
        if (!condition) throw IllegalStateException(message)
    }
}
