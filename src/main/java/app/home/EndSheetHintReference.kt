package app.home

/** Function reference to [endSheetHint]. */
internal object EndSheetHintReference : () -> Unit {
    /**
     * As an object, every reference is the same instance and compares equal.
     */
    override fun invoke() {
        endSheetHint()
    }
}
