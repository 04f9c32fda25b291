package app.startup

import app.auth.AccountRepository
import app.location3.VersionStore
import org.koin.core.context.GlobalContext

/**
 * The Koin services that the first startup jobs (AppVersionCheck, AnonymousAccountCreator) read,
 * each resolved on first use.
 */
object StartupDependencies {
    val versionStore: Lazy<VersionStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        GlobalContext.get().get<VersionStore>()
    }

    val accountRepository: Lazy<AccountRepository> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        GlobalContext.get().get<AccountRepository>()
    }
}
