/*
 * Wraps HomeScreen.endSheetHint as a no-argument function object for use as a callback.
 */
package app.home

import app.home.HomeScreen

private object EndSheetHintFunction : () -> Unit {
    override fun invoke() {
        HomeScreen.endSheetHint()
    }
}
