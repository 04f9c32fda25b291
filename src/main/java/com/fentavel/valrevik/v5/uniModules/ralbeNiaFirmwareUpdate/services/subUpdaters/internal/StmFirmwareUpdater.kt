/*
 * Flashes an STM32 over BLE by driving its serial bootloader through BluetoothStore. A boot
 * command on the device enables bootloader mode, then a 0x7F sync byte must draw back 0x79,
 * followed by GET, a bank erase, chunked writes and a reset. flashFirmware and migrateFirmware are
 * the entry points: each reads its images, sets totalSteps, then calls connectToBootloader,
 * getBootloaderCommands, eraseMemory, writeFirmware and resetChip in that order. flashFirmware
 * goes through flashBanks to cover two banks. Every reply comes from a shared read buffer, which
 * is cleared before sync and between retries; completedSteps, totalSteps and the timing counters
 * are instance state that all steps update.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal

import app.bluetooth.gatt.DeviceState
import app.bluetooth.gatt.BluetoothStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.firmware3.StmBootCommands
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.TimeoutCancellationException
import java.io.File
import kotlin.math.min

/**
 * STM32 firmware updater using the serial bootloader protocol over BLE.
 */
class StmFirmwareUpdater(
    private val peripheral: DeviceState,
    private val bluetoothStore: BluetoothStore,
    private val progressListener: (Double) -> Unit
) {
    companion object {
        /** Bytes per write chunk; a shorter last chunk is padded with 0xFF */
        private const val CHUNK_SIZE = 256

        /**
         * The expected first reply byte. Sync, GET, erase and write all treat any other first
         * byte, or an empty reply, as failure.
         */
        private const val A1_ACK: Byte = 0x79
    }

    // Performance tracking
    private var totalSendTime = 0.0
    /**
     * Sum in milliseconds of the time from the end of each send to its reply. Divided by
     * chunkCount, it gives the average wait logged by writeChunk and writeFirmware.
     */
    private var totalWaitTime = 0.0
    /**
     * Counts each writeChunk call that got any reply, across both banks and all retries. Nothing
     * in this class resets it, so every average is cumulative for the instance.
     */
    private var chunkCount = 0

    // Progress tracking
    private var completedSteps = 0
    /**
     * Starts at 1 so that a progress report made before an entry point sets the real count divides
     * by a nonzero number. Each entry point replaces it with the chunk count plus its fixed steps.
     */
    private var totalSteps = 1

    /**
     * Formats each byte as two uppercase hex digits separated by spaces; for example [0x79, 0x1F]
     * gives "79 1F". It is used for log lines.
     */
    private fun ByteArray.toHexString(): String =
        this.joinToString(" ") { String.format("%02X", it) }

    // MARK: - Helper Functions

    private fun reportProgress() {
        // The ratio is clamped so that a count past totalSteps reports 1.0. For example, 3 of 12
        // steps reports 0.25.
        val progress = if (totalSteps > 0) {
            (completedSteps.toDouble() / totalSteps).coerceIn(0.0, 1.0)
        } else {
            // A zero or negative totalSteps reports 0 rather than a NaN or infinite ratio.
            0.0
        }
        // The listener is called directly on the caller's coroutine after every progress change.
        progressListener.invoke(progress)
    }

    /**
     * Sends the ENABLE_BOOTLOADER command with writeValue on the device UUID, not through the
     * sendBytes path used for protocol bytes. It awaits no reply, so connectToBootloader waits 5 s
     * afterwards.
     */
    private suspend fun enableBootloader() {
        val cmd = StmBootCommands.ENABLE_BOOTLOADER
        MapHelpers.logInfo(
            AppLogger.instance,
            "[STM DFU] 📤 Sending ENABLE_BOOTLOADER on boot char: ${cmd.toHexString()}",
            LogCategory.AppEnvisionUpdate
        )
        bluetoothStore.writeValue(peripheral.deviceUuid, cmd)
        MapHelpers.logInfo(AppLogger.instance, "[STM DFU] 🔧 Bootloader mode enabled", LogCategory.AppEnvisionUpdate)
    }

    /**
     * Enables bootloader mode and syncs with it, retrying up to 4 times on STM errors.
     */
    private suspend fun connectToBootloader() {
        // Allows four rounds of enable, 5 s wait, buffer clear and sync. With up to 5 s of sync
        // timeout per round and 1 s pauses between rounds, giving up can take about 43 s plus
        // write time.
        val maxAttempts = 4
        var attempt = 0
        while (true) {
            attempt++
            try {
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[STM DFU] 📋 Step 1: Enabling bootloader mode (attempt $attempt/$maxAttempts)",
                    LogCategory.AppEnvisionUpdate
                )
                enableBootloader()
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[STM DFU] ⏳ Waiting 5s for bootloader to start",
                    LogCategory.AppEnvisionUpdate
                )
                delay(5000)
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[STM DFU] 🧹 Clearing buffer before sync",
                    LogCategory.AppEnvisionUpdate
                )
                // The buffer is cleared after the wait so that bytes emitted while the device
                // restarts are not read as the sync reply.
                bluetoothStore.clearReadBuffer(peripheral.deviceUuid)
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[STM DFU] ─────────── STM DFU: SYNC WITH BOOTLOADER ───────────",
                    LogCategory.AppEnvisionUpdate
                )
                syncBootloader()
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[STM DFU] · decision: bootloader sync? → OK (attempt $attempt)",
                    LogCategory.AppEnvisionUpdate
                )
                // The first successful sync leaves the loop at once.
                return
            } catch (e: STMFirmwareUpdateError) {
                // Only STMFirmwareUpdateError is retried; any other exception from writeValue
                // passes straight out. On the fourth failure the last error is rethrown unchanged.
                if (attempt >= maxAttempts) {
                    MapHelpers.logErrorMessage(
                        "[STM DFU] · decision: bootloader sync? → FAILED after $attempt attempts → throwing",
                        LogCategory.AppEnvisionUpdate
                    )
                    throw e
                }
                MapHelpers.logWarning(
                    "[STM DFU] · decision: bootloader sync attempt $attempt? → FAILED (${e.message}) → retrying",
                    LogCategory.AppEnvisionUpdate
                )
                delay(1000)
            }
        }
    }

    /**
     * Protocol bytes go through bluetoothStore.sendBytes with the whole peripheral, while boot
     * commands use writeValue.
     */
    private suspend fun sendBytes(data: ByteArray) {
        bluetoothStore.sendBytes(data, peripheral)
    }

    /**
     * A null expectedLength lets readValue return whatever arrives. Any exception it throws, of
     * any kind, becomes Timeout("response"), so the retry loops, which catch only
     * STMFirmwareUpdateError, treat every read failure as retryable.
     */
    private suspend fun receiveResponse(expectedLength: Int?, timeoutMs: Long): ByteArray {
        try {
            return bluetoothStore.readValue(peripheral.deviceUuid, expectedLength, timeoutMs)
        } catch (e: Exception) {
            // Used only in the log text, where "any" stands for a null length.
            val expected = expectedLength ?: "any"
            MapHelpers.logWarning(
                "[STM DFU] ⏰ TIMEOUT waiting for $expected byte(s)",
                LogCategory.AppEnvisionUpdate
            )
            throw STMFirmwareUpdateError.Timeout("response")
        }
    }

    /**
     * Sends the single sync byte and accepts any reply whose first byte is the ACK; extra bytes
     * after it are ignored.
     */
    private suspend fun syncBootloader() {
        MapHelpers.logInfo(AppLogger.instance, "[STM DFU] 📤 Sending SYNC byte (0x7F)", LogCategory.AppEnvisionUpdate)
        sendBytes(byteArrayOf(0x7F.toByte()))

        MapHelpers.logInfo(AppLogger.instance, "[STM DFU] ⏳ Waiting for SYNC ACK", LogCategory.AppEnvisionUpdate)
        val response = receiveResponse(null, 5000)
        MapHelpers.logInfo(
            AppLogger.instance,
            "[STM DFU] 📥 SYNC response: ${response.toHexString()}",
            LogCategory.AppEnvisionUpdate
        )

        val first = response.firstOrNull()
        if (first != A1_ACK) {
            // An empty reply is logged as 0x00 and fails in the same way as a wrong byte.
            val firstForError: Byte = response.firstOrNull() ?: 0
            MapHelpers.logErrorMessage(
                String.format("[STM DFU] ✗ SYNC failed — expected 0x79, got 0x%02X", firstForError.toInt() and 0xFF),
                LogCategory.AppEnvisionUpdate
            )
            // Caught by connectToBootloader, which re-enables the bootloader and tries again.
            throw STMFirmwareUpdateError.SyncFailed()
        }
        MapHelpers.logInfo(AppLogger.instance, "[STM DFU] ✅ Bootloader sync OK", LogCategory.AppEnvisionUpdate)
    }

    /**
     * Reads the GET reply in three reads that must stay in this order: a 2-byte header holding the
     * ACK and a count N, then N+1 data bytes, then one closing byte. It returns the first data
     * byte, which both entry points log as the bootloader version.
     */
    private suspend fun getBootloaderCommands(): Byte {
        MapHelpers.logInfo(AppLogger.instance, "[STM DFU] 📤 Sending GET command (0x00)", LogCategory.AppEnvisionUpdate)
        sendBytes(byteArrayOf(0x00))

        MapHelpers.logInfo(AppLogger.instance, "[STM DFU] ⏳ Waiting for GET response (2 bytes)", LogCategory.AppEnvisionUpdate)
        val header = receiveResponse(2, 5000)
        MapHelpers.logInfo(
            AppLogger.instance,
            "[STM DFU] 📥 GET response: ${header.toHexString()}",
            LogCategory.AppEnvisionUpdate
        )

        // Any first byte other than the ACK is reported as a NACK.
        if (header[0] != A1_ACK) {
            throw STMFirmwareUpdateError.NackReceived("NACK received for command: ${"GET"}")
        }

        // The count byte is read as unsigned and one is added; for example, a header of 79 0B
        // gives 12 data bytes to read.
        val totalLength = (header[1].toInt() and 0xFF) + 1
        MapHelpers.logInfo(
            AppLogger.instance,
            "[STM DFU] ⏳ Waiting for GET data ($totalLength bytes)",
            LogCategory.AppEnvisionUpdate
        )
        val commandsData = receiveResponse(totalLength, 5000)
        // AN3155 closes the GET reply with an ACK; left unread, it would be taken as the next command's answer.
        receiveResponse(1, 5000)
        MapHelpers.logInfo(
            AppLogger.instance,
            "[STM DFU] 📥 GET data: ${commandsData.toHexString()}",
            LogCategory.AppEnvisionUpdate
        )

        // Check for extended erase support (command 0x44)
        if (commandsData.contains(0x44.toByte())) {
            // This only logs support. eraseMemory sends 0x44 whatever the list contains.
            MapHelpers.logInfo(AppLogger.instance, "[STM DFU] ✅ Extended erase supported", LogCategory.AppEnvisionUpdate)
        }
        return commandsData[0]
    }

    /**
     * The bank code is sent as two big-endian bytes; for example, 0xFFFE gives the packet 44 FF FE
     * and 0xFFFD gives 44 FF FD.
     */
    private suspend fun eraseMemory(bank: Int) {
        // bank code (e.g. 0xFFFE, 0xFFFD) sent as two big-endian bytes
        val bankByte1 = ((bank shr 8) and 0xFF).toByte()
        val bankByte2 = (bank and 0xFF).toByte()
        val command = byteArrayOf(0x44, bankByte1, bankByte2)

        MapHelpers.logInfo(
            AppLogger.instance,
            "[STM DFU] 📤 Sending ERASE command: ${command.toHexString()}",
            LogCategory.AppEnvisionUpdate
        )
        // The timer spans both the send and the reply, and is used only for the log line.
        val startTime = System.currentTimeMillis()
        sendBytes(command)

        MapHelpers.logInfo(AppLogger.instance, "[STM DFU] ⏳ Waiting for ERASE ACK (timeout: 30s)", LogCategory.AppEnvisionUpdate)
        // The erase reply gets a 30 s window, six times the 5 s used by every other read.
        val response = receiveResponse(null, 30000)
        val elapsed = (System.currentTimeMillis() - startTime) / 1000.0
        MapHelpers.logInfo(
            AppLogger.instance,
            "[STM DFU] 📥 ERASE response: ${response.toHexString()}",
            LogCategory.AppEnvisionUpdate
        )

        val first = response.firstOrNull()
        // The same first-byte ACK check as sync; an empty reply is logged as 0x00.
        if (first != A1_ACK) {
            val firstForError: Byte = response.firstOrNull() ?: 0
            MapHelpers.logErrorMessage(
                String.format("[STM DFU] ✗ ERASE failed — expected 0x79, got 0x%02X", firstForError.toInt() and 0xFF),
                LogCategory.AppEnvisionUpdate
            )
            // In flashBanks, this error during the bank2 erase is caught by the bank2 retry loop;
            // during bank1 or migration it propagates.
            throw STMFirmwareUpdateError.EraseFailed()
        }
        MapHelpers.logInfo(
            AppLogger.instance,
            "[STM DFU] ✅ Memory erased in ${String.format("%.2f", elapsed)}s",
            LogCategory.AppEnvisionUpdate
        )
    }

    /**
     * Builds one write packet: byte 0 is the command byte, bytes 1-4 the address in big-endian
     * order, bytes 5-6 the data length in big-endian order, then the data. For address 0x08000100
     * and 256 bytes, the header is 31 08 00 01 00 01 00.
     */
    private suspend fun writeChunk(address: Long, data: ByteArray, chunkIndex: Int, chunkTotal: Int) {
        // toInt keeps the low 32 bits, which holds every address passed in here because they all
        // start at 0x08000000 or 0x08100000.
        val address32 = address.toInt()
        // Allows seven header bytes ahead of the payload.
        val packet = ByteArray(data.size + 7)
        packet[0] = 0x31
        packet[1] = ((address32 shr 24) and 0xFF).toByte()
        packet[2] = ((address32 shr 16) and 0xFF).toByte()
        packet[3] = ((address32 shr 8) and 0xFF).toByte()
        packet[4] = (address32 and 0xFF).toByte()
        packet[5] = ((data.size shr 8) and 0xFF).toByte()
        packet[6] = (data.size and 0xFF).toByte()
        data.copyInto(packet, 7)

        // Measure time to send the write command
        val sendStartTime = System.nanoTime()

        try {
            // Only the send is bounded by 5 s. A stuck send is cancelled and rethrown as Timeout
            // so that writeFirmware's retry loop catches it.
            withTimeout(5000) {
                sendBytes(packet)
            }
        } catch (e: TimeoutCancellationException) {
            MapHelpers.logErrorMessage(
                String.format(
                    "[STM DFU] ✗ WRITE send hang @ 0x%08X on chunk %d/%d (>%dms) — BLE stack stuck",
                    address, chunkIndex, chunkTotal, 5000L
                ),
                LogCategory.AppEnvisionUpdate
            )
            throw STMFirmwareUpdateError.Timeout("WRITE send (chunk $chunkIndex/$chunkTotal)")
        }

        // Marks the end of the send and the start of the reply wait.
        val sendEndTime = System.nanoTime()

        // Wait for response
        val response = receiveResponse(null, 5000)
        // The reply wait is bounded separately by receiveResponse's 5 s timeout.
        val waitEndTime = System.nanoTime()

        // Calculate timings
        val sendTimeMs = (sendEndTime - sendStartTime) / 1_000_000.0
        // The nanosecond differences are converted to milliseconds as doubles for the averages.
        val waitTimeMs = (waitEndTime - sendEndTime) / 1_000_000.0

        // The totals are updated before the ACK check, so an attempt that got a reply but was
        // rejected still counts toward the averages.
        totalSendTime += sendTimeMs
        totalWaitTime += waitTimeMs
        chunkCount++

        // Log every 10 chunks
        if (chunkCount % 10 == 0) {
            // Logs on every tenth counted chunk. Because chunkCount is cumulative, this does not
            // line up with chunk numbers in the second bank.
            MapHelpers.logDebug(
                String.format(
                    "[STM DFU] ⏱️ chunk #%d — send: %.1fms, wait: %.1fms — avg send: %.1fms, avg wait: %.1fms",
                    chunkCount,
                    sendTimeMs,
                    waitTimeMs,
                    totalSendTime / chunkCount,
                    totalWaitTime / chunkCount
                ),
                LogCategory.AppEnvisionUpdate
            )
        }

        // A missing or non-ACK first byte becomes WriteFailed, which writeFirmware catches to
        // retry the same chunk.
        val first = response.firstOrNull()
        if (first != A1_ACK) {
            MapHelpers.logErrorMessage(
                String.format("[STM DFU] ✗ WRITE failed @ 0x%08X — got ${response.toHexString()}", address),
                LogCategory.AppEnvisionUpdate
            )
            throw STMFirmwareUpdateError.WriteFailed(String.format("Failed to write at address 0x%08X", address))
        }
    }

    /**
     * Sends the image in 256-byte chunks, in order, at consecutive addresses starting at
     * startAddress. Each chunk that succeeds adds one progress step.
     */
    private suspend fun writeFirmware(startAddress: Long, data: ByteArray) {
        val dataSize = data.size
        // Uses ceiling division; for example, 1000 bytes gives (1000 + 255) / 256 = 4 chunks.
        val expectedChunks = (dataSize + (CHUNK_SIZE - 1)) / CHUNK_SIZE
        val writeStartTime = System.currentTimeMillis()

        MapHelpers.logInfo(
            AppLogger.instance,
            "[STM DFU] 📝 Starting firmware write: $dataSize bytes ($expectedChunks chunks)",
            LogCategory.AppEnvisionUpdate
        )

        var chunkIndex = 0
        var i = 0
        var currentAddress = startAddress

        while (i < dataSize) {
            // Every chunk is full except possibly the last; for 1000 bytes, the last chunk starts
            // at 768 and holds 232 bytes.
            val chunkSize = min(CHUNK_SIZE, dataSize - i)

            var chunk = data.copyOfRange(i, i + chunkSize)
            // A short last chunk is padded with 0xFF, so every packet carries 256 data bytes. The
            // 232-byte chunk gets 24 padding bytes.
            if (chunk.size < CHUNK_SIZE) {
                val padding = ByteArray(CHUNK_SIZE - chunk.size) { 0xFF.toByte() }
                chunk = chunk + padding
            }

            // Up to 3 attempts per chunk, clearing stale responses between them
            var attempt = 0
            // Each chunk is tried at most 3 times. After the third failure the error leaves
            // writeFirmware, and in bank2 the caller then re-erases and restarts the whole image.
            while (true) {
                attempt++
                try {
                    writeChunk(currentAddress, chunk, chunkIndex + 1, expectedChunks)
                    break
                } catch (e: STMFirmwareUpdateError) {
                    if (attempt >= 3) {
                        throw e
                    }
                    MapHelpers.logWarning(
                        String.format(
                            "[STM DFU] ⚠️ WRITE chunk ${chunkIndex + 1}/$expectedChunks @ 0x%08X failed (${e.message}) — clearing buffer + retrying (attempt $attempt/3)",
                            currentAddress
                        ),
                        LogCategory.AppEnvisionUpdate
                    )
                    // Clearing the buffer keeps a late reply from the failed attempt from being
                    // read as the ACK for the retry.
                    bluetoothStore.clearReadBuffer(peripheral.deviceUuid)
                    delay(500)
                }
            }

            // The index and address advance by the unpadded size. Padding only happens on the last
            // chunk, so no two writes overlap.
            i += chunkSize
            currentAddress += chunkSize
            chunkIndex++

            if (chunkIndex % 10 == 0 || i >= dataSize) {
                // Progress is logged every 10 chunks and after the last one. For example, 2560
                // bytes in 2 s is 1280 B/s, or 1.25 KB/s, and with 5120 bytes in total the ETA is
                // 2 s.
                val elapsed = (System.currentTimeMillis() - writeStartTime) / 1000.0
                val bytesPerSecond = if (elapsed > 0.0) i / elapsed else 0.0
                val eta = if (bytesPerSecond > 0.0) (dataSize - i) / bytesPerSecond else 0.0
                MapHelpers.logInfo(
                    AppLogger.instance,
                    String.format(
                        "[STM DFU] 📊 %d/%d chunks (%.1f%%) — %d/%d bytes — %.1f KB/s — ETA: %.0fs",
                        chunkIndex,
                        expectedChunks,
                        100 * (i.toDouble() / dataSize),
                        i,
                        dataSize,
                        bytesPerSecond / 1024,
                        eta
                    ),
                    LogCategory.AppEnvisionUpdate
                )
            }
            // Adds one step per chunk, which matches the chunk count that the entry point included
            // in totalSteps.
            completedSteps++
            reportProgress()
        }

        val writeElapsed = (System.currentTimeMillis() - writeStartTime) / 1000.0
        // Throughput covers only this image, retries included.
        val writeSpeed = if (writeElapsed > 0) dataSize.toDouble() / writeElapsed / 1024 else 0.0

        // These averages use the instance-wide totals, so the bank2 summary also includes bank1
        // chunks.
        val avgSendTime = if (chunkCount > 0) totalSendTime / chunkCount else 0.0
        val avgWaitTime = if (chunkCount > 0) totalWaitTime / chunkCount else 0.0

        MapHelpers.logInfo(
            AppLogger.instance,
            """
            [STM DFU] ---- Write summary ----
            [STM DFU] └─ Bytes      : $dataSize
            [STM DFU] └─ Chunks     : $expectedChunks
            [STM DFU] └─ Duration   : ${String.format("%.2f", writeElapsed)}s
            [STM DFU] └─ Throughput : ${String.format("%.2f", writeSpeed)} KB/s
            [STM DFU] └─ Avg send   : ${String.format("%.1f", avgSendTime)} ms/chunk
            [STM DFU] └─ Avg wait   : ${String.format("%.1f", avgWaitTime)} ms/chunk
            [STM DFU] ✅ Firmware written successfully
            """.trimIndent(),
            LogCategory.AppEnvisionUpdate
        )
    }

    /**
     * A missing file and a failed read both become FileReadError. The entry points read their
     * files before any BLE traffic, so a bad path stops the run before the bootloader is touched.
     */
    private fun readFirmware(file: File): ByteArray {
        if (!file.exists()) {
            MapHelpers.logErrorMessage(
                "[STM DFU] Firmware file not found at ${file.path}",
                LogCategory.AppEnvisionUpdate
            )
            throw STMFirmwareUpdateError.FileReadError()
        }
        return try {
            file.readBytes()
        } catch (e: Exception) {
            MapHelpers.logErrorMessage(
                "[STM DFU] Failed to read firmware at ${file.path}: ${e.message}",
                LogCategory.AppEnvisionUpdate
            )
            throw STMFirmwareUpdateError.FileReadError()
        }
    }

    /**
     * Like enableBootloader, this writes its command with writeValue and awaits no reply.
     */
    private suspend fun resetChip() {
        val cmd = StmBootCommands.RESET_CHIP
        MapHelpers.logInfo(
            AppLogger.instance,
            "[STM DFU] 📤 Sending RESET_CHIP on boot char: ${cmd.toHexString()}",
            LogCategory.AppEnvisionUpdate
        )
        bluetoothStore.writeValue(peripheral.deviceUuid, cmd)
        MapHelpers.logInfo(AppLogger.instance, "[STM DFU] 🔄 Chip reset", LogCategory.AppEnvisionUpdate)
    }

    /**
     * Reads both images, sets up progress, clears the buffer, syncs and runs GET. It then hands
     * off to flashBanks, which erases and writes bank1, then bank2, then resets the chip.
     */
    suspend fun flashFirmware(imageFirmwareFile: File, secondBankFirmwareFile: File) {
        val startTime = System.currentTimeMillis()

        // Read firmware files
        val firmwareData = readFirmware(imageFirmwareFile)
        val secondBankFirmwareData = readFirmware(secondBankFirmwareFile)

        // Both chunk counts use the same ceiling division as writeFirmware.
        val firmwareChunks = (firmwareData.size + (CHUNK_SIZE - 1)) / CHUNK_SIZE
        val secondBankChunks = (secondBankFirmwareData.size + (CHUNK_SIZE - 1)) / CHUNK_SIZE
        // The five fixed steps are sync, GET, bank1 erase, bank2 erase and reset. For example,
        // images of 1000 and 300 bytes give 4 + 2 + 5 = 11 steps.
        totalSteps = firmwareChunks + secondBankChunks + 5
        completedSteps = 0
        reportProgress()

        MapHelpers.logInfo(
            AppLogger.instance,
            "[STM DFU] Starting flash — CM7: ${firmwareData.size} bytes (${firmwareChunks} chunks), CM4: ${secondBankFirmwareData.size} bytes (${secondBankChunks} chunks)",
            LogCategory.AppEnvisionUpdate
        )

        // Clear notification buffer
        MapHelpers.logInfo(AppLogger.instance, "[STM DFU] 🧹 Clearing notification buffer", LogCategory.AppEnvisionUpdate)
        // Clears any earlier notifications before the bootloader is enabled.
        bluetoothStore.clearReadBuffer(peripheral.deviceUuid)
        connectToBootloader()
        completedSteps++
        reportProgress()

        // Get bootloader info
        MapHelpers.logInfo(AppLogger.instance, "[STM DFU] 📋 Step 3: Getting bootloader info", LogCategory.AppEnvisionUpdate)
        // The returned byte is only logged; later steps do not depend on it.
        val bootromVersion = getBootloaderCommands()
        MapHelpers.logInfo(
            AppLogger.instance,
            String.format("[STM DFU] 📟 Bootloader version: 0x%02X", bootromVersion.toInt() and 0xFF),
            LogCategory.AppEnvisionUpdate
        )
        completedSteps++
        reportProgress()

        // flashBanks keeps advancing the same completedSteps and uses startTime for the overall
        // timing.
        flashBanks(firmwareData, secondBankFirmwareData, imageFirmwareFile.name, secondBankFirmwareFile.name, startTime)
    }

    /**
     * Write an already-built firmware image to bank1 only.
     */
    suspend fun migrateFirmware(firmwareFile: File) {
        // Reads the single image before any BLE traffic.
        val imageData = readFirmware(firmwareFile)

        // Progress: chunks, sync, GET, erase, reset
        val chunks = (imageData.size + (CHUNK_SIZE - 1)) / CHUNK_SIZE
        // The four fixed steps are sync, GET, erase and reset; for example, a 1000-byte image
        // gives 4 + 4 = 8 steps.
        totalSteps = chunks + 4
        completedSteps = 0
        reportProgress()

        MapHelpers.logInfo(
            AppLogger.instance,
            String.format(
                "[STM DFU] MIGRATION — writing ${imageData.size} B (${chunks} chunks) to bank1 only @ 0x%08X",
                0x08000000L
            ),
            LogCategory.AppEnvisionUpdate
        )

        bluetoothStore.clearReadBuffer(peripheral.deviceUuid)
        connectToBootloader()
        completedSteps++
        reportProgress()

        // GET version
        val bootrom = getBootloaderCommands()
        MapHelpers.logInfo(
            AppLogger.instance,
            String.format("[STM DFU] MIGRATION — bootrom 0x%02X", bootrom.toInt() and 0xFF),
            LogCategory.AppEnvisionUpdate
        )
        completedSteps++
        reportProgress()

        // Erases only bank1 with code 0xFFFE. Unlike bank2 in flashBanks, there is no retry around
        // the erase and write here.
        eraseMemory(0xFFFE)
        completedSteps++
        reportProgress()

        // Writes to the same start address that flashBanks uses for bank1.
        writeFirmware(0x08000000L, imageData)

        // The reset is the last step, so completedSteps reaches totalSteps only after it.
        resetChip()
        completedSteps++
        reportProgress()

        MapHelpers.logInfo(
            AppLogger.instance,
            "[STM DFU] MIGRATION — done, bank1 rewritten and the device reset",
            LogCategory.AppEnvisionUpdate
        )
    }

    /**
     * Bank1 is erased and written once, and any error there propagates. Bank2 gets its own retry
     * loop, and the chip is reset only after bank2 succeeds.
     */
    private suspend fun flashBanks(
        firmwareData: ByteArray,
        secondBankFirmwareData: ByteArray,
        imageName: String,
        secondBankImageName: String,
        startTime: Long
    ) {
        // ---- BANK 1 (CM7): erase + write ----
        MapHelpers.logInfo(AppLogger.instance, "[STM DFU] 📋 Step 4a: Erasing bank1 (CM7)", LogCategory.AppEnvisionUpdate)
        eraseMemory(0xFFFE)
        completedSteps++
        reportProgress()

        MapHelpers.logInfo(
            AppLogger.instance,
            "[STM DFU] 📋 Step 5a: Writing CM7 firmware (${firmwareData.size} bytes) to bank1 @ ${String.format("0x%08X", 0x08000000L)}",
            LogCategory.AppEnvisionUpdate
        )
        writeFirmware(0x08000000L, firmwareData)

        // ---- BANK 2 (CM4): erase + write ----
        // Retry loop covers both the erase stage and the write stage; progress is
        // rolled back to its value before bank2 on each attempt.
        val maxBank2Attempts = 4
        // A snapshot taken after all bank1 chunks. Progress may move backwards when a bank2
        // attempt restarts.
        val stepsBeforeBank2 = completedSteps
        var attempt = 0
        while (true) {
            attempt++
            try {
                // Restoring the snapshot at the start of each attempt keeps a repeated erase and
                // rewritten chunks from being counted twice.
                completedSteps = stepsBeforeBank2
                reportProgress()
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[STM DFU] 📋 Step 4b: Erasing bank2 (CM4) (attempt $attempt/$maxBank2Attempts)",
                    LogCategory.AppEnvisionUpdate
                )
                // 0xFFFD selects bank2, as the log text states.
                eraseMemory(0xFFFD)
                completedSteps++
                reportProgress()
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[STM DFU] ⏳ Waiting 5s before bank2 write (let flash settle)",
                    LogCategory.AppEnvisionUpdate
                )
                // Each attempt waits 5 s after the erase and before the first bank2 chunk.
                delay(5000)
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[STM DFU] 📋 Step 5b: Writing CM4 firmware (${secondBankFirmwareData.size} bytes) to bank2 @ ${String.format("0x%08X", 0x08100000L)}",
                    LogCategory.AppEnvisionUpdate
                )
                writeFirmware(0x08100000L, secondBankFirmwareData)
                break // success
            } catch (e: STMFirmwareUpdateError) {
                // Allows up to 4 rounds of erase and write, each with up to 3 tries per chunk,
                // before the last error is rethrown.
                if (attempt >= maxBank2Attempts) {
                    MapHelpers.logErrorMessage(
                        "[STM DFU] ✗ Bank2 erase+write failed after $attempt attempts",
                        LogCategory.AppEnvisionUpdate
                    )
                    throw e
                }
                MapHelpers.logWarning(
                    "[STM DFU] ⚠️ Bank2 attempt $attempt failed: ${e.message} — retrying erase+write",
                    LogCategory.AppEnvisionUpdate
                )
                // Clears any stale replies before the next round's erase, then pauses 1 s.
                bluetoothStore.clearReadBuffer(peripheral.deviceUuid)
                delay(1000)
            }
        }

        // Step 6: Reset device
        MapHelpers.logInfo(AppLogger.instance, "[STM DFU] 📋 Step 6: Resetting device", LogCategory.AppEnvisionUpdate)
        // Reached only after both banks have been written.
        resetChip()
        completedSteps++
        reportProgress()

        // startTime was taken in flashFirmware before the files were read, so this covers file
        // reading, sync, GET and every retry.
        val totalElapsed = (System.currentTimeMillis() - startTime) / 1000.0
        val totalBytes = firmwareData.size + secondBankFirmwareData.size
        val totalKB = totalBytes.toDouble() / 1024.0
        // The average is based on image sizes without padding, over the whole elapsed time.
        val avgSpeed = if (totalElapsed > 0) totalBytes.toDouble() / totalElapsed / 1024 else 0.0

        MapHelpers.logInfo(
            AppLogger.instance,
            """
            [STM DFU] ========== STM FLASH COMPLETE ==========
            [STM DFU] └─ CM7    : $imageName — ${firmwareData.size} bytes
            [STM DFU] └─ CM4    : $secondBankImageName — ${secondBankFirmwareData.size} bytes
            [STM DFU] └─ Total  : $totalBytes bytes (${String.format("%.2f", totalKB)} KB)
            [STM DFU] └─ Time   : ${String.format("%.2f", totalElapsed)}s
            [STM DFU] └─ Avg    : ${String.format("%.2f", avgSpeed)} KB/s
            """.trimIndent(),
            LogCategory.AppEnvisionUpdate
        )
    }
}
