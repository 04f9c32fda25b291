package app.startup

/**
 * Warms up the catalog store at startup.
 */
class StartupWarmup {
    suspend fun run() {
        // run() returns once loadObjects2 returns, and nothing else is warmed here.
        AppServices.catalogStore().loadObjects2()
    }
}
