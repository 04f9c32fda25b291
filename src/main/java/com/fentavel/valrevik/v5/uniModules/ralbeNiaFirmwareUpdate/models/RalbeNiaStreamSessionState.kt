package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

/**
 * State of the device's firmware stream session: idle, resumable, staged or a foreign
 * session left open. */
sealed interface RalbeNiaStreamSessionState {
    /** Nothing staged. */
    data object Idle : RalbeNiaStreamSessionState

    /** A partial transfer that can be resumed at [nextOffset] of [totalSize]. */
    data class Resumable(val nextOffset: Int, val totalSize: Int) : RalbeNiaStreamSessionState

    /** A complete image of [totalSize] bytes awaits apply. */
    data class Staged(val totalSize: Int) : RalbeNiaStreamSessionState

    /** A session that is not ours is open, [nextOffset] bytes into [totalSize]. */
    data class ForeignSession(val totalSize: Int, val nextOffset: Int) : RalbeNiaStreamSessionState

    /** Human-readable description for the status block. */
    val label: String
        get() = when (this) {
            // The when has no else branch, so adding a state to this sealed interface fails to
            // compile until it gets a label here. Note that ForeignSession lists its size before
            // its offset, unlike Resumable.
            Idle -> "idle — nothing staged"
            is Resumable -> "resumable at $nextOffset/$totalSize"
            is ForeignSession -> "a foreign session is open (${totalSize} B, at $nextOffset)"
            is Staged -> "staged — $totalSize B complete, awaiting apply"
        }

}
