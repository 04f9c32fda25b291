package app.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

/**
 * Builds the app's Koin application (ValreVikApplication.onCreate starts it through
 * app.di.context.KoinHolder): androidContext() hands the application to it and loads [appModules].
 */
class KoinConfigBuilder {

    val koin: KoinApplication = KoinApplication.init()

    fun androidContext(context: Context) {
        koin.androidContext(context)
        koin.modules(appModules)
    }
}
