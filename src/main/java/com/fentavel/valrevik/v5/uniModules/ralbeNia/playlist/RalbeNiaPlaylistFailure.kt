package com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist

// Reasons a playlist could not be started on the Envision firmware.
abstract class RalbeNiaPlaylistFailure(message: String) : Exception(message) {
    /**
     * NotConnected and Busy carry fixed messages.
     */
    class NotConnected : RalbeNiaPlaylistFailure("not connected")
    // The firmware has no playlist mode.
    class Unsupported : RalbeNiaPlaylistFailure("no playlist mode (154)")
    class Busy : RalbeNiaPlaylistFailure("busy")
    /**
     * The message is the name of the step that got no reply.
     */
    class NoAnswer(step: String) : RalbeNiaPlaylistFailure(step)
    class Refused(reply: String) : RalbeNiaPlaylistFailure(reply)
    class Malformed : RalbeNiaPlaylistFailure("START malformed (3)")
    class Invalid(reason: String) : RalbeNiaPlaylistFailure(reason)
    /**
     * The summary passed in becomes the whole message.
     */
    class TooManyItems(summary: String) : RalbeNiaPlaylistFailure(summary)
}
