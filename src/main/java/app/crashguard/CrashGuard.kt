package app.crashguard

import android.content.SharedPreferences

/**
 * Crash guard for the terrain SDK loads. A load is counted when it starts and the count is reset
 * when it succeeds, so a count above 0 at the next start means the last load(s) never finished
 * (the process died or the load threw).
 */
private const val KEY_CONSECUTIVE_COUNT = "pf_crash_guard_consecutive_count"

/** The "pf_crash_guard" preferences, set once by ModuleContainer. */
var crashGuardPrefs: SharedPreferences? = null

/** How many loads in a row started without succeeding; 0 before the preferences are set. */
fun consecutiveCrashCount(): Int = crashGuardPrefs?.getInt(KEY_CONSECUTIVE_COUNT, 0) ?: 0

/** Counts a load as started; written at once so that it survives a native crash during the load. */
fun markLoadStarted() {
    crashGuardPrefs?.edit()?.putInt(KEY_CONSECUTIVE_COUNT, consecutiveCrashCount() + 1)?.commit()
}

/** Clears the count after a load that finished. */
fun markLoadSucceeded() {
    crashGuardPrefs?.edit()?.putInt(KEY_CONSECUTIVE_COUNT, 0)?.apply()
}
