/*
 * After 5 s, falls back to enableV1Connection on the first attempt if no callback is set and no
 * addresses were found.
 */
package app.discovery

import kotlinx.coroutines.delay

suspend fun delayedRetryCoroutine(networkManager: TelescopeConnectionManager, attempt: Int) {
        delay(5000L)
        if (networkManager.connectCallback == null && attempt == 0 && networkManager.telescopeAddresses.isEmpty()) {
            networkManager.enableV1Connection()
        }
}
