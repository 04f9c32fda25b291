/*
 * Stand-in for the smart telescope, a device that can't be had here: a small program on this
 * machine that listens on the telescope's ports and answers the link protocol that
 * app.discovery.TelescopeCommands and the EVService sockets speak. The app reaches it through the
 * setting `telescope.host` (a system property that app.events3.NetworkWatcher reads where it takes
 * the telescope's address; set it to this machine, e.g. 127.0.0.1).
 *
 *   13008 REP: commands. A command is a FlatBuffers envelope (token 0, seq 1, type 2, payload 3);
 *              each gets a response envelope (seq 1, type 2, payload 3, status 4).
 *   13007 PUB: events, a table with the event code in slot 0 and its sub-table in slot code + 1.
 *   13009 PUB: frames: a table with the metadata table in slot 0 (time 1, geo position 2, mode 3,
 *              its own place 4: the latitude, longitude and altitude that 7 set, zeros before any;
 *              frame id 5, tracking id 6, exposure time in µs 8, gain 9) and the JPEG
 *              picture in slot 2.
 *
 * In the live view (pipeline mode 1), while a client holds the master token, it streams an exposure
 * every 250 ms on the frames port.
 *
 * It keeps a small telescope state (position, goto target, tracking, the system state bits and
 * the master client, the pipeline mode) and answers from it: 1 and 92 identify (and grant the master token), 2
 * releases it, 6 and 7 set its time and place (state bits 2 and 1), 45 and 46 align (the aligning state bit for a moment, then aligned and tracking), 3 status (slot 4: the system table, its state mask, pipeline mode and product id), 56 system info (its network name,
 * channel, enabled), 13 set Wi-Fi access point (keeps its name, password and channel), 78 and 80 list and delete
 * the observations stored on its disk, 21 goto (moves to the target, then tracks and observes), 17 move (turns at
 * the two axis speeds until a zero speed or a stop), 83 move focus (payload slot 50 kind 0 by slot 51's steps, another kind to
 * them) and 84 save the focus position, both in the system table, 48 stop, 38 and 43 start and stop tracking, 4 set mode (an Enhanced Vision mode stacks exposures and sends the stack
 * as a frame after each one; another mode ends the stack), 51 take picture (sends the current picture as a frame: in an
 * Enhanced Vision mode the last stack), 9 and 8
 * the exposure time (µs, payload slot 6) and gain (slot 4), 44 auto exposure (slot 25, state bit 12), 55 and 54 disable and enable
 * auto power-off (state bit 16 set and cleared, as a SystemInfo event too), 61 and 62 the black and white points (-1..1), 95 the LED levels, 39 the disk space (the share in use and
 * the full frames that still fit), 26 a science capture (payload slot 0 its purpose; slot 39 the capture table: its
 * target table holds the gain, the exposure time in µs and the end time in seconds, then the cadence in ms): purpose 3,
 * the dark frames, only takes the settings; purpose 2, the device settings' dark frame, takes as many frames as its cadence slot says; any other purpose starts a mission in the science mode (16, satellite,
 * for purpose 18) whose timers (system table slots 7 and 8) run from now to the end time, taking an exposure per
 * exposure time or cadence, each using one full frame of the disk, then goes back to live view. The pictures are small star fields drawn for
 * the pointed position, each exposure with its own noise, its signal in proportion to the exposure time and the gain, then
 * stretched between the black and white points. Other commands are answered Not Implemented (3). Commands that need the
 * master token and don't hold it are answered Not Permitted (2).
 *
 *   13001 raw TCP: a firmware image, sent after command 60 (push firmware: size in payload slot 30,
 *              SHA-1 in slot 15, version in slot 57), read up to the sender's FIN. 60 is answered
 *              once the image is in: Ok when its size and SHA-1 are the announced ones, else Error
 *              (4). 30 (reboot) then restarts it a second after the answer, into the new image: the link
 *              drops (its peers are closed), [firmwareMajor].[firmwareMinor] become the pushed version and
 *              [firmwareHash] the image's SHA-1, with no client holding the master token. 15 (device info, payload
 *              slot 2) reports them and [firmwarePatch] (major 0, minor 1, hash 2, patch 7).
 */
package telescope

