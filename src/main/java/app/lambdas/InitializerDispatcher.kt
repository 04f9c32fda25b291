/*
 * Maps an integer case index to one of many unrelated no-argument bodies; the index is fixed at
 * construction, so each call runs the same branch. Most branches build and return a value:
 * kotlinx-datetime formats and serializers, list, enum and JSON serializers, a new Compose boolean
 * state, a configuration instance, a file system, or a repository from the dependency container.
 * The remaining branches act for their side effects and return Unit: foreground and background
 * handling of the telescope connection manager, and starting constellation loading.
 */
package app.lambdas

import androidx.compose.runtime.mutableStateOf
import app.appstate.AppStateRepository
import compose.DeviceConfig
import app.discovery.TelescopeConnectionManager
import app.constellations.ConstellationLoadJob
import app.quarator.catalog.ConstellationLoader
import app.dicontext.DependencyContext
import app.diregistry.DependencyRegistry
import app.dimens.thinStrokeWidth
import app.envision.EnvisionConfigurationMode
import app.envision.EnvisionFollowMode
import app.envision.EnvisionMode
import app.envision.EnvisionStatus
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logDebug
import app.logging.logInfo
import app.models.WTISSortType
import app.preload.PreloadState
import app.supportlogs.SupportLogFileSerializer
import kotlinx.coroutines.launch
import kotlinx.datetime.format.UtcOffsetFormatKt
import kotlinx.datetime.format.YearMonthFormatKt
import kotlinx.datetime.serializers.DateBasedDateTimeUnitSerializer
import kotlinx.datetime.serializers.DateTimeUnitSerializer
import kotlinx.datetime.serializers.DayBasedDateTimeUnitSerializer
import kotlinx.datetime.serializers.MonthBasedDateTimeUnitSerializer
import kotlinx.datetime.serializers.TimeBasedDateTimeUnitSerializer
import kotlinx.io.files.FileSystemJvmKt
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.EnumsKt
import kotlinx.serialization.json.JsonElementSerializer

// Runs the initializer selected by caseIndex.
// Cases 22 and 23 (the start's catalog refresh handlers) are in app.lambdas.CatalogRefreshHandler.
class InitializerDispatcher(private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                return UtcOffsetFormatKt.f()
            }
            1 -> {
                return UtcOffsetFormatKt.k()
            }
            2 -> {
                return YearMonthFormatKt.b()
            }
            3 -> {
                // A new state holder starting at false is created on every call, so callers that
                // need one shared state must keep the result.
                return mutableStateOf(false)
            }
            4 -> {
                return ArrayListSerializer(SupportLogFileSerializer.instance)
            }
            5 -> {
                AppLogger.logDebug("[AppStateBridge] App became active — triggering checkAndBind", LogCategory.AppStateLog)
                (TelescopeConnectionManager.instanceHolder.current as TelescopeConnectionManager?)?.apply {
                    onBackground = false
                    checkAndBind()
                }
                return Unit
            }
            6 -> {
                (TelescopeConnectionManager.instanceHolder.current as TelescopeConnectionManager?)?.apply {
                    onBackground = true
                }
                return Unit
            }
            7 -> {
                return DateBasedDateTimeUnitSerializer.a()
            }
            8 -> {
                return DateTimeUnitSerializer.a()
            }
            9 -> {
                return DayBasedDateTimeUnitSerializer.b()
            }
            10 -> {
                return MonthBasedDateTimeUnitSerializer.a()
            }
            11 -> {
                return TimeBasedDateTimeUnitSerializer.b()
            }
            12 -> {
                // Cases 12 to 16 build enum serializers whose descriptors carry the given fixed
                // serial names, which differ from the Kotlin enum classes supplied. The order of
                // values() sets each element's index.
                return EnumsKt.createSimpleEnumSerializer("com.fentavel.valrevik.v5.models.WTISSortType",
                    WTISSortType.values())
            }
            13 -> {
                return EnumsKt.createSimpleEnumSerializer("com.fentavel.valrevik.v5.uniModules.ralbeNia.models.RalbeNiaConfigurationMode",
                    EnvisionConfigurationMode.values())
            }
            14 -> {
                return EnumsKt.createSimpleEnumSerializer("com.fentavel.valrevik.v5.uniModules.ralbeNia.models.RalbeNiaFollowMode",
                    EnvisionFollowMode.values())
            }
            15 -> {
                return EnumsKt.createSimpleEnumSerializer("com.fentavel.valrevik.v5.uniModules.ralbeNia.models.RalbeNiaMode",
                    EnvisionMode.values())
            }
            16 -> {
                return EnumsKt.createSimpleEnumSerializer("com.fentavel.valrevik.v5.uniModules.ralbeNia.models.RalbeNiaStatus",
                    EnvisionStatus.values())
            }
            17 -> {
                return DeviceConfig.instance
            }
            18 -> {
                return FileSystemJvmKt.a()
            }
            19 -> {
                // Only the read of PreloadState.level matters here; its value is dropped.
                PreloadState.level
                return Unit
            }
            20 -> {
                val list = ConstellationLoader.constellations
                // If the constellations are already held, a load job is launched on loadScope with
                // that list, and the case returns without waiting for the job. Otherwise the ready
                // flag is cleared before a new load is requested.
                if (list != null) {
                    ConstellationLoader.loadScope.launch(block = ConstellationLoadJob(list, null))
                } else {
                    ConstellationLoader.constellationsReady = false
                    ConstellationLoader.requestLoad()
                }
                return Unit
            }
            21 -> {
                thinStrokeWidth
                return Unit
            }
            24 -> {
                val koin = DependencyContext.current
                // The repository comes from the container's root scope. Calling this before the
                // container has started throws IllegalStateException.
                if (koin != null) {
                    return (koin.registry as DependencyRegistry).rootScope.get(AppStateRepository::class, null) as AppStateRepository
                }
                throw IllegalStateException("KoinApplication has not been started")
            }
            25 -> {
                // Cases 25 to 28 and the fallback each return the result of a
                // JsonElementSerializer function.
                return JsonElementSerializer.d()
            }
            26 -> {
                return JsonElementSerializer.b()
            }
            27 -> {
                return JsonElementSerializer.c()
            }
            28 -> {
                return JsonElementSerializer.f()
            }
            else -> {
                // Any index without its own branch, including indices outside 0..28, returns this
                // result.
                return JsonElementSerializer.e()
            }
        }
    }
}
