/*
 * Turns telescope commands into FlatBuffer messages and reads the telescope's replies. Each sender
 * builds a payload root table, and sendCommand then wraps it in a four-slot envelope. The envelope
 * carries a sequence id, the session's master token and the command type, and the bytes are queued
 * on the session's pipeline. While TelescopeSession.holder holds no token, sendCommand drops every
 * type outside its short allow list; only replies of type 1 or 92 store a token, so
 * requestInitialState's queries and identification have to come first. handleResponse branches on
 * each reply's type and passes the parsed tables to the session's stateManager, the analytics
 * logger, the Events flow or files in Downloads.
 */
package app.discovery

import android.graphics.ImageDecoder
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import app.discovery.FrameSink as CallbackDispatcher
import app.discovery.FrameSink as Callback3
import app.discovery.FrameSink as CommandCallback
import app.discovery.CaptureResult as CommandStatus
import app.discovery.AppController as TelescopeSession
import app.discovery.CommandResultCallback as FirmwareCallback
import app.discovery.AnalyticsTracker as AnalyticsLogger
import app.discovery.CommandToSend as PendingCommand
import app.discovery.EVMode as ConnectionMode
import app.discovery.FrameParsed as FrameMetadataEvent
import app.result2.Events
import app.result2.Failed
import app.filelog.LogCategory
import app.result2.GeneralLogger
import app.result2.Saved
import app.frames.FrameEvents
import app.handlers.HandlerLambda
import app.discovery.FrameSink as ActionHolder
import app.helpers.BuilderFactory
import app.discovery.ZoomListenerAdapter as ValueHolder
import app.json.binding.Builder
import app.location2.LocationMode
import app.location2.NetworkTimeSync
import app.location2.UniLocationManager
import app.telescope.protocol.EnumNames
import app.telescope.protocol.Message
import app.telescope.protocol.Notification as ObservationEntry
import app.discovery.ListUpdateListener as ObservationListCallback
import app.text.StringHelpers
import app.util.GeoLocation
import app.util.JobHolder
import app.util.SkyCoordinates
import app.util2.AppUtils
import app.discovery.ZoomListenerAdapter as Callback2
import app.discovery.ZoomListenerAdapter
import com.fentavel.unicore.core.ObsaLin
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.events3.ValreVikState
import java.net.InetSocketAddress

/**
 * Builds the FlatBuffer payloads of the telescope commands, hands them to the
 * command queue and handles the responses the telescope sends back.
 */
class TelescopeCommands : JobHolder() {

    /**
     * Static helpers that receive the TelescopeCommands instance as a parameter. Several take a
     * defaults bitmask in which each set bit replaces one argument with a fixed value before the
     * command is built.
     */
    companion object {

        /**
         * Reloads the storage list after a storage response (type 29). UniStorageStore sets it when
         * it is created; it stands for the direct call to it until UniStorageStore compiles.
         */
        @JvmField
        var storageReload: (() -> Unit)? = null

        /**
         * Sends through sendCommand with two arguments taken from defaults: bit 8 clear makes the
         * command urgent, and bit 0x10 set drops the callback. So 0 means urgent with callback, 8
         * means non-urgent with callback, 16 means urgent without callback, and 24 (8 or 16) means
         * non-urgent without callback. The one-line senders below each pick one of these four.
         */
        @JvmStatic
        fun sendWithDefaults(
            commands: TelescopeCommands,
            builder: Builder,
            type: Int,
            root: Int,
            callback: CommandCallback?,
            defaults: Int
        ) {
            commands.sendCommand(
                builder, type, root, (defaults and 8) == 0,
                if ((defaults and 0x10) != 0) null else callback
            )
        }

        /**
         * Starts a timed observation (command 21) for a list of sky targets. Bits of defaults
         * replace arguments: 1 sets the start time to 0, 2 drops the name, and 8 forces mode 0;
         * the callback is kept only while bit 0x20 is clear. With defaults 9 and startTime 500,
         * the command carries time 0 and mode 0.
         */
        @JvmStatic
        fun sendTimedCommand(
            commands: TelescopeCommands,
            startTime: Long,
            name: String?,
            targets: List<SkyCoordinates>,
            mode: Byte,
            value: Double,
            callback: ActionHolder?,
            defaults: Int
        ) {
            var time = startTime
            if ((defaults and 1) != 0) {
                time = 0L
            }
            var cb: ActionHolder? = null
            val targetName = if ((defaults and 2) != 0) null else name
            var targetMode = mode
            if ((defaults and 8) != 0) {
                targetMode = 0
            }
            if ((defaults and 0x20) == 0) {
                cb = callback
            }
            // Mode 1 sends nothing and leaves the recorded observation start untouched.
            if (targetMode.toInt() == 1) {
                return
            }
            val builder = Builder()
            var vector = -1
            // Strings and vectors must be created before the table that refers to them is started,
            // so the name and the target vector are built first and their offsets kept; -1 marks
            // one that was not built.
            val nameOffset = if (targetName != null) builder.createString(targetName) else -1
            if (targetMode.toInt() != 1 && !targets.isEmpty()) {
                // Each element is an inline 24-byte struct aligned to 8. The builder writes
                // downward, so the declination put first lands at the highest address: in memory
                // each struct holds time at byte 0, right ascension at 8 and declination at 16.
                builder.startVector(24, targets.size, 8)
                for (target in targets) {
                    val targetTime = target.time
                    builder.prep(8, 24)
                    builder.putDouble(target.declination)
                    builder.putDouble(target.rightAscension)
                    // The long is written by hand: space is moved down 8 bytes and the target's
                    // time is stored there through the backing ByteBuffer, after which offset()
                    // closes the struct.
                    builder.space -= 8
                    builder.bb.putLong(builder.space, targetTime)
                    builder.offset()
                }
                vector = builder.endVector()
            }
            // Settings table: slot 0 holds the mode byte, slot 1 the target vector when there are
            // targets, and slot 3 the double value.
            builder.startTable(6)
            if (vector >= 0) {
                builder.addOffset(1, vector)
            }
            builder.addByteField(targetMode, 0)
            builder.addDouble(3, value)
            val settings = builder.endTable()
            // Root payload table of 66 slots. Slot 13 points at the settings, slot 36 holds the
            // start time and slot 63 the name when present. Slot 65 is set true, as in each root
            // table started by hand in this class.
            builder.startTable(66)
            builder.addOffset(13, settings)
            builder.addLong(36, time)
            if (nameOffset >= 0) {
                builder.addOffset(63, nameOffset)
            }
            builder.addBoolean(65, true, false)
            // Queued non-urgent with the chosen callback. The same time is recorded as the
            // observation start right after queuing, not when the telescope answers.
            commands.sendCommand(builder, 21, builder.endTable(), false, cb)
            TelescopeSession.holder.get().stateManager.setObservationStart(time)
        }

        /**
         * Requests the observation list (command 78), non-urgent. The list reaches the callback
         * only through handleResponse's type 78 branch, which calls onListUpdated when the
         * callback given there is an ObservationListCallback.
         */
        @JvmStatic
        fun sendGetObservations(commands: TelescopeCommands, callback: ObservationListCallback?) {
            val builder = BuilderFactory.startTableWithFlag(66, 65, true, false)
            commands.sendCommand(builder, 78, builder.endTable(), false, callback)
        }

        /**
         * Sends command 30, the type sendReboot also sends, queued non-urgent with no callback.
         */
        @JvmStatic
        fun reset(commands: TelescopeCommands) {
            val builder = BuilderFactory.startTableWithFlag(66, 64, true, false)
            builder.addBoolean(65, true, false)
            commands.sendCommand(builder, 30, builder.endTable(), false, null)
        }

        /**
         * Reports an EV update result to analytics under ev_update. It records the error text
         * (empty when null), the session's firmware version, and success true only for
         * CommandStatus.Ok.
         */
        @JvmStatic
        fun logEvUpdate(commands: TelescopeCommands, status: CommandStatus, error: String?) {
            val bundle = Bundle()
            bundle.putString("e", error ?: "")
            bundle.putString("nevsv", TelescopeSession.holder.get().firmwareVersion)
            if (status == CommandStatus.Ok) {
                bundle.putBoolean("success", true)
            } else {
                bundle.putBoolean("success", false)
            }
            AnalyticsLogger.holder.get().addDeviceInfo(bundle, "ev_update")
        }

        @JvmStatic
        fun logStatus(status: String, commandName: String) {
            val message = "$commandName $status"
        }

        /**
         * Runs after a type 92 reply. With a token held, it only publishes the state. Without one,
         * if bit 4 of the system state is clear and the session may identify, it sends an identify
         * (command 1) whose callback is a Callback2 of kind 28; defaults 1 leaves bit 2 clear, so
         * that callback is kept. In every other case it publishes.
         */
        @JvmStatic
        fun refreshIdentity(commands: TelescopeCommands) {
            val holder = TelescopeSession.holder
            if (holder.get().evToken != null) {
                holder.get().stateManager.publish()
                return
            }
            if (!holder.get().stateManager.currentState().systemState.hasBit4() && holder.get().canIdentify) {
                sendIdentifyDefault(commands, Callback2(28), 1)
                return
            }
            holder.get().stateManager.publish()
        }

        /**
         * Builds a 7-slot Wi-Fi table in cb and returns its offset for the caller to place in a
         * root table: slot 0 holds the SSID, slot 3 the password, slot 4 the APN config, and slot
         * 2 is true when the password is not empty. All strings are created before startTable
         * because no other object can be built while a table is open.
         */
        @JvmStatic
        fun createWifiConfig(cb: Builder, ssid: String, password: String, cellularApnConfig: String?): Int {
            val ssidOffset = cb.createString(ssid)
            val pwdOffset = cb.createString(password)
            val apnOffset = cb.createString(cellularApnConfig)
            cb.startTable(7)
            cb.addOffset(0, ssidOffset)
            cb.addOffset(3, pwdOffset)
            cb.addBoolean(2, password.length > 0, false)
            cb.addOffset(4, apnOffset)
            return cb.endTable()
        }

        /**
         * Starts a capture (command 4). Bit 2 of defaults sets the start time to 0, and bit 4 sets
         * the target id to -1. A target id of zero or below is replaced with the state snapshot's
         * pendingId, or 0 when there is none. The capturing flag is set as soon as the command is
         * queued; the type 4 reply clears it on failure or in Demo mode.
         */
        @JvmStatic
        fun sendTimeRequest(commands: TelescopeCommands, mode: Byte, startTime: Long, targetId: Long, defaults: Int) {
            var start = startTime
            var id = targetId
            if ((defaults and 2) != 0) {
                start = 0L
            }
            if ((defaults and 4) != 0) {
                id = -1L
            }
            val builder = Builder()
            if (id <= 0L) {
                id = TelescopeSession.holder.get().stateManager.snapshot().pendingId ?: 0L
            }
            var config = -1
            // Example: mode 5, start 1000, id 0 and no pendingId. The time pair is built and the
            // config table is written with id 0, because start is positive. Slot 3 still stays
            // empty, since 5 is not one of the modes 2, 3, 10, 13 or 14.
            val timeOffset = if (start > 0L) Message.createLongPair(builder, start, 0L) else -1
            if (id > 0L || start > 0L) {
                builder.startTable(13)
                builder.addLong(6, id)
                val modeValue = mode.toInt()
                if (timeOffset >= 0 &&
                    (modeValue == 2 || modeValue == 10 || modeValue == 3 || modeValue == 13 || modeValue == 14)
                ) {
                    builder.addOffset(3, timeOffset)
                }
                config = builder.endTable()
            }
            builder.startTable(66)
            builder.addByteField(mode, 0)
            if (config >= 0) {
                builder.addOffset(22, config)
            }
            builder.addBoolean(65, true, false)
            // Defaults 24 queues the command non-urgent with no callback, so its outcome is seen
            // only in handleResponse's type 4 branch.
            sendWithDefaults(commands, builder, 4, builder.endTable(), null, 24)
            TelescopeSession.holder.get().stateManager.setCapturing(true)
        }

        /**
         * Identifies with no custom name; bit 2 of defaults drops the callback. refreshIdentity
         * passes 1, which keeps it.
         */
        @JvmStatic
        fun sendIdentifyDefault(commands: TelescopeCommands, callback: Callback2?, defaults: Int) {
            commands.sendIdentify(null, if ((defaults and 2) != 0) null else callback)
        }

        /**
         * The identification of identifyClient was refused before it was answered (kind 25 of
         * app.holder.ValueHolder): only logged, as ZoomListenerAdapter does for that kind; a
         * received response is handled by handleResponse.
         */
        @JvmStatic
        fun handleFailure(commands: TelescopeCommands) {
            GeneralLogger.warn("[identify] not accepted (kind=25)")
        }
    }

