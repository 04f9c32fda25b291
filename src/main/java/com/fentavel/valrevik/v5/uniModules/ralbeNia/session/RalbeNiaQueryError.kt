package com.fentavel.valrevik.v5.uniModules.ralbeNia.session

/** The ways a question to the binoculars fails, as the session, playlist and update code catch them. */
sealed class RalbeNiaQueryError(message: String) : Exception(message) {
    /** No connected peripheral to ask. */
    class NotConnected : RalbeNiaQueryError("no connected binocular")

    /** The frame could not be written. */
    class SendFailed(val detail: String, val command: UShort) : RalbeNiaQueryError("command $command not sent: $detail")

    /** The firmware answered 154: it lacks this command. */
    class Unsupported(code: Short) : RalbeNiaQueryError("command ${code.toUShort()} refused by the firmware (154)") {
        val command: UShort = code.toUShort()
    }

    /** The link stayed up but no answer came. */
    class Unresponsive(val command: Short) : RalbeNiaQueryError("command ${command.toUShort()} unanswered")

    /** The link dropped during the exchange. */
    class LinkLost(message: String) : RalbeNiaQueryError(message)

    /** The answer came but could not be read. */
    class Decoding(reason: String, val command: UShort) : RalbeNiaQueryError("answer to $command unreadable: $reason")
}
