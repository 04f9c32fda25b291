package app.science

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import kotlinx.coroutines.delay

internal suspend fun successFeedbackCoroutine(store: UniScienceStore) {
    // flagC stays set for 1500 ms; cancellation during the delay skips the advance.
    delay(1500)
    store.flagC.value = false
    store.advanceStage()
    MapHelpers.log(
        AppLogger,
        "[UniScienceStore] [TEL-332] success-feedback window elapsed — advance applied",
        LogCategory.AppScience,
    )
}