import app.telescope.protocol.Message
import com.google.flatbuffers.FlatBufferBuilder
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class TelescopeStandIn(host: String = "127.0.0.1", networkName: String = "telescope-stand-in") {

    /** The access point (13, payload slot 11: name 0, channel 1, password 3): its name, channel (0 auto) and password. */
    @Volatile var networkName = networkName
    @Volatile var wifiChannel = 6
    @Volatile var wifiPassword = ""
    /** Its product id, reported in the system table (slot 6) when set. */
    @Volatile var productId = ""
    /** The observations stored on its disk, which 78 lists and 80 deletes by path. */
    val storedObservations = CopyOnWriteArrayList<StoredObservation>()
    /** The dark frame (26 with purpose 2): the frames that the last one took (its capture's cadence slot). */
    @Volatile var darkFrames = 0

    // Telescope state, in degrees.
    @Volatile var ra = 0.0
    @Volatile var dec = 90.0
    @Volatile var targetRa = 0.0
    @Volatile var targetDec = 90.0
    @Volatile var targetName: String? = null
    @Volatile var tracking = false
    @Volatile var aligned = false
    /** The axis speeds of the last move command (-100..100 each). */
    @Volatile var moveSpeeds = 0 to 0
    @Volatile var stateMask = 0L
    /** The pipeline mode byte (EnumNames.ViewModes): 1 LiveView, 2 EnhancedVision, ... */
    @Volatile var mode: Byte = 1
    /** The frames sent so far, and the exposures in the current stack. */
    @Volatile var frameId = 0L
    @Volatile var stackCount = 0
    /** The three LED levels of the last LED command (95, payload slot 58: a table of three bytes). */
    @Volatile var leds = listOf(0, 0, 0)
    /** The camera settings: exposure time in µs, gain (0..500), black and white points (-1..1, 0 leaves the levels). */
    @Volatile var exposureUs = 10_000
    @Volatile var gain = 0
    @Volatile var blackPoint = 0f
    @Volatile var whitePoint = 0f
    /** Auto exposure (44, payload slot 25), reported as bit 12 of the state mask. */
    @Volatile var autoExposure = false
    @Volatile var masterToken: ByteArray? = null
    @Volatile var masterName: String? = null
    @Volatile var firmwareMajor = 1
    @Volatile var firmwareMinor = 0
    @Volatile var firmwarePatch = 0
    @Volatile var firmwareHash = "0000000000000000000000000000000000000000"
    /** The focuser's position and its saved position, in motor steps (system table slot 11). */
    @Volatile var focusSteps = 0
    @Volatile var savedFocusSteps = 0
    /** The time (ms since the epoch) and the place (latitude, longitude in degrees, altitude in metres) that 6 and 7 set. */
    @Volatile var timeMs = 0L
    @Volatile var location: Triple<Double, Double, Double>? = null
    /** The disk: the share in use (percent) and the full frames that still fit. */
    @Volatile var diskUsedPercent = 12
    @Volatile var fullFramesLeft = 50_000L
    /** The running science mission's start and end (seconds), 0 when none runs. */
    @Volatile var missionStart = 0L
    @Volatile var missionEnd = 0L
    @Volatile private var mission: Thread? = null
    /** The version that a verified push stages, started by the next reboot. */
    @Volatile private var stagedVersion: Pair<Pair<Int, Int>, String>? = null
    /** Set by 30 (reboot): the command peer drops the link once it has answered. */
    @Volatile private var rebooting = false

    private val address = InetAddress.getByName(host)
    private val commandServer = ServerSocket(COMMAND_PORT, 50, address)
    private val eventServer = ServerSocket(EVENT_PORT, 50, address)
    private val frameServer = ServerSocket(FRAME_PORT, 50, address)
    private val transferServer = ServerSocket(TRANSFER_PORT, 50, address)
    // Each received image: its size and SHA-1 (hex).
    private val uploads = java.util.concurrent.LinkedBlockingQueue<Pair<Long, String>>()
    private val subscribers = CopyOnWriteArrayList<ZmtpPeer>()
    private val frameSubscribers = CopyOnWriteArrayList<ZmtpPeer>()
    private var stack: DoubleArray? = null
    private var stacker: Thread? = null
    @Volatile private var stopped = false
    private var mover: Thread? = null

    init {
        thread(isDaemon = true, name = "telescope-commands") { acceptLoop(commandServer) { serveCommands(it) } }
        thread(isDaemon = true, name = "telescope-events") { acceptLoop(eventServer) { subscribers.add(ZmtpPeer(it, "PUB")) } }
        thread(isDaemon = true, name = "telescope-frames") { acceptLoop(frameServer) { frameSubscribers.add(ZmtpPeer(it, "PUB")) } }
        thread(isDaemon = true, name = "telescope-transfer") { acceptLoop(transferServer) { receiveImage(it) } }
        thread(isDaemon = true, name = "telescope-live") {
            while (!stopped) {
                if (mode.toInt() == 1 && masterToken != null) sendFrame(exposure())
                Thread.sleep(LIVE_MS)
            }
        }
    }

    private fun acceptLoop(server: ServerSocket, onPeer: (java.net.Socket) -> Unit) {
        while (!stopped) {
            val socket = try { server.accept() } catch (_: Exception) { return }
            thread(isDaemon = true) { try { onPeer(socket) } catch (_: Exception) { socket.close() } }
        }
    }

    private fun serveCommands(socket: java.net.Socket) {
        val peer = ZmtpPeer(socket, "REP")
        while (!stopped) {
            val parts = peer.readMessage()
            // The link's service beats on the command socket with an empty request (shutdown()) and reads no reply: it gets none.
            if (parts.last().isEmpty()) continue
            // A REQ peer puts an empty delimiter before the body.
            val reply = answer(parts.last())
            peer.sendMessage(ByteArray(0), reply)
            // A reboot drops the link: the app's sockets connect again to the new image.
            if (rebooting) {
                rebooting = false
                // A telescope goes down a moment after its answer, and the new image starts with no client.
                Thread.sleep(REBOOT_MS)
                stagedVersion?.let { (version, sha1) ->
                    firmwareMajor = version.first
                    firmwareMinor = version.second
                    firmwareHash = sha1
                    stagedVersion = null
                }
                masterToken = null
                masterName = null
                (subscribers + frameSubscribers + peer).forEach { it.socket.close() }
                subscribers.clear()
                frameSubscribers.clear()
                return
            }
        }
    }

    /** Answers one command envelope with a response envelope. */
    @Synchronized
    fun answer(command: ByteArray): ByteArray {
        val bb = ByteBuffer.wrap(command).order(ByteOrder.LITTLE_ENDIAN)
        val envelope = Message.fromBuffer(bb)
        val type = envelope.type()
        val seq = envelope.seqId().toInt()
        val payload = envelope.payload()
        val tokenField = envelope.fieldOffset(4)
        val token = if (tokenField != 0) {
            ByteArray(envelope.vectorLength(tokenField)) { bb.get(envelope.vectorStart(tokenField) + it) }
        } else null

        val out = FlatBufferBuilder()
        var status = 0
        var body = 0
        val master = masterToken
        if (type !in NO_TOKEN_TYPES && (master == null || token == null || !master.contentEquals(token))) {
            status = 2
        } else when (type) {
            1, 92 -> {
                val name = payload?.string(33) ?: ""
                // Type 1 asks to become master, which is granted when no other client holds it;
                // type 92 only tells the client whether it is the master.
                if (type == 1 && (masterToken == null || masterName == name)) {
                    masterName = name
                    if (masterToken == null) masterToken = UUID.randomUUID().toString().toByteArray()
                }
                val granted = if (masterName == name) masterToken else null
                val vector = out.createByteVector(granted ?: ByteArray(0))
                body = table(out) { out.addOffset(1, vector, 0) }
            }
            2 -> {
                masterToken = null
                masterName = null
            }
            3 -> {
                val state = systemTable(out)
                body = table(out) { out.addOffset(4, state, 0) }
            }
            56 -> {
                val essid = out.createString(networkName)
                body = table(out) {
                    out.addOffset(10, essid, 0)
                    out.addShort(12, wifiChannel.toShort(), 0)
                    out.addBoolean(23, true, false)
                }
            }
            21 -> status = goTo(payload)
            45, 46 -> align()
            17 -> status = move(payload)
            48 -> {
                mover?.interrupt()
                tracking = false
                stateMask = stateMask and (OBSERVING or STARTING or GOTO).inv()
            }
            60 -> status = pushFirmware(payload)
            54, 55 -> {
                stateMask = if (type == 55) stateMask or AUTO_POWER_OFF_DISABLED else stateMask and AUTO_POWER_OFF_DISABLED.inv()
                publishSystemInfo()
            }
            6 -> status = setTime(payload)
            7 -> status = setLocation(payload)
            15 -> {
                val hash = out.createString(firmwareHash)
                out.startTable(8)
                out.addShort(0, firmwareMajor.toShort(), 0)
                out.addShort(1, firmwareMinor.toShort(), 0)
                out.addShort(7, firmwarePatch.toShort(), 0)
                out.addOffset(2, hash, 0)
                val info = out.endTable()
                body = table(out) { out.addOffset(2, info, 0) }
            }
            30 -> rebooting = true
            4 -> status = setMode(payload)
            51 -> status = takePicture(payload)
            9 -> exposureUs = payload?.fieldOffset(4 + 2 * 6)?.takeIf { it != 0 }?.let { payload.buffer.getInt(payload.position + it) } ?: exposureUs
            8 -> gain = payload?.short(4) ?: gain
            61 -> blackPoint = payload?.level(31) ?: blackPoint
            62 -> whitePoint = payload?.level(32) ?: whitePoint
            44 -> {
                autoExposure = payload?.let { p -> p.fieldOffset(4 + 2 * 25).let { it != 0 && p.buffer.get(p.position + it).toInt() != 0 } } == true
                publishSystemInfo()
            }
            38 -> tracking = true
            39 -> {
                out.startTable(2)
                out.addByte(0, diskUsedPercent.toByte(), 0)
                out.addInt(1, fullFramesLeft.toInt(), 0)
                val disk = out.endTable()
                body = table(out) { out.addOffset(8, disk, 0) }
            }
            26 -> status = science(payload)
            13 -> status = setAccessPoint(payload)
            78 -> body = listObservations(out)
            80 -> status = if (storedObservations.removeIf { it.path == payload?.string(23) }) 0 else 6
            43 -> tracking = false
            83 -> payload?.let { focus ->
                // MoveFocus: kind 0 (payload slot 50) moves by the steps in slot 51, another kind goes to them.
                val kind = focus.fieldOffset(4 + 2 * 50).let { if (it != 0) focus.buffer.get(focus.position + it).toInt() else 0 }
                focusSteps = (if (kind == 0) focusSteps + focus.short(51) else focus.short(51)).coerceIn(-32768, 32767)
            }
            84 -> savedFocusSteps = focusSteps
            95 -> leds = payload?.fieldOffset(4 + 2 * 58)?.takeIf { it != 0 }?.let { field ->
                val table = Message(0).also { it.init(payload.indirect(field + payload.position), payload.buffer) }
                List(3) { led -> table.fieldOffset(4 + 2 * led).let { if (it != 0) table.buffer.get(table.position + it).toInt() and 0xFF else 0 } }
            } ?: leds
            else -> status = 3
        }
        out.startTable(5)
        out.addInt(1, seq, 0)
        out.addByte(2, type.toByte(), 0)
        if (body != 0) out.addOffset(3, body, 0)
        out.addByte(4, status.toByte(), 0)
        out.finish(out.endTable())
        return out.sizedByteArray()
    }

    /** Goto: the settings table (payload slot 13) holds the targets as (time, ra, dec) structs. */
    private fun goTo(payload: Message?): Int {
        val settingsField = payload?.fieldOffset(30) ?: 0
        if (payload == null || settingsField == 0) return 6
        val settings = Message(0).also { it.init(payload.indirect(settingsField + payload.position), payload.buffer) }
        val targets = settings.fieldOffset(6)
        if (targets == 0 || settings.vectorLength(targets) == 0) return 6
        // The app writes the targets in reverse list order, so its first target is the last.
        val first = settings.vectorStart(targets) + 24 * (settings.vectorLength(targets) - 1)
        val mode = settings.fieldOffset(4).let { if (it != 0) settings.buffer.get(settings.position + it) else 0 }
        targetRa = settings.buffer.getDouble(first + 8)
        targetDec = settings.buffer.getDouble(first + 16)
        targetName = payload.string(63)
        tracking = false
        stateMask = (stateMask and OBSERVING.inv()) or STARTING or GOTO
        publishGotoInfo(true, mode)
        mover?.interrupt()
        mover = thread(isDaemon = true, name = "telescope-goto") { move(mode) }
        return 0
    }

    /** Align: the mount aligns (the aligning bit) for a moment, then is aligned and tracks; each state goes out as a SystemInfo event. */
    private fun align() {
        mover?.interrupt()
        tracking = false
        aligned = false
        stateMask = (stateMask and OBSERVING.inv()) or ALIGNING
        publishSystemInfo()
        mover = thread(isDaemon = true, name = "telescope-align") {
            try {
                Thread.sleep(ALIGN_MS)
                aligned = true
                tracking = true
                stateMask = (stateMask and ALIGNING.inv()) or OBSERVING
                publishSystemInfo()
            } catch (_: InterruptedException) {
            }
        }
    }

    /** Move: the speed table (payload slot 1) holds the two axis speeds; the mount turns at that rate until they are zero. */
    private fun move(payload: Message?): Int {
        val speedField = payload?.fieldOffset(4 + 2 * 1) ?: 0
        if (payload == null || speedField == 0) return 6
        val speeds = Message(0).also { it.init(payload.indirect(speedField + payload.position), payload.buffer) }
        val (x, y) = speeds.short(0) to speeds.short(1)
        moveSpeeds = x to y
        mover?.interrupt()
        if (x != 0 || y != 0) mover = thread(isDaemon = true, name = "telescope-move") {
            try {
                while (true) {
                    Thread.sleep(STEP_MS)
                    ra = (ra + x * STEP / 100 + 360) % 360
                    dec = (dec - y * STEP / 100).coerceIn(-90.0, 90.0)
                }
            } catch (_: InterruptedException) {
            }
        }
        return 0
    }

    /** The system table of a status reply or a SystemInfo event: the state mask (slot 0), the pipeline mode (slot 1), while a mission runs its pipeline and file timers (slots 7 and 8), and the focuser's steps and saved steps (slot 11). */
    private fun systemTable(out: FlatBufferBuilder): Int {
        val timers = if (missionEnd != 0L) Message.createLongPair(out, missionStart, missionEnd) to Message.createLongPair(out, missionStart, missionEnd) else null
        out.startTable(2)
        out.addShort(0, focusSteps.toShort(), 0)
        out.addShort(1, savedFocusSteps.toShort(), 0)
        val focus = out.endTable()
        val product = productId.takeIf { it.isNotEmpty() }?.let { out.createString(it) }
        out.startTable(12)
        out.addInt(0, (if (autoExposure) stateMask or AUTO_EXPOSURE else stateMask).toInt(), 0)
        product?.let { out.addOffset(6, it, 0) }
        out.addOffset(11, focus, 0)
        out.addByte(1, mode, 0)
        timers?.let { (pipeline, file) ->
            out.addOffset(7, pipeline, 0)
            out.addOffset(8, file, 0)
        }
        return out.endTable()
    }

    /** A science capture (command 26): purpose 3 takes the dark frames' settings; any other starts a mission until its end time. */
    private fun science(payload: Message?): Int {
        val captureField = payload?.fieldOffset(4 + 2 * 39) ?: 0
        if (payload == null || captureField == 0) return 6
        val purpose = payload.fieldOffset(4).let { if (it != 0) payload.buffer.get(payload.position + it).toInt() else 0 }
        val capture = Message(0).also { it.init(payload.indirect(captureField + payload.position), payload.buffer) }
        val targetField = capture.fieldOffset(4)
        var end = 0L
        if (targetField != 0) {
            val target = Message(0).also { it.init(capture.indirect(targetField + capture.position), capture.buffer) }
            gain = target.short(0)
            target.fieldOffset(6).takeIf { it != 0 }?.let { exposureUs = target.buffer.getInt(target.position + it) }
            end = target.fieldOffset(8).let { if (it != 0) target.buffer.getLong(target.position + it) else 0L }
        }
        if (purpose == 3) return 0
        if (purpose == 2) {
            darkFrames = capture.short(1)
            return 0
        }
        val cadenceMs = capture.short(1).toLong()
        mission?.interrupt()
        stacker?.interrupt()
        missionStart = System.currentTimeMillis() / 1000
        missionEnd = if (end > missionStart) end else missionStart + 10
        mode = if (purpose == 18) 16 else 3
        publishSystemInfo()
        mission = thread(isDaemon = true, name = "telescope-mission") {
            try {
                while (System.currentTimeMillis() / 1000 < missionEnd && fullFramesLeft > 0) {
                    sendFrame(exposure())
                    fullFramesLeft--
                    Thread.sleep(maxOf(exposureUs / 1000L, cadenceMs, STACK_MS))
                }
                missionStart = 0L
                missionEnd = 0L
                mode = 1
                publishSystemInfo()
            } catch (_: InterruptedException) {
            }
        }
        return 0
    }

    /** Set Wi-Fi access point (command 13): a new name (1 to 32 bytes) and password (none, or 8 to 63 characters) and channel; anything else is an invalid request. */
    private fun setAccessPoint(payload: Message?): Int {
        val field = payload?.fieldOffset(4 + 2 * 11) ?: 0
        if (payload == null || field == 0) return 6
        val config = Message(0).also { it.init(payload.indirect(field + payload.position), payload.buffer) }
        val name = config.string(0) ?: ""
        val password = config.string(3) ?: ""
        if (name.toByteArray().size !in 1..32 || (password.isNotEmpty() && password.length !in 8..63)) return 6
        networkName = name
        wifiPassword = password
        wifiChannel = config.short(1)
        return 0
    }

    /**
     * List observations (78): payload slot 20, one entry per stored observation: its path (slot 0) and its record
     * (slot 1: time 0, flag 2, timestamp 16, description 34, parts uploaded 32 of all 33).
     */
    private fun listObservations(out: FlatBufferBuilder): Int {
        val entries = storedObservations.map { stored ->
            val path = out.createString(stored.path)
            val description = out.createString(stored.title)
            out.startTable(35)
            out.addLong(0, stored.time, 0L)
            out.addByte(2, stored.flag, 0)
            out.addLong(16, stored.time, 0L)
            out.addInt(32, stored.partsUploaded, 0)
            out.addInt(33, stored.parts, 0)
            out.addOffset(34, description, 0)
            val record = out.endTable()
            out.startTable(2)
            out.addOffset(0, path, 0)
            out.addOffset(1, record, 0)
            out.endTable()
        }
        val vector = out.createVectorOfTables(entries.toIntArray())
        return table(out) { out.addOffset(20, vector, 0) }
    }

    /** An observation on the disk: its path, title, time (ms), record flag (2 an observation, 3 a science report) and upload parts. */
    data class StoredObservation(val path: String, val title: String, val time: Long, val partsUploaded: Int = 0, val parts: Int = 1, val flag: Byte = 2)

    private fun publishSystemInfo() {
        val out = FlatBufferBuilder()
        publishEvent(out, 1, systemTable(out))
    }

    /** Set mode (payload slot 0): an Enhanced Vision mode starts a stack, any other ends it; the new state goes out as a SystemInfo event. */
    private fun setMode(payload: Message?): Int {
        val field = payload?.fieldOffset(4) ?: 0
        mode = if (field != 0) payload!!.buffer.get(payload.position + field) else 0
        // Another mode ends a running mission.
        mission?.interrupt()
        missionStart = 0L
        missionEnd = 0L
        stacker?.interrupt()
        stacker = null
        if (mode.toInt() in EV_MODES) {
            stack = DoubleArray(WIDTH * HEIGHT)
            stackCount = 0
            stacker = thread(isDaemon = true, name = "telescope-stack") {
                try {
                    while (true) {
                        val next = exposure()
                        val sum = synchronized(this) {
                            val sum = stack ?: return@thread
                            for (i in sum.indices) sum[i] += next[i]
                            stackCount++
                            DoubleArray(sum.size) { sum[it] / stackCount }
                        }
                        sendFrame(sum)
                        Thread.sleep(STACK_MS)
                    }
                } catch (_: InterruptedException) {
                }
            }
        }
        val out = FlatBufferBuilder()
        publishEvent(out, 1, systemTable(out))
        return 0
    }

    /** Take picture: in an Enhanced Vision mode (the current one, or the one that payload slot 0 names) the last stack, else one exposure. */
    private fun takePicture(payload: Message?): Int {
        val field = payload?.fieldOffset(4) ?: 0
        val asked = if (field != 0) payload!!.buffer.get(payload.position + field).toInt() else 0
        val sum = stack
        sendFrame(if ((mode.toInt() in EV_MODES || asked in EV_MODES) && sum != null && stackCount > 0) DoubleArray(sum.size) { sum[it] / stackCount } else exposure())
        return 0
    }

    /** One exposure of the pointed field: stars placed from the position, over a dark sky with noise. */
    fun exposure(): DoubleArray {
        val stars = java.util.Random((ra * 10).toLong() * 3601 + (dec * 10).toLong())
        val noise = java.util.Random()
        val pixels = DoubleArray(WIDTH * HEIGHT) { 12 + noise.nextGaussian() * 30 }
        repeat(STARS) {
            val x = stars.nextInt(WIDTH)
            val y = stars.nextInt(HEIGHT)
            pixels[y * WIDTH + x] += 120.0 + stars.nextInt(120)
        }
        val signal = exposureUs / 10_000.0 * (1 + gain / 100.0)
        // The black point raises the dark end of the levels and the white point lowers the bright end.
        val black = 64.0 * blackPoint
        val white = 255.0 - 64.0 * whitePoint
        return DoubleArray(pixels.size) { (pixels[it] * signal - black) * 255 / (white - black) }
    }

    /** A level setting's value: the float in slot 1 of the sub-table in payload [slot]. */
    private fun Message.level(slot: Int): Float? {
        val field = fieldOffset(4 + 2 * slot)
        if (field == 0) return null
        val setting = Message(0).also { it.init(indirect(field + position), buffer) }
        return setting.fieldOffset(6).let { if (it != 0) setting.buffer.getFloat(setting.position + it) else 0f }
    }

    /** Sends [pixels] (grey levels) as a JPEG frame with its metadata to the frame subscribers. */
    @Synchronized
    fun sendFrame(pixels: DoubleArray) {
        val image = java.awt.image.BufferedImage(WIDTH, HEIGHT, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (i in pixels.indices) {
            val v = pixels[i].toInt().coerceIn(0, 255)
            image.setRGB(i % WIDTH, i / WIDTH, (v shl 16) or (v shl 8) or v)
        }
        val jpeg = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "jpg", it) }.toByteArray()
        val out = FlatBufferBuilder()
        val picture = out.createByteVector(jpeg)
        out.startTable(10)
        out.addLong(8, exposureUs.toLong(), 0)
        out.addInt(9, gain, 0)
        out.addLong(1, System.currentTimeMillis(), 0)
        out.prep(8, 16); out.putDouble(0.0); out.putDouble(0.0)
        out.addStruct(2, out.offset(), 0)
        out.addByte(3, mode, 0)
        val (latitude, longitude, altitude) = location ?: Triple(0.0, 0.0, 0.0)
        out.prep(8, 24); out.putDouble(altitude); out.putDouble(longitude); out.putDouble(latitude)
        out.addStruct(4, out.offset(), 0)
        out.addLong(5, ++frameId, 0)
        val metadata = out.endTable()
        out.startTable(3)
        out.addOffset(0, metadata, 0)
        out.addOffset(2, picture, 0)
        out.finish(out.endTable())
        val bytes = out.sizedByteArray()
        for (peer in frameSubscribers) {
            try { peer.sendMessage(bytes) } catch (_: Exception) { frameSubscribers.remove(peer) }
        }
    }

    /** Reads one image up to the sender's FIN, then closes its side. */
    private fun receiveImage(socket: java.net.Socket) = socket.use {
        val digest = java.security.MessageDigest.getInstance("SHA-1")
        val input = it.getInputStream()
        val buffer = ByteArray(8192)
        var size = 0L
        var read = input.read(buffer)
        while (read != -1) {
            digest.update(buffer, 0, read)
            size += read
            read = input.read(buffer)
        }
        uploads.put(size to digest.digest().joinToString("") { b -> "%02x".format(b) })
    }

    /** Set time: keeps the time (payload slot 2, ms since the epoch); its time is set (state bit 2), which goes out as a SystemInfo event. */
    private fun setTime(payload: Message?): Int {
        val field = payload?.fieldOffset(4 + 2 * 2) ?: 0
        if (payload == null || field == 0) return 6
        timeMs = payload.buffer.getLong(payload.position + field)
        stateMask = stateMask or TIME_SET
        publishSystemInfo()
        return 0
    }

    /** Set geolocation: keeps the place (payload slot 3, a struct of latitude, longitude, altitude); its place is set (state bit 1), as an event too. */
    private fun setLocation(payload: Message?): Int {
        val field = payload?.fieldOffset(4 + 2 * 3) ?: 0
        if (payload == null || field == 0) return 6
        val at = payload.position + field
        location = Triple(payload.buffer.getDouble(at), payload.buffer.getDouble(at + 8), payload.buffer.getDouble(at + 16))
        stateMask = stateMask or LOCATION_SET
        publishSystemInfo()
        return 0
    }

    /** Push firmware: waits for the image on the transfer port and checks it against the announced size and SHA-1. */
    private fun pushFirmware(payload: Message?): Int {
        if (payload == null) return 6
        val sizeField = payload.fieldOffset(4 + 2 * 30)
        val checksumField = payload.fieldOffset(4 + 2 * 15)
        val versionField = payload.fieldOffset(4 + 2 * 57)
        if (sizeField == 0 || checksumField == 0 || versionField == 0) return 6
        val size = payload.buffer.getLong(payload.position + sizeField)
        val checksum = (0 until payload.vectorLength(checksumField))
            .joinToString("") { "%02x".format(payload.buffer.get(payload.vectorStart(checksumField) + it)) }
        val version = Message(0).also { it.init(payload.indirect(versionField + payload.position), payload.buffer) }
        val (received, sha1) = uploads.poll(60, java.util.concurrent.TimeUnit.SECONDS) ?: return 4
        if (received != size || sha1 != checksum) return 4
        stagedVersion = (version.short(0) to version.short(1)) to sha1
        return 0
    }

    /** Slews towards the target a step at a time; once there it tracks and observes. */
    private fun move(mode: Byte) {
        try {
            while (Math.abs(targetRa - ra) > STEP || Math.abs(targetDec - dec) > STEP) {
                Thread.sleep(STEP_MS)
                ra += (targetRa - ra).coerceIn(-STEP, STEP)
                dec += (targetDec - dec).coerceIn(-STEP, STEP)
            }
            ra = targetRa
            dec = targetDec
            tracking = true
            stateMask = (stateMask and (STARTING or GOTO).inv()) or OBSERVING
            publishGotoInfo(true, mode)
        } catch (_: InterruptedException) {
        }
    }

    /** Pushes a GotoInfo event (code 2): accepted, position, mode and target type. */
    private fun publishGotoInfo(accepted: Boolean, mode: Byte) {
        val out = FlatBufferBuilder()
        out.startTable(5)
        out.addDouble(1, ra, 0.0)
        out.addDouble(2, dec, 0.0)
        out.addBoolean(0, accepted, false)
        out.addByte(3, mode, 0)
        out.addByte(4, 0, 0)
        val info = out.endTable()
        publishEvent(out, 2, info)
    }

    private fun publishEvent(out: FlatBufferBuilder, code: Int, table: Int) {
        out.startTable(code + 2)
        out.addOffset(code + 1, table, 0)
        out.addByte(0, code.toByte(), 0)
        out.finish(out.endTable())
        val bytes = out.sizedByteArray()
        for (peer in subscribers) {
            try { peer.sendMessage(bytes) } catch (_: Exception) { subscribers.remove(peer) }
        }
    }

    private inline fun table(out: FlatBufferBuilder, fields: () -> Unit): Int {
        out.startTable(PAYLOAD_FIELDS)
        fields()
        return out.endTable()
    }

    private fun Message.short(slot: Int) = fieldOffset(4 + 2 * slot).let { if (it != 0) buffer.getShort(position + it).toInt() else 0 }

    private fun Message.string(field: Int): String? {
        val o = fieldOffset(4 + 2 * field)
        return if (o != 0) readString(o + position) else null
    }

    fun close() {
        stopped = true
        mover?.interrupt()
        stacker?.interrupt()
        mission?.interrupt()
        commandServer.close()
        eventServer.close()
        frameServer.close()
        transferServer.close()
        (subscribers + frameSubscribers).forEach { it.socket.close() }
    }

    companion object {
        const val EVENT_PORT = 13007
        const val COMMAND_PORT = 13008
        const val FRAME_PORT = 13009
        const val TRANSFER_PORT = 13001
        const val PAYLOAD_FIELDS = 66
        // Commands that the app sends without the master token (TelescopeCommands.sendCommand).
        val NO_TOKEN_TYPES = setOf(3, 1, 15, 51, 39, 56, 72, 92)
        // EVSystemState bits.
        const val LOCATION_SET = 1L
        const val TIME_SET = 2L
        const val GOTO = 8L
        const val ALIGNING = 16L
        const val ALIGN_MS = 500L
        const val OBSERVING = 32L
        const val STARTING = 256L
        const val AUTO_EXPOSURE = 4096L
        const val AUTO_POWER_OFF_DISABLED = 0x10000L
        const val STEP = 1.0
        const val STEP_MS = 50L
        // The Enhanced Vision modes (EnhancedVision, PlanetEV, MoonEV, SunEV), the picture size and its stars.
        val EV_MODES = setOf(2, 10, 13, 14)
        const val WIDTH = 96
        const val HEIGHT = 64
        const val STARS = 40
        const val STACK_MS = 200L
        // The live view's pace: an exposure every 250 ms.
        const val LIVE_MS = 250L
        // A restart drops the link this long after the answer to 30.
        const val REBOOT_MS = 1000L
    }
}
