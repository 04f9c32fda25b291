/*
 * Streams a firmware package to a device in offset-tagged chunks, then separately asks the device
 * to apply what it staged. streamPackage first gets a start offset from findResumePoint, then
 * loops over sendStageChunk, always moving to the offset the device reports back. When a chunk
 * fails, recoverStream asks the device for its cursor. The per-chunk timeout ackBudgetMs is tuned
 * from measured ack times by recordAckTime and calibrateAckBudget, and streamPackage widens it
 * after a recovery that found the device away. Progress goes to progressListener, and cancellation
 * or link loss surfaces as RalbeNiaStreamError carrying the offset reached.
 */
package app.firmware.stm

import pf.protocol.PacketDecoder
import pf.protocol.PacketEncoder
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.RalbeNiaQueryError
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaStreamError
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaStreamPhase
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaStreamProgress
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaStreamSessionState
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException
import app.envision.session.DeviceSession
import app.filelog.AppLogger
import app.filelog.LogCategory
import device.protocol.ApplyResponse
import device.protocol.BootState
import device.protocol.Command
import device.protocol.StageBeginResponse
import device.protocol.StageDataResponse
import device.protocol.StageQueryResponse
import device.protocol.UpdateMeta
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Tuning state (ack window, counter, budget, stall list) lives in the instance and is never reset
 * by streamPackage, so a second call on the same instance starts from whatever the first one left
 * behind.
 */
