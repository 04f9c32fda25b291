package app.discovery

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.Surface
import mivelor.AppContext
import com.fentavel.unicore.core.evsoftlinker.EVService
import kotlinx.coroutines.launch
import app.util.JobHolder as BaseManager
import util.LazyHolder
import java.io.File

/**
 * Holds the shared application state: the registered managers, the firmware details,
 * the current frame and the link operations.
 */
class AppController : BaseManager() {
    var started: Boolean = false
    var context: Context? = null
    var startTime: Long = 0L
    var networkAvailable: Boolean = false
    var buffer: ByteArray? = null
    var firmwareFile: File? = null

    var deviceId: String = ""
    var deviceIndex: Int = -1
    var networkType: String = "none"
    // App version name and code, set at start and sent with analytics events.
    var telescopeName: String = ""
    var connectionType: Int = 0
    /** initSdk's names for the app version name and code above. */
    var appVersionName: String by this::telescopeName
    var appVersionCode: Int by this::connectionType
    var deviceLabel: String = ""
    var autoConnect: Boolean = true
    // The master token that GetMaster and IdentifyClient responses hand this client.
    @Volatile var evToken: ByteArray? = null
    // TelescopeCommands takes each command's sequence id from nextSeqId under seqLock.
    val seqLock = Any()
    var nextSeqId: Long = 1L
    // The name this client identifies with; an empty one is left out of the command.
    val clientName: String get() = deviceLabel
    var canIdentify: Boolean = true
    val previewReceiver = PreviewReceiver()
    val clientViewModel: ClientViewModel = ClientViewModel()
    val screenModel: ScreenModel = ScreenModel()
    /** The live frames, as the link code names the screen model. */
    val frameSource: ScreenModel get() = screenModel
    /** Takes the frames that the event link receives. */
    val frameHandler = FrameHandler(this)
    /** The command pipeline of the current session. */
    val pipelineState: CommandSession = CommandSession()
    /**
     * The two JobHolders that initSdk registers beside the managers, so that cancelJobs closes
     * them: the command session and the analytics tracker (its close drops its state listener).
     */
    val primaryModule: BaseManager get() = pipelineState
    val secondaryModule: BaseManager get() = AnalyticsTracker.INSTANCE_HOLDER.get()
    val sessionMonitor = SessionMonitor()
    val stateManager: ObsaLinManager = ObsaLinManager()
    val linkManager: ObsaLinManager get() = stateManager
    var firmwareMajor: Int = 3
    var firmwareMinor: Int = 2
    var firmwareHash: String = "d1e8a2ea599d78ae94817f7974fd9f2f2ab71f1f"
    @JvmField var firmwareVersion: String = "3.2-d1e8a2"

    var firmwareChecksum: String = "65c1de7b9ae163ff480bc59b1901da72144544f1"
    /**
     * 67108864 is 64 × 1024 × 1024.
     */
    var firmwareSize: Int = 67108864

    private val managerList by lazy { ArrayList<BaseManager>() }
    val lock = Any()

    /**
     * Closes and cancels all registered managers, then clears the list.
     *
     * Any exception raised meanwhile is recorded in Crashlytics.
     * Afterwards the started flag is reset and the shared instance is released.
     */
    override fun cancelJobs() {
        super.cancelJobs()
        // Every manager is closed, over a snapshot, before any is cancelled. An exception from any
        // manager stops both loops and leaves the list uncleared; it is only recorded.
        synchronized(managerList) {
            try {
                for (item in managerList.toList()) {
                    item.close()
                }
                for (item in managerList) {
                    item.cancelJobs()
                }
                managerList.clear()
            } catch (e: Exception) {
                AppContext.crashlytics()?.recordException(e)
            }
        }
        // These are reset even when closing failed.
        started = false
        instanceHolder.instance = null
    }

    /**
     * Adds a manager at the beginning of the list if it is not registered yet.
     *
     * @param manager The manager to register.
     */
    fun registerManager(manager: BaseManager) {
        synchronized(managerList) {
            // Duplicates are ignored. Inserting at index 0 makes cancelJobs close the most
            // recently registered manager first.
            if (managerList.contains(manager) == false) {
                managerList.add(0, manager)
            }
        }
    }

