package com.fentavel.uniModulesAndroid.uniFenneRexBT.core

import java.util.UUID

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import pf.protocol.Frame
import pf.protocol.IncomingFrame
import pf.protocol.PacketDecoder
import pf.protocol.PendingRequest

/**
 * Demultiplexes incoming BLE frames into:
 *
 *  - **Solicited responses** — delivered to the single caller that invoked [awaitResponse]
 *    for that request. No broadcasting happens for these frames.
 *  - **Unsolicited events** — frames with no matching pending request are emitted on the
 *    [unsolicitedFlow] [SharedFlow], allowing low-priority subscribers to observe them.
 *
 * The pending-request table is operation-agnostic: callers create a request via
 * [createRequest], send a raw BLE command, then wait for the response with [awaitResponse].
 *
 * All mutations are controlled by [Mutex]; the class is safe for concurrent use.
 */
class PFRouter {

    /**
     * Mutex is not reentrant. Private helpers run while it is held and must never lock again.
     */
    private val lock = Mutex()

    /**
     * Per-peripheral byte accumulation buffers. Each BLE notification delivers an arbitrary
     * byte fragment (not aligned to frame boundaries). Bytes are accumulated here and
     * complete frames are extracted before routing.
     */
    private val frameBuffers = mutableMapOf<UUID, ArrayDeque<Byte>>()

    /**
     * Outstanding BLE requests, keyed by request ID. Each entry holds the destination
     * peripheral ID, the expected command of the response, an optional
     * [CompletableDeferred] that resolves when the matching frame arrives, and a frame
     * that arrived before anyone awaited it.
     */
    private val pendingRequests = mutableMapOf<UUID, PendingRequest>()

    /** Internal mutable bus for unsolicited broadcast events. */
    private val unsolicitedEvents = MutableSharedFlow<IncomingFrame>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Public read-only view of the unsolicited BLE frame stream.
     * Subscribe to this to observe device-initiated messages.
     * Thread-safe; multiple concurrent subscribers are supported.
     */
    val unsolicitedFlow: SharedFlow<IncomingFrame> = unsolicitedEvents.asSharedFlow()

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Removes a pending request registered via [createRequest] and fails any caller
     * waiting in [awaitResponse] with [PFRouterError.Cancelled].
     */
    suspend fun cancelRequest(requestId: UUID) {
        lock.withLock {
            pendingRequests.remove(requestId)?.response
                ?.completeExceptionally(PFRouterError.Cancelled())
        }
    }

    // ── Frame accumulation & extraction ──────────────────────────────────────

    /**
     * Appends [bytes] to the per-peripheral buffer and extracts any complete frames.
     *
     * BLE notifications arrive in arbitrary fragments (MTU-limited). A single write can
     * span multiple frames, or a frame boundary may fall across two notifications. This
     * method accumulates bytes until a sync word (0xAA 0x55) is found and a complete
     * frame is assembled, then decodes it and hands it to [routeFrame].
     * Any trailing bytes that belong to an in-progress frame remain in the buffer for
     * the next call.
     */
    suspend fun feedBytes(peripheralId: UUID, bytes: ByteArray) {
        // An empty fragment cannot complete a frame, so the lock is skipped.
        if (bytes.isEmpty()) return
        lock.withLock {
            val buffer = frameBuffers.getOrPut(peripheralId) { ArrayDeque() }
            bytes.forEach { buffer.addLast(it) }
            extractFrames(peripheralId, buffer)
        }
    }

    private fun extractFrames(peripheralId: UUID, buffer: ArrayDeque<Byte>) {
        while (true) {
            var syncIdx: Int? = null
            // Stops one short of the end so that i + 1 stays in range. A buffer of zero or one
            // byte finds no sync.
            for (i in 0 until (buffer.size - 1)) {
                if (buffer[i].toInt() and 0xFF == 0xAA && buffer[i + 1].toInt() and 0xFF == 0x55) {
                    syncIdx = i
                    break
                }
            }

            val idx = syncIdx ?: run {
                // No sync found — keep only a trailing 0xAA in case of split boundary
                val keepAA = buffer.isNotEmpty() && buffer.last().toInt() and 0xFF == 0xAA
                buffer.clear()
                if (keepAA) buffer.addLast(0xAA.toByte())
                return
            }

            // Discards bytes before the sync word, so the frame now starts at index 0.
            repeat(idx) { buffer.removeFirst() }

            // The six header bytes are the sync word at 0–1 and the payload length at 4–5.
            if (buffer.size < 6) return // not enough bytes for header — wait for more

            // Little-endian: bytes 0x10 0x00 give 16, and 0x00 0x02 give 512.
            val plLen = (buffer[4].toInt() and 0xFF) or ((buffer[5].toInt() and 0xFF) shl 8)
            // An oversized length marks a false sync. Only the two sync bytes are dropped, so a
            // real sync inside them can still be found on the rescan.
            if (plLen > 512) {
                buffer.removeFirst(); buffer.removeFirst()
                continue
            }

            // Six header bytes, the payload, and one trailing byte; a length of 16 gives 23 bytes.
            val total = plLen + 7
            if (buffer.size < total) return // frame incomplete — wait for more bytes

            val frameBytes = ByteArray(total) { buffer.removeFirst() }
            // A frame that fails to decode is dropped. Its bytes are already consumed, so scanning
            // resumes after it.
            val frame = try { PacketDecoder.decodeFrame(frameBytes) } catch (_: Exception) { null }
            if (frame != null) routeFrame(peripheralId, frame)
        }
    }

