/*
 * Groups the failure kinds of a file-system update under one abstract exception, so callers can
 * catch FileSystemUpdateError once or match a subclass.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal

import device.protocol.FileStatus

abstract class FileSystemUpdateError(message: String) : Exception(message) {
    class Timeout(step: String) : FileSystemUpdateError("Timeout during: $step")
    class MkdirFailed(message: String) : FileSystemUpdateError(message)
    /**
     * The path alone becomes the message, with no added text.
     */
    class FileReadError(path: String) : FileSystemUpdateError(path)
    class WriteFailed(message: String) : FileSystemUpdateError(message)
    class DeleteFailed(message: String) : FileSystemUpdateError(message)
    /**
     * The message quotes the path and adds the FileStatus constant's name.
     */
    class ListDirectoryFailed(path: String, status: FileStatus) : FileSystemUpdateError("Failed to list '$path': ${status.name}")
    class DecodingError(msg: String) : FileSystemUpdateError(msg)
    class UnexpectedCommand(message: String) : FileSystemUpdateError(message)
}
