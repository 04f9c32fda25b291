package com.fentavel.valrevik.v5.uniModules.ralbeNia.session

import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.DeviceState
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFRouter
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFRouterError
import envision.QueryOutcome
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.filelog.AppLogger
import app.filelog.LogCategory
import pf.protocol.Frame
import java.util.UUID

/**
 * The command/response plumbing beneath every Envision session call:
 *
 * - one exchange at a time, guarded by a mutex;
 * - response slots opened on the router before each write;
 * - every slot cancelled again once the exchange is over.
 */
public class EnvisionTransport(
    private val peripheralID: UUID,
    private val router: PFRouter,
    private val bluetoothStore: BluetoothStore
) {
    // Exchange isn't re-entrant; this mutex enforces it.
    private val mutex = Mutex()

    /** The connected peripheral, resolved from the Bluetooth store. */
    private fun findPeripheral(): DeviceState? =
        bluetoothStore.connectedPeripherals().firstOrNull { it.deviceUuid == peripheralID }

    /**
     * Send a framed command and await its answer.
     *
     * @param bytes The framed command.
     * @param command Code of the command being sent.
     * @param expectedCommand Code of the answer to wait for.
     * @param retries Number of response slots opened beyond the first.
     */
    public suspend fun transact(
        bytes: ByteArray,
        command: UShort,
        expectedCommand: UShort,
        timeoutMs: Long,
        retries: Int,
        accept: (Frame) -> Boolean
    ): Frame? {
        // Mutex isn't re-entrant, so calling transact from inside a runExclusive block would
        // suspend forever. The early return still releases the lock.
        mutex.withLock {
            return writeChunks(bytes, command, expectedCommand, timeoutMs, retries, accept)
        }
    }

    /** [transact] without retries. */
    public suspend fun exchange(
        bytes: ByteArray,
        command: UShort,
        expectedCommand: UShort,
        timeoutMs: Long
    ): Frame = transact(bytes, command, expectedCommand, timeoutMs, 0) { true }
        ?: throw RalbeNiaQueryError.Unresponsive(expectedCommand.toShort())

    /** Runs [block] while holding the session's mutex, so no exchange interleaves with it. */
    public suspend fun <T> runExclusive(block: suspend () -> T): T = mutex.withLock { block() }

    /**
     * Write a command and await the completion of the write, without a
     * response frame. Mutex-protected the same way as exchange().
     *
     * Throws on a missing peripheral, and on a failed or timed-out write.
     */
    public suspend fun writeWithAck(
        bytes: ByteArray,
        command: UShort
    ) {
        mutex.withLock {
            val peripheral = findPeripheral()
                ?: throw RalbeNiaQueryError.NotConnected()
            try {
                // A fixed 10 s limit, independent of any caller timeout.
                withTimeout(10_000L) { bluetoothStore.write(peripheral, bytes) }
            } catch (e: TimeoutCancellationException) {
                throw RalbeNiaQueryError.SendFailed("write ack never came", command)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                throw RalbeNiaQueryError.SendFailed(e.message ?: e.javaClass.simpleName, command)
            }
        }
    }

    /**
     * Opens the response slots and the acknowledgement slot, writes [bytes] within the
     * deadline, then awaits the acknowledgement and the answer.
     */
    private suspend fun writeChunks(
        bytes: ByteArray,
        command: UShort,
        expectedCommand: UShort,
        timeoutMs: Long,
        retries: Int,
        accept: (Frame) -> Boolean
    ): Frame? {
        val peripheral = findPeripheral()
        if (peripheral == null) {
            AppLogger.logWarning(
                "[EnvisionSession] exchange $command — no connected peripheral",
                LogCategory.EnvisionSession
            )
            throw RalbeNiaQueryError.NotConnected()
        }
        // One deadline covers the write, the acknowledgement and the answer. For example,
        // timeoutMs = 2000 puts it 2_000_000_000 ns after now.
        val deadlineNanos = timeoutMs * 1_000_000L + System.nanoTime()
        // One response slot for the first answer and one per retry.
        val slotCount = retries.coerceAtLeast(0) + 1
        // Slots are opened before the write, so a reply that arrives while the write is still
        // completing already has a slot waiting. For example, retries = 2 gives 3 slots, and
        // retries = -1 gives 1.
        val slots = ArrayList<UUID>(slotCount)
        repeat(slotCount) {
            slots.add(router.createRequest(peripheralID, expectedCommand))
        }
        val ackSlot = router.createRequest(peripheralID, ACK_COMMAND)
        try {
            val remainingMs = (deadlineNanos - System.nanoTime()) / 1_000_000L
            // Integer division floors 0.9 ms to 0. The floor of 1 ms still gives the write a short
            // attempt instead of failing at once.
            withTimeout(if (remainingMs < 1L) 1L else remainingMs) {
                bluetoothStore.write(peripheral, bytes)
            }
        } catch (e: CancellationException) {
            // Cleanup runs under NonCancellable so the router still drops every slot while this
            // coroutine is being cancelled.
            withContext(NonCancellable) { (slots + ackSlot).forEach { router.cancelRequest(it) } }
            // A timeout arrives as a CancellationException, so it is told apart here and reported
            // as a send failure.
            if (e is TimeoutCancellationException) {
                throw RalbeNiaQueryError.SendFailed("write ack never came", command)
            }
            throw e
        } catch (e: Exception) {
            withContext(NonCancellable) { (slots + ackSlot).forEach { router.cancelRequest(it) } }
            throw RalbeNiaQueryError.SendFailed(e.message ?: e.javaClass.simpleName, command)
        }
        // The write's acknowledgement and the answer are awaited side by side.
        return coroutineScope {
            // The acknowledgement's result never affects the returned frame.
            val acknowledged = async(start = CoroutineStart.UNDISPATCHED) { awaitReply(command, ackSlot, deadlineNanos) }
            val outcome = queryAll(command, slots, deadlineNanos, accept)
            // Cancelling stops coroutineScope from waiting on the acknowledgement until the
            // deadline. awaitReply's finally still releases its slot.
            acknowledged.cancel()
            (outcome as? QueryOutcome.Answered)?.frame
        }
    }

    /**
     * Waits on each slot in turn until an answer passes [predicate] or the deadline
     * runs out. Every slot is cancelled afterwards, whatever the outcome.
     */
    private suspend fun queryAll(
        command: UShort,
        slots: List<UUID>,
        deadlineNanos: Long,
        predicate: (Frame) -> Boolean
    ): QueryOutcome =
        try {
            // A frame rejected by the predicate uses up its slot. If every slot gets a rejected
            // frame, the result is TimedOut.
            var outcome: QueryOutcome = QueryOutcome.TimedOut
            for (slot in slots) {
                val remainingMs = (deadlineNanos - System.nanoTime()) / 1_000_000L
                val frame = router.awaitResponse(slot, if (remainingMs < 1L) 1L else remainingMs)
                if (predicate(frame)) {
                    outcome = QueryOutcome.Answered(frame)
                    break
                }
                // Not this command's answer; still waiting.
                AppLogger.logDebug(
                    "[EnvisionSession] command $command " +
                        "— stray answer skipped, still waiting",
                    LogCategory.EnvisionSession
                )
            }
            outcome
        } catch (e: PFRouterError.Timeout) {
            QueryOutcome.TimedOut
        } catch (e: PFRouterError.Cancelled) {
            QueryOutcome.Cancelled
        } finally {
            // All slots are cancelled on every exit path, even during cancellation.
            withContext(NonCancellable) { slots.forEach { router.cancelRequest(it) } }
        }

    /**
     * Awaits a reply whose payload starts with [command] (little-endian) on [firstSlot],
     * opening a new acknowledgement slot whenever another command's reply arrives.
     * Returns false on router errors and when the deadline passes. The slot in use is
     * cancelled on the way out.
     */
    private suspend fun awaitReply(
        command: UShort,
        firstSlot: UUID,
        deadlineNanos: Long
    ): Boolean {
        var slot = firstSlot
        try {
            while (true) {
                val remainingMs = (deadlineNanos - System.nanoTime()) / 1_000_000L
                // Unlike the other waits, this one has no 1 ms floor and gives up once the
                // deadline has passed.
                if (remainingMs <= 0L) return false
                val frame =
                    try {
                        router.awaitResponse(slot, remainingMs)
                    } catch (e: PFRouterError) {
                        return false
                    }
                val parsed: UShort? =
                    try {
                        val bytes = frame.payload
                        if (bytes.size < 2) {
                            // The thrown exception is caught just below and turned into null. A
                            // payload shorter than 2 bytes therefore counts as another command's
                            // reply.
                            throw PFDecodingException("UNSUPPORTED too short: ${bytes.size} bytes (expected 2)")
                        }
                        (((bytes[1].toInt() and 0xff) shl 8) or (bytes[0].toInt() and 0xff)).toUShort()
                    } catch (e: Exception) {
                        null
                    }
                if (parsed !=
                    null &&
                    parsed == command
                ) {
                    return true
                }
                // Someone else answered the slot. Take the next
                slot = router.createRequest(peripheralID, ACK_COMMAND)
            }
        } finally {
            // Only the slot in use at exit is released here.
            releaseSlot(slot)
        }
    }

    /** Cancels [slot] on the router, even when the caller is being cancelled. */
    private suspend fun releaseSlot(slot: UUID) {
        withContext(NonCancellable) { router.cancelRequest(slot) }
    }

    public companion object {
        /** Command code (0x9A) the write acknowledgements are awaited with. */
        const val ACK_COMMAND: UShort = 0x9Au
    }
}