    /** Without a time no start time is sent; without a target id the current target's is sent. */
    fun sendTimeRequest(mode: Byte, timeout: Long = 0L, targetId: Long = -1L) =
        sendTimeRequest(this, mode, timeout, targetId, 0)

    /**
     * Sets a level (command 20) as a one-byte struct stored inline in root slot 42. The byte is
     * level cut to 8 bits, so 300 is sent as 44. Defaults 16: urgent, no callback.
     */
    fun setLevel(level: Int) {
        val cb = Builder()
        cb.prep(1, 1)
        cb.bb.put(--cb.space, level.toByte())
        val struct = cb.offset()
        cb.startTable(66)
        cb.addStruct(42, struct)
        cb.addBoolean(65, true, false)
        sendWithDefaults(this, cb, 20, cb.endTable(), null, 16)
    }

    /**
     * Command 46, urgent, with the callback kept (defaults 0).
     */
    @JvmOverloads
    fun sendCalibrate(callback: CommandCallback? = null) {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 46, cb.endTable(), callback, 0)
    }

    /**
     * Command 45, urgent, with the callback kept (defaults 0).
     */
    @JvmOverloads
    fun startCalibration(callback: CommandCallback? = null) {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 45, cb.endTable(), callback, 0)
    }

    /**
     * Wraps a finished payload root in the envelope and queues it. A stopped instance logs and
     * fails the callback with "is stopped". Otherwise the command passes only when the session
     * holds a token or its type is 1, 3, 15, 39, 51, 56, 72 or 92; any other type is logged and
     * its callback gets "not master". urgent is passed on to the pipeline's enqueue with the
     * command.
     */
    fun sendCommand(builder: Builder, type: Int, root: Int, urgent: Boolean, callback: CommandCallback?) {
        if (isStopped) {
            GeneralLogger.warn(
                "[sendCommand] bail: type=" + EnumNames.CommandNames[type] + " builder=" + builder +
                    " isStopped=" + isStopped
            )
            if (callback != null) {
                callback.onMessage(CommandStatus.NOk, "is stopped")
                return
            }
        } else {
            val holder = TelescopeSession.holder
            // Commands allowed before this client holds the master token.
            if (holder.get().evToken != null || type == 3 || type == 1 || type == 15 || type == 51 ||
                type == 39 || type == 56 || type == 72 || type == 92
            ) {
                // Sending from the main thread reports NOk to the callback and then throws, so
                // callers must run on a worker thread. handleResponse launches its follow-up sends
                // on Dispatchers.Default for this reason.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    callback?.onMessage(CommandStatus.NOk, "we're on MainThread!!!")
                    throw RuntimeException("Should force crash")
                }
                val session = holder.get()
                // The counter is read and advanced under seqLock, so concurrent senders never
                // share an id: with nextSeqId at 7, this command gets 7 and the next one gets 8.
                val seqId = synchronized(session.seqLock) {
                    val current = session.nextSeqId
                    session.nextSeqId = 1L + current
                    current
                }
                val token = holder.get().evToken
                // The token bytes must be written before the envelope table is started; without a
                // token the offset is 0.
                val tokenOffset = if (token != null) builder.createByteVector(token) else 0
                builder.startTable(4)
                builder.addOffset(3, root)
                // Envelope layout: the payload root in slot 3, the sequence id cut to an Int in
                // slot 1, the token in slot 0, and the command type as a byte in slot 2.
                builder.addInt(1, seqId.toInt(), 0)
                builder.addOffset(0, tokenOffset)
                builder.addByteField(type.toByte(), 2)
                builder.finish(builder.endTable())
                // After finish, the bytes of the finished message are taken from the builder and
                // stored in a PendingCommand together with the type, sequence id and callback.
                val bytes = builder.sizedByteArray()
                val command = PendingCommand(type, seqId, bytes, callback)
                holder.get().pipelineState.enqueue(urgent, command)
                return
            }
            GeneralLogger.warn("[sendCommand] bail: not master, dropping type=" + EnumNames.CommandNames[type])
            if (callback != null) {
                callback.onMessage(CommandStatus.NOk, "not master")
            }
        }
    }

    /**
     * Sets exposure (command 61). A two-slot table holds the auto flag in slot 0 and the value in
     * slot 1, referenced from root slot 31. Defaults 8: non-urgent, callback kept.
     */
    fun setExposure(auto: Boolean, value: Float, callback: Callback3?) {
        val cb = BuilderFactory.startTableWithFlag(2, 0, auto, false)
        cb.addFloat(1, value, 0.0)
        val sub = cb.endTable()
        cb.startTable(66)
        cb.addOffset(31, sub)
        cb.addBoolean(65, true, false)
        sendWithDefaults(this, cb, 61, cb.endTable(), callback, 8)
    }

    /**
     * Same layout as setExposure, but for gain: root slot 32 and command 62.
     */
    fun setGain(auto: Boolean, value: Float, callback: Callback3?) {
        val cb = BuilderFactory.startTableWithFlag(2, 0, auto, false)
        cb.addFloat(1, value, 0.0)
        val sub = cb.endTable()
        cb.startTable(66)
        cb.addOffset(32, sub)
        cb.addBoolean(65, true, false)
        sendWithDefaults(this, cb, 62, cb.endTable(), callback, 8)
    }

    /**
     * Command 38, non-urgent, no callback.
     */
    fun sendStartTracking() {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 38, cb.endTable(), null, 24)
    }

    /**
     * Asks for an observation by path (command 80), with the path string in root slot 23. The
     * plain function is wrapped in a ZoomListenerAdapter of kind 0, which is built even when
     * callback is null. Non-urgent.
     */
    fun requestObservation(observationPath: String, callback: Function1<Any?, Any?>?) {
        val cb = Builder()
        val pathOffset = cb.createString(observationPath)
        cb.startTable(66)
        cb.addOffset(23, pathOffset)
        cb.addBoolean(65, true, false)
        sendWithDefaults(this, cb, 80, cb.endTable(), ZoomListenerAdapter(callback, 0), 8)
    }

    /**
     * Command 5, non-urgent, with applyStatus as the callback.
     */
    fun sendGetStatus(applyStatus: CommandCallback?) {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 5, cb.endTable(), applyStatus, 8)
    }

    /**
     * Queues device info (15), identification (92), status (3) and system info (56) in that order.
     * All four types are on sendCommand's allow list, so they pass before any token is held; the
     * type 92 reply is what stores the token.
     */
    fun requestInitialState() {
        sendGetDeviceInfo()
        identifyClient()
        requestStatus()
        sendGetSystemInfo(HandlerLambda(17))
    }

    /** Asks the telescope for its whole state again, as when the link came up. */
    fun resync() = requestInitialState()

    /** Run once when the event link's thread starts: TelescopeCommands' own start hook. */
    fun prepare() = start()

    /**
     * Sends the phone's position (command 7) only when all of these hold: the session holds a
     * token; the fix comes from GPS, network or manual entry; the accuracy is not above
     * accuracyLimit (equal passes); and bit 1 of the system state is clear or the state is
     * unlocked. Returns true once the command is handed to sendCommand, and false when any check
     * fails.
     */
    fun sendLocation(loc: GeoLocation, callback: CommandCallback?): Boolean {
        val holder = TelescopeSession.holder
        val evToken = holder.get().evToken
        if (evToken != null) {
            val mode = loc.mode
            if ((mode == LocationMode.GPS || mode == LocationMode.NETWORK || mode == LocationMode.MANUAL) &&
                !(loc.accuracy > loc.accuracyLimit)
            ) {
                val obsaLin: ObsaLin = holder.get().stateManager.currentState()
                if ((!obsaLin.systemState.hasBit1() || !obsaLin.locked) && holder.get().evToken != null) {
                    val cb = Builder()
                    // A 24-byte struct aligned to 8 and written downward: altitude is put first
                    // and so sits highest, leaving latitude at byte 0, longitude at 8 and altitude
                    // at 16. It is stored inline in root slot 3.
                    cb.prep(8, 24)
                    cb.putDouble(loc.altitude)
                    val lon = loc.longitude
                    cb.putDouble(lon)
                    val lat = loc.latitude
                    cb.putDouble(lat)
                    val struct = cb.offset()
                    cb.startTable(66)
                    cb.addStruct(3, struct)
                    cb.addBoolean(65, true, false)
                    val p = cb.endTable()
                    val bundle = Bundle()
                    bundle.putDouble("latitude", lat)
                    bundle.putDouble("longitude", lon)
                    bundle.putBoolean("is_manual", mode == LocationMode.MANUAL)
                    AnalyticsLogger.holder.get().addDeviceInfo(bundle, "set_geoloc")
                    // Logs latitude, longitude and whether the fix is manual under set_geoloc,
                    // then sends urgent straight through sendCommand rather than sendWithDefaults.
                    sendCommand(cb, 7, p, true, callback)
                    return true
                }
            }
        }
        return false
    }

    /**
     * sendLocation with a reply function, called once the telescope answers with the result, its
     * detail and the command callback that carried them; a refused command gets no call.
     */
    fun sendLocation(loc: GeoLocation, onReply: (CommandStatus, String?, CommandCallback) -> Unit): Boolean =
        sendLocation(loc, object : CommandCallback {
            override fun onStart() {}

            // Forwards each onMessage to onReply with this object as the third argument; onStart
            // and onStop do nothing.
            override fun onMessage(captureResult: CommandStatus, str: String?) = onReply(captureResult, str, this)

            override fun onStop() {}
        })

    /**
     * Requests the full log archive (command 101), non-urgent, callback kept. handleResponse's
     * type 101 branch writes the archive to Downloads.
     */
    fun sendGetAllLogs(callback: CallbackDispatcher?) {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 101, cb.endTable(), callback, 8)
    }

    /**
     * Asks for disk space (command 39), non-urgent, no callback; the type 39 reply goes to
     * onDiskSpace. Type 39 passes sendCommand before a token is held.
     */
    fun sendGetDiskSpace() {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 39, cb.endTable(), null, 24)
    }

    /**
     * Asks for system info (command 56), non-urgent. The function, null or not, is wrapped in a
     * ValueHolder of kind 26. Separately, the type 56 reply feeds Wi-Fi details to onWifiInfo.
     */
    fun sendGetSystemInfo(callback: Function1<Any?, Any?>? = null) {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 56, cb.endTable(), ValueHolder(callback, 26), 8)
    }

    /**
     * The form of NsdDiscoveryListener's rebind poll: [callback] gets the link, the address that
     * answered and the reply status. Replies come over the command link, so the address is that
     * link's telescope address and command port; a failed reply calls nothing.
     */
    fun sendGetSystemInfo(callback: (Any?, InetSocketAddress, Any?) -> Unit) {
        // Adapts the three-argument form. callback runs only when the wrapped function receives
        // exactly true. It is given null for the link, the telescope IP from
        // TelescopeConnectionManager with ValreVikState.COMMAND_PORT, and the value itself.
        sendGetSystemInfo { ok: Any? ->
            if (ok == true) {
                val ip = TelescopeConnectionManager.getInstance().getTelescopeIp()
                callback(null, InetSocketAddress(ip, ValreVikState.COMMAND_PORT), ok)
            }
        }
    }

    /**
     * Command 15, urgent, no callback; the type 15 reply feeds onDeviceInfo.
     */
    fun sendGetDeviceInfo() {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 15, cb.endTable(), null, 16)
    }

    /**
     * Scope logs (command 68), non-urgent, callback kept; the type 68 reply writes two log files.
     */
    fun sendGetScopeLogs(callback: ActionHolder?) {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 68, cb.endTable(), callback, 8)
    }

    /**
     * Command 3, urgent, no callback; an Ok type 3 reply passes the status table to updateStatus.
     */
    fun requestStatus() {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 3, cb.endTable(), null, 16)
    }

    /**
     * Command 72, urgent, no callback; the reply feeds onTelescopeInfo. It is also sent after an
     * Ok reply of type 95.
     */
    fun sendGetTelescopeInfo() {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 72, cb.endTable(), null, 16)
    }

    /**
     * Focus motion (command 17). A 4-slot table holds direction in slot 0 and speed in slot 1,
     * both cut to 16 bits, and the reverse of forward in slot 2, so forward true writes false
     * there. Slot 3 is given offset 0. The table sits in root slot 1; non-urgent, no callback.
     */
    fun sendFocusSpeed(direction: Int, speed: Int, forward: Boolean) {
        val cb = Builder()
        cb.startTable(4)
        cb.addOffset(3, 0)
        cb.addShort(1, speed.toShort())
        cb.addShort(0, direction.toShort())
        cb.addBoolean(2, !forward, false)
        val p = cb.endTable()
        cb.startTable(66)
        cb.addOffset(1, p)
        cb.addBoolean(65, true, false)
        sendWithDefaults(this, cb, 17, cb.endTable(), null, 24)
    }

    /**
     * Command 83 with byte 0 in slot 50 and the level in slot 51; setPowerMode sends the same
     * command with 1 or 2 in slot 50. Urgent, no callback.
     */
    fun setPowerLevel(level: Short) {
        val cb = Builder()
        cb.startTable(66)
        cb.addByteField(0, 50)
        cb.addShort(51, level)
        cb.addBoolean(65, true, false)
        sendWithDefaults(this, cb, 83, cb.endTable(), null, 16)
    }

    /**
     * Command 48, urgent, no callback.
     */
    fun sendStop() {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 48, cb.endTable(), null, 16)
    }

    /**
     * Joins a Wi-Fi network (command 13). It uses the same table as createWifiConfig without the
     * APN, plus the auth mode as a 16-bit value in slot 1, placed in root slot 11. It is sent
     * urgent straight through sendCommand, with the function wrapped in a ZoomListenerAdapter of
     * kind 1. Type 13 is not on the allow list, so it needs a token.
     */
    fun configureWifi(ssid: String, password: String, authMode: Int, callback: Function1<Any?, Any?>?) {
        val cb = Builder()
        val ssidOffset = cb.createString(ssid)
        val pwdOffset = cb.createString(password)
        cb.startTable(7)
        cb.addOffset(0, ssidOffset)
        cb.addOffset(3, pwdOffset)
        cb.addShort(1, authMode.toShort())
        cb.addBoolean(2, password.length > 0, false)
        val wifiConfig = cb.endTable()
        cb.startTable(66)
        cb.addOffset(11, wifiConfig)
        cb.addBoolean(65, true, false)
        sendCommand(cb, 13, cb.endTable(), true, ZoomListenerAdapter(callback, 1))
    }

    /**
     * Brightness (command 42, a float in root slot 24) is sent only when the state is connected,
     * the pipeline mode is one of the listed viewing modes and the view is not paused; otherwise
     * the call does nothing. Non-urgent, no callback.
     */
    fun setBrightness(brightness: Float) {
        val obsaLin: ObsaLin = TelescopeSession.holder.get().stateManager.currentState()
        if (obsaLin.isConnected) {
            val mode = obsaLin.pipelineMode
            if ((mode == ViewMode.ENHANCED_VISION || mode == ViewMode.LIVE_VIEW || mode == ViewMode.SCIENCE ||
                    mode == ViewMode.PLANET || mode == ViewMode.PLANETEV || mode == ViewMode.MOON ||
                    mode == ViewMode.MOONEV || mode == ViewMode.SUN || mode == ViewMode.SUNEV ||
                    mode == ViewMode.SATELLITE) && !obsaLin.paused
            ) {
                val cb = Builder()
                cb.startTable(66)
                cb.addFloat(24, brightness, 0.0)
                cb.addBoolean(65, true, false)
                sendWithDefaults(this, cb, 42, cb.endTable(), null, 24)
            }
        }
    }

    fun sendStopTracking() {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 43, cb.endTable(), null, 16)
    }

    /**
     * Switches the observing mode (command 51, urgent, callback kept). The byte in slot 0 is
     * chosen by ViewMode's ordinal: 3 sends 2, 10 sends 10, 13 sends 14 and 14 sends 13; other
     * ordinals leave slot 0 unset. Because the match is by position, reordering ViewMode's
     * constants changes what is sent.
     */
    fun setObservingMode(forMode: ViewMode, callback: CommandCallback?) {
        val cb = Builder()
        cb.startTable(66)
        when (forMode.ordinal) {
            3 -> cb.addByteField(2, 0)
            10 -> cb.addByteField(10, 0)
            13 -> cb.addByteField(14, 0)
            14 -> cb.addByteField(13, 0)
        }
        cb.addBoolean(65, true, false)
        sendCommand(cb, 51, cb.endTable(), true, callback)
    }

    /**
     * Command 66 with the time in root slot 36, non-urgent, no callback; sendSetTime uses command
     * 6 and slot 2 instead.
     */
    fun setTimeMillis(time: Long) {
        val cb = Builder()
        cb.startTable(66)
        cb.addLong(36, time)
        cb.addBoolean(65, true, false)
        sendWithDefaults(this, cb, 66, cb.endTable(), null, 24)
    }

    /**
     * Sends the time only when NetworkTimeSync's configured source is network-based and gives a
     * positive time, and returns whether it sent. syncTimeLadder begins with the same step.
     */
    fun trySyncTimeNtp(): Boolean {
        val holder = NetworkTimeSync.STATE
        if (holder.getConfigured().fromNetwork) {
            val t = holder.getConfigured().currentTime(true)
            if (t > 0L) {
                sendSetTime(t)
                return true
            }
        }
        return false
    }

    /**
     * Empty start hook; prepare calls it.
     */
    override fun start() {}

    /**
     * A time of zero or below sends and logs nothing. Otherwise the time is logged under set_time
     * and command 6 is queued urgent with no callback, with the time in root slot 2.
     */
    fun sendSetTime(timestamp: Long) {
        if (timestamp > 0L) {
            val cb = Builder()
            cb.startTable(66)
            cb.addLong(2, timestamp)
            cb.addBoolean(65, true, false)
            val p = cb.endTable()
            val bundle = Bundle()
            bundle.putLong("timestamp", timestamp)
            AnalyticsLogger.holder.get().addDeviceInfo(bundle, "set_time")
            sendWithDefaults(this, cb, 6, p, null, 16)
        }
    }

    /**
     * Sets the telescope clock from the best source available and reports which one it used.
     * Network time gives PRECISE; failing that, the last location fix time and then the device
     * time give APPROXIMATE. When none of them is positive, nothing is sent and NONE is returned.
     * At most one set-time command goes out per call.
     */
    fun syncTimeLadder(): TimeRung {
        val holder = NetworkTimeSync.STATE
        if (holder.getConfigured().fromNetwork) {
            val t = holder.getConfigured().currentTime(true)
            if (t > 0L) {
                sendSetTime(t)
                return TimeRung.PRECISE
            }
        }
        // The location manager comes from UniLocationManager.STATE and may be absent; a missing
        // manager or fix counts as time 0.
        val locationManager = UniLocationManager.STATE.value as UniLocationManager?
        val location = locationManager?.lastLocation
        val locTime = if (location != null) location.time else 0L
        if (locTime > 0L) {
            sendSetTime(locTime)
            return TimeRung.APPROXIMATE
        }
        val deviceTime = holder.getConfigured().currentTime(false)
        if (deviceTime > 0L) {
            sendSetTime(deviceTime)
            return TimeRung.APPROXIMATE
        }
        return TimeRung.NONE
    }

    /**
     * Applies the full network setup (command 86, non-urgent, no callback). The Wi-Fi table from
     * createWifiConfig goes in root slot 11 and the network names as a string vector in slot 26.
     * Switches sit in slots 27 (Wi-Fi), 48 (cellular), 53 (WAP filtering) and 62 (NAT); NAT is the
     * only switch whose default is true.
     */
    fun configureNetworks(
        wifiSsid: String,
        wifiPassword: String,
        networks: ArrayList<String>,
        enableWifi: Boolean,
        cellularApnConfig: String?,
        enableCellular: Boolean,
        filterWap: Boolean,
        enableNat: Boolean
    ) {
        val cb = Builder()
        val wifiConfig = createWifiConfig(cb, wifiSsid, wifiPassword, cellularApnConfig)
        val netOffsets = ArrayList<Int>(networks.size)
        val iter = networks.iterator()
        // Every string is created before the vector is started, since nothing else may be built
        // while the vector is open.
        while (iter.hasNext()) {
            netOffsets.add(cb.createString(iter.next()))
        }
        val offsets = netOffsets.toIntArray()
        cb.startVector(4, offsets.size, 4)
        // Offsets are pushed from last to first because the builder fills vectors from the end,
        // which leaves networks[0] at index 0. An empty list skips the loop and yields an empty
        // vector.
        var idx = offsets.size - 1
        if (idx >= 0) {
            while (true) {
                cb.pushOffset(offsets[idx])
                if (idx == 0) break
                idx--
            }
        }
        val networksVec = cb.endVector()
        cb.startTable(66)
        cb.addOffset(11, wifiConfig)
        cb.addBoolean(27, enableWifi, false)
        cb.addBoolean(48, enableCellular, false)
        cb.addBoolean(53, filterWap, false)
        cb.addBoolean(62, enableNat, true)
        cb.addOffset(26, networksVec)
        cb.addBoolean(65, true, false)
        sendWithDefaults(this, cb, 86, cb.endTable(), null, 24)
    }

    /**
     * Identifies this client (command 92, urgent). A non-empty client name goes in both slot 33
     * and slot 54 through one shared string offset. The callback is a ValueHolder of kind 25
     * holding this instance; the type 92 reply stores or clears the token.
     */
    fun identifyClient() {
        val callback = ValueHolder(this, 25)
        val cb = Builder()
        val clientName = TelescopeSession.holder.get().clientName
        val nameOffset = if (clientName.length > 0) cb.createString(clientName) else -1
        cb.startTable(66)
        if (nameOffset >= 0) {
            cb.addOffset(33, nameOffset)
            cb.addOffset(54, nameOffset)
        }
        cb.addBoolean(65, true, false)
        val p = cb.endTable()
        sendCommand(cb, 92, p, true, callback)
    }

    /**
     * Handles one telescope reply. It logs the type and status to analytics under cmdrep and to
     * the log, then branches on the type; only the type 78 branch uses callback. Status codes read
     * here: 0 Ok, 1 Busy, 2 Not Permitted, 3 Not Implemented, 4 Error, 5 FatalError, 6 Invalid
     * Request, 7 Not Enough Space.
     */
    @Throws(FileNotFoundException::class)
    fun handleResponse(response: Message, callback: CommandCallback?) {
        val bundle = Bundle()
        bundle.putInt("t", response.type())
        bundle.putByte("s", response.status())
        AnalyticsLogger.holder.get().addDeviceInfo(bundle, "cmdrep")
        GeneralLogger.info(
            "response are : seqId = " + response.seqId() + ", type = " + response.type() +
                ", status = " + response.status()
        )
        val names = EnumNames.CommandNames
        val name = names[response.type()]
        when (response.status().toInt()) {
            0 -> GeneralLogger.info(name + " Ok")
            1 -> GeneralLogger.info(name + " Busy")
            4 -> GeneralLogger.info(name + " Error")
            5 -> GeneralLogger.info(name + " FatalError")
            3 -> logStatus("Not Implemented", name)
            2 -> logStatus("Not Permitted", name)
            6 -> logStatus("Invalid Request", name)
            7 -> logStatus("Not Enough Space", name)
        }
        when (response.type()) {
            // Reply to identify (type 1). On Ok, a non-empty token vector in slot 6 becomes the
            // session token and marks this client master. An empty vector clears the master flag
            // only when no token is held. The state is published whatever the status.
            1 -> {
                if (response.status().toInt() == 0) {
                    val payload = response.payload()
                    val vector = payload.fieldOffset(6)
                    val length = if (vector != 0) payload.vectorLength(vector) else 0
                    if (length > 0) {
                        val session = TelescopeSession.holder.get()
                        val token = ByteArray(length)
                        // Copies the vector byte by byte from the reply's buffer; masking with
                        // 0xff and casting back leaves each byte unchanged.
                        for (i in 0 until length) {
                            val offset = payload.fieldOffset(6)
                            val value = if (offset != 0) {
                                payload.buffer.get(payload.vectorStart(offset) + i).toInt() and 0xff
                            } else {
                                0
                            }
                            token[i] = value.toByte()
                        }
                        session.evToken = token
                        TelescopeSession.holder.get().stateManager.setMaster(true, false)
                    } else {
                        val holder = TelescopeSession.holder
                        if (holder.get().evToken == null) {
                            holder.get().stateManager.setMaster(false, false)
                        }
                    }
                }
                TelescopeSession.holder.get().stateManager.publish()
            }
            // An Ok type 2 reply drops the token and the master flag, after which sendCommand
            // accepts only allow-listed types.
            2 -> {
                if (response.status().toInt() == 0) {
                    val holder = TelescopeSession.holder
                    holder.get().evToken = null
                    holder.get().stateManager.setMaster(false, false)
                }
            }
            // The status table is read in place from the reply's buffer: slot 12 gives an indirect
            // offset to a table of kind 26.
            3 -> {
                if (response.status().toInt() == 0) {
                    val payload = response.payload()
                    val offset = payload.fieldOffset(12)
                    val status = if (offset != 0) {
                        Message(26).also { it.init(payload.indirect(offset + payload.position), payload.buffer) }
                    } else {
                        null
                    }
                    TelescopeSession.holder.get().stateManager.updateStatus(status!!)
                }
            }
            4 -> {
                // A failed start clears the capturing flag set in sendTimeRequest.
                if (response.status().toInt() != 0) {
                    TelescopeSession.holder.get().stateManager.setCapturing(false)
                    return
                }
                // In Demo mode even a successful start clears the capturing flag; in other modes
                // it stays set.
                val holder = TelescopeSession.holder
                if (holder.get().stateManager.currentState().ixraNixType == ConnectionMode.Demo) {
                    holder.get().stateManager.setCapturing(false)
                    return
                }
            }
            // On Ok, the disk space table from slot 20 (kind 5) goes to onDiskSpace.
            39 -> {
                val payload = response.payload()
                if (response.status().toInt() == 0 && payload != null) {
                    val stateManager = TelescopeSession.holder.get().stateManager
                    val offset = payload.fieldOffset(20)
                    val diskSpace = if (offset != 0) {
                        Message(5).also { it.init(payload.indirect(offset + payload.position), payload.buffer) }
                    } else {
                        null
                    }
                    stateManager.onDiskSpace(diskSpace!!)
                }
            }
            // An Ok reply confirms the AFD reset queued by resetAfd.
            40 -> {
                if (response.status().toInt() == 0) {
                    TelescopeSession.holder.get().stateManager.onAfdReset()
                }
            }
            // Saves the log archive in the public Downloads folder when the reply is Ok and
            // external storage is mounted. The file name comes from slot 4 of the nested table, or
            // else is logs_ plus a UTC stamp in yyyyMMdd_HHmmss form plus .tar.gz; a file already
            // there is deleted first. The outcome goes to Events.flow as Saved with the file,
            // Failed(storage_not_mounted), or Failed(response_ plus the status).
            101 -> {
                GeneralLogger.info("[LogArchive] parseCmdResponseGetAllLogs status=" + response.status())
                if (response.status().toInt() == 0) {
                    val storageState = Environment.getExternalStorageState()
                    GeneralLogger.info(
                        "[LogArchive] externalStorageState=" + storageState + " (sdk=" + Build.VERSION.SDK_INT + ")"
                    )
                    if (storageState == "mounted") {
                        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        GeneralLogger.info(
                            "[LogArchive] target dir=" + downloads + " (exists=" + downloads.exists() +
                                " canWrite=" + downloads.canWrite() + ")"
                        )
                        val format = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                        format.timeZone = TimeZone.getTimeZone("UTC")
                        val stamp = format.format(Date())
                        val archive = response.payload().nestedTable()
                        val nameOffset = archive.fieldOffset(4)
                        val archiveName: String? = if (nameOffset != 0) {
                            archive.readString(nameOffset + archive.position)
                        } else {
                            null
                        }
                        val fileName = archiveName ?: ("logs_" + stamp + ".tar.gz")
                        // Only the last path segment is kept so a name sent by the telescope stays inside Downloads.
                        val file = File(downloads, File(fileName).name)
                        GeneralLogger.info("[LogArchive] archive target=" + file.absolutePath)
                        if (file.exists()) {
                            GeneralLogger.info("[LogArchive] archive pre-existed, delete=" + file.delete())
                        }
                        val created = try {
                            file.createNewFile()
                        } catch (e: Exception) {
                            false
                        }
                        // When the file can be neither found nor created, the branch ends without
                        // emitting any event. The written bytes come from the byte vector in slot
                        // 6 of the nested table.
                        if (file.exists() || created) {
                            val data = response.payload().nestedTable()
                            val dataOffset = data.fieldOffset(6)
                            val size = if (dataOffset != 0) data.vectorLength(dataOffset) else 0
                            val bytes = ByteArray(size)
                            response.payload().nestedTable().vectorAsByteBuffer(6).get(bytes, 0, size)
                            file.writeBytes(bytes)
                            Events.flow.tryEmit(Saved(listOf(file)))
                        }
                    } else {
                        GeneralLogger.error(
                            "[LogArchive] external storage NOT mounted (" + storageState + ") — cannot save archive"
                        )
                        Events.flow.tryEmit(Failed("storage_not_mounted"))
                    }
                } else {
                    GeneralLogger.error("[LogArchive] GetAllLogs response not OK: " + response.status())
                    Events.flow.tryEmit(Failed("response_" + response.status()))
                }
            }
            // Frame reply (type 102), read whatever the status; the frame is a nested buffer in
            // slot 18. Only formats 4, 5 and 8 are handled: their metadata is posted to
            // FrameEvents as a FrameMetadataEvent before the pixels in slot 8 are decoded.
            102 -> {
                val payload = response.payload()
                if (payload != null) {
                    val buffer = payload.vectorAsByteBuffer(18)
                    if (buffer != null) {
                        val frame = Message.fromBuffer(buffer)
                        val format = frame.metadata().format().toInt()
                        if (format == 5 || format == 8 || format == 4) {
                            val metadata = frame.metadata()
                            FrameEvents.post(FrameMetadataEvent(1, true, metadata))
                            try {
                                val pixels = frame.vectorAsByteBuffer(8)
                                val pixelsOffset = frame.fieldOffset(8)
                                if (pixelsOffset != 0) {
                                    frame.vectorLength(pixelsOffset)
                                }
                                val source = ImageDecoder.createSource(pixels)
                                ImageDecoder.decodeBitmap(source) { _, _, _ -> }
                            } catch (e: Exception) {
                                // Decoding only checks that the frame is a valid image; failures are ignored.
                            }
                        }
                    }
                }
            }
            // On Ok, marks AFD as started in the state and logs it as in progress.
            12 -> {
                val afdName = names[12]
                if (response.status().toInt() == 0) {
                    TelescopeSession.holder.get().stateManager.onAfdStarted()
                    logStatus("AFD In Progress", afdName)
                }
            }
            // An Ok storage sync (command 29, from sendSyncStorage) runs storageReload when one is
            // set.
            29 -> {
                if (response.status().toInt() == 0) {
                    storageReload?.invoke()
                }
            }
            35 -> {
                val list = ArrayList<String?>()
                val payload = response.payload()
                if (payload != null) {
                    val vector = payload.fieldOffset(16)
                    if ((if (vector != 0) payload.vectorLength(vector) else 0) > 0) {
                        val countOffset = payload.fieldOffset(16)
                        val count = if (countOffset != 0) payload.vectorLength(countOffset) else 0
                        for (i in 0 until count) {
                            val offset = payload.fieldOffset(16)
                            list.add(if (offset != 0) payload.readString(i * 4 + payload.vectorStart(offset)) else null)
                        }
                    }
                }
            }
            // Reply of the type setObservingMode sends: a nested buffer in slot 18 is handed to
            // the session's preview receiver whatever the status.
            51 -> {
                val payload = response.payload()
                if (payload != null) {
                    val buffer = payload.vectorAsByteBuffer(18)
                    if (buffer != null) {
                        val preview = Message.fromBuffer(buffer)
                        TelescopeSession.holder.get().previewReceiver.onPreview(preview)
                    }
                }
            }
            // Each entry of the log vector in slot 22 (tables of kind 16) is sent to analytics as
            // its own evsle event, with its time, its level name from EnumNames.LogLevels and its
            // message.
            53 -> {
                if (response.status().toInt() == 0) {
                    val payload = response.payload()
                    val vector = payload.fieldOffset(22)
                    val count = if (vector != 0) payload.vectorLength(vector) else 0
                    for (i in 0 until count) {
                        val entries = response.payload()
                        val entryVector = entries.fieldOffset(22)
                        val entry = if (entryVector != 0) {
                            Message(16).also {
                                it.init(entries.indirect(i * 4 + entries.vectorStart(entryVector)), entries.buffer)
                            }
                        } else {
                            null
                        }
                        val entryBundle = Bundle()
                        entryBundle.putLong("t", entry!!.time())
                        val level = entry.level()
                        entryBundle.putString("l", EnumNames.LogLevels[level.toInt()])
                        entryBundle.putString("m", entry.message())
                        AnalyticsLogger.holder.get().addDeviceInfo(entryBundle, "evsle")
                    }
                }
            }
            // System info reply. On Ok, onWifiInfo gets the ESSID (slot 24), the channel (slot 28,
            // read as an unsigned 16-bit value, 0 when absent) and a flag byte (slot 50, false
            // when absent or zero).
            56 -> {
                if (response.status().toInt() == 0) {
                    val stateManager = TelescopeSession.holder.get().stateManager
                    val essidTable = response.payload()
                    val essidOffset = essidTable.fieldOffset(24)
                    val essid: String? = if (essidOffset != 0) {
                        essidTable.readString(essidOffset + essidTable.position)
                    } else {
                        null
                    }
                    val channelTable = response.payload()
                    val channelOffset = channelTable.fieldOffset(28)
                    val channel = if (channelOffset != 0) {
                        channelTable.buffer.getShort(channelOffset + channelTable.position).toInt() and 0xffff
                    } else {
                        0
                    }
                    val flagTable = response.payload()
                    val flagOffset = flagTable.fieldOffset(50)
                    val enabled = flagOffset != 0 && flagTable.buffer.get(flagOffset + flagTable.position).toInt() != 0
                    stateManager.onWifiInfo(essid!!, channel, enabled)
                }
            }
            // Verdict of pushFirmwareV2. Ok records success and queues an explicit reboot. Any
            // other status records a code of the form FW-007(status:name), with the name
            // lowercased from EnumNames.StatusCodes, or unknown when it has none. Both paths clear
            // firmwareInProgress, which pushFirmwareV2 set.
            60 -> {
                val status = response.status()
                val statusName = EnumNames.StatusCodes[status.toInt()]
                val lower = if (statusName != null) statusName.lowercase(Locale.ROOT) else "unknown"
                if (status.toInt() == 0) {
                    AppUtils.traceInfo(
                        "[app] VERDICT succès — origine: réponse ZMQ PushIxranixFirmwareV2 (status=Ok). " +
                            "Envoi d'un Reboot explicite dans la foulée."
                    )
                    TelescopeSession.holder.get().stateManager.setFirmwareResult(null, true)
                    sendReboot()
                } else {
                    val code = "FW-007(" + status + ":" + lower + ")"
                    AppUtils.traceError(
                        "[app] VERDICT échec — origine: réponse ZMQ PushIxranixFirmwareV2 (status=" +
                            status + "/" + lower + ") → " + code
                    )
                    TelescopeSession.holder.get().stateManager.setFirmwareResult(code, false)
                }
                TelescopeSession.holder.get().pipelineState.firmwareInProgress = false
                AppUtils.traceInfo("[app] verdict posé — la trace continue jusqu'au redémarrage et à la reconnexion")
            }
            // Saves the scope logs in Downloads as two text files, ixranix_ and system_ each plus
            // the same UTC stamp and .log, one line per string from the vectors in slots 30 and
            // 32. Each file is deleted first if present. Saved with both files is emitted only
            // after both are written; a non-Ok reply or unmounted storage emits Failed, as for
            // type 101.
            68 -> {
                GeneralLogger.info("[LogArchive] parseCmdResponseGetScopeLogs status=" + response.status())
                if (response.status().toInt() == 0) {
                    val storageState = Environment.getExternalStorageState()
                    GeneralLogger.info(
                        "[LogArchive] externalStorageState=" + storageState + " (sdk=" + Build.VERSION.SDK_INT + ")"
                    )
                    if (storageState == "mounted") {
                        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        GeneralLogger.info(
                            "[LogArchive] target dir=" + downloads + " (exists=" + downloads.exists() +
                                " canWrite=" + downloads.canWrite() + ")"
                        )
                        val format = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                        format.timeZone = TimeZone.getTimeZone("UTC")
                        val stamp = format.format(Date())
                        val ixranixFile = File(downloads, "ixranix_" + stamp + ".log")
                        GeneralLogger.info("[LogArchive] ixranix target=" + ixranixFile.absolutePath)
                        if (ixranixFile.exists()) {
                            GeneralLogger.info("[LogArchive] ixranix pre-existed, delete=" + ixranixFile.delete())
                        }
                        val ixranixCreated = try {
                            ixranixFile.createNewFile()
                        } catch (e: Exception) {
                            false
                        }
                        // If either file cannot be created, the handler returns without emitting
                        // Saved or Failed. The ixranix file may already be written when the system
                        // file fails.
                        if (!ixranixFile.exists() && !ixranixCreated) {
                            return
                        }
                        val ixranixLines = response.payload()
                        val ixranixVector = ixranixLines.fieldOffset(30)
                        val ixranixCount = if (ixranixVector != 0) ixranixLines.vectorLength(ixranixVector) else 0
                        // Lines are appended one call at a time, so each call reopens the file in
                        // append mode.
                        for (i in 0 until ixranixCount) {
                            val lines = response.payload()
                            val offset = lines.fieldOffset(30)
                            val line = if (offset != 0) lines.readString(i * 4 + lines.vectorStart(offset)) else null
                            ixranixFile.appendText(line + "\n")
                        }
                        val ixranixWritten = response.payload()
                        val ixranixWrittenOffset = ixranixWritten.fieldOffset(30)
                        GeneralLogger.log(
                            "[LogArchive] ixranix wrote " +
                                (if (ixranixWrittenOffset != 0) ixranixWritten.vectorLength(ixranixWrittenOffset) else 0) +
                                " lines → " + ixranixFile.absolutePath + " (" + ixranixFile.length() + " bytes)",
                            LogCategory.GENERAL
                        )
                        // The system file is handled only after the ixranix file is complete.
                        val systemFile = File(downloads, "system_" + stamp + ".log")
                        GeneralLogger.info("[LogArchive] system target=" + systemFile.absolutePath)
                        if (systemFile.exists()) {
                            GeneralLogger.info("[LogArchive] system pre-existed, delete=" + systemFile.delete())
                        }
                        val systemCreated = try {
                            systemFile.createNewFile()
                        } catch (e: Exception) {
                            false
                        }
                        if (!systemFile.exists() && !systemCreated) {
                            return
                        }
                        val systemLines = response.payload()
                        val systemVector = systemLines.fieldOffset(32)
                        val systemCount = if (systemVector != 0) systemLines.vectorLength(systemVector) else 0
                        for (i in 0 until systemCount) {
                            val lines = response.payload()
                            val offset = lines.fieldOffset(32)
                            val line = if (offset != 0) lines.readString(i * 4 + lines.vectorStart(offset)) else null
                            systemFile.appendText(line + "\n")
                        }
                        Events.flow.tryEmit(Saved(listOf(ixranixFile, systemFile)))
                        return
                    }
                    GeneralLogger.error(
                        "[LogArchive] external storage NOT mounted (" + storageState + ") — cannot save logs"
                    )
                    Events.flow.tryEmit(Failed("storage_not_mounted"))
                    return
                }
                GeneralLogger.error("[LogArchive] GetScopeLogs response not OK: " + response.status())
                Events.flow.tryEmit(Failed("response_" + response.status()))
            }
            // On Ok, the telescope info table from slot 38 (kind 27) goes to onTelescopeInfo.
            72 -> {
                if (response.status().toInt() == 0) {
                    val stateManager = TelescopeSession.holder.get().stateManager
                    val payload = response.payload()
                    val offset = payload.fieldOffset(38)
                    val info = if (offset != 0) {
                        Message(27).also { it.init(payload.indirect(offset + payload.position), payload.buffer) }
                    } else {
                        null
                    }
                    stateManager.onTelescopeInfo(info!!)
                }
            }
            // Observation list: each entry of the vector in slot 44 is read as an ObservationEntry
            // table over the reply's buffer. The whole list, which may be empty, goes to the
            // callback when it is an ObservationListCallback.
            78 -> {
                if (response.status().toInt() == 0) {
                    val payload = response.payload()
                    val list = ArrayList<ObservationEntry>()
                    val vector = payload.fieldOffset(44)
                    val count = if (vector != 0) payload.vectorLength(vector) else 0
                    for (i in 0 until count) {
                        val entryVector = payload.fieldOffset(44)
                        val entry = if (entryVector != 0) {
                            ObservationEntry().also {
                                it.init(payload.indirect(i * 4 + payload.vectorStart(entryVector)), payload.buffer)
                            }
                        } else {
                            null
                        }
                        list.add(entry!!)
                    }
                    if (callback != null && callback is ObservationListCallback) {
                        callback.onListUpdated(list)
                    }
                }
            }
            // Reply to identifyClient (type 92). Unlike type 1, an Ok reply with an empty token
            // vector clears any token held. Whatever the status, a missing token is reported with
            // onTokenMissing and the client is marked identified. refreshIdentity then runs on
            // Dispatchers.Default, since it may send and sendCommand throws on the main thread.
            92 -> {
                val holder = TelescopeSession.holder
                if (response.status().toInt() == 0) {
                    val payload = response.payload()
                    val vector = payload.fieldOffset(6)
                    val length = if (vector != 0) payload.vectorLength(vector) else 0
                    if (length > 0) {
                        val session = holder.get()
                        val token = ByteArray(length)
                        for (i in 0 until length) {
                            val offset = payload.fieldOffset(6)
                            val value = if (offset != 0) {
                                payload.buffer.get(payload.vectorStart(offset) + i).toInt() and 0xff
                            } else {
                                0
                            }
                            token[i] = value.toByte()
                        }
                        session.evToken = token
                        TelescopeSession.holder.get().stateManager.setMaster(true, false)
                    } else {
                        holder.get().evToken = null
                        holder.get().stateManager.setMaster(false, false)
                    }
                }
                if (holder.get().evToken == null) {
                    holder.get().stateManager.onTokenMissing()
                }
                holder.get().stateManager.onClientIdentified()
                GlobalScope.launch(Dispatchers.Default) {
                    refreshIdentity(this@TelescopeCommands)
                }
            }
            // An Ok reply to setLeds (command 95) triggers a telescope info request on a
            // background coroutine.
            95 -> {
                if (response.status().toInt() == 0) {
                    GlobalScope.launch(Dispatchers.Default) {
                        sendGetTelescopeInfo()
                    }
                }
            }
            // The device status table from slot 10 (kind 20) goes to onDeviceStatus; an absent
            // table is skipped.
            14 -> {
                if (response.status().toInt() == 0) {
                    val payload = response.payload()
                    val offset = payload.fieldOffset(10)
                    val deviceStatus = if (offset != 0) {
                        Message(20).also { it.init(payload.indirect(offset + payload.position), payload.buffer) }
                    } else {
                        null
                    }
                    if (deviceStatus != null) {
                        TelescopeSession.holder.get().stateManager.onDeviceStatus(deviceStatus)
                    }
                }
            }
            // On Ok, the device info table from slot 8 (kind 7) goes to onDeviceInfo.
            15 -> {
                if (response.status().toInt() == 0) {
                    val payload = response.payload()
                    val offset = payload.fieldOffset(8)
                    val deviceInfo = if (offset != 0) {
                        Message(7).also { it.init(payload.indirect(offset + payload.position), payload.buffer) }
                    } else {
                        null
                    }
                    TelescopeSession.holder.get().stateManager.onDeviceInfo(deviceInfo!!)
                }
            }
            // Firmware verdict for type 16. Ok records success and queues a reboot; other statuses
            // record FW-006(status:name), built as in the type 60 branch.
            16 -> {
                val status = response.status()
                val statusName = EnumNames.StatusCodes[status.toInt()]
                val lower = if (statusName != null) statusName.lowercase(Locale.ROOT) else "unknown"
                if (status.toInt() == 0) {
                    TelescopeSession.holder.get().stateManager.setFirmwareResult(null, true)
                    sendReboot()
                    return
                }
                val code = "FW-006(" + status + ":" + lower + ")"
                TelescopeSession.holder.get().stateManager.setFirmwareResult(code, false)
            }
        }
    }

    /**
     * Pushes the firmware described by the session (command 60), with its announced size,
     * checksum, version and the two flags. Each step is written to the app trace. A local file
     * whose length differs from firmwareSize is reported there, but the command is still sent.
     * firmwareInProgress is set before queuing and cleared by the type 60 reply.
     */
    fun pushFirmwareV2(sendProgress: Boolean, forceDowngrade: Boolean) {
        val cb = Builder()
        val session = TelescopeSession.holder.get()
        AppUtils.startTrace("pushEVSoftFirmwareV2")
        AppUtils.traceStep(
            "[app] push demandé — version " + session.firmwareVersion + ", fileSize annoncé " +
                AppUtils.formatBytes(session.firmwareSize.toLong()) + " (" + session.firmwareSize + " o), checksum " +
                StringHelpers.prefix(12, session.firmwareChecksum) + "…, source " +
                (session.firmwareFile?.name ?: "asset embarqué 'b'") + ", sendProgress=" + sendProgress +
                ", forceDowngrade=" + forceDowngrade
        )
        if (!sendProgress) {
            AppUtils.traceInfo(
                "[app] sendProgress=false — le télescope n'émettra AUCUN event " +
                    "FirmwareUploadInfo. Le déroulement du transfert est invisible depuis " +
                    "l'app, et le seul verdict possible reste la réponse ZMQ."
            )
        }
        val localFile = session.firmwareFile
        if (localFile != null && localFile.exists() && localFile.length() != session.firmwareSize.toLong()) {
            AppUtils.traceError(
                "[app] INCOHÉRENCE de taille — fileSize annoncé " + session.firmwareSize +
                    " o mais le fichier en fait " + localFile.length() +
                    " o. Le télescope n'attendra pas le bon nombre d'octets."
            )
        }
        // Version table: major in slot 0 and minor in slot 1, each cut to 16 bits.
        cb.startTable(8)
        cb.addShort(0, session.firmwareMajor.toShort())
        cb.addShort(1, session.firmwareMinor.toShort())
        val firmwareRef = cb.endTable()
        val checksum = session.firmwareChecksum
        val checksumBytes = ByteArray(checksum.length / 2)
        // Decodes the hexadecimal checksum two characters at a time.
        for (byteIdx in 0..checksum.length - 1 step 2) {
            val nibbleA = checksum[byteIdx]
            val nibbleB = checksum[byteIdx + 1]
            // Example: the pair 3f gives digit 3 shifted to 48 plus digit 15, which is byte 63; a
            // checksum of 2n characters becomes n bytes.
            val highNibble = Character.digit(nibbleA, 16) shl 4
            checksumBytes[byteIdx / 2] = (Character.digit(nibbleB, 16) + highNibble).toByte()
        }
        val checksumOffset = cb.createByteVector(checksumBytes)
        // Root layout: the size as a long in slot 30, checksum bytes in 15, sendProgress in 43,
        // the version table in 57 and forceDowngrade in 56.
        cb.startTable(66)
        cb.addLong(30, session.firmwareSize.toLong())
        cb.addOffset(15, checksumOffset)
        cb.addBoolean(43, sendProgress, false)
        cb.addOffset(57, firmwareRef)
        cb.addBoolean(56, forceDowngrade, false)
        cb.addBoolean(65, true, false)
        val p = cb.endTable()
        TelescopeSession.holder.get().pipelineState.firmwareInProgress = true
        AppUtils.traceInfo("[app] commande PushIxranixFirmwareV2 remise à la file d'envoi")
        // Queued non-urgent with a FirmwareCallback of kind 1 that holds the session and this
        // instance.
        sendWithDefaults(this, cb, 60, p, FirmwareCallback(session, this, 1), 8)
    }

    /**
     * Power command 83: slot 50 is 2 to suspend and 1 otherwise, and slot 51 carries mode. Urgent,
     * no callback.
     */
    fun setPowerMode(mode: Short, suspend: Boolean) {
        val cb = Builder()
        cb.startTable(66)
        cb.addByteField(if (suspend) 2.toByte() else 1.toByte(), 50)
        cb.addShort(51, mode)
        cb.addBoolean(65, true, false)
        sendWithDefaults(this, cb, 83, cb.endTable(), null, 16)
    }

    /**
     * LED levels (command 95): led1, led2 and led3 go to slots 0, 1 and 2 of a small table, each
     * cut to a byte, so 256 is sent as 0. Non-urgent, no callback; an Ok reply leads to a
     * telescope info request.
     */
    fun setLeds(led1: Int, led2: Int, led3: Int) {
        val cb = Builder()
        cb.startTable(3)
        cb.addByteField(led3.toByte(), 2)
        cb.addByteField(led2.toByte(), 1)
        cb.addByteField(led1.toByte(), 0)
        val ledsOffset = cb.endTable()
        cb.startTable(66)
        cb.addOffset(58, ledsOffset)
        cb.addBoolean(65, true, false)
        sendWithDefaults(this, cb, 95, cb.endTable(), null, 24)
    }

    /**
     * Resets AFD (command 40, non-urgent). In Demo mode the observation start is cleared at once,
     * without waiting for the reply.
     */
    fun resetAfd() {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 40, cb.endTable(), null, 24)
        val holder = TelescopeSession.holder
        if (holder.get().stateManager.currentState().ixraNixType == ConnectionMode.Demo) {
            holder.get().stateManager.setObservationStart(null)
        }
    }

    /**
     * Command 50, non-urgent, no callback.
     */
    fun sendRestart() {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 50, cb.endTable(), null, 24)
    }

    fun sendScienceCommand(
        target: Int,
        time: Long,
        cadenceMs: Int,
        purpose: Byte,
        scienceTag: String,
        callback: CommandCallback?
    ) = sendMissionCommand(target, time, cadenceMs.toLong(), purpose, 0L, 0f, scienceTag, callback)

    /**
     * The science command's tables. A mission's end time (a long in slot 2 of the target table)
     * and a satellite's value (a float in slot 3) are chosen: no file shows where the telescope
     * reads them; zero is not written.
     */
    private fun sendMissionCommand(target: Int, time: Long, cadenceMs: Long, purpose: Byte, endTime: Long,
                                   value: Float, scienceTag: String, callback: CommandCallback?) {
        // The target table is built only when target or time is nonzero; otherwise slot 0 of the
        // capture table gets offset 0.
        val cb = Builder()
        val targetOffset: Int
        if (target == 0 && time == 0L) {
            targetOffset = 0
        } else {
            cb.startTable(4)
            cb.addShort(0, target.toShort())
            // Only the low 32 bits of time are sent, and target and cadenceMs are cut to 16 bits.
            cb.addInt(1, time.toInt(), 0)
            cb.addLong(2, endTime, 0L)
            cb.addFloat(3, value, 0.0)
            targetOffset = cb.endTable()
        }
        // Capture table: the target table in slot 0 and cadenceMs, cut to 16 bits, in slot 1.
        cb.startTable(2)
        cb.addOffset(0, targetOffset)
        cb.addShort(1, cadenceMs.toShort())
        val capture = cb.endTable()
        // The tag string is created after the capture table is closed and before the root table
        // opens, since no object can be built inside an open table.
        val tagOffset = cb.createString(scienceTag)
        // Root layout: the purpose byte in slot 0, the capture table in 39, false in 40 and the
        // tag in 44. It is sent urgent straight through sendCommand with the callback kept; type
        // 26 is not on the allow list, so it needs a token.
        cb.startTable(66)
        cb.addByteField(purpose, 0)
        cb.addOffset(39, capture)
        cb.addBoolean(40, false, false)
        cb.addOffset(44, tagOffset)
        cb.addBoolean(65, true, false)
        sendCommand(cb, 26, cb.endTable(), true, callback)
    }

    /** The science command of a started mission, with the mission's end time in synced seconds (MissionStartJob). */
    fun sendScienceCommand(
        target: Int,
        time: Long,
        cadenceMs: Long,
        purpose: Byte,
        endTime: Long,
        scienceTag: String,
        callback: CommandCallback?
    ) = sendMissionCommand(target, time, cadenceMs, purpose, endTime, 0f, scienceTag, callback)

    /**
     * A satellite mission: the science command with purpose 18 (MissionStartJob's satellite frame
     * purpose), no cadence, and the end time (its only caller sends value 0, which is not written).
     */
    fun sendSatelliteCommand(
        time: Long,
        target: Int,
        endTime: Long,
        value: Float,
        scienceTag: String,
        callback: CommandCallback?
    ) = sendMissionCommand(target, time, 0L, 18.toByte(), endTime, value, scienceTag, callback)

    /**
     * Command 49, non-urgent, no callback.
     */
    fun sendShutdown() {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 49, cb.endTable(), null, 24)
    }

    /**
     * Identifies this client (command 1, urgent). When the session may not identify, it returns
     * without sending or calling the callback. A non-empty client name goes in slot 33 and a
     * custom name in slot 34. The type 1 reply stores the token.
     */
    fun sendIdentify(customName: String?, callback: CommandCallback?) {
        val holder = TelescopeSession.holder
        if (!holder.get().canIdentify) return
        val cb = Builder()
        val clientName = holder.get().clientName
        val nameOffset = if (clientName.length > 0) cb.createString(clientName) else -1
        val customOffset = if (customName != null) cb.createString(customName) else -1
        cb.startTable(66)
        if (nameOffset >= 0) cb.addOffset(33, nameOffset)
        if (customOffset >= 0) cb.addOffset(34, customOffset)
        cb.addBoolean(65, true, false)
        sendCommand(cb, 1, cb.endTable(), true, callback)
    }

    /**
     * Command 29, urgent, no callback; an Ok reply runs storageReload.
     */
    fun sendSyncStorage() {
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 29, cb.endTable(), null, 16)
    }

    /**
     * Command 30, urgent, no callback. The trace note is written only while a trace is active, as
     * it is after a firmware verdict.
     */
    fun sendReboot() {
        if (AppUtils.isTraceActive()) {
            AppUtils.traceInfo("[app] Reboot explicite mis en file — course avec le redémarrage autonome du télescope")
        }
        val cb = BuilderFactory.startTableWithFlag(66, 65, true, false)
        sendWithDefaults(this, cb, 30, cb.endTable(), null, 16)
    }

    /**
     * Sets the master flag from whether a token is held, then sends command 2 (urgent, no
     * callback). Type 2 is not on sendCommand's allow list, so without a token it is dropped; an
     * Ok type 2 reply clears the token.
     */
    fun sendStartSession() {
        val holder = TelescopeSession.holder
        holder.get().stateManager.setMaster(holder.get().evToken != null, true)
        val cb = Builder()
        cb.startTable(66)
        cb.addBoolean(65, true, false)
        sendWithDefaults(this, cb, 2, cb.endTable(), null, 16)
    }
}