class FirmwareStreamer(
    private val link: DeviceSession,
    private val writeMtu: Int?,
    private val progressListener: (RalbeNiaStreamProgress) -> Unit,
) {
    // Transfer-quality telemetry: one record per failed chunk. Offsets clustering at multiples of
    // the erase block (0x10000) point at the device blocking on an erase.
    class Stall(
        val offset: Int,
        // index of the 64 KiB erase block the offset falls in
        val sector: Int,
        val silentMs: Long,
        val error: String,
        // where the device's cursor stood when re-asked
        val deviceAt: Int,
        val deviceWasBusy: Boolean,
        val gapBytes: Int,
    )

    /**
     * Result of recoverStream; streamPackage gives up when nextOffset is null, and widens the ack
     * budget when deviceWasBusy is true.
     */
    class Resync(
        val nextOffset: Int?,
        val deviceWasBusy: Boolean,
    )

    companion object {
        /**
         * Truncates toward zero through a Double, so the multiply cannot overflow Int: 1023 of
         * 4096 is 24.97, giving "24%". A total of zero or less gives "0%" instead of dividing by
         * zero.
         */
        fun percent(
            byteOffset: Int,
            totalBytes: Int,
        ): String = if (totalBytes > 0) "${(100.0 * byteOffset / totalBytes).toInt()}%" else "0%"
    }

    /**
     * Appended only in the chunk-failure path of streamPackage; its size appears in the final
     * transfer log.
     */
    private val failedChunks = ArrayList<Stall>()
    /**
     * Sliding window holding the last 24 successful ack latencies in milliseconds, the input for
     * calibrateAckBudget.
     */
    private val recentAckTimes = ArrayDeque<Long>()
    /**
     * Counts acks since the last busy recovery. Because re-calibration checks for exactly 3000, it
     * fires at most once per reset.
     */
    private var chunkCounter = 0
    /**
     * Timeout for each chunk exchange. It starts at the 8000 ms ceiling until the first
     * calibration, and both adjustments keep it within 800..8000.
     */
    private var ackBudgetMs = 8000L
    private var calibrated = false

    /**
     * Reports Applying, sends the apply request, and reports Installing only after a zero status.
     * A transport or decode failure in requestApply propagates before Installing is reported.
     */
    suspend fun applyPackage() {
        progressListener(
            RalbeNiaStreamProgress(
                phase = RalbeNiaStreamPhase.Applying,
                sent = 0,
                total = 0,
                bytesPerSecond = 0.0,
            )
        )
        val response = requestApply()
        val deviceName = link.deviceName
        if (response.status.toInt() != 0) {
            AppLogger.e(
                "[EnvisionStream] $deviceName — package REFUSED at apply (status ${response.status}); the unit is intact",
                LogCategory.EnvisionSession,
            )
            // The refusal carries the raw status byte reinterpreted as unsigned, so 0xFF becomes
            // 255 rather than -1.
            throw RalbeNiaStreamError.PackageRefused(status = response.status.toUByte())
        }
        // The device reboots to install; the disconnection that follows is not a failure.
        AppLogger.i(
            "[EnvisionStream] $deviceName — package STAGED. The device reboots to install (15-30 s); the disconnection that follows is expected.",
            LogCategory.EnvisionSession,
        )
        // Last progress report from this method; nothing here waits for the reboot or the
        // reconnection.
        progressListener(
            RalbeNiaStreamProgress(
                phase = RalbeNiaStreamPhase.Installing,
                sent = 0,
                total = 0,
                bytesPerSecond = 0.0,
            )
        )
    }

    /**
     * Sends an empty request with a 10 s timeout; only the first payload byte is kept as the
     * status, and any further bytes are ignored.
     */
    suspend fun requestApply(): ApplyResponse {
        val packet = PacketEncoder.buildPacket(Command.FW_APPLY_REQUEST, ByteArray(0))
        val payload = this.link.transport.exchange(packet, 190u, 191u, 10_000L).payload
        if (payload.isEmpty()) {
            throw PFDecodingException("FW_APPLY_RESP too short: 0 bytes (expected 1)")
        }
        return ApplyResponse(payload[0])
    }

    // An active cursor is judged against this very package: a different total size is another session.
    suspend fun querySessionState(expectedSize: Int): RalbeNiaStreamSessionState {
        // Unlike requestInfo below, a failure here is not caught and propagates to the caller.
        val progress = queryStageProgress(timeoutMs = 3_000L)
        if (progress.active) {
            // Example: the device is mid-session with totalSize 200000 while this package is
            // 180000, giving ForeignSession(200000, the device's cursor).
            if (progress.totalSize.toInt() != expectedSize) {
                return RalbeNiaStreamSessionState.ForeignSession(progress.totalSize.toInt(), progress.nextOffset.toInt())
            }
            // A cursor at or past the expected size means every byte arrived: a cursor of 180000
            // for a 180000-byte package gives Staged.
            return if (progress.nextOffset.toInt() >= expectedSize) RalbeNiaStreamSessionState.Staged(expectedSize)
            else RalbeNiaStreamSessionState.Resumable(progress.nextOffset.toInt(), progress.totalSize.toInt())
        }
        // Not mid-session: the device may still hold a fully staged package waiting for apply.
        // The probe is advisory, so a failure counts as unknown.
        val info = try {
            requestInfo()
        } catch (e: Throwable) {
            null
        }
        // A null info fails this comparison, so an unanswered probe yields Idle.
        if (info?.state() == BootState.Staged) {
            return RalbeNiaStreamSessionState.Staged(expectedSize)
        }
        return RalbeNiaStreamSessionState.Idle
    }

    /**
     * Short 3 s status probe; decoding is left entirely to PacketDecoder.
     */
    suspend fun requestInfo(): UpdateMeta {
        val packet = PacketEncoder.buildStatusRequest()
        return PacketDecoder.decodeUpdateStatusResponse(
            this.link.transport.exchange(packet, 182u, 183u, 3_000L).payload
        )
    }

    /**
     * Offset to stream from: the device's cursor when it holds an active session for this very size,
     * else 0 after a fresh stage begin. Up to six attempts, 400 ms apart; a refusal, [NotSupported]
     * or [LinkLost] ends at once and cancellation propagates.
     */
    suspend fun findResumePoint(total: Int): Int {
        // These are the same codes that sendStageBegin and queryStageProgress pass first to
        // exchange, so both operations must be available before any attempt is made.
        if (!this.link.supportsCommand(184) || !this.link.supportsCommand(188)) {
            throw RalbeNiaStreamError.NotSupported()
        }
        var attempt = 1
        while (attempt < 7) {
            try {
                // A failed query is treated as "no session", so the attempt falls through to a
                // fresh stage begin.
                val progress: StageQueryResponse? = try {
                    queryStageProgress(timeoutMs = 3_000L)
                } catch (e: Throwable) {
                    null
                }
                // An active session with cursor 0 is not resumed but restarted by stage begin, and
                // so is a session of a different size.
                if (progress != null && progress.active && progress.totalSize.toInt() == total && progress.nextOffset > 0) {
                    return progress.nextOffset.toInt()
                }
                // A stage begin that fails with a plain exception, such as a timeout or a short
                // reply, is retried after the pause below.
                val begin = sendStageBegin(total)
                if (begin.status.toInt() != 0) {
                    throw RalbeNiaStreamError.SessionRefused(status = begin.status.toUByte())
                }
                return 0
            } catch (e: RalbeNiaStreamError) {
                throw e
            } catch (e: RalbeNiaQueryError.Unsupported) {
                throw RalbeNiaStreamError.NotSupported()
            } catch (e: RalbeNiaQueryError.LinkLost) {
                throw RalbeNiaStreamError.LinkLost(atOffset = 0)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // No pause after the sixth failure, since the loop ends and DeviceUnresponsive
                // follows immediately.
                if (attempt < 6)
                    delay(400L)
            }
            attempt++
        }
        throw RalbeNiaStreamError.DeviceUnresponsive(atOffset = 0)
    }

    /**
     * The payload is the total size as a 4-byte little-endian int: 180000 (0x2BF20) is sent as 20
     * BF 02 00. Only the first reply byte is kept, as the status.
     */
    suspend fun sendStageBegin(totalSize: Int): StageBeginResponse {
        val payload = ByteBuffer
            .allocate(4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(totalSize)
            .array()
        val packet = PacketEncoder.buildPacket(Command.FW_STAGE_BEGIN_REQUEST, payload)
        val response = this.link.transport.exchange(packet, 184u, 185u, 3_000L).payload
        if (response.isEmpty()) {
            throw PFDecodingException("FW_STAGE_BEGIN_RESP too short: 0 bytes (expected 1)")
        }
        return StageBeginResponse(response[0])
    }

    /**
     * Asks the device where it stands after a failed chunk. `deviceWasBusy` is false only when the
     * first 300 ms re-ask answered; `nextOffset` is null when no attempt got an answer.
     */
    suspend fun recoverStream(currentOffset: Int, total: Int): Resync {
        // one quick re-ask, then up to six slower ones with a growing pause before each
        val first: StageQueryResponse? = try {
            // The short timeout separates a responsive device from one that is busy; any failure
            // here moves on to the slow loop.
            queryStageProgress(timeoutMs = 300L)
        } catch (e: Throwable) {
            null
        }
        // Any answer is accepted, whatever its active flag, and its cursor is returned as is.
        if (first != null) return Resync(first.nextOffset.toInt(), deviceWasBusy = false)
        var attempt = 1
        while (attempt < 7) {
            progressListener(
                RalbeNiaStreamProgress(
                    phase = RalbeNiaStreamPhase.DeviceBusy(
                        attempt = attempt,
                        of = 6,
                    ),
                    sent = currentOffset,
                    total = total,
                    bytesPerSecond = 0.0,
                )
            )
            // Pauses of 1, 2, 3, 4, 4 and 4 s, so six misses take about 18 s of waiting plus up to
            // 3 s per query.
            delay(1000L * minOf(attempt, 4))
            val retry: StageQueryResponse? = try {
                queryStageProgress(timeoutMs = 3_000L)
            } catch (e: CancellationException) {
                // reportCancelled and linkLost return Nothing, so these branches throw and never
                // yield a value for retry.
                reportCancelled(currentOffset, total, midChunk = false)
            } catch (e: RalbeNiaQueryError.LinkLost) {
                linkLost(currentOffset, total)
            } catch (e: Throwable) {
                // Any other error counts as no answer for this attempt.
                null
            }
            if (retry != null) return Resync(retry.nextOffset.toInt(), deviceWasBusy = true)
            attempt++
        }
        return Resync(null, deviceWasBusy = true)
    }

    /**
     * Called only after a chunk is acknowledged; failed exchanges add no sample.
     */
    fun recordAckTime(ms: Long) {
        recentAckTimes.addLast(ms)
        while (recentAckTimes.size > 24) recentAckTimes.removeFirst()
        // Calibrate once the first 24 samples are in; after that, once more when 3000 chunks pass
        // without a device-away failure resetting the counter.
        chunkCounter++
        if (!calibrated) {
            // The first calibration needs a full window, so the first 23 chunks run under the
            // initial 8000 ms budget.
            if (recentAckTimes.size >= 24) {
                calibrated = true
                calibrateAckBudget("calibrated over 24 chunks")
            }
        } else if (chunkCounter == 3000) {
            // Re-calibrates from the current 24-sample window, which holds only recent acks.
            calibrateAckBudget("3000 chunks with no erase")
        }
    }

    /**
     * Sets the budget to 12 times the median ack time, clamped to 800..8000 ms. Example: a 40 ms
     * median gives 480, raised to 800; a 300 ms median gives 3600.
     */
    fun calibrateAckBudget(trigger: String) {
        if (recentAckTimes.isEmpty()) return
        val sortedTimes = recentAckTimes.sorted()
        // With 24 samples, index 12 takes the upper of the two middle values.
        val median = sortedTimes[recentAckTimes.size / 2]
        // This local shadows the calibrated field; the field itself is untouched here.
        val calibrated = (12 * median).coerceIn(
            minimumValue = 800L,
            maximumValue = 8000L,
        )
        // Logs and assigns only on an actual change, so repeated equal results stay silent.
        if (calibrated != ackBudgetMs) {
            AppLogger.i(
                "[EnvisionStream] ${this.link.deviceName} — ack budget ${ackBudgetMs}ms → ${calibrated}ms (median ${median}ms, $trigger)",
                LogCategory.EnvisionSession,
            )
            ackBudgetMs = calibrated
        }
    }

    /**
     * The payload is the chunk's offset as a little-endian int followed by the chunk bytes: offset
     * 448 is sent as C0 01 00 00. The exchange uses the current ackBudgetMs as its timeout.
     */
    suspend fun sendStageChunk(offset: Int, chunkData: ByteArray): StageDataResponse {
        val payload = ByteBuffer.allocate(chunkData.size + 4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(offset)
            .put(chunkData)
            .array()
        val packet = PacketEncoder.buildPacket(Command.FW_STAGE_DATA_REQUEST, payload)
        val response = this.link.transport.exchange(packet, 186u, 187u, ackBudgetMs).payload
        // A short reply throws PFDecodingException, which streamPackage's generic catch handles as
        // a failed chunk.
        if (response.size < 5) {
            throw PFDecodingException("FW_STAGE_DATA_RESP too short: ${response.size} bytes (expected 5)")
        }
        // status byte, then the next expected offset as little-endian uint32
        val nextOffset = (response[1].toInt() and 0xFF) or
                ((response[2].toInt() and 0xFF) shl 8) or
                ((response[3].toInt() and 0xFF) shl 16) or
                ((response[4].toInt() and 0xFF) shl 24)
        return StageDataResponse(response[0], nextOffset)
    }

    /**
     * Reply layout: byte 0 is the active flag (only the value 1 counts as active), followed by two
     * little-endian uint32 values read at bytes 1 and 5. A reply under 9 bytes throws.
     */
    suspend fun queryStageProgress(timeoutMs: Long): StageQueryResponse {
        val packet = PacketEncoder.buildPacket(Command.FW_STAGE_QUERY_REQUEST, ByteArray(0))
        val response = this.link.transport.exchange(packet, 188u, 189u, timeoutMs).payload
        if (response.size < 9) {
            throw PFDecodingException("FW_STAGE_QUERY_RESP too short: ${response.size} bytes (expected 9)")
        }
        return StageQueryResponse(
            response[0] == 1.toByte(),
            PacketDecoder.readUInt32Le(1, response),
            PacketDecoder.readUInt32Le(5, response),
        )
    }

    /**
     * The Nothing return type lets catch blocks call this in expression position; the offset in
     * the thrown error is the chunk start, not a byte inside it.
     */
    fun reportCancelled(currentOffset: Int, total: Int, midChunk: Boolean): Nothing {
        // No compensating commands: the device keeps its cursor as-is and the next launch decides by WHERE that stands.
        AppLogger.i(
            "[EnvisionStream] ${this.link.deviceName} — STOPPED at ${currentOffset}/$total (${percent(currentOffset, total)})" +
                    "${if (midChunk) " mid-chunk" else ""}. The device keeps its place; relaunching resumes here.",
            LogCategory.EnvisionSession,
        )
        throw RalbeNiaStreamError.Cancelled(atOffset = currentOffset)
    }

    /**
     * Used where the link drops during a chunk or a recovery query; like reportCancelled, it
     * always throws.
     */
    private fun linkLost(currentOffset: Int, total: Int): Nothing {
        AppLogger.e(
            "[EnvisionStream] ${this.link.deviceName} — link lost at ${currentOffset}/$total. The device keeps its place: reconnect, then relaunch.",
            LogCategory.EnvisionSession,
        )
        throw RalbeNiaStreamError.LinkLost(atOffset = currentOffset)
    }

    suspend fun streamPackage(data: ByteArray) {
        val total = data.size
        val deviceName = this.link.deviceName
        // Chunk size: write MTU - 14, kept within 16..448; 448 B when the MTU is unknown.
        val chunkCapacity = this.writeMtu
            ?.let { (it - 14).coerceIn(16, 448) }
            ?: 448
        val mtuSuffix = this.writeMtu?.toString() ?: "unknown"
        // Chunk size examples: MTU 247 gives 233 B, MTU 20 gives 6 raised to 16, and MTU 517 gives
        // 503 capped at 448.
        AppLogger.i(
            "[EnvisionStream] $deviceName — streaming $total B in $chunkCapacity B chunks (write MTU ${mtuSuffix})",
            LogCategory.EnvisionSession,
        )
        // Throws before any Transferring progress is reported when the device refuses, lacks
        // support or never answers.
        val resume = findResumePoint(total)
        if (resume > 0) {
            AppLogger.i(
                "[EnvisionStream] $deviceName — RESUMING at $resume/$total (${percent(resume, total)})",
                LogCategory.EnvisionSession,
            )
        }

        progressListener(
            RalbeNiaStreamProgress(
                phase = RalbeNiaStreamPhase.Transferring,
                sent = resume,
                total = total,
                bytesPerSecond = 0.0,
            )
        )

        // The clock starts after the resume handshake, so the speed figures cover chunk traffic
        // only.
        val startTimeNs = System.nanoTime()
        var offset = resume
        var consecutiveFailures = 0
        // Up to 30 consecutive failures are tolerated; each one re-asks the device for its cursor
        // and the stream resumes there.
        while (offset < total) {
            try {
                // Checked before each chunk so a cancellation between chunks is reported with the
                // current offset and midChunk false.
                currentCoroutineContext().ensureActive()
            } catch (e: CancellationException) {
                reportCancelled(offset, total, midChunk = false)
            }
            // The last chunk may be shorter: with total 1000 and capacity 448, the chunks are
            // 0..448, 448..896 and 896..1000.
            val end = (offset + chunkCapacity).coerceAtMost(total)
            val chunk = data.copyOfRange(offset, end)
            val sentAtNs = System.nanoTime()
            val resp = try {
                val response = sendStageChunk(offset, chunk)
                recordAckTime((System.nanoTime() - sentAtNs) / 1_000_000)
                response
            } catch (e: CancellationException) {
                reportCancelled(offset, total, midChunk = true)
            } catch (e: RalbeNiaQueryError.LinkLost) {
                linkLost(offset, total)
            } catch (e: Exception) {
                // A failed chunk does not end the stream: the device reports its cursor and the
                // stream resumes there.
                consecutiveFailures++
                val errorName = e.message ?: e.javaClass.simpleName
                // The counter is shared with the out-of-sync branch below, so the 31st consecutive
                // failure of either kind ends the stream.
                if (consecutiveFailures > 30) {
                    AppLogger.e(
                        "[EnvisionStream] $deviceName — giving up at $offset/$total after 30 consecutive failures",
                        LogCategory.EnvisionSession,
                    )
                    throw RalbeNiaStreamError.TooManyFailures(atOffset = offset)
                }
                val recoveryStartNs = System.nanoTime()
                val recovered = recoverStream(offset, total)
                // A recovery that got no answer at all ends the stream at the failed chunk's
                // offset.
                val resumeAt = recovered.nextOffset ?: throw RalbeNiaStreamError.DeviceUnresponsive(atOffset = offset)
                val elapsedMs = (System.nanoTime() - recoveryStartNs) / 1_000_000
                // Example: offset 70000 is in sector 1, and (70000 - 65536) / 65536 = 0.068,
                // logged as "0.07".
                val sector = offset / 65536
                val inSector = (offset % 65536).toDouble() / 65536
                // Positive when the device is ahead of the failed chunk, zero when it is still at
                // it, and negative when it reports an earlier cursor.
                val gapBytes = resumeAt - offset
                // The busy case is checked first, so a large or zero gap after a slow recovery is
                // still attributed to the device being away.
                val diagnosis = when {
                    recovered.deviceWasBusy -> "DEVICE WAS AWAY — it did not answer a 300ms re-ask: the ack was late, not lost, and the budget widened. Cause unknown; a rebooting unit fits as well as an erase"

                    gapBytes == chunkCapacity -> "DATA ARRIVED, ACK LOST — waiting longer would not have helped"

                    gapBytes == 0 -> "nothing arrived — the chunk never reached the device"

                    else -> "partial or realigned"
                }
                // Records every failed chunk, whichever diagnosis it got.
                failedChunks.add(
                    Stall(
                        offset = offset,
                        sector = sector,
                        silentMs = elapsedMs,
                        error = errorName,
                        deviceAt = resumeAt,
                        deviceWasBusy = recovered.deviceWasBusy,
                        gapBytes = gapBytes,
                    )
                )
                AppLogger.i(
                    "[EnvisionStream] $deviceName — CHUNK FAILED at $offset (0x${
                        offset.toString(
                            16
                        )
                    }, sector #$sector, ${
                        String.format(
                            "%.2f", inSector
                        )
                    } into it): $errorName — silent ${elapsedMs}ms, device was at $resumeAt (gap ${gapBytes}) → $diagnosis",
                    LogCategory.EnvisionSession,
                )
                if (recovered.deviceWasBusy) {
                    // The device was away, not silent: widen the budget to 1.5x the observed absence
                    // (never narrow it) and restart the no-erase count.
                    val missedMs = (System.nanoTime() - recoveryStartNs) / 1_000_000
                    // missedMs is measured again after logging, so it also covers the time spent
                    // on the log call.
                    chunkCounter = 0
                    // Example: an absence of 4000 ms gives 6000; one of 400 ms gives 600, raised
                    // to 800. The budget is only ever raised here.
                    val correctedBudget = (missedMs * 3 / 2).coerceIn(
                        minimumValue = 800L,
                        maximumValue = 8000L,
                    )
                    if (correctedBudget > ackBudgetMs) {
                        AppLogger.i(
                            "[EnvisionStream] $deviceName — ack budget ${ackBudgetMs}ms → ${correctedBudget}ms (the device was away ${missedMs}ms, not silent)",
                            LogCategory.EnvisionSession
                        )
                        ackBudgetMs = correctedBudget
                    }
                }
                // The device's cursor is adopted even when it lies behind the failed offset; a
                // cursor at or past total ends the loop.
                offset = resumeAt
                continue
            }
            when (resp.status.toInt()) {
                0 -> {
                    // Floored at 1 ms to avoid dividing by zero. Example: resume 0 and a device
                    // cursor of 44800 after 2000 ms give 22400 B/s.
                    val elapsedMs = ((System.nanoTime() - startTimeNs) / 1_000_000).coerceAtLeast(1L)
                    val elapsedSec = elapsedMs / 1000.0
                    val speedBps = (resp.nextOffset.toInt() - resume) / elapsedSec
                    progressListener(
                        RalbeNiaStreamProgress(
                            phase = RalbeNiaStreamPhase.Transferring,
                            sent = resp.nextOffset.toInt(),
                            total = total,
                            bytesPerSecond = speedBps,
                        )
                    )
                    // Progress follows the device's reported cursor, not offset plus chunk length.
                    offset = resp.nextOffset.toInt()
                    consecutiveFailures = 0
                }

                else -> {
                    // The device accepted the exchange but rejected the chunk's offset, and its
                    // reported cursor becomes the next one to send.
                    AppLogger.i(
                        "[EnvisionStream] ${deviceName} — out of sync at ${offset}, device expects ${resp.nextOffset}",
                        LogCategory.EnvisionSession
                    )
                    // A non-zero status adopts the device's cursor and counts as a failure.
                    consecutiveFailures++
                    if (consecutiveFailures > 30) {
                        // Unlike the exception path, this gives up without a separate log line.
                        throw RalbeNiaStreamError.TooManyFailures(atOffset = offset)
                    }
                    offset = resp.nextOffset.toInt()
                }
            }
        }

        val totalElapsedMs = ((System.nanoTime() - startTimeNs) / 1_000_000).coerceAtLeast(1L)
        val totalElapsedSec = totalElapsedMs / 1000.0
        // Counts the package bytes past the resume point; retransmitted chunks are not added.
        val writtenThisRun = total - resume
        val finalSpeed = writtenThisRun / totalElapsedSec
        AppLogger.i(
            "[EnvisionStream] $deviceName — TRANSFER DONE: $writtenThisRun B sent this run (of $total) in ${
            String.format(
                "%.1f",
                totalElapsedSec
            )
        }s (${String.format("%.1f", finalSpeed / 1024.0)} KB/s), ${failedChunks.size} failed chunk(s), ack budget settled at ${ackBudgetMs}ms",
            LogCategory.EnvisionSession,
        )
        // Reports the whole package as sent, regardless of where the device's last cursor stood
        // beyond total.
        progressListener(
            RalbeNiaStreamProgress(
                phase = RalbeNiaStreamPhase.Transferred,
                sent = total,
                total = total,
                bytesPerSecond = finalSpeed,
            )
        )
    }
}
