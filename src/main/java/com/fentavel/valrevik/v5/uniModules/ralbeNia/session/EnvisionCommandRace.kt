/*
 * Runs one command as a batched transaction and a single transaction in parallel, then turns the
 * result into a frame or a typed error. Both run as children of one coroutine scope. The single
 * transaction only reports whether the firmware refused the command, so any answer frame comes
 * from the batched transaction. Once a result is chosen, both are cancelled, and the outcome is
 * returned as a frame or thrown as a RalbeNiaQueryError.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNia.session

import app.envision.session.Answered
import envision.Completed
import envision.LinkDown
import envision.NoAnswer
import envision.Refused
import app.filelog.AppLogger
import app.filelog.LogCategory
import java.util.UUID
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import app.logging.MapHelpers
import pf.protocol.Frame

/**
 * Runs one command as a batched and a single transaction at the same time and
 * settles on whichever finishes first; both are cancelled afterwards. A firmware
 * refusal degrades to [RalbeNiaQueryError.Unsupported].
 */
class EnvisionCommandRace(
    private val commandCode: Short,
    private val connection: EnvisionTransport,
    private val arguments: List<Byte>,
    private val timeoutMillis: Long,
    private val handler: (Frame) -> Boolean,
    private val requestId: UUID,
) {
    /**
     * Returns the answered frame, or throws the matching [RalbeNiaQueryError]
     * when the command is refused, unanswered or the link is lost.
     */
    suspend fun race(): Frame = coroutineScope {
        val batch = async { batchTransaction(connection, commandCode, arguments, timeoutMillis, handler) }
        val single = async { singleTransaction(connection, commandCode, requestId, timeoutMillis) }

        val winner = try {
            select {
                batch.onAwait { Completed(it) }
                // If the single transaction finishes first without a refusal, this waits for the
                // batched result, so a frame always comes from the batch; a refusal settles the
                // race at once.
                single.onAwait { refused -> if (refused) Refused else Completed(batch.await()) }
            }
        } finally {
            // Runs even when select throws or the caller is cancelled, so neither child outlives
            // the race; cancelling a child that has already finished has no effect.
            batch.cancel()
            single.cancel()
        }

        when (winner) {
            Refused -> {
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[EnvisionSession] command ${commandCode.toUShort()} REFUSED by firmware (154) — feature absent, degrading",
                    LogCategory.EnvisionSession
                )
                throw RalbeNiaQueryError.Unsupported(commandCode)
            }
            is Completed -> when (val outcome = winner.settled) {
                is Answered -> outcome.frame
                NoAnswer -> {
                    MapHelpers.logWarning(
                        "[EnvisionSession] command ${commandCode.toUShort()} — no answer within budget (link alive)",
                        LogCategory.EnvisionSession
                    )
                    throw RalbeNiaQueryError.Unresponsive(commandCode)
                }
                LinkDown -> {
                    MapHelpers.logWarning(
                        "[EnvisionSession] command ${commandCode.toUShort()} — link lost mid-exchange",
                        LogCategory.EnvisionSession
                    )
                    // Unlike the other two errors, this one carries a message rather than the
                    // command code.
                    throw RalbeNiaQueryError.LinkLost("Link lost during command ${commandCode.toUShort()} (reconnect first)")
                }
            }
        }
    }

}