    /**
     * Sets the firmware details and rebuilds the firmware version as "major.minor-hash".
     *
     * @param major The major version of the firmware.
     * @param minor The minor version of the firmware.
     * @param commit The hash of the firmware.
     * @param md5 The checksum of the firmware.
     * @param fileSize The size value of the firmware.
     * @param otaFile The firmware file.
     */
    fun setFirmware(major: Int, minor: Int, commit: String, md5: String, fileSize: Int, otaFile: File?) {
        firmwareMajor = major
        firmwareMinor = minor
        firmwareHash = commit
        firmwareChecksum = md5
        firmwareSize = fileSize
        // For example, major 3, minor 2 and hash "abc" give "3.2-abc".
        firmwareVersion = "$firmwareMajor.$firmwareMinor-$firmwareHash"
        firmwareFile = otaFile
    }

    fun getFirmwareVersion(): String = firmwareVersion

    /** A new push starts with no retry pending (CommandSession.willRetryPushFirmwareV2), so its verdict is published. */
    fun clearPushFirmwareFlag() {
        pipelineState.connecting = false
    }

    /**
     * Returns a copy of the current frame, or null if there is none.
     */
    fun getFrame(): Bitmap? {
        val screen = screenModel
        val frame = screen.frame
        // Only the copy is made under frameLock. A null config falls back to ARGB_8888, and the
        // returned bitmap is a separate mutable copy.
        return if (frame != null) {
            synchronized(screen.frameLock) {
                val config = frame.config
                frame.copy(config ?: Bitmap.Config.ARGB_8888, true)
            }
        } else null
    }

    /**
     * Retrieves the list of managers.
     *
     * @return The list of managers.
     */
    fun getManagers(): ArrayList<BaseManager> = managerList

    /**
     * Sets the surface of the [ScreenModel], stopping the rendering first when the surface changes.
     *
     * @param surface the [Surface] to use; can be null.
     */
    fun setSurface(surface: Surface?) {
        val screen = screenModel
        // Rendering stops only when a different surface arrives while rendering. Reassigning the
        // same surface changes nothing.
        if (screen.surface != surface && screen.rendering) {
            screen.stopRendering()
        }
        screen.surface = surface
    }

    /**
     * Starts a link with the provided [FrameListener] in the state manager's scope.
     *
     * @param config The configuration for the link.
     */
    fun startLink(config: FrameListener?) {
        val manager = this.stateManager
        manager.scope.launch { LinkStarter(config, manager).run() }
    }

    /**
     * Stops a link with the provided [FrameListener] in the state manager's scope.
     *
     * @param config The configuration for the link.
     */
    fun stopLink(config: FrameListener?) {
        val manager = this.stateManager
        manager.scope.launch(block = launchable(RemoveFrameListenerJob(null, config, manager)))
    }

    companion object  {
        @JvmField
        val instanceHolder = LazyHolder(ManagerFactory.MANAGER_FACTORY)
        @JvmField
        val INSTANCE_HOLDER = instanceHolder
        @JvmField
        val holder = instanceHolder

        /** The shared controller, created on first use. */
        val instance: AppController @JvmName("currentInstance") get() = instanceHolder.get()

        @JvmStatic
        fun getInstance(): AppController = instanceHolder.get()

        @JvmStatic
        fun get(): AppController = instanceHolder.get()

        /**
         * Marks the connection manager as configured if it is not yet.
         *
         * The running service is stopped first, then the configuration coroutine is launched.
         */
        @JvmStatic
        fun configureConnection() {
            val manager = TelescopeConnectionManager.instanceHolder.getInstance()
            // This locks the same monitor as the manager's @Synchronized methods. Any running
            // EVService is stopped before configured is set, so ConfigurationStarter starts from a
            // stopped service. Repeated calls do nothing.
            synchronized(manager) {
                if (manager.configured == false) {
                    val intent = Intent(manager.context, EVService::class.java)
                    manager.context.stopService(intent)
                    manager.configured = true
                    manager.destroyed = false
                    manager.scope.launch { ConfigurationStarter(manager).run() }
                }
            }
        }
    }
}
