/*
 * Defines every failure that can end a streamed update as an exception subclass, so all of them
 * can be thrown and caught as one sealed family. Each subclass builds its message from the device
 * status byte it holds or from the offset where the transfer stopped, and NotSupported holds
 * neither.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

/**
 * Every way a streamed update can stop.
 */
sealed class RalbeNiaStreamError(message: String) : Exception(message) {
    class NotSupported :
        RalbeNiaStreamError("this firmware does not serve the streamed update family")

    class SessionRefused(val status: UByte) :
        RalbeNiaStreamError("the device refused to open a staging session (status $status)")

    class TooManyFailures(val atOffset: Int) :
        RalbeNiaStreamError("too many consecutive failures at $atOffset")

    class Cancelled(val atOffset: Int) :
        RalbeNiaStreamError("stopped at $atOffset — the device keeps its place")

    class LinkLost(val atOffset: Int) :
        RalbeNiaStreamError("link lost at $atOffset — reconnect, then relaunch")

    class DeviceUnresponsive(val atOffset: Int) :
        RalbeNiaStreamError("the device stopped answering at $atOffset — relaunch")

    class PackageRefused(val status: UByte) :
        RalbeNiaStreamError("the device refused the staged package (status $status) — the unit is intact")
}
