package app.result2

/** What a log download emits on Events: Saved with the written files, or Failed with a reason. */
sealed interface BearingResult
