/*
 * Base for per-directory walk states that hand out files one at a time.
 */
package io.filewalk

import java.io.File

abstract class DirectoryState(val root: File) {
    abstract fun nextFile(): File?
}
