package app.science

/**
 * UniScienceStore.advanceStage (a member extension of its companion) in the form the feedback
 * coroutines call it, store.advanceStage().
 */
internal fun UniScienceStore.advanceStage() = with(UniScienceStore) { this@advanceStage.advanceStage() }
