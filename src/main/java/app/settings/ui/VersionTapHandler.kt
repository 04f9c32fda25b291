/*
 * Counts taps in a shared IntRef. On reaching seven it resets the count to zero, then calls
 * onDebugUnlock.
 */
package app.settings.ui

import kotlin.jvm.internal.Ref.IntRef

class VersionTapHandler(private val versionTapCounter: IntRef, private val onDebugUnlock: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        versionTapCounter.element = versionTapCounter.element + 1
        if (versionTapCounter.element >= 7) {
            versionTapCounter.element = 0
            onDebugUnlock()
        }
    }
}
