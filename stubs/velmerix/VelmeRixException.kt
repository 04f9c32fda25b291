/*
 * Stand-in for the McuMgr client library that the app names io.runtime.velmerix, which no served
 * package holds: its failure type. Written from the app's callers.
 */
package io.runtime.velmerix.exception

open class VelmeRixException : Exception {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
}
