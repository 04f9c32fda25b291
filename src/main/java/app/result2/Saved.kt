/*
 * A BearingResult for success, holding a list of files.
 */
package app.result2

import java.io.File

data class Saved(val files: List<File>) : BearingResult
