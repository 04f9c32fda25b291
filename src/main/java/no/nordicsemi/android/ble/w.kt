/*
 * Runs one of three background jobs chosen by kind, casting target to the type that job needs.
 * Kind 3 moves NAL units from a FocusRouter's shared input queue into its MediaCodec and drains
 * decoded output, holding codecLock for each pass and the queue's own lock for each queue access.
 * Kind 4 waits for a CommandSession to start, then cycles between a resync and a flag reset on
 * timeouts until the session is listening. Any other kind posts message 1 to an Android Handler.
 * The decode job owns teardown: however its loop ends, it stops, releases and clears the codec and
 * empties the queue.
 */
package no.nordicsemi.android.ble

import android.bluetooth.BluetoothDevice
import android.media.MediaCodec
import app.discovery.CommandSession
import app.discovery.FocusRouter
import app.discovery.TelescopeCommands
import app.location2.NetworkTimeSync
import app.filelog.LogCategory
import app.result2.LogStore
import app.util.sleepQuietly
import android.os.Handler as MessageHandler

class w(val target: Any, val kind: Int) : Runnable {

    // device, data and value are not used; only target and kind are kept
    constructor(target: Any, device: BluetoothDevice, data: ByteArray, value: Int, kind: Int) : this(target, kind)

    override fun run() {
        // A target of the wrong type for its kind throws ClassCastException here, inside run.
        when (kind) {
            3 -> runDecodeLoop(target as FocusRouter)
            4 -> runTestSession(target as CommandSession)
            else -> (target as MessageHandler).sendEmptyMessage(1)
        }
    }

    private fun runDecodeLoop(router: FocusRouter) {
        try {
            while (router.running) {
                synchronized(router.codecLock) {
                    // return@synchronized leaves only this pass's block; the while loop re-checks
                    // running, so a null codec makes it spin until running goes false.
                    val codec = router.codec ?: return@synchronized
                    if (!router.running) return@synchronized
                    try {
                        // Feed input
                        val hasInput = synchronized(router.inputQueue) {
                            router.inputQueue.isNotEmpty()
                        }
                        if (hasInput) {
                            // Timeouts are in microseconds: 30 ms to wait for an input buffer
                            // here, 15 ms for output below.
                            val inputBufferId = codec.dequeueInputBuffer(30000)
                            if (inputBufferId >= 0) {
                                val nalData = synchronized(router.inputQueue) {
                                    if (router.inputQueue.isNotEmpty()) {
                                        router.inputQueue.removeAt(0)
                                    } else {
                                        null
                                    }
                                }

                                if (nalData != null) {
                                    val inputBuffer = codec.getInputBuffer(inputBufferId)
                                    inputBuffer?.put(nalData, 0, nalData.size)
                                    // Each unit is queued whole, with presentation time 0 and no
                                    // flags.
                                    codec.queueInputBuffer(inputBufferId, 0, nalData.size, 0, 0)
                                }
                            } else {
                                // No free input buffer: inspect the head of the queue to decide
                                // whether to discard it.
                                synchronized(router.inputQueue) {
                                    val peek = router.inputQueue.firstOrNull()
                                    if (peek != null) {
                                        var nalType = -1
                                        // The bound size - 4 keeps peek[i + 4] in range; an array
                                        // shorter than five bytes runs no iterations and yields no
                                        // type.
                                        for (i in 0 until peek.size - 4) {
                                            if (peek[i] == 0.toByte() && peek[i + 1] == 0.toByte() &&
                                                peek[i + 2] == 0.toByte() && peek[i + 3] == 1.toByte()
                                            ) {
                                                // Low five bits of the byte after 00 00 00 01: 0x67
                                                // gives 7 and the unit is kept, 0x41 gives 1 and the
                                                // unit is dropped.
                                                nalType = (peek[i + 4].toInt() and 0x1F)
                                                break
                                            }
                                        }
                                        // drop the head unless no start code was found or it is an SPS unit
                                        if (nalType != -1 && nalType != 7) {
                                            router.inputQueue.removeAt(0)
                                        }
                                    }
                                }
                            }
                        }

                        // Drain output
                        val outputBufferId = codec.dequeueOutputBuffer(router.bufferInfo, 15000)
                        when {
                            outputBufferId >= 0 -> {
                                // Renders to the surface only when one is set; otherwise the
                                // buffer is just returned to the codec.
                                codec.releaseOutputBuffer(outputBufferId, router.outputSurface != null)
                            }
                            outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                                LogStore.append(LogCategory.GENERAL, "INFO_OUTPUT_FORMAT_CHANGED format : ${codec.outputFormat}")
                            }
                        }
                    } catch (e: IllegalStateException) {
                        LogStore.append(LogCategory.GENERAL, "decode loop IllegalStateException: ${e.message}")
                        router.running = false
                    } catch (e: Exception) {
                        LogStore.append(LogCategory.GENERAL, "decode loop error: ${e.message}")
                    }
                }
            }
        } finally {
            synchronized(router.codecLock) {
                try {
                    // If stop throws, release is skipped, yet the codec is still cleared below.
                    router.codec?.stop()
                    router.codec?.release()
                } catch (e: Exception) {
                    LogStore.append(LogCategory.GENERAL, "release decoder: ${e.message}")
                }
                router.codec = null
                router.running = false
            }
            synchronized(router.inputQueue) {
                router.inputQueue.clear()
            }
        }
    }

    private fun runTestSession(session: CommandSession) {
        val commands = TelescopeCommands()
        commands.prepare()

        // Polls every 100 ms until the session is queued or listening. A link that came back while bound (after a
        // telescope's restart) had replies before, and may get none unless the loop below asks for the state again.
        while (true) {
            if (session.queued) break
            if (session.listening) break
            if (session.lastActivityMs != 0L) break
            sleepQuietly(100)
        }

        if (!session.listening) {
            while (!session.listening) {
                val delay = session.getRetryDelay(20)
                val now = NetworkTimeSync.STATE.requireValue().currentSeconds()
                // Example: lastActivityMs 100, now 125, delay 20 gives 25 > 20, so the timeout
                // branch runs.
                if (now - session.lastActivityMs > delay) {
                    // Timeout while unbinding: clear the four flags and restart timing from now,
                    // so the next timeout sends a resync again.
                    if (session.unbinding) {
                        session.queued = false
                        session.waitingReply = false
                        session.sending = false
                        session.unbinding = false
                        session.lastActivityMs = now
                        continue
                    }
                    TelescopeCommands().resync()
                    session.unbinding = true
                    // Backdating by 5 makes the next timeout come 5 sooner: with now 200 and delay
                    // 20, it fires once now exceeds 215.
                    session.lastActivityMs = now - 5
                    session.lastResendMs = session.lastActivityMs
                    continue
                }
                // Sleeps 3 s while unbinding, else 4 s when the delay is 20 and 7 s for any other
                // delay.
                if (session.unbinding) {
                    sleepQuietly(3000)
                } else {
                    if (delay == 20) sleepQuietly(4000) else sleepQuietly(7000)
                }
            }
        }
    }
}
