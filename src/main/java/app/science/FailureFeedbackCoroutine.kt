/*
 * After a 1.5-second pause, lowers flagD, advances the store's stage and logs that the failure
 * window ended.
 */
package app.science

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import kotlinx.coroutines.delay

internal suspend fun failureFeedbackCoroutine(store: UniScienceStore) {
    delay(1500)
    store.flagD.value = false
    store.advanceStage()
    MapHelpers.log(
        AppLogger,
        "[UniScienceStore] [TEL-332] failure-feedback window elapsed — advance applied",
        LogCategory.AppScience,
    )
}
