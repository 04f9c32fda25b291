/*
 * Validates a playlist definition, then loads it into a connected device over its session's
 * transport in phases: START, chapters, one item fetch per entry, descriptors for items the device
 * lacks, and END, building a load report along the way. Load, clear and info exchanges for one
 * peripheral run while holding that peripheral's Mutex. Each request goes through sendWithRetry,
 * which retries query errors up to three times; handleQueryError turns a lost link or an
 * unsupported command into a playlist failure. select works with a client and session given by its
 * caller and tells the bridge's listener when the cursor moves.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist

import app.envision.session.DeviceSession
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.playlist.PlaylistClient
import app.playlist.RalbeNiaPlaylistLoadReport as PlaylistLoadReport
import app.playlist.PlaylistState
import app.playlist.CursorMovedEvent
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.RalbeNiaQueryError
import device.UniDevice
import device.PlaylistChapterAck as ChapterAck
import protocol.ChapterMode
import device.PlaylistEndAck as EndAck
import device.protocol.ItemAck
import device.protocol.ItemDescRequest
import protocol.ItemStatus
import device.protocol.JumpStatus
import device.protocol.PFPlaylistChapter as PlaylistChapter
import device.protocol.PFPlaylistDefinition as PlaylistDefinition
import device.protocol.PFPlaylistEntry as PlaylistEntry
import device.protocol.PlaylistInfo
import device.protocol.PlaylistSelect
import device.protocol.PlaylistSelectAck
import device.protocol.PlaylistStart
import device.protocol.PlaylistStartAck
import protocol.PlaylistStartAckStatus
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The playlist loading engine: pushes a [PlaylistDefinition] to an EnVisionner,
 * then SELECT and the playlist queries (info at connection, clear).
 *
 * Everything is serialized PER PERIPHERAL: one exchange at a time.
 */
