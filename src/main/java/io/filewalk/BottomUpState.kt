package io.filewalk

import java.io.File

// Iteration order is bottom-up
class BottomUpState
internal constructor(
    private val walker: FileWalkIterator,
    rootDir: File,
) : DirectoryWalkState(rootDir) {
    /** Indicates that the root directory itself has been returned. */
    private var rootVisited = false

    /** The list of directory entries - initialized when needed. */
    private var children: Array<File>? = null

    private var childIndex = 0

    /** Set when listing the directory entries failed. */
    private var childrenListed = false

    override fun nextFile(): File? {
        // Listing runs once. A null result, such as an unreadable directory or a non-directory,
        // sets childrenListed so the listing is not retried.
        if (!childrenListed && children == null) {
            children = root.listFiles()
            if (children == null) {
                childrenListed = true
            }
        }

        val children = this.children
        if (!children.isNullOrEmpty() && childIndex < children.size) {
            return children[childIndex++]
        }

        // The root is returned only after all its entries, so contents come before their
        // directory.
        if (!rootVisited) {
            rootVisited = true
            return root
        }

        return null
    }
}
