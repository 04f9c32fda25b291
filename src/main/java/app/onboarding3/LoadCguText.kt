/*
 * Returns the CGU text from EvUtils, falls back to the bundled English asset if that throws, and
 * returns an empty string if both fail.
 */
package app.onboarding3

import android.content.Context
import app.ui.scaffold.EvUtils

// ─── CGU text loading ─────────────────────────────────────────────────

suspend fun LoadCguText(context: Context): String {
    return try {
        EvUtils.readCguText(context)
    } catch (e: Exception) {
        try {
            context.assets.open("cgu/en/cgu.txt").bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            ""
        }
    }
}
