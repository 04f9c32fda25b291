package io.filewalk

import java.io.File

// Iteration order is top-down
class TopDownState
internal constructor(
    private val walker: FileWalkIterator,
    rootDir: File,
) : DirectoryWalkState(rootDir) {
    /** Indicates that the root directory itself has been returned. */
    private var rootVisited = false

    /** The list of directory entries - initialized when needed. */
    private var children: Array<File>? = null

    private var childIndex = 0

    override fun nextFile(): File? {
        // The root is returned before any listing, so a directory comes before its contents.
        if (!rootVisited) {
            rootVisited = true
            return root
        }

        // Ends once the listing is exhausted, and the directory is not listed again.
        if (children?.isEmpty() == true || children != null && childIndex >= children!!.size) {
            return null
        }

        // Listing is deferred to the second call. A null or empty result ends this state.
        if (children == null) {
            children = root.listFiles()
            if (children == null || children!!.isEmpty()) {
                return null
            }
        }

        return children!![childIndex++]
    }
}
