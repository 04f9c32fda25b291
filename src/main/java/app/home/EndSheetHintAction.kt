package app.home

/**
 * Ends the swipe-up sheet hint.
 */
object EndSheetHintAction : () -> Unit {
    override fun invoke() {
        // This is a stateless singleton, so every caller shares one callback instance.
        HomeScreen.endSheetHint()
    }
}
