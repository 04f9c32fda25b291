/*
 * Maps an index, fixed at construction, to one service, notification, device or session object
 * built from a module. Indices 0 through 28 each name one constructor, and every other index,
 * negative ones included, produces a CommandService. Arguments come from the module's context or
 * from module.get() lookups, whose types are inferred from the constructor parameters. Two lookups
 * ask for a StackedNotificationManager by the name "connection", so a registration with that name
 * must be available before index 10 or 11 is built.
 */
package app.startup

import app.context.ContextHolder
import app.debug.DebugOverlayManager
import app.debug.UiStateHolder
import app.debug2.IxraNixDownloadManager
import app.device.DeviceLogic
import app.devices.DevicesStateStore
import app.di.ParamsHolder
import app.envision.control.EnvisionControlStore
import app.envision.session.EnvisionSession
import app.envision.stream.FirmwareRecovery
import app.firmware.FirmwareUpdateManager
import app.location3.LocationCoordinator
import app.location3.LocationStore
import app.location3.ProductModels
import app.location3.TimeStore
import app.location3.TimeSyncStore
import app.location3.UserContextStore
import app.location3.VersionStore
import app.notifications.ConnectionManager
import app.notifications.StackedNotificationManager
import app.observation2.ObservationStoreSetup
import app.observation3.SliderCallbacks
import app.observation3.VideoStreamManager
import app.playlist.PlaylistState
import app.status.BatteryWarningManager
import app.storage2.UniStorageStore
import command.CommandService
import com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist.EnvisionPlaylistLoader
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import calibration.CalibrationController

/**
 * Each instance stands for one registration. For example, ServiceDefinitions(5) produces a
 * LocationCoordinator that pulls in the context plus eight resolved dependencies, the longest
 * argument list in this mapping.
 */
class ServiceDefinitions(private val index: Int) : Function2<Any, Any, Any> {

    // Builds the dependency registered under [index], resolving its arguments from the module.
    override fun invoke(p1: Any, p2: Any): Any {
        // A wrong argument type throws ClassCastException at these casts, before the when
        // expression selects anything.
        val module = p1 as Module
        val params = p2 as ParamsHolder
        
                return when (index) {
                    // The no-argument entries, such as indices 0 and 1, never touch the module, so
                    // they can be built without any other registration being present.
                    0 -> VideoStreamManager()
                    1 -> TimeStore()
                    2 -> UserContextStore(module.getContext(), module.get())
                    3 -> LocationStore(module.getContext(), module.get())
                    4 -> ContextHolder(module.getContext())
                    5 -> LocationCoordinator(
                        module.getContext(),
                        module.get(),
                        module.get(),
                        module.get(),
                        module.get(),
                        module.get(),
                        module.get(),
                        module.get(),
                        module.get()
                    )
                    6 -> TimeSyncStore(
                        module.get(),
                        module.get(),
                        module.get(),
                        module.get()
                    )
                    // Indices 7 and 8 each build their own StackedNotificationManager, so two
                    // registrations of the same type can exist side by side.
                    7 -> StackedNotificationManager()
                    8 -> StackedNotificationManager()
                    9 -> BatteryWarningManager(module.getContext(), module.get())
                    // This and index 11 both request the StackedNotificationManager named "connection"
                    // rather than an unqualified one, so they resolve the same registration.
                    10 -> ConnectionManager(module.get<StackedNotificationManager>(qualifier = createNamed("connection")), module.get())
                    11 -> DevicesStateStore(module.getContext(), module.get(), module.get<StackedNotificationManager>(qualifier = createNamed("connection")))
                    12 -> SliderCallbacks()
                    13 -> VersionStore(module.getContext())
                    14 -> DeviceLogic(module.get())
                    // EnvisionControlStore needs the context plus seven lookups. Every one of
                    // those seven parameter types must be provided by the module for this entry to
                    // build.
                    15 -> EnvisionControlStore(module.getContext(), module.get(), module.get(), module.get(), module.get(), module.get(), module.get(), module.get())
                    16 -> EnvisionSession()
                    17 -> PlaylistState(module.get())
                    18 -> EnvisionSessionManager(module.get(), module.get())
                    19 -> EnvisionPlaylistLoader(module.get(), module.get())
                    20 -> CalibrationController(module.get(), module.get())
                    21 -> FirmwareRecovery(module.getContext(), module.get(), module.get())
                    22 -> DebugOverlayManager(module.getContext(), module.get(), module.get(), module.get(), module.get())
                    23 -> ObservationStoreSetup()
                    24 -> UiStateHolder()
                    // ProductModels is referenced rather than constructed, so every call with
                    // index 25 returns the same object instead of a new instance.
                    25 -> ProductModels
                    // Indices 26 and 28 take no arguments and build without consulting the module,
                    // while 27 needs both the context and one lookup.
                    26 ->  FirmwareUpdateManager()
                    27 ->  IxraNixDownloadManager(module.getContext(), module.get())
                    28 ->  UniStorageStore()
                    else -> CommandService()
                }
    }
}