class EnvisionPlaylistLoader(
    private val session: EnvisionSessionManager,
    private val bridge: PlaylistState
) {

    /**
     * SupervisorJob keeps one failing launched block from cancelling the other blocks on this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** One lock per peripheral id. */
    private val mutexes = LinkedHashMap<UUID, Mutex>()

    /**
     * Replaces the bridge's transport; each block the bridge hands over is launched as its own
     * coroutine and the call returns without waiting for it.
     */
    init {
        // Work handed over by the bridge runs on this loader's own scope.
        bridge.transport = { block: suspend () -> Unit -> scope.launch { block() } }
    }

    /**
     * Checks the playlist, then loads it into the connected device.
     * Throws [RalbeNiaPlaylistFailure.Invalid] on a malformed playlist and
     * [RalbeNiaPlaylistFailure.NotConnected] when the device has no session.
     */
    suspend fun validateAndSend(playlist: PlaylistDefinition, device: UniDevice): PlaylistLoadReport {
        // Problems are collected rather than thrown one by one, so a single Invalid lists every
        // fault, joined by " · ".
        val problems = mutableListOf<String>()
        val entries = playlist.entries
        if (entries.isEmpty()) problems += "Empty list"
        // The cap matches the 16-bit count sent in START, where the size is narrowed with
        // toUShort.
        if (entries.size > 0xFFFF) problems += "Too many items"
        if (playlist.name.isEmpty()) problems += "Playlist name is empty"
        PlaylistDefinition.checkByteLength(problems, playlist.name, 64, "Playlist name")
        PlaylistDefinition.checkByteLength(problems, playlist.tourRef, 32, "tour_ref (the device would refuse it, START_ACK 3)")
        // The start index is read as unsigned 16 bits. Example: with 10 entries, a start index of
        // 10 fails and is reported as 11, because the message is 1-based.
        val startRaw = (playlist.startIndex.toInt() and 0xFFFF)
        if (startRaw >= entries.size) problems += "Start index ${startRaw + 1} out of the list"
        val ids = mutableSetOf<Int>()
        for (c in playlist.chapters) {
            // 0xFF is the value items use to mean "no chapter", so a chapter may not take it as
            // its id.
            if (c.id.toInt() and 0xFF == 0xFF) problems += "Chapter id 0xFF is reserved (= no chapter)"
            // add returns false for an id already seen, so each repeat of an id adds one problem.
            if (!ids.add(c.id.toInt())) problems += "Chapter id ${c.id} defined twice"
            PlaylistDefinition.checkByteLength(problems, c.name, 64, "Chapter ${c.id} name")
        }
        entries.forEachIndexed { pos, entry ->
            val item = entry.item
            val where = entry.label
            // Each item's index, read as unsigned 16 bits, must equal its position in the list.
            // Example: the third entry must carry index 2.
            if (item.index.toInt() and 0xFFFF != pos) {
                problems += "${where}: index ${item.index} at position $pos"
            }
            val chapterId = item.chapter
            // Items with chapter 0xFF belong to no chapter and skip this check; any other chapter
            // id must be among the defined chapters.
            if (chapterId.toInt() and 0xFF != 0xFF && !ids.contains(chapterId.toInt() and 0xFF)) {
                problems += "$where: chapter $chapterId not defined"
            }
            // The descriptor is optional; when present, its index must match its item's index and
            // its name must fit 31 bytes.
            entry.desc?.let { d: ItemDescRequest ->
                if (d.index.toInt() and 0xFFFF != item.index.toInt() and 0xFFFF) {
                    problems += "$where: descriptor index ${d.index} ≠ item ${item.index}"
                }
                PlaylistDefinition.checkByteLength(problems, d.name, 31, "$where descriptor name")
            }
        }
        // Nothing is sent when validation fails, and this happens before the session lookup, so a
        // malformed playlist reports Invalid even on a disconnected device.
        if (problems.isNotEmpty()) {
            throw RalbeNiaPlaylistFailure.Invalid("invalid: " + problems.joinToString(" · "))
        }

        // Warning (not blocking): non-ASCII characters in the chapter names.
        playlist.chapters
            .filter { chapter -> chapter.name.any { it.code > 0x7F } }
            .forEach { chapter: PlaylistChapter ->
                MapHelpers.logInfo(AppLogger.instance, "[EnvisionPlaylist] ${device.name} — Chapter ${chapter.id}: non-ASCII characters won't display yet (chapter font has no accents)", LogCategory.EnvisionSession)
            }

        // Non-ASCII chapter names only produce the log line above; the lookup then decides between
        // NotConnected and loading.
        val session = session.findSession(device) ?: throw RalbeNiaPlaylistFailure.NotConnected()
        val envisionScope = session
        // A new client is built for each call on top of the session's transport.
        val client = PlaylistClient(envisionScope.transport)
        // The lock is held for the whole multi-phase load, so no other locked exchange with this
        // peripheral can run between its phases.
        return withPeripheralLock(envisionScope) {
            loadPlaylist(playlist, client, envisionScope)
        }
    }

    /**
     * Only START refusals and the failures raised by handleQueryError end the load. After START,
     * items that are lost or refused are recorded in the report, and the load goes on.
     */
    private suspend fun loadPlaylist(playlist: PlaylistDefinition, client: PlaylistClient, device: DeviceSession): PlaylistLoadReport {
        val name = device.name
        // Start time for the elapsed seconds in the final log line.
        val started = System.currentTimeMillis()
        // size.toUShort() keeps the low 16 bits. Example: 65535 is sent with the same bits as -1.
        val id = PlaylistStart(name = playlist.name, count = playlist.entries.size.toUShort(), startIndex = playlist.startIndex, playlistId = playlist.playlistId, tourRef = playlist.tourRef)
        // The report starts with the entry count, no failed or refused indices, and no received
        // count.
        var report = PlaylistLoadReport(playlist.playlistId, playlist.entries.size, emptyList(), emptyList(), null)

        // The id is printed as 8 hex digits and the start position is 1-based.
        MapHelpers.logInfo(AppLogger.instance, "[EnvisionPlaylist] $name — load '${playlist.name}' id ${String.format("0x%08X", playlist.playlistId.toInt())}: ${report.count} items, ${playlist.chapters.size} chapters, start #${(playlist.startIndex.toInt() and 0xFFFF) + 1}", LogCategory.EnvisionSession)

        // Phase 1 — START with id/count/name. Any answer but OK ends the load.
        val start: PlaylistStartAck = sendWithRetry("START", device) { client.startPlaylist(id) } as PlaylistStartAck
        // The status code is matched against the known statuses; a code that matches none gives
        // null and is treated as a refusal.
        val status = PlaylistStartAckStatus.entries.firstOrNull { it.code == start.status }
        when (status) {
            null -> throw RalbeNiaPlaylistFailure.Refused("START refused, status ${start.status}")
            PlaylistStartAckStatus.OK -> {}
            PlaylistStartAckStatus.TOO_MANY -> throw RalbeNiaPlaylistFailure.TooManyItems("too many items (max ${start.maxItems})")
            PlaylistStartAckStatus.BUSY -> throw RalbeNiaPlaylistFailure.Busy()
            PlaylistStartAckStatus.MALFORMED -> throw RalbeNiaPlaylistFailure.Malformed()
        }

        // Phase 2 — chapters. One ack per chapter; an unexpected ack is only logged.
        for (c in playlist.chapters) {
            try {
                val ack = sendWithRetry("CHAPTER ${c.id}", device) { client.requestChapter(c) } as ChapterAck
                val mode = ChapterMode.entries.firstOrNull { it.code == ack.status }
                // A chapter acked with another mode or another id is only logged; the load
                // continues with the next chapter.
                if (mode != ChapterMode.InPlace || ack.chapterId != c.id) {
                    MapHelpers.logWarning("[EnvisionPlaylist] $name — chapter ${c.id}: ack id ${ack.chapterId} status ${ack.status}", LogCategory.EnvisionSession)
                }
            } catch (e: RalbeNiaPlaylistFailure.NoAnswer) {
                // A chapter with no answer after three attempts is skipped, but Unsupported and
                // NotConnected still escape and end the load.
                MapHelpers.logWarning("[EnvisionPlaylist] $name — chapter ${c.id} not acked", LogCategory.EnvisionSession)
            }
        }

        // The start item is fetched last, the others in list order.
        var entries: List<PlaylistEntry> = playlist.entries
        // Example: entries with indices 0, 1, 2, 3 and start index 1 are fetched in the order 0,
        // 2, 3, 1.
        val startedItem = entries.firstOrNull { it.item.index == playlist.startIndex.toInt() }
        if (startedItem != null) {
            entries = entries.filter { it.item.index != playlist.startIndex.toInt() } + listOf(startedItem)
        }

        // Phase 3 — one item fetch per entry, one pass.
        val describeLater = mutableListOf<PlaylistEntry>()
        for (entry in entries) {
            // The 1-based position is used only in the request label for logs.
            val position = (entry.item.index.toInt() and 0xFFFF) + 1
            // An item with no answer after three attempts is marked failed, and the loop moves to
            // the next entry.
            val ack: ItemAck = try {
                sendWithRetry("ITEM #$position", device) { client.fetchPlaylistItem(entry) } as ItemAck
            } catch (e: RalbeNiaPlaylistFailure.NoAnswer) {
                report = report.copy(failedIndices = report.failedIndices + entry.item.index)
                continue
            }
            when (ack.status()) {
                ItemStatus.OK, ItemStatus.COMPRESSED -> {
                    // The device has the item: nothing more to send.
                }
                // Unknown items that have a descriptor wait for phase 4, so the fetch pass
                // finishes first; without a descriptor they count as failed.
                ItemStatus.NOT_CACHED -> if (entry.desc != null) {
                    describeLater.add(entry)
                } else {
                    MapHelpers.logWarning("[EnvisionPlaylist] $name — ${entry.label} unknown to the device and not describable", LogCategory.EnvisionSession)
                    report = report.copy(failedIndices = report.failedIndices + entry.item.index)
                }
                // Refused items are kept apart from failures, and the verdict below subtracts them
                // from the expected count.
                ItemStatus.TOO_CLOSE_TO_SUN -> report = report.copy(refusedIndices = report.refusedIndices + entry.item.index)
                else              -> {
                    MapHelpers.logWarning("[EnvisionPlaylist] $name — ${entry.label}: item status ${ack.raw}", LogCategory.EnvisionSession)
                    report = report.copy(failedIndices = report.failedIndices + entry.item.index)
                }
            }
        }

        // Phase 4 — descriptors for the items the device did not know.
        for (entry in describeLater) {
            // Only entries with a descriptor were deferred, so this guard just unwraps it.
            val desc = entry.desc ?: continue
            if (!sendDescriptor(desc, client, device)) {
                MapHelpers.logWarning("[EnvisionPlaylist] $name — ${entry.label}: descriptor not accepted", LogCategory.EnvisionSession)
                report = report.copy(failedIndices = report.failedIndices + entry.item.index)
            }
        }

        // Phase 5 — END; its ack carries the device's count of usable items.
        try {
            // received is set only when END is acked; otherwise it stays null and the load is
            // logged as incomplete.
            val done: EndAck = sendWithRetry("END", device) { client.fetchPlaylistEnd() } as EndAck
            report = report.copy(received = done.count)
        } catch (e: RalbeNiaPlaylistFailure.NoAnswer) {
            MapHelpers.logWarning("[EnvisionPlaylist] $name — END not acked", LogCategory.EnvisionSession)
        }

        // Elapsed time in seconds with one decimal, formatted in the default locale. Example: 2345
        // ms gives 2.3.
        val elapsed = String.format("%.1f", (System.currentTimeMillis() - started).toDouble() / 1000)
        val score = report.received?.toString() ?: "no END ack"
        // Complete only when the device's count equals the entries minus the refused ones.
        // Example: 10 items with 2 refused needs received = 8; a count of 7 or a missing END ack
        // gives the warning.
        val verdict = if (report.received != null && report.received!!.toInt() == report.count - report.refusedIndices.size) "" else " \u26A0\uFE0F incomplete"
        MapHelpers.logInfo(AppLogger.instance, "[EnvisionPlaylist] $name — loaded in ${elapsed} s: $score/${report.count} usable, ${report.refusedIndices.size} refused, ${report.failedIndices.size} failed$verdict", LogCategory.EnvisionSession)
        // The report is returned even when the verdict is incomplete; callers read its lists and
        // received count.
        return report
    }

    /**
     * Sends the selection through the retry loop and logs it. The bridge's listener is notified
     * only for statuses that moved the cursor, and the ack is returned whatever its status.
     */
    suspend fun select(
        selection: PlaylistSelect,
        client: PlaylistClient,
        device: DeviceSession
    ): PlaylistSelectAck {
        // Query errors are retried here as elsewhere, but this exchange does not take the
        // peripheral lock.
        val ack = sendWithRetry("SELECT", device) { client.selectPlaylist(selection) } as PlaylistSelectAck
        // A relative selection logs its raw index as a signed step; an absolute one logs it as a
        // 1-based position.
        val target = if (selection.isRelative)
            "step ${selection.rawIndex.toInt()}"
        else
            "jump #${(selection.rawIndex.toInt() and 0xFFFF) + 1}"
        MapHelpers.logInfo(AppLogger.instance, "[EnvisionPlaylist] ${device.name} — $target${if (selection.enterMode) " (enter)" else ""}: status ${ack.status}, cursor #${(ack.index.toInt() and 0xFFFF) + 1}", LogCategory.EnvisionSession)
        // The cursor moved: tell the bridge's listener.
        val moved = ack.resolveStatus()
        // TooCloseToSun still moved the cursor, so it notifies like Ok; every other status sends
        // no event.
        if (moved == JumpStatus.Ok || moved == JumpStatus.TooCloseToSun) {
            // isFromButton is false because this move was commanded here, not from the device's
            // button.
            bridge.onChange?.invoke(
                CursorMovedEvent(
                    peripheralID = device.peripheralId,
                    playlistId = selection.playlistId.toUInt(),
                    index = ack.index.toUShort(),
                    isFromButton = false
                )
            )
        }
        return ack
    }

    /**
     * Fetches and logs the device's playlist info at connection.
     * false when the info could not be fetched.
     */
    suspend fun checkConnection(device: UniDevice): Boolean {
        // A null info (not connected or fetch failure) gives false; otherwise the result is
        // whether the info's status is OK.
        val info = getPlaylistInfo(device) ?: return false
        MapHelpers.logInfo(AppLogger.instance, "[EnvisionPlaylist] ${device.name} — at connection: $info", LogCategory.EnvisionSession)
        return info.isStatusOk()
    }

    /** Removes the device's playlist. false when not connected or when the
     *  clear could not be verified. */
    suspend fun clearPlaylist(device: UniDevice): Boolean {
        // Without a session nothing is sent and the result is false.
        val session = session.findSession(device) ?: return false
        val envisionScope = session
        val client = PlaylistClient(envisionScope.transport)
        // Cancellation is rethrown so the caller's coroutine still stops; any other exception is
        // logged and gives false.
        return try {
            withPeripheralLock(envisionScope) {
                client.clearPlaylist(device)
                MapHelpers.logInfo(AppLogger.instance, "[EnvisionPlaylist] ${device.name} — clear sent", LogCategory.EnvisionSession)
                // true only means clearPlaylist returned without throwing.
                true
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            MapHelpers.logWarning("[EnvisionPlaylist] ${device.name} — clear not verified: ${e.message}", LogCategory.EnvisionSession)
            false
        }
    }

    /** The device's playlist info, or null when not connected or on failure. */
    suspend fun getPlaylistInfo(device: UniDevice): PlaylistInfo? {
        // Same pattern as clearPlaylist: no session gives null, the fetch runs under the lock, and
        // any non-cancellation error is logged and gives null.
        val session = session.findSession(device) ?: return null
        val envisionScope = session
        val client = PlaylistClient(envisionScope.transport)
        return try {
            withPeripheralLock(envisionScope) { client.fetchPlaylistInfo() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            MapHelpers.logInfo(AppLogger.instance, "[EnvisionPlaylist] ${device.name} — no playlist info: ${e.message}", LogCategory.EnvisionSession)
            null
        }
    }

    // MARK: Exchange engine

    /** Up to 3 attempts per request. A lost link or an unsupported command
     *  ends the request at once ([handleQueryError]); after 3 failed attempts
     *  the request fails with [RalbeNiaPlaylistFailure.NoAnswer]. */
    private suspend fun sendWithRetry(
        label: String,
        scope: DeviceSession,
        block: suspend () -> Any
    ): Any {
        // The attempts run one right after another, with no delay between them.
        val attempts = 3
        var attempt = 0
        while (attempt < attempts) {
            try {
                // Only RalbeNiaQueryError is retried; any other exception leaves at once.
                // handleQueryError throws on Unsupported, NotConnected and LinkLost, so only the
                // remaining query errors use up an attempt.
                return block()
            } catch (error: RalbeNiaQueryError) {
                // handleQueryError may throw first, so the attempt log and count only run for
                // errors worth retrying.
                handleQueryError(error, scope)
                MapHelpers.logInfo(AppLogger.instance, "[EnvisionPlaylist] $label attempt ${attempt + 1}/$attempts failed: ${error.message}", LogCategory.EnvisionSession)
                ++attempt
            }
        }
        // Reached after the third retryable failure. Callers catch NoAnswer to skip one chapter,
        // item or END without ending the load.
        throw RalbeNiaPlaylistFailure.NoAnswer("no answer: $label")
    }

    /** Sends one item descriptor, up to 3 attempts. true once the device
     *  reports the item as available. */
    private suspend fun sendDescriptor(
        desc: ItemDescRequest,
        client: PlaylistClient,
        device: DeviceSession
    ): Boolean {
        // NOT_CACHED and retryable query errors each use up an attempt. Any other status gives
        // false at once, and exceptions that are not query errors propagate.
        val attempts = 3
        repeat(attempts) {
            try {
                val ack = client.fetchItemDesc(desc)
                when (ack.status()) {
                    ItemStatus.OK, ItemStatus.COMPRESSED -> return true
                    ItemStatus.NOT_CACHED -> { /* still unknown to the device: try again */ }
                    else              -> return false
                }
            } catch (e: RalbeNiaQueryError) {
                // Fatal query errors leave here as playlist failures; the others fall through to
                // the next attempt.
                handleQueryError(e, device)
            }
        }
        // All three attempts ended with NOT_CACHED or a retryable error.
        return false
    }

    private suspend fun <T> withPeripheralLock(device: DeviceSession, block: suspend () -> T): T {
        // The map is a plain LinkedHashMap that coroutines on several threads can reach, so lookup
        // and creation are synchronized. The same Mutex is reused for later calls on that
        // peripheral.
        val mutex = synchronized(mutexes) {
            mutexes.getOrPut(device.peripheralId) { Mutex() }
        }
        // Mutex is not reentrant: a block that asks for the lock of the same peripheral again
        // would suspend forever.
        return mutex.withLock { block() }
    }

    private companion object {
        /** Turns the query errors that make retrying pointless into playlist failures. */
        private fun handleQueryError(e: RalbeNiaQueryError, device: DeviceSession) {
            // For Unsupported, the command is marked unsupported on the session before the failure
            // is thrown. Any other query error returns normally, and the caller tries again.
            when (e) {
                is RalbeNiaQueryError.Unsupported -> {
                    device.markCommandUnsupported(e.command)
                    throw RalbeNiaPlaylistFailure.Unsupported()
                }
                is RalbeNiaQueryError.NotConnected, is RalbeNiaQueryError.LinkLost -> {
                    throw RalbeNiaPlaylistFailure.NotConnected()
                }
                else -> {}
            }
        }
    }
}
