/*
 * Wraps BinaryVersion's numbers; the companion holds the current version, 1.0.7.
 */
package app.version

import app.version2.BinaryVersion

class Version(vararg numbers: Int) : BinaryVersion(*numbers) {
    companion object {
        val CURRENT = Version(1, 0, 7)

        init {
            Version()
        }
    }
}