    private fun routeFrame(peripheralId: UUID, frame: Frame) {
        // mutableMapOf keeps insertion order, so the oldest matching request wins. A request that
        // already holds an early frame is skipped, and a second frame goes to the next request or
        // becomes unsolicited.
        val entry = pendingRequests.entries.firstOrNull { (_, pending) ->
            pending.peripheralID == peripheralId &&
                    pending.command == frame.command &&
                    pending.callback == null
        }

        if ( entry != null) {
            // Resolve the deferred if waiting, or store the frame as a pre-arrival callback
            val response = entry.value.response
            if ( response != null ) {
                pendingRequests.remove(entry.key)
                response.complete( frame )
            } else {
                // Kept for awaitResponse, which returns it without suspending.
                entry.value.callback = frame
            }
        } else {
            // tryEmit never suspends under the lock. DROP_OLDEST discards the oldest of 64
            // buffered frames, and with no subscriber the frame is lost because replay is 0.
            unsolicitedEvents.tryEmit(IncomingFrame(peripheralId, frame.command, frame.payload))
        }
    }

    // ── Request cancellation ──────────────────────────────────────────────────

    /**
     * Drops the byte buffer of the given [peripheralId], removes all its pending requests
     * and fails any outstanding [awaitResponse] callers with [PFRouterError.Cancelled].
     * Call this on BLE disconnect.
     */
    suspend fun disconnect(peripheralId: UUID) {
        lock.withLock {
            frameBuffers.remove(peripheralId)
            // The IDs are collected before removal so the map is not modified while it is being
            // iterated.
            pendingRequests.entries
                .filter { (_, pending) -> pending.peripheralID == peripheralId }
                .map { (id, _) -> id }
                .forEach { requestId ->
                    pendingRequests.remove(requestId)?.response
                        ?.completeExceptionally(PFRouterError.Cancelled())
                }
        }
    }

    /**
     * Registers a new pending request and returns its unique request ID.
     *
     * Must be called — and the corresponding BLE command sent — *before* calling
     * [awaitResponse]. Registering before sending ensures the caller never misses a fast
     * response that arrives while [feedBytes] is being processed.
     *
     * @param peripheralId  Target BLE peripheral.
     * @param responseCommand Command field of the expected response frame.
     */
    suspend fun createRequest(peripheralId: UUID, responseCommand: Short): UUID {
        return lock.withLock {
            val requestId = UUID.randomUUID()
            pendingRequests[requestId] = PendingRequest(
                peripheralID = peripheralId,
                command = responseCommand,
            )
            requestId
        }
    }

    /** [createRequest] with the unsigned command code that the session layer holds. */
    suspend fun createRequest(peripheralId: UUID, responseCommand: UShort): UUID =
        createRequest(peripheralId, responseCommand.toShort())

    /** [feedBytes] under the name the binocular session hands notifications on with. */
    suspend fun onReceived(peripheralId: UUID, bytes: ByteArray) = feedBytes(peripheralId, bytes)

    // ── Solicited response await ──────────────────────────────────────────────

    /**
     * Suspends the caller until the frame matching [requestId] is received, then returns
     * its decoded [Frame].
     *
     * If no response arrives within [timeoutMs], the pending entry is removed from the
     * table and [PFRouterError.Timeout] is thrown. An unknown [requestId] fails with
     * [PFRouterError.Cancelled].
     *
     * Must be called **after** the BLE command bytes have been written to the peripheral
     * but **without** holding any lock themselves.
     */
    suspend fun awaitResponse(requestId: UUID, timeoutMs: Long): Frame {
        // The lock is released before awaiting so that feedBytes can complete the deferred.
        val deferred: CompletableDeferred<Frame> = lock.withLock {
            val pending: PendingRequest? = pendingRequests[requestId]
            if (pending == null) {
                throw PFRouterError.Cancelled()
            }

            val callback: Frame? = pending.callback
            if ( callback != null ) {
                pendingRequests.remove(requestId)
                // A non-local return from the inline withLock still releases the lock. The entry
                // is removed here because no frame will complete it.
                return callback
            }

            // From here routeFrame removes the entry and completes the deferred.
            CompletableDeferred<Frame>().also { pending.response = it }
        }

        return try {
            withTimeout(timeoutMs) { deferred.await() }
        } catch (e: TimeoutCancellationException) {
            // Clean up the pending entry before re-throwing as a domain error.
            lock.withLock { pendingRequests.remove(requestId) }
            throw PFRouterError.Timeout()
        } catch (e: CancellationException) {
            // The caller was cancelled; drop the pending entry so it does not take a later frame.
            withContext(NonCancellable) { lock.withLock { pendingRequests.remove(requestId) } }
            throw e
        }
    }

}
