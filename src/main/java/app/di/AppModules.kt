package app.di

import app.auth.AccountRepository
import app.download.resume.ResumeInfoStore
import app.location3.ProductModels
import app.location3.VersionStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The singletons that the app resolves with get()/inject()/koinInject() and AppContext.get; the
 * arguments follow the definitions in app.startup (ServiceDefinitions, CoreDefinitions,
 * ServiceFactory). Only the classes that the build holds so far are registered.
 */
val storesModule: Module = module {
    single { VersionStore(androidContext()) }
    single { ProductModels }
    single { AccountRepository() }
    single { ResumeInfoStore(androidContext()) }
}

val appModules: List<Module> = listOf(storesModule)
