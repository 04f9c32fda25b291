/*
 * Advances the store's stage every 200 milliseconds until its coroutine is cancelled.
 */
package app.science

import kotlinx.coroutines.delay

private suspend fun advanceLoopCoroutine(store: UniScienceStore) {
    while (true) {
        store.advanceStage()
        delay(200)
    }
}
