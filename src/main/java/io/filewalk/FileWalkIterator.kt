/*
 * Walks a file tree depth-first, keeping one state per open directory on a stack and yielding
 * files through AbstractIterator. The constructor seeds the stack from the WalkSpec root, or ends
 * at once if the root is neither a directory nor a file. After that, computeNext drives the top
 * state, popping spent states and pushing subdirectories.
 */
package io.filewalk

import app.quarator.util.WalkSpec
import java.io.File
import java.util.ArrayDeque

class FileWalkIterator(
    private val options: WalkSpec,
) : AbstractIterator<File>() {
    private val stack = ArrayDeque<DirectoryState>()

    init {
        when {
            options.root.isDirectory -> {
                stack.push(createState(options.root))
            }
            options.root.isFile -> {
                stack.push(SingleFileState(options.root))
            }
            else -> {
                done()
            }
        }
    }

    override fun computeNext() {
        var file: File?
        while (true) {
            val topState = stack.peek()
            if (topState == null) {
                file = null
                break
            }

            file = topState.nextFile()

            if (file == null) {
                stack.pop()
            } else {
                // A state's own root is emitted rather than pushed again, so each directory is
                // returned once instead of being walked forever.
                if (file == topState.root || !file.isDirectory || stack.size >= Int.MAX_VALUE) {
                    break
                } else {
                    stack.push(createState(file))
                }
            }
        }

        if (file != null) {
            setNext(file)
        } else {
            done()
        }
    }

    fun createState(file: File): DirectoryWalkState =
        when (options.direction) {
            Direction.TopDown -> {
                TopDownState(this, file)
            }
            Direction.BottomUp -> {
                BottomUpState(this, file)
            }
        }
}
