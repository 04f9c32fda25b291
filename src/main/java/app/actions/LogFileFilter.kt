/*
 * Accepts only non-empty files with a "log" extension; both mode branches apply the same test.
 */
package app.actions

import java.io.File
import java.io.FileFilter

class LogFileFilter(val mode: Int) : FileFilter {
    override fun accept(file: File): Boolean {
        return when (mode) {
            0 -> file.extension == "log" && file.length() > 0
            else -> file.extension == "log" && file.length() > 0
        }
    }
}
